/*
 * Shows the detail screen for a single price assessment or currency rate: a header with value,
 * change, arrow and colour, a tabbed pager, and buttons for compare, share, alert and portfolio.
 * Input comes through the argument bundle. A ready entry, either a currency item or a price item,
 * is rendered at once. An item ID plus price type instead triggers a details request, and the
 * screen renders from the first item of the reply. Every network call runs through BackgroundTask
 * and comes back through onSuccessResponse or onErrorResponse keyed by its endpoint string, so
 * that string is what pairs a request with its handler. Portfolio changes and alert removal are
 * applied to the entry before the reply arrives and are undone in onErrorResponse. onDestroy
 * compares the final flags with the first ones shown to decide what to refresh.
 */
package mint.steel.com.steelmint.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.PricesViewPagerAdapter;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.SMFragment;
import mint.steel.com.steelmint.model.CurrencyModel;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.PriceListingRequest;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest;
import mint.steel.com.steelmint.model.SetAlertRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.task.StoreToLocalDBTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;

public class
        PriceDetailsFragment extends SMFragment implements View.OnClickListener, CallBackInterface {
    /**
     * Root view inflated in onCreateView; every lookup goes through it, including the page
     * listener in setUpViewPager, which reads it long after creation.
     */
    View view;
    private View backButton;
    /**
     * Starts as the fragment arguments. The compare click adds the entry to it, while the login
     * and buy-now clicks replace it with a new bundle. reloadFragment passes whatever it currently
     * holds to setUpViewPager.
     */
    Bundle bundle;
    private SteelMintTextView preHeaderTitle;
    private Activity activity;
    private boolean isReload = false;
    private ImageView img,imgAlert,imgPortfolio;
    /**
     * At most one reference is kept: showProgressDialog overwrites it with a new dialog and
     * hideProgressDialog dismisses it and clears it.
     */
    private ProgressDialog progressDialog;
    private ImageView imgPriceChange;
    private TextView txtMineName, txtSubtitle, txtTime,preloginDesc;
    /**
     * Static, so it holds the pager of the most recently created instance. setUpViewPager uses
     * this instance's own pager, and the reference is cleared when that pager's view is destroyed.
     */
    public static ViewPager viewPager;
    private TextView txtPrice,priceChange,txtPortfolioLabel;
    private TabLayout tabLayout;
    /**
     * Price entry being shown. It stays null on the currency path, and the alert, portfolio and
     * share actions do nothing or show a toast while it is null.
     */
    PriceListData data;
    /**
     * The two first-status fields hold the portfolio and alert flags as setValues last rendered
     * them; onDestroy compares the live flags against them.
     */
    private String priceType,firstPortfolioStatus,firstAlertStatus;
    private RelativeLayout progressLayout;
    /**
     * Currency entry. When non-null it wins over data in setValues, and the pager listener keeps
     * the assessment footer hidden.
     */
    CurrencyModel.Data dataCurrency;
    /**
     * True for opens from a notification, a category deep link or a shared link. The back button
     * then opens HomeFragment instead of popping the back stack.
     */
    private boolean isDeepLink;
    /**
     * Item and type sent in the details request; filled from the bundle or copied from the loaded
     * entry.
     */
    private int itemID;
    private RelativeLayout closePreLogin;
    RelativeLayout preloginScreen;
    /**
     * parentEvent is the prefix of every analytics event name here. restrictedSection records
     * which gated action opened the pre-login overlay, and the login and buy-now clicks append it
     * to their event names.
     */
    private String parentEvent,restrictedSection;
    PricesViewPagerAdapter adapter;

    /**
     * Inflates the layout, hides the host's bottom navigation and then loads the data. The host
     * must be a MainActivity: requireNonNull throws when the fragment is detached, and the cast
     * fails for any other activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //create view
        view = inflater.inflate(R.layout.fragment_price_details, container, false);
        bundle = getArguments();
        activity = getActivity();

        ((MainActivity) Objects.requireNonNull(getActivity())).hideBottomNavigation();

        // initialize UI elements
        initializeUI();
        // click listeners
        onClickListeners();
        // Runs last because initializeUI and onClickListeners must already have filled the view
        // fields that setValues and callAPI touch.
        getDataFromBundle();
        return view;
    }

    /**
     * Chooses the data source by testing bundle keys in a fixed order, and the first match wins. A
     * currency entry is checked first, then a notification, then itemID with priceType, then a
     * category deep link, and finally a serialized price entry. For example, a bundle holding both
     * itemID/priceType and prices takes the third branch and fetches from the network. A null
     * bundle leaves the screen empty.
     */
    private void getDataFromBundle() {
        if (bundle != null) {
            if (bundle.containsKey("currenciesDataListing")) {
                dataCurrency = (CurrencyModel.Data) bundle.getSerializable("currenciesDataListing");
                setValues();
                setUpViewPager(bundle);
                // Currency items are saved to the recent list under their own key, separate from
                // prices.
                new StoreToLocalDBTask("DB_RECENT_FOREX", dataCurrency).execute();
            } else {
                // The analytics prefix is read only on the price paths, so currency screens send
                // no prefixed events.
                parentEvent = bundle.getString("parent_event");
                if(bundle.containsKey("NOTIFICATION_DATA")) {
                    // A notification carries itemID as a String, hence the parse; a missing or
                    // non-numeric value throws NumberFormatException here.
                    itemID = Integer.valueOf((String) bundle.get("itemID"));
                    priceType = bundle.getString("priceType");
                    isDeepLink = true;
                    CommonUtil.updateNotificationCount((String) bundle.get("itemID"));
                    callAPI();
                    Log.d("notification_priceType", "" + priceType);
                } else if (bundle.containsKey("itemID") && bundle.containsKey("priceType")) {
                    itemID = bundle.getInt("itemID");
                    priceType = bundle.getString("priceType");
                    callAPI();
                } else if(bundle.containsKey(IntentKeys.PRICE_CATEGORY_ID) && bundle.containsKey("price_type")){
                    // A category deep link uses different key names, IntentKeys.PRICE_CATEGORY_ID
                    // and "price_type", but otherwise follows the same fetch path.
                    itemID = bundle.getInt(IntentKeys.PRICE_CATEGORY_ID);
                    priceType = bundle.getString("price_type");
                    isDeepLink = true;
                    callAPI();
                }
                else if (bundle.containsKey("prices")) {
                    // Only the presence of this key is checked, and it marks a shared-link open;
                    // its value is never read.
                    if(bundle.containsKey("price_shareData")) {
                        isDeepLink = true;
                    }
                    // The same bundle is later handed to the pager adapter, so its tabs read this
                    // entry from there too.
                    data = (PriceListData) bundle.getSerializable("prices");
                    if(data != null){
                        itemID = data.itemID;
                        priceType = data.priceType;
                        setValues();
                        setUpViewPager(bundle);
                        new StoreToLocalDBTask("DB_RECENT_PRICES", data).execute();
                    }else{
                        // A prices key with a null entry is treated as bad input: a toast is shown
                        // and the screen pops itself.
                        CommonUtil.showToast(getContext(),"Wrong parameters...");
                        requireActivity().onBackPressed();
                    }
                } else{
                    CommonUtil.showToast(getContext(),"Wrong parameters...");
                    requireActivity().onBackPressed();
                }
            }
        }
    }

    /**
     * Posts the details request and shows the progress layout, which both the success and error
     * handlers for "prices/details" hide again. When offline it does nothing, so the layout never
     * appears and the screen keeps its current content.
     */
    private void callAPI() {
        if(CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            progressLayout.setVisibility(View.VISIBLE);
            // The category string and the page number 1 are fixed; only itemID and priceType vary.
            PriceListingRequest priceListingRequest = new PriceListingRequest("Currency",itemID,
                    priceType, 1);
            String strData = APIUtils.getJson(priceListingRequest);
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "prices/details", strData,
                    APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "prices/details", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Fills the header from dataCurrency if set, otherwise from data, and returns early when the
     * fragment is detached. Both branches format the change the same way: change "12.5" with
     * percentage "1.2" gives "12.5 (1.2%)" in green with an up arrow. Change "0" with no
     * percentage gives "0 (0%)" in blue with no arrow. "NA" fails to parse and shows "NA (%)" in
     * grey, and "hidden" hides the view.
     */
    private void setValues() {
        if(getActivity() != null && isAdded()) {
            if (dataCurrency != null) {
                img.setVisibility(View.GONE);
                txtSubtitle.setVisibility(View.GONE);
                view.findViewById(R.id.footer_assessment).setVisibility(View.GONE);
                txtTime.setText(dataCurrency.date_time);
                txtMineName.setText(dataCurrency.display_text);
                // An invalid value or the literal "hidden" (any case) hides the price line instead
                // of showing text.
                if (CommonUtil.isValidString(dataCurrency.value) && !"hidden".equalsIgnoreCase(dataCurrency.value)) {
                    SpannableStringBuilder ss = new SpannableStringBuilder(dataCurrency.value);
                    txtPrice.setText(ss);
                    txtPrice.setVisibility(View.VISIBLE);
                } else
                    txtPrice.setVisibility(View.GONE);

                imgPriceChange.setVisibility(View.GONE);
                // Grey with no arrow is the default; only a numeric change overrides it below.
                priceChange.setTextColor(getResources().getColor(R.color.light_gray));
                String strChange = null;
                try {
                    double change = Double.parseDouble(dataCurrency.change);
                    // A missing percentage yields an empty slot for non-zero changes, so "-3"
                    // becomes "-3 (%)"; only the zero case substitutes "0".
                    strChange = String.format("%s (%s%%)", dataCurrency.change, CommonUtil.isValidString(dataCurrency.percentage) ? dataCurrency.percentage : "");
                    if (change > 0) {
                        imgPriceChange.setVisibility(View.VISIBLE);
                        imgPriceChange.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_green));
                        priceChange.setTextColor(getResources().getColor(R.color.text_green_1));
                    } else if (change < 0) {
                        imgPriceChange.setVisibility(View.VISIBLE);
                        imgPriceChange.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_red));
                        priceChange.setTextColor(getResources().getColor(R.color.text_red_1));
                    } else {
                        strChange = String.format("%s (%s%%)", dataCurrency.change, CommonUtil.isValidString(dataCurrency.percentage) ? dataCurrency.percentage : "0");
                        priceChange.setTextColor(getResources().getColor(R.color.blue));
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    strChange = CommonUtil.isValidString(dataCurrency.change) && !"hidden".equalsIgnoreCase(dataCurrency.change) ? dataCurrency.change : null;
                    if (strChange != null && strChange.equalsIgnoreCase("NA"))
                        strChange = "NA (%)";
                }
                if (strChange != null) {
                    priceChange.setVisibility(View.VISIBLE);
                    priceChange.setText(strChange);
                } else
                    priceChange.setVisibility(View.GONE);
            } else if(data != null){
                img.setVisibility(View.VISIBLE);
                txtSubtitle.setVisibility(View.VISIBLE);
                // Converts datePublished from "yyyy-MM-dd HH:mm:ss" to "dd MMM HH:mm", then
                // appends datePublishedIN and the "Assessment" detail after a bar. details must be
                // non-null here, because this line is outside the try.
                txtTime.setText(String.format("%s " + data.datePublishedIN + " | %s", CommonUtil.formatDate("yyyy-MM-dd' 'HH:mm:ss", "dd MMM HH:mm", data.datePublished), data.details.get("Assessment")));
                txtSubtitle.setText(data.subTitle);
                txtMineName.setText(data.title);
                Picasso.get().load(data.flagUrl).into(img);
                // The baseline for onDestroy is reset every time setValues renders data, including
                // after a reload through the details request.
                firstPortfolioStatus = data.isAddedToPortfolio;
                firstAlertStatus = data.isSetAlert;
                // Builds a Firebase event name from the sub-commodity, region and price type,
                // replacing whitespace runs with underscores. Fines, Lumps and Fines/Lumps all map
                // to FinesLumps. The suffix is EXIM for fob or cnf, DOM for f, and otherwise the
                // type itself. For example, "Pig Iron", "North India", "fob" gives
                // "Pig_Iron_North_India_EXIM". Failures are only logged, so rendering continues.
                try{
                    String subCommodityName="";
                    if(CommonUtil.isValidString(data.subCommodityName)){
                        if(data.subCommodityName.equalsIgnoreCase("Fines") || data.subCommodityName.equalsIgnoreCase("Lumps") || data.subCommodityName.equalsIgnoreCase("Fines/Lumps")){
                            subCommodityName = "FinesLumps";
                        }else{
                            subCommodityName = data.subCommodityName.replaceAll("\\s+", "_");
                        }
                    }
                    if(CommonUtil.isValidString(data.priceType) && CommonUtil.isValidString(data.regionName)){
                        if(data.priceType.equalsIgnoreCase("fob") || data.priceType.equalsIgnoreCase("cnf")){
                            Tracker.sendEventFirebase(subCommodityName +"_" +data.regionName.replaceAll("\\s+", "_") +"_EXIM", subCommodityName +"_" +data.regionName.replaceAll("\\s+", "_") +"_EXIM");
                        } else if(data.priceType.equalsIgnoreCase("f")){
                            Tracker.sendEventFirebase(subCommodityName +"_" +data.regionName.replaceAll("\\s+", "_") +"_DOM", subCommodityName +"_" +data.regionName.replaceAll("\\s+", "_") +"_DOM");
                        } else
                            Tracker.sendEventFirebase(subCommodityName +"_" +data.regionName.replaceAll("\\s+", "_") +"_" +data.priceType.replaceAll("\\s+", "_"), subCommodityName +"_" +data.regionName.replaceAll("\\s+", "_") +"_" +data.priceType.replaceAll("\\s+", "_"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (CommonUtil.isValidString(data.price) && !"hidden".equalsIgnoreCase(data.price)) {
                    // The currency symbol comes from data.currency, which must be non-null
                    // whenever a price is shown.
                    String text = CommonUtil.getCurrencySymbol(data.currency.symbol) + " " + data.price;
                    SpannableStringBuilder ss = new SpannableStringBuilder(text);
                    txtPrice.setText(ss);
                    txtPrice.setVisibility(View.VISIBLE);
                } else
                    txtPrice.setVisibility(View.GONE);

                imgPriceChange.setVisibility(View.GONE);
                priceChange.setTextColor(getResources().getColor(R.color.light_gray));
                String strChange = null;
                try {
                    double change = Double.parseDouble(data.changeInPrice);
                    strChange = String.format("%s (%s%%)", data.changeInPrice, CommonUtil.isValidString(data.changeInPricePercentage) ? data.changeInPricePercentage : "");
                    if (change > 0) {
                        imgPriceChange.setVisibility(View.VISIBLE);
                        imgPriceChange.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_green));
                        priceChange.setTextColor(getResources().getColor(R.color.text_green_1));
                    } else if (change < 0) {
                        imgPriceChange.setVisibility(View.VISIBLE);
                        imgPriceChange.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_red));
                        priceChange.setTextColor(getResources().getColor(R.color.text_red_1));
                    } else {
                        strChange = String.format("%s (%s%%)", data.changeInPrice, CommonUtil.isValidString(data.changeInPricePercentage) ? data.changeInPricePercentage : "0");
                        priceChange.setTextColor(getResources().getColor(R.color.blue));
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    strChange = CommonUtil.isValidString(data.changeInPrice) && !"hidden".equalsIgnoreCase(data.changeInPrice) ? data.changeInPrice : null;
                    if (strChange != null && strChange.equalsIgnoreCase("NA"))
                        strChange = "NA (%)";
                }
                if (strChange != null) {
                    priceChange.setVisibility(View.VISIBLE);
                    priceChange.setText(strChange);
                } else
                    priceChange.setVisibility(View.GONE);

                // Both flags must be non-null because equalsIgnoreCase is called on them; any
                // value other than "Y" counts as not set.
                if (data.isSetAlert.equalsIgnoreCase("Y")) {
                    imgAlert.setImageResource(R.drawable.alert_active);
                } else
                    imgAlert.setImageResource(R.drawable.alert);

                if (data.isAddedToPortfolio.equalsIgnoreCase("Y")) {
                    txtPortfolioLabel.setText(R.string.remove_from_portfolio);
                    imgPortfolio.setImageResource(R.drawable.remove);
                } else {
                    txtPortfolioLabel.setText(R.string.add_to_portfolio);
                    imgPortfolio.setImageResource(R.drawable.add);
                }
            }
        }
    }

    /**
     * Looks the pager up from this instance's view and binds the tabs to it. The tabs are bound
     * before the adapter is set; because setupWithViewPager listens for adapter changes, the tabs
     * fill when setAdapter runs. Each call registers one more page listener on the same pager, and
     * all of them apply the same footer rule. Any exception, including a missing pager, is only
     * logged.
     */
    private void setUpViewPager(Bundle bundle) {
        try {
            if(getActivity() == null || !isAdded())
                return;
            ViewPager viewPager = view.findViewById(R.id.view_pager_price);
            if(viewPager != null){
                // Drops page views left over from a previous adapter before the new one is
                // attached on reload.
                viewPager.removeAllViews();
            }
            tabLayout.setupWithViewPager(viewPager);
            Log.d("priceDetails", "reloadfragmentIn");
            // The adapter gets the bundle for this path: the arguments, the reply bundle from
            // onSuccessResponse, or whatever reloadFragment passes.
            adapter = new PricesViewPagerAdapter(getChildFragmentManager(), bundle, getActivity());
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if(dataCurrency != null)
                        view.findViewById(R.id.footer_assessment).setVisibility(View.GONE);
                    else {
                        // For price entries the footer shows only on the first tab. INVISIBLE
                        // rather than GONE keeps its space, so the pages do not shift when
                        // switching tabs.
                        view.findViewById(R.id.footer_assessment).setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            tabLayout.setTabIndicatorFullWidth(false);
            tabLayout.setSelectedTabIndicatorColor(getActivity().getResources().getColor(R.color.orange));
            tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.text_color_dark), ContextCompat.getColor(getActivity(), R.color.orange));
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.d("priceDetails", "reloadfragmentOut");
    }

    /**
     * One listener handles all clicks and onClick dispatches by view ID; this must run after
     * initializeUI has assigned the views.
     */
    private void onClickListeners() {
        backButton.setOnClickListener(this);
        closePreLogin.setOnClickListener(this);
        preloginScreen.setOnClickListener(this);
        view.findViewById(R.id.relative_log_in).setOnClickListener(this);
        view.findViewById(R.id.relative_buy_now).setOnClickListener(this);
        view.findViewById(R.id.btn_share).setOnClickListener(this);
        view.findViewById(R.id.btn_compare).setOnClickListener(this);
        view.findViewById(R.id.btn_alert).setOnClickListener(this);
        view.findViewById(R.id.btn_portfolio).setOnClickListener(this);
    }

    private void initializeUI() {
        backButton=view.findViewById(R.id.relative_back);
        img = view.findViewById(R.id.img_mines);
        txtMineName = view.findViewById(R.id.txt_mine_name);
        txtSubtitle = view.findViewById(R.id.txt_sub_commodity_percentage);
        txtTime = view.findViewById(R.id.txt_price_commodity_time);
        // Writes the static pager field, so it now points at this instance's pager.
        viewPager = view.findViewById(R.id.view_pager_price);
        tabLayout= view.findViewById(R.id.tab_prices);
        closePreLogin= view.findViewById(R.id.img_close_pre_log_in);
        preloginScreen= view.findViewById(R.id.layout_pre_login);
        preloginDesc= view.findViewById(R.id.pre_dscrp);
        preHeaderTitle= view.findViewById(R.id.pre_header_title);
        preHeaderTitle.setText("Price");
        progressLayout = view.findViewById(R.id.progress_layout);
        txtPrice = view.findViewById(R.id.txt_title_graph);
        priceChange = view.findViewById(R.id.txt_subtitle_graph);
        imgPriceChange = view.findViewById(R.id.price_change_img);
        txtPortfolioLabel = view.findViewById(R.id.txt_portfolio);
        imgAlert= view.findViewById(R.id.img_alert);
        imgPortfolio= view.findViewById(R.id.img_portfolio);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The compare event is sent whether or not the user is logged in. Logged-out users get
            // the pre-login overlay. Logged-in users open ComparisonFragment with the current
            // bundle plus the entry, which is null on the currency path.
            case R.id.btn_compare:
                if(CommonUtil.isValidString(parentEvent))
                Tracker.sendEvent(parentEvent+"_assessment_compare");
                if (!CommonUtil.isUserLoggedIn(activity)) {
                    preloginScreen.setVisibility(View.VISIBLE);
                    preloginDesc.setText(getActivity().getResources().getString(R.string.compare_price_pre_login));
                    preHeaderTitle.setText("Prices");
                    restrictedSection="_assessment_compare";
                }else {
                    bundle.putSerializable("prices", data);
                    ((MainActivity) activity).gotoFragment(new ComparisonFragment(), bundle, this.getClass().getName(), activity);
                }
                break;
            case R.id.relative_back:
                // A deep-link open has no screen of this app behind it, so back goes to
                // HomeFragment instead.
                if (!isDeepLink) {
                    Objects.requireNonNull(getActivity()).onBackPressed();
                }
                else {
                    HomeFragment homeFragment = new HomeFragment();
                    ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(homeFragment, null, null, getActivity());
                }
                break;
            case R.id.img_close_pre_log_in:
                preloginScreen.setVisibility(View.GONE);
                break;
            case R.id.relative_log_in:
                // The bundle field is replaced here, so later uses of it see only these login
                // keys. With parentEvent "home" after an alert gate, the event becomes
                // "home_assessment_alert_log_in"; both parts must be valid or no event is sent.
                bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "LoginFragment");
                if(CommonUtil.isValidString(parentEvent) && CommonUtil.isValidString(restrictedSection)) {
                    Tracker.sendEvent(parentEvent + restrictedSection + "_log_in");
                    bundle.putString("parent_event",parentEvent + restrictedSection + "_log_in");
                }
                ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
                break;
            case R.id.btn_share:
               // Sharing runs before the event is sent, so a failing link still records the event.
               shareReport();
                if(CommonUtil.isValidString(parentEvent))
                Tracker.sendEvent(parentEvent+"_assessment_share");
                break;
            // The alert choice follows the current flag: "Y" deletes the alert and anything else
            // adds one. On the currency path data is null and a logged-in tap does nothing.
            case R.id.btn_alert:
                if(CommonUtil.isValidString(parentEvent))
                Tracker.sendEvent(parentEvent+"_assessment_alert");
                if (!CommonUtil.isUserLoggedIn(activity)) {
                    preloginScreen.setVisibility(View.VISIBLE);
                    preloginDesc.setText(getActivity().getResources().getString(R.string.set_alert_pre_login));
                    preHeaderTitle.setText("Prices");
                    restrictedSection="_assessment_alert";
                }else if (data != null) {
                    if (data.isSetAlert.equalsIgnoreCase("Y")) {
                        deleteAlert();
                    } else {
                        setAlert();
                    }
                }
                break;
            case R.id.btn_portfolio:
                // In this branch the add event is sent only for logged-out taps. Logged-in taps
                // send add or remove events below, once the direction is known.
                if (!CommonUtil.isUserLoggedIn(activity)) {
                    if(CommonUtil.isValidString(parentEvent))
                        Tracker.sendEvent(parentEvent + "_assessment_add_to_portfolio");
                    preloginScreen.setVisibility(View.VISIBLE);
                    preloginDesc.setText(getActivity().getResources().getString(R.string.set_portfolio_pre_login));
                    preHeaderTitle.setText("Prices");
                    restrictedSection="_assessment_add_to_portfolio";
                } else if (data != null && CommonUtil.isInternetConnectivityAvailable(activity)) {
                    PricesAddPortfolioRequest.PortfolioItem portfolioItem = null;
                    // The portfolio state and the local store are flipped before the request.
                    // Nothing changes while the device is offline. The flag 1 means add and 0
                    // means remove.
                    if (data.isAddedToPortfolio.equalsIgnoreCase("Y")) {
                        data.isAddedToPortfolio = "N";
                        CommonUtil.changePortfolio(data.itemID, "N");
                        portfolioItem = new PricesAddPortfolioRequest.PortfolioItem(data.itemID, data.priceType, 0);
                        txtPortfolioLabel.setText(R.string.add_to_portfolio);
                        imgPortfolio.setImageResource(R.drawable.ic_add_portfolio_black);
                        if(CommonUtil.isValidString(parentEvent))
                            Tracker.sendEvent(parentEvent + "_assessment_remove_from_portfolio");
                    } else {
                        data.isAddedToPortfolio = "Y";
                        CommonUtil.changePortfolio(data.itemID, "Y");
                        portfolioItem = new PricesAddPortfolioRequest.PortfolioItem(data.itemID, data.priceType, 1);
                        txtPortfolioLabel.setText(R.string.remove_from_portfolio);
                        imgPortfolio.setImageResource(R.drawable.ic_remove_portfolio_black);
                        if(CommonUtil.isValidString(parentEvent))
                            Tracker.sendEvent(parentEvent + "_assessment_add_to_portfolio");
                    }
                    // changePortfolio checks connectivity again, while the flag and the local
                    // store have already been flipped above.
                    changePortfolio(portfolioItem);
                }
                break;
            case R.id.relative_buy_now:
                // Like the login case, this replaces the bundle field and routes through
                // goToLoginScreen with a different target fragment name.
                bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
                if(CommonUtil.isValidString(parentEvent) && CommonUtil.isValidString(restrictedSection)) {
                    Tracker.sendEvent(parentEvent + restrictedSection + "_buy_now");
                    bundle.putString("parent_event", parentEvent + restrictedSection + "_buy_now");
                }
                ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
                break;
        }
    }

    /**
     * Unlike deleteAlert, this changes no flag or icon before the request; onSuccessResponse sets
     * "Y" and the active icon, and an error leaves both as they were.
     */
    private void setAlert() {
        if(CommonUtil.isInternetConnectivityAvailable(activity)) {
            showProgressDialog("Setting alert...");
            SetAlertRequest alertRequest = new SetAlertRequest(data.itemID, data.priceType);
            String strData = APIUtils.getJson(alertRequest);
            APIRequestDetails priceAlertDetails = new APIRequestDetails("POST", "alerts/add", strData,
                    APIUtils.getParams(CommonUtil.getAccessToken(activity)));
            new BackgroundTask(activity, this, "alerts/add", priceAlertDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Clears the flag and icon before the request. onErrorResponse restores "Y" and the active
     * icon, and success sets "N" again. When offline nothing changes.
     */
    private void deleteAlert() {
        if(CommonUtil.isInternetConnectivityAvailable(activity)) {
            showProgressDialog("Removing alert...");
            data.isSetAlert = "N";
            imgAlert.setImageResource(R.drawable.alert);
            String token = CommonUtil.getAccessToken(activity);
            DeleteItemRequest deleteAlert = new DeleteItemRequest(data.itemID, "price", "alert");
            String regIdUpdate = APIUtils.getJson(deleteAlert);
            APIRequestDetails alertDelete = new APIRequestDetails("POST", "delete/items", regIdUpdate, APIUtils.getParams(token));
            new BackgroundTask(activity, this, "delete/items", alertDelete).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private boolean checkIfAllPermissionGiven() {
        return activity == null
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ;
    }

    /**
     * Needs a price entry with a valid title, so currency screens always get the no-data toast.
     * Any exception from link creation is reduced to a generic toast.
     */
    private void shareReport() {
        if (data != null && CommonUtil.isValidString(data.title)) {
            try {
                CommonUtil.createBranchLink(getActivity(), data.href, data.priceType,"https://www.pricehub.example/public/images/price_share.png","price", data.itemID);
            } catch (Exception e) {
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, "Not Data Available To Share!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flag 1 means add and 0 means remove, which only selects the dialog text; the item itself
     * carries the direction to the server. portfolioItem must be non-null.
     */
    public void changePortfolio(PricesAddPortfolioRequest.PortfolioItem portfolioItem) {
        if(CommonUtil.isInternetConnectivityAvailable(activity)) {
            if (portfolioItem.getFlag() == 1) {
                showProgressDialog("Adding to portfolio...");
            } else
                showProgressDialog("Removing from portfolio...");
            PricesAddPortfolioRequest portfolioRequest = new PricesAddPortfolioRequest(portfolioItem, "price");
            String strData = APIUtils.getJson(portfolioRequest);
            APIRequestDetails lumpsDetails = new APIRequestDetails("POST", "portfolio/addItem", strData,
                    APIUtils.getParams(CommonUtil.getAccessToken(activity)));
            new BackgroundTask(activity, this, "portfolio/addItem", lumpsDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Dispatches on the endpoint string passed to BackgroundTask, and any other name is ignored.
     * The three action endpoints parse a ListingStatus and show its message through MainActivity.
     * The alert endpoints use data, which is always non-null for them because they are only
     * started from a non-null entry.
     */
    @Override
    public void onSuccessResponse(Object response, String methodName) {
        switch (methodName) {
            case "portfolio/addItem":
                hideProgressDialog();
                ListingStatus listingStatus = new Gson().fromJson(response.toString(), ListingStatus.class);
                (((MainActivity) activity)).showPortfolioStatus(listingStatus.status.getMessage());
                break;
            case "alerts/add":
                data.isSetAlert = "Y";
                imgAlert.setImageResource(R.drawable.alert_active);
                hideProgressDialog();
                ListingStatus listingStatus1 = new Gson().fromJson(response.toString(), ListingStatus.class);
                (((MainActivity) activity)).showPortfolioStatus(listingStatus1.status.getMessage());
                break;
            case "delete/items":
                data.isSetAlert = "N";
                imgAlert.setImageResource(R.drawable.alert);
                hideProgressDialog();
                ListingStatus listingStatus2 = new Gson().fromJson(response.toString(), ListingStatus.class);
                (((MainActivity) activity)).showPortfolioStatus(listingStatus2.status.getMessage());
                break;
            case "prices/details":
                PriceListingResponse priceListingResponse = new Gson().fromJson(response.toString(), PriceListingResponse.class);
                // Only status code 1001 counts as success; anything else, or an empty list, shows
                // the same refresh toast.
                if (priceListingResponse != null && priceListingResponse.status != null
                        && priceListingResponse.status.getCode() == 1001) {
                    if (priceListingResponse.data != null && !priceListingResponse.data.isEmpty()) {
                        // A new local bundle shadows the field. The pager gets the reply values,
                        // and the field keeps the original arguments.
                        Bundle bundle = new Bundle();
                        try {
                            // Only the first item of the reply is used; any further items are
                            // ignored.
                            data = priceListingResponse.data.get(0);
                            itemID = data.itemID;
                            priceType = data.priceType;
                            bundle.putString("methodology", priceListingResponse.data.get(0).methodologyUrl);
                            bundle.putString("CostIndexUrl", priceListingResponse.data.get(0).costIndex);
                            bundle.putString("RationaleUrl", priceListingResponse.data.get(0).rationale);
                            bundle.putString("parent_event", parentEvent);
                            bundle.putSerializable("prices", data);
                            bundle.putInt("CommodityID", data.commodityID);
                            bundle.putString(APIKeys.COMPANY_NAME_REG, data.commodityName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            setValues();
                            setUpViewPager(bundle);
                            new StoreToLocalDBTask("DB_RECENT_PRICES", data).execute();
                        }

                    } else
                        CommonUtil.showToast(getContext(), "Unable to refresh price details");
                } else
                    CommonUtil.showToast(getContext(),"Unable to refresh price details");

                // Runs for every outcome of the details reply, so the progress layout shown by
                // callAPI is always cleared.
                progressLayout.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * The model and the local store are reverted before the detached check, so they stay
     * consistent even when the screen is gone. For example, a remove that flipped "Y" to "N" is
     * flipped back to "Y" and stored. The view updates follow only if an activity is present. A
     * failed add-alert only hides the dialog and shows the message.
     */
    @Override
    public void onErrorResponse(Status error, String methodName) {
        hideProgressDialog();
        if(data != null && methodName.equalsIgnoreCase("portfolio/addItem")) {
            data.isAddedToPortfolio = "Y".equalsIgnoreCase(data.isAddedToPortfolio) ? "N" : "Y";
            CommonUtil.changePortfolio(data.itemID, data.isAddedToPortfolio);
        } else if(data != null && methodName.equalsIgnoreCase("delete/items"))
            data.isSetAlert = "Y";
        // Everything below touches views and toasts, which need an attached activity.
        if(getActivity() == null)
            return;
        if(data != null && methodName.equalsIgnoreCase("portfolio/addItem")) {
            boolean added = "Y".equalsIgnoreCase(data.isAddedToPortfolio);
            txtPortfolioLabel.setText(added ? R.string.remove_from_portfolio : R.string.add_to_portfolio);
            imgPortfolio.setImageResource(added ? R.drawable.ic_remove_portfolio_black : R.drawable.ic_add_portfolio_black);
        } else if(data != null && methodName.equalsIgnoreCase("delete/items"))
            imgAlert.setImageResource(R.drawable.alert_active);
        // A details failure shows a fixed message; every other endpoint shows the server's message
        // from the error status.
        if(methodName.equalsIgnoreCase("prices/details")) {
            CommonUtil.showToast(getContext(), "Unable to refresh price details");
            progressLayout.setVisibility(View.GONE);
        } else
            CommonUtil.showToast(getActivity(),error.getMessage());
    }

    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        // The dialog cannot be dismissed by the user, so each request path must reach
        // hideProgressDialog through one of the callbacks.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Safe to call with no dialog or one already closed; the dismissed dialog is dropped so the
     * next request creates a fresh one.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A currency screen only rebuilds its pager from the bundle field. A price screen refetches,
     * which does nothing while offline.
     */
    @Override
    public void reloadFragment() {
        if(dataCurrency != null){
            setUpViewPager(bundle);
        }else {
            isReload = true;
            callAPI();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The identity check against this view's own pager keeps a newer instance's pager in the
        // static field when an older view is destroyed later.
        if (viewPager != null && view != null && viewPager == view.findViewById(R.id.view_pager_price))
            viewPager = null;
    }

    /**
     * If the portfolio flag differs from the first one shown, the target list fragment is asked to
     * refetch. Because && binds tighter than ||, a changed alert flag alone updates the recent
     * item for any target, while a portfolio change does so only for PriceTabFragment or
     * PriceListFragment targets. A null baseline throws inside the try and is only logged. A
     * currency item is always written back.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (data != null) {
                if (CommonUtil.isValidString(data.isAddedToPortfolio) &&
                        !firstPortfolioStatus.equalsIgnoreCase(data.isAddedToPortfolio)) {

                    if(getTargetFragment() instanceof PriceTabFragment) {
                        ((PriceTabFragment) getTargetFragment()).callAPI();
                    } else if(getTargetFragment() instanceof PriceStickyHeaderTabFragment) {
                        ((PriceStickyHeaderTabFragment) getTargetFragment()).callAPI();
                    }
                }
                if (CommonUtil.isValidString(data.isSetAlert) &&
                        CommonUtil.isValidString(data.isAddedToPortfolio) &&
                        (!firstAlertStatus.equalsIgnoreCase(data.isSetAlert) || (!firstPortfolioStatus.equalsIgnoreCase(data.isAddedToPortfolio)) && (getTargetFragment() instanceof PriceTabFragment || getTargetFragment() instanceof PriceListFragment))) {
                    if (data != null)
                        CommonUtil.updateRecentPriceItem(data);
                }
            }
            if(dataCurrency != null){
                CommonUtil.updateRecentForexItem(dataCurrency);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
