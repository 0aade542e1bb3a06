/*
 * Runs the change-password screen: it checks the three password fields, computes SHA-256 digests
 * and posts a "resetPassword" request in the background. A non-cancelable progress dialog covers
 * the screen until onSuccessResponse or onErrorResponse dismisses it. The view fields are set once
 * in initUI and then shared by the click listeners and the response handlers. A success code of
 * 1001 clears the local app data, logs out of chat, and then either switches the main activity to
 * explore or finishes the host activity.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDashboardActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.model.ChangePasswordModel;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.ApplozicChatHandler;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintLog;

public class ChangePasswordFragment extends SuperFragment {

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    /**
     * The three password inputs whose text is validated and sent; only the new and re-entered
     * fields have show/hide toggles.
     */
    EditText oldPassword, newPassword, reEnterNewPassword;
    RelativeLayout changePassword, backButton;
    public View view;
    ProgressDialog progressDialog;
    /**
     * Paired eye icons for the new and re-entered fields; each click hides the tapped icon and
     * shows its partner, so one icon per pair is visible.
     */
    private ImageView hidePassword, showPassword, hideRenewPassword, showRenewPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_change_password, container, false);
        // initUI must run first, because setupHeaderFooter and setListener dereference the fields
        // it assigns and would throw a NullPointerException otherwise.
        initUI();
        setupHeaderFooter();
        setListener();
        return view;
    }

    TextInputLayout oldPasswordLayout, newPasswordLayout, reNewPasswordLayout;

    private void setupHeaderFooter() {
        TextView textView = view.findViewById(R.id.txt_header_title);
        textView.setText(R.string.change_password);

        // The chrome adjusts to the host activity: inside EventDashboardActivity the fragment's
        // own toolbar is hidden, inside MainActivity the bottom navigation is hidden, and any
        // other host is left as it is.
        if (getActivity() instanceof EventDashboardActivity)
            view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        else if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).hideBottomNavigation();
    }

    private void setListener() {
        showPassword.setOnClickListener(v -> {
            // A null transformation method shows the text in plain form.
            newPassword.setTransformationMethod(null);
            // Changing the transformation method can reset the cursor, so the cursor is put back
            // at the end of the text.
            newPassword.setSelection(newPassword.getText().toString().length());
            showPassword.setVisibility(View.GONE);
            hidePassword.setVisibility(View.VISIBLE);
        });

        hidePassword.setOnClickListener(v -> {
            newPassword.setTransformationMethod(null);
            // A new PasswordTransformationMethod masks the text again.
            newPassword.setTransformationMethod(new PasswordTransformationMethod());
            newPassword.setSelection(newPassword.getText().toString().length());
            showPassword.setVisibility(View.VISIBLE);
            hidePassword.setVisibility(View.GONE);
        });

        showRenewPassword.setOnClickListener(v -> {
            reEnterNewPassword.setTransformationMethod(null);
            reEnterNewPassword.setSelection(reEnterNewPassword.getText().toString().length());
            showRenewPassword.setVisibility(View.GONE);
            hideRenewPassword.setVisibility(View.VISIBLE);
        });

        hideRenewPassword.setOnClickListener(v -> {
            reEnterNewPassword.setTransformationMethod(null);
            reEnterNewPassword.setTransformationMethod(new PasswordTransformationMethod());
            reEnterNewPassword.setSelection(reEnterNewPassword.getText().toString().length());
            showRenewPassword.setVisibility(View.VISIBLE);
            hideRenewPassword.setVisibility(View.GONE);
        });

        backButton.setOnClickListener(v -> {
            // Pops the top back-stack entry synchronously rather than scheduling it.
            getFragmentManager().popBackStackImmediate();
        });

        changePassword.setOnClickListener(view -> {
            // The checks stop at the first failure, so only one field is flagged per tap, in the
            // order old, new, re-entered, then match.
            if (!CommonUtil.isValidString(oldPassword.getText().toString())) {
                AnimationUtility.shakeView(oldPasswordLayout, getActivity());
                oldPassword.requestFocus();
            } else if (!CommonUtil.isValidString(newPassword.getText().toString())) {
                AnimationUtility.shakeView(newPasswordLayout, getActivity());
                newPassword.requestFocus();
            } else if (!CommonUtil.isValidString(reEnterNewPassword.getText().toString())) {
                AnimationUtility.shakeView(reNewPasswordLayout, getActivity());
                reEnterNewPassword.requestFocus();
            } else if (!newPassword.getText().toString().equals(reEnterNewPassword.getText().toString())) {
                // Unlike the branches above, this shakes the EditText itself rather than its
                // TextInputLayout.
                AnimationUtility.shakeView(reEnterNewPassword, getActivity());
                Toast.makeText(getActivity(), "Password not matched", Toast.LENGTH_SHORT).show();
                reEnterNewPassword.requestFocus();
            } else {
                try {
                    hashEncryption();
                } catch (NoSuchAlgorithmException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void hashEncryption() throws NoSuchAlgorithmException {
        // A single MessageDigest is used twice; each digest(byte[]) call completes the hash and
        // resets the instance, so the second digest does not include the first input.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(reEnterNewPassword.getText().toString().getBytes(StandardCharsets.UTF_8));
        byte[] hashOldPwd = digest.digest(oldPassword.getText().toString().getBytes(StandardCharsets.UTF_8));
        callAPI(hash, hashOldPwd);
    }

    private void initUI() {
        oldPassword = (EditText) view.findViewById(R.id.old_password_edittext);
        newPassword = (EditText) view.findViewById(R.id.new_password_edittext);
        reEnterNewPassword = (EditText) view.findViewById(R.id.reenter_new_password_edittext);
        changePassword = (RelativeLayout) view.findViewById(R.id.chng_pwd_btn);
        hidePassword = (ImageView) view.findViewById(R.id.hide_password);
        showPassword = (ImageView) view.findViewById(R.id.show_password);
        oldPasswordLayout = (TextInputLayout) view.findViewById(R.id.old_password_layout);
        newPasswordLayout = (TextInputLayout) view.findViewById(R.id.new_password_layout);
        reNewPasswordLayout = (TextInputLayout) view.findViewById(R.id.renew_password_layout);
        backButton = view.findViewById(R.id.relative_back);
        hideRenewPassword = view.findViewById(R.id.hide_renew_password);
        showRenewPassword = view.findViewById(R.id.show_renew_password);
    }

    private void callAPI(byte[] hash, byte[] hashOldPwd) {
        // With no connectivity the method returns silently, with no dialog or message shown.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please wait...");
            // The dialog cannot be dismissed by the user; it stays until one of the response
            // callbacks below dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            ChangePasswordModel model = new ChangePasswordModel();
            model.newPassword = newPassword.getText().toString();
            model.oldPassword = oldPassword.getText().toString();
            // The body is the model serialized by APIUtils.getJson, and the access token is passed
            // through APIUtils.getParams.
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST",
                    "resetPassword",
                    APIUtils.getJson(model),
                    APIUtils.getParams(CommonUtil.getAccessToken(getContext())));
            // This fragment and the api name "resetPassword" are handed to the task; the same name
            // arrives as apiName in the callbacks.
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "resetPassword",
                    apiRequestDetails);
            // THREAD_POOL_EXECUTOR lets this task run in parallel instead of queuing behind other
            // AsyncTasks on the default serial executor.
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSuccessResponse(Object response, String apiName) {
        super.onSuccessResponse(response, apiName);
        try {
            // Dismissed before parsing, so the dialog closes even if parsing throws or the code is
            // not 1001.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            String updateResponse = response.toString();
            Type getUpdateResponseType = new TypeToken<ListingStatus>() {
            }.getType();
            ListingStatus listingStatus = new Gson().fromJson(updateResponse, getUpdateResponseType);
            // Only code 1001 triggers the logout path; any other code just leaves the user on this
            // screen with the dialog closed.
            if (listingStatus.status.getCode() == 1001) {
                CommonUtil.showToast(getActivity(), listingStatus.status.getMessage());
                // The local data is cleared and chat is logged out before navigating, so the next
                // screen starts without the old session.
                CommonUtil.clearAppData(getActivity());
                ApplozicChatHandler.getInstance(getActivity()).logout();

                CommonUtil.showToast(getActivity(), listingStatus.status.getMessage());
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).selectExplore();
                else
                    Objects.requireNonNull(getActivity()).finish();
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    @Override
    public void onErrorResponse(Status status, String apiName) {
        super.onErrorResponse(status, apiName);
        // The server's message is shown first, and then the dialog is dismissed.
        CommonUtil.showToast(getActivity(), status.getMessage());
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
