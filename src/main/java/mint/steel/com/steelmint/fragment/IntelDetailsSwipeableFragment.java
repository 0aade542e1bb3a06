/*
 * Shows a list of intel items as a swipeable pager that opens on the item the user tapped, with a
 * header reduced to logo and menu. onCreate reads the analytics source and starts a timer.
 * onCreateView then calls initUI, setUpHeader, setListener and setUpPagerAdapter in that order;
 * initUI must come first because the other three use the views it finds. When the "intel_limit"
 * argument is "Y", reaching the last page covers it with a pre-login overlay offering log-in or
 * buy-now. A text size index kept in int prefs under "font" is shared by the size dialog and
 * setSelectedFont, which apply it to the current page's description.
 */
package mint.steel.com.steelmint.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.IntelDescriptionViewPagerAdapter;
import mint.steel.com.steelmint.constants.AnalyticsKeys;
import mint.steel.com.steelmint.customviews.CustomViewPager;
import mint.steel.com.steelmint.model.Intel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;
import mint.steel.com.steelmint.util.ZoomOutPageTransformer;

/**
 * Hosts its pages as child fragments through IntelDescriptionViewPagerAdapter and hands
 * arrayListItemId to MainActivity when its view is destroyed.
 */
public class IntelDetailsSwipeableFragment extends SuperFragment {

    private TextView textHeader;
    private View view;
    private TextView preloginDescription;
    private RelativeLayout closePreLogin, preLoginScreen, relativeLogin, relativebuyNow;
    private ImageView imgLogo, imgSearch, imgMap, imgShare;
    ImageView imgFontSize;
    private LinearLayout priceDropdown;
    private View navMenu;
    private RelativeLayout backBtn;
    /**
     * Index of the page to open first, parsed from the "insightPosition" argument.
     */
    private int viewpagerPosition = 0;
    /**
     * When true, the back button opens HomeFragment instead of popping the back stack.
     */
    private boolean isDeepLink;
    /**
     * Prefix for analytics event names; log-in and buy-now events are sent only when it is a valid
     * string.
     */
    private String parentEvent;
    private List<Intel> intelList;
    private TextView buyNowTextView;
    private SteelMintTextView preloginTitle;
    /**
     * Restriction flag from the arguments; "Y" (any case) turns on the last-page pre-login
     * overlay.
     */
    private String limit;
    private int totalCount;
    private CustomViewPager viewPager;
    /**
     * Item ids gathered for MainActivity.callAPIUpdateCount, which receives the whole list in
     * onDestroyView.
     */
    public ArrayList<Integer> arrayListItemId = new ArrayList<>();
    private IntelDescriptionViewPagerAdapter intelDescriptionViewPagerAdapter;
    /**
     * Last index picked in the text size dialog; the exception messages in both font methods
     * report it.
     */
    int checkedFontSizeItem = 0;
    private String screenName = "Intel Details";
    private String source = null;
    private String selectedCommodityFromFilter = null;
    private String selectedRegionFromFilter = null;
    /**
     * Inserted between parentEvent and the action suffix, so a parentEvent of "home" gives
     * "home_details_log_in" for the log-in button.
     */
    private String blockDescriptionSource = "_details";

    /*
     * Passing Param - viewpagerPosition(clicked item position in the list),intelList(list of intel data),limit,totalCount
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent, in which case no source is recorded and no timer starts.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "Source" key gives -1, which AnalyticsKeys.getSourceString maps to a
            // source string or null.
            int source_extra = bundle.getInt("Source", -1);
            source = AnalyticsKeys.getSourceString(source_extra);
            // The screen timer starts only when the source maps to a non-null string.
            if (source != null) {
                Tracker.startEventTime(screenName);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is stored in a field because initUI looks up every child view through it.
        view = inflater.inflate(R.layout.intel_details_swipeable_fragment, container, false);
        ((MainActivity) getActivity()).hideBottomNavigation();
        initUI();
        setUpHeader();
        setListener();
        setUpPagerAdapter();
        return view;
    }

    /**
     * Reads the pager data from the arguments and builds the adapter; nothing is shown when there
     * are no arguments.
     */
    private void setUpPagerAdapter() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String insightPosition = bundle.getString("insightPosition");
            // "insightPosition" arrives as a string, so it must hold a decimal integer or parseInt
            // throws NumberFormatException.
            viewpagerPosition = Integer.parseInt(insightPosition);
            // limit, intelList and totalCount are set before the adapter is built, because the
            // adapter takes totalCount and the page listener added in setListener reads limit and
            // intelList.
            intelList = (ArrayList<Intel>) bundle.getSerializable("insights");
            limit = bundle.getString("intel_limit");
            totalCount = bundle.getInt("intel_total_count");
            setViewDataToPaidUser(intelList, viewpagerPosition);
        }
    }


    /**
     * Hides the title text, price dropdown and the font, share, map and search icons, leaving the
     * logo and navigation menu visible.
     */
    private void setUpHeader() {
        textHeader.setText("Intel Details");
        textHeader.setVisibility(View.GONE);
        imgLogo.setVisibility(View.VISIBLE);
        priceDropdown.setVisibility(View.GONE);
        imgFontSize.setVisibility(View.GONE);
        imgShare.setVisibility(View.GONE);
        imgMap.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        navMenu.setVisibility(View.VISIBLE);
    }

    private void setViewDataToPaidUser(List<Intel> intelList1, int viewpagerPosition1) {
        // The child fragment manager scopes the page fragments to this fragment rather than to the
        // activity.
        intelDescriptionViewPagerAdapter = new IntelDescriptionViewPagerAdapter(getChildFragmentManager(), this, intelList1, totalCount);
        viewPager.setAdapter(intelDescriptionViewPagerAdapter);
        ZoomOutPageTransformer myCustomPageTransformer = new ZoomOutPageTransformer();
        // The true argument draws pages in reverse order while ZoomOutPageTransformer animates
        // them.
        viewPager.setPageTransformer(true, myCustomPageTransformer);
        // Jumps to the tapped item; the page listener is already attached by then, since
        // setListener runs before setUpPagerAdapter.
        viewPager.setCurrentItem(viewpagerPosition1);

        // Checks the field intelList, which in onCreateView's path is the same list passed in as
        // intelList1; an empty list skips the font step.
        if (intelList != null && intelList.size() > 0 && intelDescriptionViewPagerAdapter != null) {
            setSelectedFont();
        }
    }

    /*
     * If the fragment is deeplinked,on back pressed user should land on home screen*/
    public void setListener() {
        // Opens the text size dialog only after the adapter exists, because the dialog looks up
        // the current page through it.
        imgFontSize.setOnClickListener(view1 -> {
            if (intelDescriptionViewPagerAdapter != null)
                setFontSize();
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With a restricted list, the last page is the locked one: for 5 items, selecting
                // index 4 shows the overlay and selecting index 3 hides it again.
                if (limit.equalsIgnoreCase("Y")) {
                    if (position == (intelList.size() - 1)) {
                        preLoginScreen.setVisibility(View.VISIBLE);
                        // A logged-in user sees no log-in button on the overlay, only buy-now and
                        // close.
                        if (CommonUtil.isUserLoggedIn(getActivity())) {
                            relativeLogin.setVisibility(View.GONE);
                        }
                        preloginTitle.setText("Intel");
                        preloginDescription.setText(getActivity().getResources().getString(R.string.intel_access));
                    } else {
                        preLoginScreen.setVisibility(View.GONE);
                    }
                }
                // Each page is its own fragment with its own description view, so the saved text
                // size is reapplied on every page change.
                if (intelDescriptionViewPagerAdapter != null) {
                    setSelectedFont();
                }
            }
        });
        backBtn.setOnClickListener(v -> {
            // A normal open returns to the previous screen; a deep-linked open has nowhere to go
            // back to, so it replaces the content with HomeFragment.
            if (!isDeepLink) {
                Objects.requireNonNull(getActivity()).onBackPressed();
            } else {
                HomeFragment homeFragment = new HomeFragment();
                ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(homeFragment, null, null, getActivity());
            }
        });
        // Sends a "<parentEvent>_details_log_in" event when a parent event exists, and passes the
        // same name on so the login flow can use it.
        relativeLogin.setOnClickListener(view12 -> {
            Bundle bundle = new Bundle();
            if (CommonUtil.isValidString(parentEvent)) {
                String parent_event = parentEvent + blockDescriptionSource + "_log_in";
                Tracker.sendEvent(parent_event);
                bundle.putString("parent_event", parent_event);
            }
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });

        // Builds the event name from parentEvent, "_details" and the snake-cased button label,
        // then opens the package selection flow through the same goToLoginScreen path.
        relativebuyNow.setOnClickListener(view13 -> {
            Bundle bundle = new Bundle();
            if (CommonUtil.isValidString(parentEvent)) {
                String parent_event = parentEvent + blockDescriptionSource + CommonUtil.toSnakeCase(buyNowTextView.getText().toString());
                Tracker.sendEvent(parent_event);
                bundle.putString("parent_event", parent_event);
            }
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });
        // Goes back first and then hides the overlay, so the overlay does not stay visible if this
        // fragment is shown again.
        closePreLogin.setOnClickListener(v -> {
            Objects.requireNonNull(getActivity()).onBackPressed();
            preLoginScreen.setVisibility(View.GONE);
        });
    }

    /**
     * Finds every view used by the other methods; it must run before setUpHeader, setListener and
     * setUpPagerAdapter, which all use these fields.
     */
    private void initUI() {
        textHeader = (TextView) view.findViewById(R.id.txt_header_title);
        navMenu = view.findViewById(R.id.nav_menu1);
        priceDropdown = (LinearLayout) view.findViewById(R.id.price_dropdown);
        imgShare = (ImageView) view.findViewById(R.id.img_share);
        imgSearch = (ImageView) view.findViewById(R.id.img_search);
        imgFontSize = (ImageView) view.findViewById(R.id.img_fontsize);
        backBtn = (RelativeLayout) view.findViewById(R.id.relative_back);
        imgMap = (ImageView) view.findViewById(R.id.img_maps);
        preloginTitle = (SteelMintTextView) view.findViewById(R.id.pre_header_title);
        preloginDescription = (TextView) view.findViewById(R.id.pre_dscrp);
        preLoginScreen = (RelativeLayout) view.findViewById(R.id.layout_pre_login);
        closePreLogin = (RelativeLayout) view.findViewById(R.id.img_close_pre_log_in);
        relativebuyNow = (RelativeLayout) view.findViewById(R.id.relative_buy_now);
        relativeLogin = (RelativeLayout) view.findViewById(R.id.relative_log_in);
        buyNowTextView = (TextView) view.findViewById(R.id.buyNowTextView);
        // The bookmark view in this layout is hidden because this screen does not use it.
        View bookMark = view.findViewById(R.id.bookmarks);
        bookMark.setVisibility(View.GONE);
        viewPager = (CustomViewPager) view.findViewById(R.id.viewpager);
        imgLogo = (ImageView) view.findViewById(R.id.logo_icon);
        // Makes sure the CustomViewPager accepts swipes between items.
        viewPager.setPagingEnabled(true);
    }

    @Override
    public void reloadActivity(String message) {
        // After the base reload, the pre-login overlay is hidden.
        super.reloadActivity(message);
        preLoginScreen.setVisibility(View.GONE);
    }

    /**
     * Shows a single-choice dialog of sizes whose index is saved to prefs and applied to the
     * current page at once.
     */
    public void setFontSize() {
        // Index order matters: 0 maps to the Medium style, 1 to Small and 2 to Large in both this
        // dialog and setSelectedFont.
        String[] fontSize = {"Default", "Small", "Large"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select Text Size");
        // The saved index becomes the checked option when the dialog opens.
        int checkedDefaultItem = CommonUtil.getIntPrefs((getActivity()), "font");
        builder.setSingleChoiceItems(fontSize, checkedDefaultItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice is saved before it is applied, so a failure while styling the page
                // still keeps it for the next page change.
                checkedFontSizeItem = which;
                CommonUtil.saveIntPrefs(getActivity(), "font", which);
                Fragment childFragment = null;
                try {
                    switch (which) {
                        case 0:
                            // Asks the adapter for the fragment at the current position; only an
                            // IntelDetailsListFragment has a description to restyle.
                            childFragment = (Fragment) intelDescriptionViewPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                            if (childFragment instanceof IntelDetailsListFragment) {
                                ((IntelDetailsListFragment) childFragment).description.invalidate();
                                ((IntelDetailsListFragment) childFragment).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Medium);
                            }
                            // Each case closes the dialog itself once the style is applied.
                            dialog.dismiss();
                            break;
                        case 1:
                            childFragment = (Fragment) intelDescriptionViewPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                            if (childFragment instanceof IntelDetailsListFragment) {
                                ((IntelDetailsListFragment) childFragment).description.invalidate();
                                ((IntelDetailsListFragment) childFragment).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Small);
                            }
                            dialog.dismiss();
                            break;
                        case 2:
                            childFragment = (Fragment) intelDescriptionViewPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                            if (childFragment instanceof IntelDetailsListFragment) {
                                ((IntelDetailsListFragment) childFragment).description.invalidate();
                                ((IntelDetailsListFragment) childFragment).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Large);
                            }
                            dialog.dismiss();
                            break;
                        case 3:
                            childFragment = (Fragment) intelDescriptionViewPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                            if (childFragment instanceof IntelDetailsListFragment) {
                                ((IntelDetailsListFragment) childFragment).description.invalidate();
                                ((IntelDetailsListFragment) childFragment).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_XXLarge);
                            }
                            dialog.dismiss();
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + checkedFontSizeItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("Cancel", null);
        builder.show();
    }


    /**
     * This fxn gets called whenever user swipe to next or prev intel and also when we have to set the selected font size int viewpager
     * It checks the selected font of the user's and set the respective font.
     */
    private void setSelectedFont() {
        // Failures are printed and swallowed, so swiping never crashes when a page cannot be
        // styled.
        try {
            Fragment childFragment = null;
            // For example, a saved value of 2 selects case 2 and applies the Large style to the
            // current page.
            int checkedFont = CommonUtil.getIntPrefs((getActivity()), "font");
            switch (checkedFont) {
                case 0:
                    // Asks the adapter for the fragment at the current position; other page types
                    // are left alone.
                    childFragment = (Fragment) intelDescriptionViewPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (childFragment instanceof IntelDetailsListFragment) {
                        // The page's view may not be created yet, leaving description null; the
                        // method then returns without styling.
                        if (((IntelDetailsListFragment) childFragment).description == null)
                            return;
                        ((IntelDetailsListFragment) childFragment).description.invalidate();
                        ((IntelDetailsListFragment) childFragment).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Medium);
                    }
                    break;
                case 1:
                    childFragment = (Fragment) intelDescriptionViewPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (childFragment instanceof IntelDetailsListFragment) {
                        if (((IntelDetailsListFragment) childFragment).description == null)
                            return;
                        ((IntelDetailsListFragment) childFragment).description.invalidate();
                        ((IntelDetailsListFragment) childFragment).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Small);
                    }
                    break;
                case 2:
                    childFragment = (Fragment) intelDescriptionViewPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (childFragment instanceof IntelDetailsListFragment) {
                        if (((IntelDetailsListFragment) childFragment).description == null)
                            return;
                        ((IntelDetailsListFragment) childFragment).description.invalidate();
                        ((IntelDetailsListFragment) childFragment).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_Large);
                    }
                    break;
                case 3:
                    childFragment = (Fragment) intelDescriptionViewPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    if (childFragment instanceof IntelDetailsListFragment) {
                        if (((IntelDetailsListFragment) childFragment).description == null)
                            return;
                        ((IntelDetailsListFragment) childFragment).description.invalidate();
                        ((IntelDetailsListFragment) childFragment).description.setTextAppearance(getActivity(), R.style.CustomTextStyleDark_Light_XXLarge);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + checkedFontSizeItem);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroyView() {
        // Once the base class has torn down the view, the activity receives the collected item ids
        // for a count update, and the list is logged.
        super.onDestroyView();
        ((MainActivity) getActivity()).callAPIUpdateCount(arrayListItemId);
        Log.d("intelList", arrayListItemId.toString());
    }




}
