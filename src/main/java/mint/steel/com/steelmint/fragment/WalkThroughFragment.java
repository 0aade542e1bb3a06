/*
 * Runs a six-step coach-mark tutorial over a mock home layout, then opens the main screen.
 * screenNumber is the only step state: onCreateView shows step 0, and the next and previous
 * buttons change it by one before calling goToScreen. Each step first resets every overlay and
 * real section, then shows one overlay. Stepping past the last step, or pressing any skip control,
 * calls goToHomeFragment. That method marks the app as launched, starts MainActivity and sends the
 * tracker event whose timer began when the view was created.
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SuperActivity;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Tracker;

public class WalkThroughFragment extends SuperFragment implements View.OnClickListener {
    private ScrollView scrollView;
    private LinearLayout originalPricesLayout, originalIntelLayout, originalInsightLayout,originalProfileLayout;
    private ImageView originalMapButton;
    private ImageView next_coach, prev_coach;
    private RelativeLayout coachPriceLayout, coachIntelLayout, coachInsightLayout, coachMapsLayout, coachCommodityLayout,coachRegionLayout, coachLoginLayout;
    private LinearLayout skipPrice, skipIntel, skipInsight, skipMaps,skipCommodity,skipRegion,skipLogin;
    private View view;
    /**
     * Current tutorial step; valid values are 0 to 5, and goToScreen treats any other value as the
     * end of the tutorial.
     */
    private int screenNumber = 0;
    /**
     * The same key is used by Tracker.startEventTime in onCreateView and by Tracker.sendEvent in
     * goToHomeFragment, so the two calls form one timed event.
     */
    private String screenName = "tutorial";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_walk_through, container, false);
        Tracker.startEventTime(screenName);
        // initUI must run before setClickListeners and goToScreen because both read the fields
        // that it fills from the inflated view.
        initUI();
        setClickListeners();
        goToScreen(screenNumber);
        return view;
    }

    @Override
    public void reloadActivity(String screenFrom) {

    }

    /**
     * Registers this fragment for the next and previous buttons, the top skip control and one skip
     * control per overlay; onClick tells them apart by view id.
     */
    private void setClickListeners() {
        view.findViewById(R.id.coachmark_skip).setOnClickListener(this);
        next_coach.setOnClickListener(this);
        prev_coach.setOnClickListener(this);
        skipCommodity.setOnClickListener(this);
        skipInsight.setOnClickListener(this);
        skipMaps.setOnClickListener(this);
        skipIntel.setOnClickListener(this);
        skipLogin.setOnClickListener(this);
        skipRegion.setOnClickListener(this);
        skipPrice.setOnClickListener(this);

    }


    private void initUI() {
        scrollView = view.findViewById(R.id.scrollview_content);

        originalPricesLayout = view.findViewById(R.id.prices_layout);
        originalMapButton = view.findViewById(R.id.map_btn);
        originalIntelLayout = view.findViewById(R.id.original_intel);
        originalInsightLayout = view.findViewById(R.id.insight_layout);
        originalProfileLayout = view.findViewById(R.id.original_profile);

        next_coach = view.findViewById(R.id.coachmark_next);
        prev_coach = view.findViewById(R.id.coachmark_previous);
        coachPriceLayout = view.findViewById(R.id.coachmark_prices);
        skipPrice = view.findViewById(R.id.skip_prices);

        coachIntelLayout = view.findViewById(R.id.coachmark_intel_layout);
        skipIntel = view.findViewById(R.id.skip_intel);

        coachInsightLayout = view.findViewById(R.id.coachmark_insight);
        skipInsight = view.findViewById(R.id.skip_insight);

        coachMapsLayout = view.findViewById(R.id.coachmark_maps);
        skipMaps = view.findViewById(R.id.skip_maps);

        coachCommodityLayout = view.findViewById(R.id.coachmark_commodity);
        skipCommodity = view.findViewById(R.id.skip_commodity);

        coachRegionLayout = view.findViewById(R.id.coachmark_region);
        skipRegion = view.findViewById(R.id.skip_region);

        coachLoginLayout = view.findViewById(R.id.coachmark_login_layout);
        skipLogin = view.findViewById(R.id.skip_login);

        // The maps overlay is hidden once here; goToScreen never changes its visibility, so no
        // step shows it.
        coachMapsLayout.setVisibility(View.GONE);
        originalMapButton.setVisibility(View.VISIBLE);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.coachmark_next:
                // The pre-increment stores the new step before it is shown: on step 5, next makes
                // screenNumber 6, and goToScreen sends the user home.
                goToScreen(++screenNumber);
                break;
            case R.id.coachmark_previous:
                // The previous button is hidden on step 0, so this normally cannot go below 0; if
                // it did, the default branch of goToScreen would send the user home.
                goToScreen(--screenNumber);
                break;
            case R.id.coachmark_skip:
            // Every skip id falls through to the same exit, so skipping from any step ends the
            // tutorial at once.
            case R.id.skip_prices:
            case R.id.skip_intel:
            case R.id.skip_insight:
            case R.id.skip_maps:
            case R.id.skip_commodity:
            case R.id.skip_region:
            case R.id.skip_login:
                goToHomeFragment();
                break;
        }
    }

    private void goToScreen(int screen) {
        // Checking the upper bound first means no views are reset on the step that ends the
        // tutorial.
        if (screen > 5) {
            goToHomeFragment();
            return;
        }
        // Resetting everything first lets each case change only the views it needs, so moving back
        // or forward never leaves the overlay from the previous step visible.
        prev_coach.setVisibility(View.VISIBLE);
        originalPricesLayout.setVisibility(View.VISIBLE);
        originalIntelLayout.setVisibility(View.VISIBLE);
        originalInsightLayout.setVisibility(View.VISIBLE);
        originalProfileLayout.setVisibility(View.VISIBLE);
        coachPriceLayout.setVisibility(View.GONE);
        coachIntelLayout.setVisibility(View.GONE);
        coachInsightLayout.setVisibility(View.GONE);
        coachCommodityLayout.setVisibility(View.GONE);
        coachRegionLayout.setVisibility(View.GONE);
        coachLoginLayout.setVisibility(View.GONE);
        switch (screen) {
            case 0:
                prev_coach.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the real section's space, so the overlay that
                // replaces it stays in place and the layout does not move.
                originalPricesLayout.setVisibility(View.INVISIBLE);
                coachPriceLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                originalIntelLayout.setVisibility(View.INVISIBLE);
                coachIntelLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                originalInsightLayout.setVisibility(View.INVISIBLE);
                coachInsightLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Steps 3 and 4 keep every real section visible and scroll the content to the top
                // or bottom so that the highlighted area is on screen.
                coachCommodityLayout.setVisibility(View.VISIBLE);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                break;
            case 4:
                coachRegionLayout.setVisibility(View.VISIBLE);
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case 5:
                originalProfileLayout.setVisibility(View.INVISIBLE);
                coachLoginLayout.setVisibility(View.VISIBLE);
                break;

            default:
                // Only negative steps reach this branch, because goToScreen returns early for
                // values above 5.
                goToHomeFragment();
                break;
        }
    }

    private void goToHomeFragment() {
        // The preference is written before navigation so that it is saved even though this screen
        // is then replaced.
        CommonUtil.writePrefBoolean(getActivity(), "isAppLaunched", true);
        FragmentActivity activity = getActivity();
        // Throws if the fragment is no longer attached, and the cast needs the host activity to be
        // a SuperActivity. The fragment's own arguments are passed on to MainActivity.
        Objects.requireNonNull(activity);
        ((SuperActivity) activity).gotoActivity(MainActivity.class, getArguments());
        Tracker.sendEvent(screenName);
    }

}
