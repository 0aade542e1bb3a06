/*
 * Runs one keyword search across the app's sections and shows the results as tabs. A query typed
 * or spoken is checked, stored in the static Constants.SEARCH_QUERY, written into four per-tab
 * Bundles, and sent as a "prices" request through BackgroundTask. Replies come back through
 * onSuccessResponse or onErrorResponse, keyed by the same tag string. The "prices" reply, success
 * or error, builds a fresh GenericSearchEntireAppAdapter from all four Bundles and attaches it to
 * the ViewPager. The inflated view is cached in viewMain, so widgets, listeners and bundle
 * contents outlive a trip through the back stack.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.GenericSearchEntireAppAdapter;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.InsightListingModel;
import mint.steel.com.steelmint.model.InsightListingRequestModel;
import mint.steel.com.steelmint.model.PriceListingRequest;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TenderListingResponse;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.SteelMintTextView;

/**
 * Passes itself to BackgroundTask, which is why it overrides onSuccessResponse and onErrorResponse
 * to receive the network replies.
 */
public class GenericSearchEntireAppFragment extends SuperFragment {
    private static final int PAGE_START = 1;
    private View goButton;
    private EditText inputSearch;
    /**
     * currentPage is sent as the page in every request; nothing here advances it, so each search
     * asks for page 1.
     */
    private int listSource = 0, currentPage = PAGE_START;
    private GenericSearchEntireAppAdapter adapter;

    private RelativeLayout backButton;
    private EmptyView customEmptyView;
    private TextView headerTitle;
    private ProgressBar progressBar;
    public View orText;
    public RelativeLayout closePreLogin, blockdescription;

    /**
     * One Bundle per tab, created once and reused across searches, so keys are overwritten rather
     * than cleared: an insight list from an earlier search stays until a new "insights" reply or
     * error replaces it.
     */
    private Bundle bundlePrice, bundleTender, bundleInsight, bundleIntel;
    private RelativeLayout relativeBuyNow, relativeLogin;
    private SteelMintTextView preloginTitle;
    private View viewMain;
    /**
     * source goes into the price request and stays null until callInsightAPI sets it to "listing";
     * price requests made after that carry "listing".
     */
    private String source, searchQuery;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private boolean callAllApi = false;

    /**
     * Allocating the bundles here lets setupSections write into them before any view or response
     * exists.
     */
    public GenericSearchEntireAppFragment() {
        bundlePrice = new Bundle();
        bundleTender = new Bundle();
        bundleInsight = new Bundle();
        bundleIntel = new Bundle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflation, lookups and listener setup run only the first time; a later call, such as
        // returning from the back stack, hands back the same view, so listeners are not added
        // twice and the typed query stays.
        if (viewMain == null) {
            viewMain = inflater.inflate(R.layout.generic_search_entire_app, viewGroup, false);
            initUI();
            setListeners();
            setupSections();
        }
        ((MainActivity) getActivity()).hideBottomNavigation();
        return viewMain;
    }

    private void initUI() {
        orText = viewMain.findViewById(R.id.or_text);
        headerTitle = viewMain.findViewById(R.id.txt_header_title);
        headerTitle.setText(R.string.search);
        // The back click is set on the whole header layout, so tapping anywhere on the header
        // leaves the screen.
        backButton = viewMain.findViewById(R.id.header);

        goButton = viewMain.findViewById(R.id.btn_go);
        customEmptyView = viewMain.findViewById(R.id.empty_view);

        relativeBuyNow = viewMain.findViewById(R.id.relative_buy_now);
        relativeLogin = viewMain.findViewById(R.id.relative_log_in);
        preloginTitle = viewMain.findViewById(R.id.pre_header_title);
        TextView descriptionPreLogin = viewMain.findViewById(R.id.pre_dscrp);

        closePreLogin = viewMain.findViewById(R.id.img_close_pre_log_in);
        blockdescription = viewMain.findViewById(R.id.layout_pre_login);
        TextView titleCommodity = viewMain.findViewById(R.id.txt_title_commodity);

        viewPager = viewMain.findViewById(R.id.view_pager_commodity_wise);
        tabLayout = viewMain.findViewById(R.id.tab_prices);
        progressBar = viewMain.findViewById(R.id.progressBar);
        inputSearch = viewMain.findViewById(R.id.search_input);

        // Tabs and the spinner start hidden; the first "prices" reply, success or error, is what
        // shows the tabs.
        tabLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void setListeners() {
        inputSearch.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware or IME key event with ACTION_DOWN submits, and so does an editor action
            // with a null event, such as the keyboard's action button.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                submitQuery();
                return true;
            } else return false;
        });

        // Clearing the text leaves the shown results and the bundles untouched.
        viewMain.findViewById(R.id.iv_clear_search_text).setOnClickListener(view -> inputSearch.getText().clear());

        viewMain.findViewById(R.id.iv_voice_input).setOnClickListener(view -> promptSpeechInput());

        goButton.setOnClickListener(v -> submitQuery());

        closePreLogin.setOnClickListener(view -> blockdescription.setVisibility(View.GONE));

        // Login and buy-now both go through goToLoginScreen and differ only in the FRAGMENT_NAME
        // value in the bundle.
        relativeLogin.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });

        relativeBuyNow.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });

        backButton.setOnClickListener(view -> {
            // The four static result lists are shared through Constants, so they are emptied
            // before popping; otherwise the next search screen would start with this search's
            // results.
            Constants.TENDER_GENERIC_SEARCH_ARRAY.clear();
            Constants.INSIGHT_GENERIC_SEARCH_ARRAY.clear();
            Constants.PRICE_GENERIC_SEARCH_ARRAY.clear();
            Constants.INTEL_GENERIC_SEARCH_ARRAY.clear();
            getFragmentManager().popBackStackImmediate();
        });
    }

    private void submitQuery() {
        // Shared by the keyboard action, the go button and voice input, which submits through
        // goButton.performClick.
        searchQuery = inputSearch.getText().toString();
        CommonUtil.hideSoftKeyboard(null, getActivity());
        // An invalid query only shows a toast; the previous results, bundles and SEARCH_QUERY stay
        // as they were.
        if (CommonUtil.isValidString(searchQuery)) {
            Constants.SEARCH_QUERY = searchQuery;
            Constants.TENDER_GENERIC_SEARCH_ARRAY.clear();
            Constants.INSIGHT_GENERIC_SEARCH_ARRAY.clear();
            Constants.PRICE_GENERIC_SEARCH_ARRAY.clear();
            Constants.INTEL_GENERIC_SEARCH_ARRAY.clear();
            customEmptyView.hide();
            // Writes the new query into the bundles before the request, so the adapter built from
            // the "prices" reply carries the current search_terms.
            setupSections();
            // Only the prices request is started here, and its reply is what builds and attaches
            // the adapter.
            callPriceApi();
        } else {
            CommonUtil.showToast(getActivity(), "Please type keywords to search !");
        }
    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            // The recognizer's answer comes back through onActivityResult under
            // REQ_CODE_SPEECH_INPUT.
            startActivityForResult(intent, Constants.REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            // Devices with no activity for ACTION_RECOGNIZE_SPEECH get a toast instead of a crash.
            CommonUtil.showToast(requireContext(), getString(R.string.speech_not_supported));
        }
    }

    private void setupSections() {
        // Relinks the tabs to the pager on every call; tab titles come from the adapter once one
        // is set.
        tabLayout.setupWithViewPager(viewPager);
        bundlePrice.putBoolean("hideHeader", true);
        // When called from onCreateView, searchQuery is still null, so search_terms holds null
        // until a query is submitted.
        bundlePrice.putString("search_terms", searchQuery);
        bundlePrice.putString("generic_search_home", "generic_search_home");

        bundleInsight.putBoolean("hideHeader", true);
        bundleInsight.putString("search_terms", searchQuery);
        bundleInsight.putString("generic_search_home", "generic_search_home");

        bundleTender.putBoolean("hideHeader", true);
        bundleTender.putString("search_terms", searchQuery);
        bundleTender.putString("generic_search_home", "generic_search_home");

        bundleIntel.putBoolean("hideHeader", true);
        bundleIntel.putString("search_terms", searchQuery);
        bundleIntel.putString("generic_search_home", "generic_search_home");
    }

    private void callPriceApi() {
        // When detached or offline nothing happens here: no spinner, no request and no toast.
        if (getActivity() != null && CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            // The search text goes in the fourth slot of the four-argument Filter; the other
            // filter fields are left null.
            Filter filter = new Filter(null, null, null, searchQuery);
            PriceListingRequest request = new PriceListingRequest(CommonUtil.getAccessToken(getActivity()),
                    filter, source, "Currency", currentPage);
            String requestBody = APIUtils.getJson(request);
            // No headers are passed here, unlike the insight and tender requests, which build
            // theirs from the access token.
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "prices", requestBody, null);
            // The "prices" string given to BackgroundTask is the tag that routes the reply to the
            // "prices" branches below.
            new BackgroundTask(getActivity(), this, "prices", requestDetails)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void callInsightAPI() {
        if (getActivity() != null && CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            source = "listing";
            Filter filter = new Filter(null, null, null, searchQuery, null, null);
            InsightListingRequestModel requestModel = new InsightListingRequestModel(currentPage, filter, source);
            HashMap<String, String> headers = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            // Users who are not logged in also send their stored integer visitor id as a header
            // under the VISITOR_ID key.
            if (!CommonUtil.isUserLoggedIn(getActivity())) {
                headers.put(Constants.VISITOR_ID, String.valueOf(CommonUtil.getIntPrefs(getActivity(), Constants.VISITOR_ID)));
            }

            String requestBody = APIUtils.getJson(requestModel);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "insights", requestBody, headers);
            new BackgroundTask(getActivity(), this,
                    "insights",
                    requestDetails
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void callTenderAPI() {
        // Unlike callInsightAPI there is no getActivity null check, and the task is built with
        // getContext.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            Filter filter = new Filter(null, null, null, searchQuery, null, null);
            InsightListingRequestModel request = new InsightListingRequestModel(currentPage, filter, "listing");
            HashMap<String, String> header = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            // Page and source go in the headers as well as in the body.
            header.put("pageValue", String.valueOf(currentPage));
            header.put("source", "listing");

            String requestBody = APIUtils.getJson(request);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "tenders", requestBody, header);
            new BackgroundTask(getContext(), this,
                    "tenders",
                    requestDetails
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSuccessResponse(Object content, String tag) {
        try {
            Type type;
            // Replies are routed by tag; any tag other than the three cases is ignored.
            switch (tag) {
                case "insights":
                    type = new TypeToken<InsightListingModel>() {
                    }.getType();
                    InsightListingModel insightListingResponse = new Gson().fromJson(content.toString(), type);
                    // getData must return a Serializable object; otherwise the cast throws
                    // ClassCastException, which the catch below does not handle.
                    bundleInsight.putSerializable("insight_data_list", (Serializable) insightListingResponse.getData());
                    callAllApi = true;
                    break;

                case "tenders":
                    type = new TypeToken<TenderListingResponse>() {
                    }.getType();
                    TenderListingResponse tenderListingResponse = new Gson().fromJson(content.toString(), type);
                    bundleTender.putSerializable("tender_data_list", (Serializable) tenderListingResponse.data);
                    // Shows the tabs and hides the spinner but does not rebuild the adapter; only
                    // bundleTender changes.
                    tabLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    customEmptyView.hide();
                    callAllApi = true;
                    break;

                case "prices":
                    // Parses with the class directly; for a non-generic type this yields the same
                    // result as the TypeToken used in the other cases.
                    PriceListingResponse priceListingResponse = new Gson().fromJson(content.toString(), PriceListingResponse.class);
                    bundlePrice.putSerializable("price_data_list", (Serializable) priceListingResponse.data);

                    tabLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    customEmptyView.hide();
                    // Builds a fresh adapter from all four bundles, so the tabs show whatever
                    // insight, tender and intel data those bundles hold when the price reply
                    // arrives.
                    adapter = new GenericSearchEntireAppAdapter(getActivity(), getFragmentManager(), bundlePrice, bundleInsight, bundleTender, bundleIntel);
                    viewPager.setAdapter(adapter);
                    callAllApi = true;
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(Status status, String tag) {
        // The superclass handling runs first, before the per-tag cleanup below.
        super.onErrorResponse(status, tag);
        try {
            switch (tag) {
                case "insights":
                    // An empty list replaces any earlier data, so the tab shows nothing rather
                    // than an older search's results.
                    bundleInsight.putSerializable("insight_data_list", new ArrayList<>());
                    callAllApi = false;
                    break;

                case "tenders":
                    bundleTender.putSerializable("tender_data_list", new ArrayList<>());
                    tabLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    callAllApi = false;
                    break;

                // A failed price call still builds and attaches the adapter, so the tabs appear
                // with an empty price list and the other tabs keep their bundle data.
                case "prices":
                    callAllApi = false;
                    tabLayout.setVisibility(View.VISIBLE);
                    bundlePrice.putSerializable("price_data_list", new ArrayList<>());
                    adapter = new GenericSearchEntireAppAdapter(getActivity(), getFragmentManager(), bundlePrice, bundleInsight, bundleTender, bundleIntel);
                    viewPager.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // The toast needs an attached activity; when detached, only customEmptyView.hide below
        // still runs.
        if (getActivity() != null) {
            CommonUtil.hideSoftKeyboard(null, getActivity());
            CommonUtil.showToast(getActivity(), status.getMessage());
        }
        // The empty view is hidden even on error, so a failed search shows tabs with empty lists
        // rather than the empty view.
        customEmptyView.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a speech result counts here: the request code must match, the result must be OK and
        // data non-null; a cancelled recognizer leaves the text as it was.
        if (requestCode == Constants.REQ_CODE_SPEECH_INPUT && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (CommonUtil.isNonEmptyCollection(result)) {
                // RecognizerIntent orders EXTRA_RESULTS by confidence, so the first entry is the
                // best match; it replaces the text and the cursor moves to its end.
                inputSearch.setText(result.get(0));
                inputSearch.setSelection(result.get(0).length());
                // Clicking go runs submitQuery, so a spoken query is searched exactly like a typed
                // one, including the validity check and toast.
                goButton.performClick();
            }
        }
    }
}
