/*
 * Shows a pre-login prompt, built from the insight_blockdescription layout, whose buy-now and
 * log-in buttons open LoginActivity and whose close button acts as a back press. It has no setup
 * step to reload, so reloadActivity is left empty.
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.SuperActivity;

public class PreLoginFragment extends SuperFragment implements View.OnClickListener {
    View view;
    TextView title;
    RelativeLayout buyNow, logIn;
    ImageView closeScreen;
    Bundle bundle;

    public PreLoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike PortfolioFragment, the view is inflated again on every call, and initializeUI and
        // clickListeners attach to the new views.
        view = inflater.inflate(R.layout.insight_blockdescription, container, false);
        initializeUI();
        clickListeners();
        return view;
    }

    @Override
    public void reloadActivity(String action) {

    }

    private void clickListeners() {
        buyNow.setOnClickListener(this);
        logIn.setOnClickListener(this);
        closeScreen.setOnClickListener(this);
    }

    private void initializeUI() {
        // title is looked up but never set, so the layout's own header text is shown.
        title = view.findViewById(R.id.pre_header_title);
        buyNow = view.findViewById(R.id.relative_buy_now);
        logIn = view.findViewById(R.id.relative_log_in);
        closeScreen = view.findViewById(R.id.img_close_pre_log_in);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both buttons start LoginActivity through SuperActivity.gotoActivity; only
            // FRAGMENT_NAME differs, naming the screen LoginActivity should open.
            case R.id.relative_buy_now:
                bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
                ((SuperActivity) Objects.requireNonNull(getActivity())).gotoActivity(LoginActivity.class, bundle);
                break;
            case R.id.relative_log_in:
                bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "LoginFragment");
                ((SuperActivity) Objects.requireNonNull(getActivity())).gotoActivity(LoginActivity.class, bundle);
                break;
            case R.id.img_close_pre_log_in:
                // Close hands control to the activity's back handling instead of removing this
                // fragment itself.
                Objects.requireNonNull(getActivity()).onBackPressed();
                break;
        }
    }
}
