/*
 * Shows a profile and settings screen whose content depends on whether a user is logged in, and
 * routes each settings row to the next screen. onCreateView binds the views and wires the click
 * listeners once, while onResume calls setUp on every return, so login state, row colours and the
 * profile header are refreshed after the user comes back from login or another screen. Row
 * navigation goes through either EventDashboardActivity or MainActivity, depending on the host.
 * Logout and notification requests run through BackgroundTask, and their replies arrive in
 * onSuccessResponse or onErrorResponse, matched by the request tag string.
 */
package mint.steel.com.steelmint.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.BrowserActivity;
import mint.steel.com.steelmint.activity.EventDashboardActivity;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.NotificationChannelActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.PersonalDetailsResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.ApplozicChatHandler;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.RoundedCornersTransformation;
import mint.steel.com.steelmint.util.Tracker;

public class EventProfileFragment extends SuperFragment {

    /**
     * Holds the runtime class name, not a fixed literal; it is passed as the tag to every
     * gotoFragment call made from this screen.
     */
    private String TAG = getClass().getName();

    private View view;

    private AppCompatActivity activity;

    /**
     * Shared by the click handlers; each click replaces it with a fresh Bundle before filling it,
     * so no extras carry over from an earlier click.
     */
    private Bundle bundle;

    private RelativeLayout pers_detail, pers_detail_noti;

    private RelativeLayout pers_preference;

    private RelativeLayout pers_subscription;

    private RelativeLayout pers_chnge_psw;

    private RelativeLayout pers_help;

    private RelativeLayout invitefds;

    private RelativeLayout aboutus;

    private RelativeLayout rateus;

    private RelativeLayout tnc;

    private TextView pers_detail_txt, noti_txt, price_txt, sub_det_txt, chng_psw_txt, help_txt, switchOnOfText;

    private Button btnRegister, btnLogin;

    private View loginRegisterView, logoutBtn;

    private View profileDetails;

    private ImageView imageView;

    private TextView name;

    private TextView company;

    private TextView designation;

    /**
     * Set by showProgressDialog and cleared by hideProgressDialog; only one dialog is referenced
     * at a time.
     */
    private ProgressDialog progressDialog;

    private ProgressBar progressbar;

    private RelativeLayout privacypolicy;

    /**
     * Prefix for the analytics event names; for example, the login button sends
     * "home_profile_log_in".
     */
    private String parentEvent = "home_profile";

    private ImageView persDetailsArrow;

    private ImageView notificationArrow;

    private ImageView preferencesArrow;

    private ImageView subscriptionArrow;

    private ImageView changepswArrow;

    /**
     * Takes no arguments and puts nothing in the fragment's arguments.
     */
    public static EventProfileFragment newInstance() {
        return new EventProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because InitUI and every later lookup read from it.
        view = inflater.inflate(R.layout.fragment_event_profile, container, false);
        activity = (AppCompatActivity) getActivity();
        // Only a MainActivity host has a bottom navigation bar to reveal; other hosts are left
        // unchanged.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showBottomNavigation();
        }
        // InitUI must run before setListener, because the listeners are attached to the views it
        // binds. setUp is not called here; it runs in onResume.
        InitUI();
        setListener();
        return view;
    }

    /**
     * Binds every row, label, arrow and profile view into fields, shows the profile header only
     * when the host is MainActivity, and fills in the version label.
     */
    private void InitUI() {
        TextView txt_version = (TextView) view.findViewById(R.id.txt_app_versions);

        loginRegisterView = view.findViewById(R.id.ll_register_login);

        btnLogin = (Button) view.findViewById(R.id.btn_login);

        btnRegister = (Button) view.findViewById(R.id.btn_book_now);

        pers_detail = (RelativeLayout) view.findViewById(R.id.pers_detail);
        pers_detail_txt = (TextView) view.findViewById(R.id.pers_detail_txt);

        pers_detail_noti = (RelativeLayout) view.findViewById(R.id.pers_noti);
        noti_txt = (TextView) view.findViewById(R.id.noti_txt);

        pers_subscription = (RelativeLayout) view.findViewById(R.id.pers_subs);
        sub_det_txt = (TextView) view.findViewById(R.id.subscription_det_txt);

        pers_chnge_psw = (RelativeLayout) view.findViewById(R.id.pers_chngpsw);
        chng_psw_txt = (TextView) view.findViewById(R.id.chng_psw_txt);

        pers_help = (RelativeLayout) view.findViewById(R.id.pers_help);
        help_txt = (TextView) view.findViewById(R.id.help_txt);

        pers_preference = (RelativeLayout) view.findViewById(R.id.pers_preference);
        price_txt = (TextView) view.findViewById(R.id.price_txt);

        invitefds = (RelativeLayout) view.findViewById(R.id.invitefds);
        aboutus = (RelativeLayout) view.findViewById(R.id.about_us);

        rateus = (RelativeLayout) view.findViewById(R.id.rateus);
        tnc = (RelativeLayout) view.findViewById(R.id.tnc);
        privacypolicy = view.findViewById(R.id.privacy_policy_profile);

        logoutBtn = view.findViewById(R.id.logout);

        NestedScrollView scrollView = (NestedScrollView) view.findViewById(R.id.scroll_profile);
        profileDetails = view.findViewById(R.id.profile_details);
        imageView = (ImageView) view.findViewById(R.id.img_profile_pic);
        name = (TextView) view.findViewById(R.id.txt_name);
        company = (TextView) view.findViewById(R.id.txt_company);
        designation = (TextView) view.findViewById(R.id.txt_designation);
        persDetailsArrow = view.findViewById(R.id.personal_details_arrow);
        notificationArrow = view.findViewById(R.id.notification_arrow);
        preferencesArrow = view.findViewById(R.id.pers_preference_arrow);
        subscriptionArrow = view.findViewById(R.id.subscription_det_arrow);
        changepswArrow = view.findViewById(R.id.chng_psw_arrow);
        switchOnOfText = view.findViewById(R.id.switch_off_noti_txt);
        SwitchOffOnNotification = (RelativeLayout) view.findViewById(R.id.switch_off_pers_noti);

        // Inside EventDashboardActivity the header is hidden and takes no space (GONE), so the
        // list starts at the top.
        if (activity instanceof MainActivity) {
            view.findViewById(R.id.profile_header).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.profile_header).setVisibility(View.GONE);
        }

        // Restore the saved scroll position and store it back
        scrollView.setScrollY(CommonUtil.getIntPrefs(getActivity(), "scroll_y"));
        CommonUtil.saveIntPrefs(getActivity(), "scroll_y", scrollView.getScrollY());

        // The version string is formatted as "App Version " followed by the value CommonUtil
        // returns, for example "App Version 3.2".
        String versionName = CommonUtil.getAppVersion(getActivity());

        txt_version.setText(String.format("App Version %s", versionName));
    }

    /**
     * Switches the screen between its logged-in and logged-out forms. Because it runs from
     * onResume, a user who logs in through LoginActivity sees the profile as soon as they return.
     */
    private void setUp() {
        if (CommonUtil.isUserLoggedIn(activity)) {
            loginRegisterView.setVisibility(View.GONE);
            profileDetails.setVisibility(View.VISIBLE);
            logoutBtn.setVisibility(View.VISIBLE);
            // The logged-in path enables the account rows, darkens their text and arrows, and then
            // loads the name, company and picture.
            setDetailsClickable(true);
            setColorDark();
            setPersonalDetails();
        } else {
            loginRegisterView.setVisibility(View.VISIBLE);
            profileDetails.setVisibility(View.GONE);
            logoutBtn.setVisibility(View.GONE);
            // When logged out, the account rows are disabled and greyed, while the login/register
            // block is shown in place of the profile.
            setDetailsClickable(false);
            setColorGrey();
        }
    }

    /**
     * Fills the profile header from two local sources in turn. The cached user JSON is applied
     * first, then the stored personal details; when both are present, the second overwrites the
     * name, company, designation, picture and click target.
     */
    private void setPersonalDetails() {
        // A no-argument Handler uses the looper of the calling thread, which is the main thread
        // when called from onResume. The body therefore runs later on the UI thread, after the
        // current message finishes.
        Handler handler = new Handler();
        handler.post(() -> {
            // A JsonSyntaxException or NullPointerException anywhere in the first block skips the
            // second block as well, because both sit inside this one try.
            try {
                DBUser user = CommonUtil.getDBUserData();
                if (user != null && CommonUtil.isValidString(user.getUserDetails())) {
                    Type Datatype = new TypeToken<DBUser>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Parses the user details string as a DBUser JSON object. This is a separate
                    // object from the row-like object that holds the string.
                    DBUser dbUser = gson.fromJson(user.getUserDetails(), Datatype);
                    RoundedCornersTransformation transformation = new RoundedCornersTransformation(100, 0, RoundedCornersTransformation.CornerType.ALL);
                    try {
                        // Builds a 55 by 55 round badge from the first character of the name. An
                        // empty name makes charAt(0) throw, and a null name throws too; the inner
                        // catch absorbs both, so the text fields below are still filled.
                        TextDrawable drawable2 = TextDrawable.builder().beginConfig().height(55).width(55).
                                endConfig().buildRound(String.valueOf(dbUser.getName().charAt(0)),
                                        ColorGenerator.MATERIAL.getColor(0));
                        // The initial badge is shown at once, so there is something visible even
                        // when no picture URL exists.
                        imageView.setImageDrawable(drawable2);
                        if (!TextUtils.isEmpty(dbUser.getProfile_pic())) {
                            // Memory and network caching are both turned off, so an updated
                            // picture at the same URL is fetched fresh on every refresh. The badge
                            // serves as both placeholder and error image.
                            Picasso.get().load(dbUser.getProfile_pic())
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE)
                                    .fit()
                                    .transform(transformation)
                                    .error(drawable2)
                                    .placeholder(drawable2)
                                    .into(imageView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    name.setText(dbUser.getName());
                    company.setText(dbUser.getCompany());
                    designation.setText(dbUser.getDesignation());
                    // Tapping the picture opens SlidingDetailsActivity with the picture URL, or an
                    // empty string when there is none, under the "imagepath" extra.
                    imageView.setOnClickListener(view -> {
                        String imagePath = CommonUtil.isValidString(dbUser.getProfile_pic()) ? dbUser.getProfile_pic() : "";
                        Intent intent = new Intent(getActivity(), SlidingDetailsActivity.class);
                        intent.putExtra("imagepath", imagePath);
                        startActivity(intent);
                    });
                }

                // Locally stored personal details take precedence over the cached user data
                PersonalDetailsResponse personalDetailResponse = CommonUtil.getPersonalDetailsFromLocalDb();
                if (personalDetailResponse != null && CommonUtil.isValidString(personalDetailResponse.getDataString())) {
                    // Parses the stored data string as the nested PersonalData type, not as the
                    // outer response type.
                    Type dataType = new TypeToken<PersonalDetailsResponse.PersonalData>() {
                    }.getType();
                    Gson gson = new Gson();
                    PersonalDetailsResponse.PersonalData personalData = gson.fromJson(personalDetailResponse.getDataString(), dataType);
                    // A null parse result, for example from a JSON literal null, leaves the values
                    // from the first block on screen.
                    if (personalData != null) {
                        RoundedCornersTransformation transformation = new RoundedCornersTransformation(100, 0, RoundedCornersTransformation.CornerType.ALL);
                        try {
                            // The same badge logic as above, keyed on PersonalData's name. A
                            // failure here again leaves the text fields to be set below.
                            TextDrawable drawable2 = TextDrawable.builder().beginConfig().height(55).width(55)
                                    .endConfig().buildRound(String.valueOf(personalData.getName().charAt(0)),
                                            ColorGenerator.MATERIAL.getColor(0));
                            imageView.setImageDrawable(drawable2);
                            if (!TextUtils.isEmpty(personalData.getProfilePic())) {
                                Picasso.get().load(personalData.getProfilePic())
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE)
                                        .fit()
                                        .transform(transformation)
                                        .error(drawable2)
                                        .placeholder(drawable2)
                                        .into(imageView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        name.setText(personalData.getName());
                        company.setText(personalData.getCompanyName());
                        designation.setText(personalData.getJobTitle());

                        // Replaces the listener set in the first block, so a tap opens whichever
                        // picture URL this second source supplies.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String imagePath = CommonUtil.isValidString(personalData.getProfilePic()) ? personalData.getProfilePic() : "";
                                Intent intent = new Intent(getActivity(), SlidingDetailsActivity.class);
                                intent.putExtra("imagepath", imagePath);
                                startActivity(intent);
                            }
                        });
                    }
                }
            } catch (JsonSyntaxException | NullPointerException e) {
                e.printStackTrace();
            }
        });
    }

    private RelativeLayout SwitchOffOnNotification;

    /**
     * Greys the six row labels and five arrows that only make sense when logged in. It returns
     * early when the fragment is detached, because the colours come from its Context.
     */
    private void setColorGrey() {
        if (getContext() == null) {
            return;
        }
        // The help label is not recoloured, because the help row stays usable while logged out.
        pers_detail_txt.setTextColor(getContext().getResources().getColor(R.color.grey));
        noti_txt.setTextColor(getContext().getResources().getColor(R.color.grey));
        price_txt.setTextColor(getContext().getResources().getColor(R.color.grey));
        sub_det_txt.setTextColor(getContext().getResources().getColor(R.color.grey));
        chng_psw_txt.setTextColor(getContext().getResources().getColor(R.color.grey));
        switchOnOfText.setTextColor(getContext().getResources().getColor(R.color.grey));
        persDetailsArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey));
        notificationArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey));
        preferencesArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey));
        subscriptionArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey));
        changepswArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey));
    }

    /**
     * Mirror of setColorGrey: the same eleven views are set to the dark text colour. It is called
     * from the logged-in branch of setUp.
     */
    private void setColorDark() {
        if (getContext() == null) {
            return;
        }
        pers_detail_txt.setTextColor(getContext().getResources().getColor(R.color.text_color_black_1));
        noti_txt.setTextColor(getContext().getResources().getColor(R.color.text_color_black_1));
        price_txt.setTextColor(getContext().getResources().getColor(R.color.text_color_black_1));
        sub_det_txt.setTextColor(getContext().getResources().getColor(R.color.text_color_black_1));
        chng_psw_txt.setTextColor(getContext().getResources().getColor(R.color.text_color_black_1));
        switchOnOfText.setTextColor(getContext().getResources().getColor(R.color.text_color_black_1));
        persDetailsArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.text_color_black_1));
        notificationArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.text_color_black_1));
        preferencesArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.text_color_black_1));
        subscriptionArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.text_color_black_1));
        changepswArrow.setColorFilter(ContextCompat.getColor(getContext(), R.color.text_color_black_1));
    }

    /**
     * Turns the account rows on or off together. The help row is left out, so it stays active for
     * logged-out users.
     */
    private void setDetailsClickable(boolean isClickable) {
        pers_detail.setClickable(isClickable);
        pers_detail.setEnabled(isClickable);
        pers_detail_noti.setEnabled(isClickable);
        pers_detail_noti.setClickable(isClickable);
        pers_preference.setClickable(isClickable);
        pers_preference.setEnabled(isClickable);
        pers_subscription.setClickable(isClickable);
        pers_subscription.setEnabled(isClickable);
        pers_chnge_psw.setClickable(isClickable);
        pers_chnge_psw.setEnabled(isClickable);
        // Only the enabled state is changed for this row, not its clickable flag.
        SwitchOffOnNotification.setEnabled(isClickable);
    }

    /**
     * Wires every button and row once, from onCreateView. The account rows get host-specific
     * navigation; the invite, about, rate, terms, privacy and logout items behave the same in
     * every host.
     */
    private void setListener() {
        // Register goes through CommonUtil's demo-activity helper, called with true.
        btnRegister.setOnClickListener(view -> CommonUtil.goToTryDemoActivity(getActivity(), true));
        btnLogin.setOnClickListener(view -> {
            String event = parentEvent + "_log_in";
            Tracker.sendEvent(event);
            bundle = new Bundle();
            bundle.putString("parent_event", event);
            // Tells LoginActivity which fragment to show and which analytics event led there.
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            loginIntent.putExtras(bundle);
            startActivity(loginIntent);
        });
        // Account rows get listeners only when the host is EventDashboardActivity or MainActivity;
        // in any other host they stay without a click action.
        if (activity instanceof EventDashboardActivity) {
            pers_detail.setOnClickListener(view -> {
                String event = parentEvent + "_personal_details";
                Tracker.sendEvent(event);
                bundle = new Bundle();
                bundle.putString("parent_event", event);
                ((EventDashboardActivity) activity).gotoFragment(new PersonalDetailFragment(), bundle, TAG);
            });
            // The alerts screen is opened with no bundle and sends no analytics event, unlike the
            // personal details row.
            pers_detail_noti.setOnClickListener(view -> {
                ((EventDashboardActivity) activity).gotoFragment(new AlertFragment(), null, TAG);
            });
            pers_preference.setOnClickListener(view -> {
                String event = parentEvent + "_preferences";
                Tracker.sendEvent(event);
                bundle = new Bundle();
                bundle.putString("parent_event", event);
                // BUNDLE_FILTER is set to "Profile" for the preferences screen, in addition to the
                // parent event.
                bundle.putString("BUNDLE_FILTER", "Profile");
                ((EventDashboardActivity) activity).gotoFragment(new ProfilePreferencesFragment(), bundle, TAG);
            });
            pers_subscription.setOnClickListener(view -> {
                String event = parentEvent + "_subscription_details";
                Tracker.sendEvent(event);
                bundle = new Bundle();
                bundle.putString("parent_event", event);
                ((EventDashboardActivity) activity).gotoFragment(new SubscriptionFragment(), bundle, TAG);
            });
            pers_chnge_psw.setOnClickListener(view -> {
                ((EventDashboardActivity) activity).gotoFragment(new ChangePasswordFragment(), null, TAG);
            });
            pers_help.setOnClickListener(view -> {
                ((EventDashboardActivity) activity).gotoFragment(new HelpFragment(), null, TAG);
            });
            // The notification switch row opens NotificationChannelActivity directly, instead of
            // swapping in a fragment.
            SwitchOffOnNotification.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), NotificationChannelActivity.class);
                startActivity(intent);
            });
        } else if (activity instanceof MainActivity) {
            pers_detail.setOnClickListener(view -> {
                String event = parentEvent + "_personal_details";
                Tracker.sendEvent(event);
                bundle = new Bundle();
                bundle.putString("parent_event", event);
                ((MainActivity) activity).gotoFragment(new PersonalDetailFragment(), bundle, TAG, activity);
            });
            pers_detail_noti.setOnClickListener(view -> {
                ((MainActivity) activity).gotoFragment(new AlertFragment(), null, TAG, activity);
            });
            pers_preference.setOnClickListener(view -> {
                String event = parentEvent + "_preferences";
                Tracker.sendEvent(event);
                bundle = new Bundle();
                bundle.putString("parent_event", event);
                bundle.putString("BUNDLE_FILTER", "Profile");
                ((MainActivity) activity).gotoFragment(new ProfilePreferencesFragment(), bundle, TAG, activity);
            });
            pers_subscription.setOnClickListener(view -> {
                String event = parentEvent + "_subscription_details";
                Tracker.sendEvent(event);
                bundle = new Bundle();
                bundle.putString("parent_event", event);
                ((MainActivity) activity).gotoFragment(new SubscriptionFragment(), bundle, TAG, activity);
            });
            pers_chnge_psw.setOnClickListener(view -> {
                ((MainActivity) activity).gotoFragment(new ChangePasswordFragment(), null, TAG, activity);
            });
            pers_help.setOnClickListener(view -> {
                ((MainActivity) activity).gotoFragment(new HelpFragment(), null, TAG, activity);
            });
            SwitchOffOnNotification.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), NotificationChannelActivity.class);
                startActivity(intent);
            });
        }
        // Shares a plain-text invite containing store links for both platforms through the system
        // chooser. The Android link is built from the running package name.
        invitefds.setOnClickListener(view -> {
            try {
                String firstLine = "Hey check out SteelMint Mobile app at:\n\n";
                firstLine += "Android:\n";
                // requireActivity throws when the fragment is detached; the surrounding catch
                // swallows that, so the tap then does nothing.
                firstLine += "https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName();
                firstLine += "\n\niOS:\n";
                firstLine += "https://itunes.apple.com/app/apple-store/id375380948?mt=8";
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, firstLine);
                Objects.requireNonNull(activity).startActivity(Intent.createChooser(sharingIntent, "Share using"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        aboutus.setOnClickListener(view -> {
            Intent about_Us = new Intent(activity, BrowserActivity.class);
            about_Us.putExtra("title", getString(R.string.about_us));
            // The page URL is read from preferences under "aboutUs", not hard-coded, so whatever
            // value was last stored there is what opens.
            about_Us.putExtra("load_url", CommonUtil.readPrefString(activity, "aboutUs"));
            startActivity(about_Us);
        });
        // Tries the Play Store app through the market scheme first. If no installed activity
        // handles that scheme, it falls back to the web listing in a browser.
        rateus.setOnClickListener(view -> {
            if (getContext() == null) {
                return;
            }
            String appPackageName = getContext().getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });
        tnc.setOnClickListener(view -> {
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("title", getString(R.string.tnc));
            // The terms URL comes from the "termsNCondition" preference key, and the title from a
            // string resource.
            intent.putExtra("load_url", CommonUtil.readPrefString(activity, "termsNCondition"));
            startActivity(intent);
        });
        privacypolicy.setOnClickListener(view -> {
            // Unlike the about and terms rows, this one checks that the fragment is still attached
            // before building the intent.
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("title", getString(R.string.privacy_policy));
            intent.putExtra("load_url", CommonUtil.readPrefString(activity, "privacyPolicy"));
            startActivity(intent);
        });
        // Logout asks for confirmation first. The dialog cannot be dismissed by tapping outside
        // it, so the user must choose Yes or No.
        logoutBtn.setOnClickListener(view -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle("Logout Alert")
                    .setMessage("Are you sure, you want to Logout ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", (dialog, which) -> {
                        // The dialog can outlive the fragment; when it is detached, Yes does
                        // nothing and no request is sent.
                        if (getActivity() == null) {
                            return;
                        }
                        callApiLogout();
                    })
                    .setNegativeButton("No", null);

            AlertDialog dialog = alert.create();
            dialog.show();
        });
    }

    /**
     * Sends a POST to the "logout" endpoint with the access-token parameters. With no connectivity
     * it returns silently, with no dialog and no message.
     */
    public void callApiLogout() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            // The dialog is shown before the request starts and is dismissed in onSuccessResponse
            // or onErrorResponse.
            showProgressDialog("Logging out...");
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "logout", null, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            // The tag "logout" passed here is the requestTAG that comes back to this fragment's
            // callbacks, where it selects the switch branch.
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), EventProfileFragment.this, "logout", apiRequestDetails);
            // Runs on the shared thread pool rather than the default serial executor, so it does
            // not queue behind other AsyncTasks.
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getContext() != null) {
            // The flag is written as false and then its key is cleared from shared preferences, in
            // that order.
            CommonUtil.writePrefBoolean(getContext(), "FROM_FRAGMENT_NAME", false);
            CommonUtil.clearSharedPreference(getContext(), "FROM_FRAGMENT_NAME");
        }
        // Runs on every resume, not only the first, so the screen reflects login state changes
        // made elsewhere.
        setUp();
    }

    @Override
    public void onSuccessResponse(Object resp, String requestTAG) {
        super.onSuccessResponse(resp, requestTAG);
        switch (requestTAG) {
            case "logout":
                // The dialog is hidden before parsing, so it disappears whatever code comes back.
                hideProgressDialog();
                Type dataType = new TypeToken<ListingStatus>() {
                }.getType();
                Gson gson = new Gson();
                ListingStatus status = gson.fromJson(resp.toString(), dataType);
                if (status != null) {
                    // With any other code, the session is kept and the user gets no message.
                    if (status.status.getCode() == 1001) {
                        if (getActivity() == null) {
                            return;
                        }
                        // After the local data is cleared, the chat session is logged out, the
                        // server message is shown, and the host is reset.
                        CommonUtil.clearAppData(getActivity());
                        ApplozicChatHandler.getInstance(getActivity()).logout();
                        CommonUtil.showToast(getActivity(), status.status.getMessage());
                        // MainActivity is moved to its explore tab and reloaded, while
                        // EventDashboardActivity switches to its home tab.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).selectExplore();
                            ((MainActivity) getActivity()).reloadActivity();
                        } else if (getActivity() instanceof EventDashboardActivity) {
                            ((EventDashboardActivity) getActivity()).switchTab(R.id.navigation_home);
                        }
                        // The analytics identity is cleared last, after the host has been reset.
                        Tracker.logoutUserFromAnalytics(getActivity());
                    }
                }
                break;
            // The reply to getNotificationStatus is parsed, but no branch of it changes the
            // screen.
            case "notify":
                dataType = new TypeToken<ListingStatus>() {
                }.getType();
                gson = new Gson();
                status = gson.fromJson(resp.toString(), dataType);
                if (status != null) {
                    if (status.status.getCode() == 1001) {
                        if (getActivity() == null) {
                            return;
                        }
                    }
                }
                break;
            // A successful reply for this tag makes this fragment request the notification status
            // again and shows the server's message.
            case "notify/add":
                hideProgressDialog();
                dataType = new TypeToken<ListingStatus>() {
                }.getType();
                gson = new Gson();
                status = gson.fromJson(resp.toString(), dataType);
                if (status != null) {
                    if (status.status.getCode() == 1001) {
                        if (getActivity() == null) {
                            return;
                        }
                        getNotificationStatus();
                        CommonUtil.showToast(getActivity(), status.status.getMessage());
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void onErrorResponse(Status error, String requestTAG) {
        super.onErrorResponse(error, requestTAG);
        hideProgressDialog();
        CommonUtil.showToast(getActivity(), error.getMessage());
        if (requestTAG.equalsIgnoreCase("notify/add")) {
        }
    }

    /**
     * Issues a GET to "notify" tagged "notify", with no progress dialog. Like logout, it does
     * nothing when offline.
     */
    public void getNotificationStatus() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            APIRequestDetails apiRequestDetails = new APIRequestDetails("GET", "notify", null, APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), EventProfileFragment.this, "notify", apiRequestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Builds a new dialog each time and replaces the stored reference. It cannot be cancelled by
     * the user, so it stays until hideProgressDialog dismisses it.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Safe to call when no dialog exists or it is already closed. Clearing the reference stops
        // a later call from dismissing the same dialog twice.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void reloadActivity(String msg) {
    }
}
