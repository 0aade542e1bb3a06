/*
 * Searches a paged list of insights by a typed or spoken query, or by commodity, region and
 * timeline filters, and shows the results in a recycler list with pull-to-refresh. Each search
 * path resets the paging state and calls callApi, which posts the request through a
 * BackgroundTask. onSuccessResponse and onErrorResponse then update the adapter, a shared static
 * result list, the empty view and the view-count header. A query and the filters exclude each
 * other: submitting a query clears every filter, and picking a filter clears the query. Time spent
 * on the screen builds up in sessionMills and is sent to the tracker when a filter changes and
 * when the fragment is destroyed.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.TrendingAdapter;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.dialogs.GenericFilterPrompt;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.model.InsightListingRequestModel;
import mint.steel.com.steelmint.model.ResponseIntel;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TrendingDetailsModel;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.PaginationScrollListener;
import mint.steel.com.steelmint.util.SteelMintTextView;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Receives filter picks from GenericFilterPrompt through GenericFilterCallback, and
 * pull-to-refresh gestures through OnRefreshListener.
 */
public class InsightGenericSearchFragment extends SuperFragment implements GenericFilterCallback, SwipeRefreshLayout.OnRefreshListener {

    public TextView login1, buynow;
    Toolbar toolbar;
    public View orText;
    public LinearLayout preLogNav;
    public RelativeLayout blockdescription, closePreLogin;
    private String TAG = getClass().getSimpleName();
    private RecyclerView recyclerView;
    private RelativeLayout backButton, relativeLayoutRegion, relativeLayoutCommodity, relativeLayoutTradeType, relativeLogin, relativeBuyNow;
    private View goButton;
    private EditText inputSearch;
    public List<TrendingDetailsModel.Data> trendingList;
    TrendingAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private int listSource = 0;
    /**
     * Read by the pagination scroll listener: while a request is in flight, or after an empty
     * later page, no further page is requested.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 0;
    /**
     * One-based page number sent with each request. The scroll listener raises it, and a failed or
     * offline later page lowers it again.
     */
    private int currentPage = PAGE_START;
    private TextView insightCount;
    private EmptyView emptyView;
    private LinearLayout linearRegion, linearCommodity, linearTT;
    private SwipeRefreshLayout swipeRefresh;
    private static final int PAGE_START = 1;
    /**
     * source stays null until the first callApi sets it to "listing". Filter tracking events are
     * sent only once it is non-null. The two FromFilter fields hold the values reported with those
     * events.
     */
    private String screenName = "Insight Search", searchQuery, source = null, selectedCommodityFromFilter = null, selectedRegionFromFilter = null;
    /**
     * Each list holds at most one filter id, rebuilt on every pick, and is null when no filter is
     * set.
     */
    private List<Integer> selectedCommodity, selectedRegion;
    private String selectedCommodityName = null, selectedRegionName = null, selectedTimelineName = null;
    private int commodityId;
    private String selectedTimeline;
    /**
     * Milliseconds of screen time gathered so far. timeStamp marks the start of the interval still
     * running.
     */
    private long sessionMills = 0;
    /**
     * Keyed by "Commodity", "Region" and "Timeline", the same strings showFilter and
     * onFilterSelected use. It is filled by prepareFilterData.
     */
    private HashMap<String, List<GenericFilterItem>> filtersMap;
    private Bundle bundle = new Bundle();
    private TextView txtTradeType, txtCommodity, txtRegion, txtOriginalCommodity, txtOriginalRegion, txtOriginalTT;
    /**
     * parentEvent followed by the snake-cased names of the chosen filters. The login and buy-now
     * handlers use it instead of parentEvent when the two differ.
     */
    private StringBuilder eventNameAfterFilter;
    private String parentEvent;
    private long timeStamp;
    private String limitIntel = "";
    private TextView preloginDescription;
    private SteelMintTextView preloginTitle;
    private ProgressDialog progressDialog;
    /**
     * The root view is cached so that returning from the back stack reuses the same hierarchy,
     * with its list and listeners, instead of building a new one.
     */
    private View viewMain;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only on the first inflation. Later calls skip it, so the loaded results and
        // the chosen filters survive.
        if (viewMain == null) {
            viewMain = inflater.inflate(R.layout.insight_generic_search_fragment, container, false);
            ((MainActivity) getActivity()).hideBottomNavigation();
            // initUI must come before getBundleData, because getBundleData uses toolbar and may
            // call callApi, which needs the adapter and views bound here.
            initUI();
            getBundleData();
            fetchFromLocalDB();
            setListeners();
        }
        // Restarted on every onCreateView, including a reused view, so each visible stretch starts
        // a new interval that onDestroyView closes.
        timeStamp = System.currentTimeMillis();
        return viewMain;
    }

    private void initUI() {
        login1 = viewMain.findViewById(R.id.loginbtn);
        toolbar = viewMain.findViewById(R.id.toolbar);
        buynow = viewMain.findViewById(R.id.buynowbtn);
        orText = viewMain.findViewById(R.id.or_text);
        ((TextView) viewMain.findViewById(R.id.txt_header_title)).setText(R.string.lbl_search_insight);
        preLogNav = viewMain.findViewById(R.id.prelogin_nav);
        recyclerView = viewMain.findViewById(R.id.insights_recycler);
        backButton = viewMain.findViewById(R.id.relative_back);
        goButton = viewMain.findViewById(R.id.btn_go);
        insightCount = viewMain.findViewById(R.id.insightfrgmntcount);
        emptyView = viewMain.findViewById(R.id.empty_view);
        swipeRefresh = viewMain.findViewById(R.id.swipe_refresh);
        relativeBuyNow = viewMain.findViewById(R.id.relative_buy_now);
        relativeLogin = viewMain.findViewById(R.id.relative_log_in);
        preloginTitle = viewMain.findViewById(R.id.pre_header_title);
        preloginDescription = viewMain.findViewById(R.id.pre_dscrp);
        closePreLogin = viewMain.findViewById(R.id.img_close_pre_log_in);
        blockdescription = viewMain.findViewById(R.id.layout_pre_login);
        swipeRefresh = viewMain.findViewById(R.id.swipe_refresh);
        inputSearch = viewMain.findViewById(R.id.search_input);
        relativeLayoutRegion = viewMain.findViewById(R.id.cardview_region);
        relativeLayoutCommodity = viewMain.findViewById(R.id.cardview_commodity);
        relativeLayoutTradeType = viewMain.findViewById(R.id.cardview_trade_type);
        txtCommodity = viewMain.findViewById(R.id.text_Selected_commodity);
        txtRegion = viewMain.findViewById(R.id.text_Selected_region);
        txtTradeType = viewMain.findViewById(R.id.text_trade_type);
        txtOriginalCommodity = viewMain.findViewById(R.id.txt_original_commodity);
        txtOriginalRegion = viewMain.findViewById(R.id.txt_original_region);
        txtOriginalTT = viewMain.findViewById(R.id.txt_original_trade_type);
        linearCommodity = viewMain.findViewById(R.id.linear_highlighted_commodity);
        linearRegion = viewMain.findViewById(R.id.linear_highlighted_region);
        linearTT = viewMain.findViewById(R.id.linear_highlighted_trade_type);
        // The third filter card is labelled for timelines in both its selected and its unselected
        // state.
        txtTradeType.setText("Timeline");
        txtOriginalTT.setText("Timeline");
        swipeRefresh.setOnRefreshListener(this);
        if (!CommonUtil.isUserLoggedIn(getActivity())) {
            preLogNav.setVisibility(View.GONE);
        } else {
            preLogNav.setVisibility(View.GONE);
        }
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.background_light_blue));
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TrendingAdapter(getActivity(), new ArrayList<>(), false);
        recyclerView.setAdapter(adapter);
        // The listener asks isLoading and isLastPage before calling loadMoreItems, so these
        // callbacks read the fragment's own paging fields.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                Log.d("LoadMoreData", "loadMoredata" + currentPage);
                // trendingList holds only the latest page (see onSuccessResponse). The next page
                // is asked for only when that page had at least 5 items: after a page of 4,
                // scrolling to the end fetches nothing.
                if (trendingList != null && trendingList.size() > 4) {
                    currentPage += 1;
                    callApi();
                }

            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

        });
        emptyView.hide();
    }

    private void fetchFromLocalDB() {
        prepareFilterData();
    }

    private void prepareFilterData() {
        // Posted to the main thread's message queue, so the three lists are read from the local
        // store after onCreateView returns, not during it.
        new Handler().post(() -> {
            filtersMap = new HashMap<>();
            filtersMap.put("Commodity", CommonUtil.getFilterList(CommonUtil.getInsightCommoditiesFromLocalDB()));
            filtersMap.put("Region", CommonUtil.getFilterList(CommonUtil.getInsightRegionsFromLocalDB()));
            filtersMap.put("Timeline", getTimelineFilterList(CommonUtil.getTimelines()));
        });
    }

    /**
     * Turns the ordered timeline map into filter items in insertion order. The pre-increment gives
     * ids starting at 1, so three timelines get ids 1, 2 and 3. Returns null for a null or empty
     * map, or when building the list throws.
     */
    private List<GenericFilterItem> getTimelineFilterList(LinkedHashMap<String, String> timelineValue) {
        try {
            if (timelineValue != null && !timelineValue.isEmpty()) {
                List<GenericFilterItem> list = new ArrayList<>();
                Log.d("TimelineData", "timelineValue" + timelineValue);
                int id = 0;
                for (Map.Entry<String, String> entry : timelineValue.entrySet()) {
                    list.add(new GenericFilterItem(++id, entry.getValue(), entry.getKey(), 1, true, 0));
                }
                return list;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void getBundleData() {
        bundle = getArguments();
        // When opened from the home search, the toolbar is hidden and the query passed under
        // "search_terms" is fetched at once. Otherwise the screen waits for user input.
        if (bundle != null && bundle.containsKey("generic_search_home")) {
            toolbar.setVisibility(View.GONE);
            searchQuery = bundle.getString("search_terms");
            callApi();
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        inputSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Acts on the key-down half of a hardware Enter and on soft-keyboard actions, which
            // pass a null event.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                Log.d(TAG, "setListeners: enter pressed");
                submitQuery();
                return true;
            }
            return false;
        });
        goButton.setOnClickListener((view) -> {
            Log.d(TAG, "setListeners: button clicked");
            submitQuery();
        });
        closePreLogin.setOnClickListener(view -> blockdescription.setVisibility(View.GONE));
        // The event name starts from parentEvent and switches to eventNameAfterFilter when a
        // filter changed it. With name N it sends "N_log_in". With no valid name, no event is sent
        // and the bundle carries only the target fragment.
        login1.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            String parentEventName = parentEvent;
            if (CommonUtil.isValidString(parentEventName) && eventNameAfterFilter != null && !eventNameAfterFilter.toString().equalsIgnoreCase(parentEvent)) {
                parentEventName = eventNameAfterFilter.toString();
            }
            if (CommonUtil.isValidString(parentEventName)) {
                parentEventName = parentEventName + "_log_in";
                Tracker.sendEvent(parentEventName);
                bundle.putString("parent_event", parentEventName);
            }

            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });
        // Same naming rule as the login button, with the suffix "_buy_now", and it opens the
        // package selection screen.
        buynow.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            String parentEventName = parentEvent;
            if (CommonUtil.isValidString(parentEventName) && eventNameAfterFilter != null && !eventNameAfterFilter.toString().equalsIgnoreCase(parentEvent)) {
                parentEventName = eventNameAfterFilter.toString();
            }
            if (CommonUtil.isValidString(parentEventName)) {
                parentEventName = parentEventName + "_buy_now";
                Tracker.sendEvent(parentEventName);
                bundle.putString("parent_event", parentEventName);
            }
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });
        // Same naming rule with the suffix "_bookmark_log_in". It leads to the login screen.
        relativeLogin.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            String parentEventName = parentEvent;
            if (CommonUtil.isValidString(parentEventName) && eventNameAfterFilter != null && !eventNameAfterFilter.toString().equalsIgnoreCase(parentEvent)) {
                parentEventName = eventNameAfterFilter.toString();
            }
            if (CommonUtil.isValidString(parentEventName)) {
                parentEventName = parentEventName + "_bookmark_log_in";
                Tracker.sendEvent(parentEventName);
                bundle.putString("parent_event", parentEventName);
            }
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });
        // Same naming rule with the suffix "_bookmark_buy_now". It leads to package selection.
        relativeBuyNow.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            String parentEventName = parentEvent;
            if (CommonUtil.isValidString(parentEventName) && eventNameAfterFilter != null && !eventNameAfterFilter.toString().equalsIgnoreCase(parentEvent)) {
                parentEventName = eventNameAfterFilter.toString();
            }
            if (CommonUtil.isValidString(parentEventName)) {
                parentEventName = parentEventName + "_bookmark_buy_now";
                Tracker.sendEvent(parentEventName);
                bundle.putString("parent_event", parentEventName);
            }
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
        });
        backButton.setOnClickListener((view) -> {
            // Pops synchronously, so the previous fragment is back before the click handler
            // returns.
            getFragmentManager().popBackStackImmediate();
        });
        relativeLayoutCommodity.setOnClickListener(view -> showFilter("Commodity"));
        relativeLayoutRegion.setOnClickListener(view -> showFilter("Region"));
        relativeLayoutTradeType.setOnClickListener(view -> showFilter("Timeline"));
        swipeRefresh.setOnRefreshListener(this);
        // Only empties the text box. No request is made, and the listed results stay.
        viewMain.findViewById(R.id.iv_clear_search_text).setOnClickListener(view -> inputSearch.getText().clear());
        viewMain.findViewById(R.id.iv_voice_input).setOnClickListener(view -> promptSpeechInput());
    }

    /**
     * The dialog gets the list stored under the same key. The user's choice comes back through
     * onFilterSelected with that key as value.
     */
    private void showFilter(String value) {
        new GenericFilterPrompt.Builder(getActivity(), value, filtersMap.get(value))
                .setListener(this)
                .create().show();
    }

    private void submitQuery() {
        searchQuery = inputSearch.getText().toString();
        // A blank query only shows a toast. A query sent while a refresh is running is refused
        // too, so two first-page requests never overlap.
        if (CommonUtil.isValidString(searchQuery)) {
            if (!swipeRefresh.isRefreshing()) {
                // A new query starts over at page 1 and drops all three filters, and the cards go
                // back to their unselected labels.
                currentPage = PAGE_START;
                isLastPage = false;
                selectedCommodity = null;
                selectedRegion = null;
                selectedTimeline = null;
                txtOriginalCommodity.setVisibility(View.VISIBLE);
                txtOriginalRegion.setVisibility(View.VISIBLE);
                txtOriginalTT.setVisibility(View.VISIBLE);
                linearCommodity.setVisibility(View.GONE);
                linearRegion.setVisibility(View.GONE);
                linearTT.setVisibility(View.GONE);
                CommonUtil.hideSoftKeyboard(null, getActivity());
                callApi();

            } else
                CommonUtil.showToast(getActivity(), "Please wait data is refreshing !");
        } else {
            CommonUtil.showToast(getActivity(), "Please type keywords to search !");
        }
    }

    private void promptSpeechInput() {
        Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        i.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            // Request code 2234 is the one onActivityResult checks. The catch covers devices with
            // no speech recognizer.
            startActivityForResult(i, 2234);
        } catch (ActivityNotFoundException a) {
            CommonUtil.showToast(requireContext(), getString(R.string.speech_not_supported));
        }
    }

    private void setCountHeader() {
        // Guards calls made after the fragment has detached. onSuccessResponse can arrive then.
        if (getActivity() == null) {
            return;
        }
        // Both counts come from saved int preferences and are shown as the pre_count string's two
        // arguments.
        int viewAllowed = CommonUtil.getIntPrefs(getActivity(), Constants.INSIGHT_VIEW_ALLOWED);
        int totalView = CommonUtil.getIntPrefs(getActivity(), Constants.INSIGHT_TOTAL_VIEW);
        insightCount.setText(getActivity().getResources().getString(R.string.pre_count, String.valueOf(viewAllowed), String.valueOf(totalView)));
    }

    @Override
    public void onResume() {
        super.onResume();
        setCountHeader();
        // Hides the pre-login description block each time the screen resumes.
        if (blockdescription != null) {
            blockdescription.setVisibility(View.GONE);
        }
    }

    @Override
    public void reloadActivity(String clickedItem) {
        // The page counter and isLastPage are reset here. After a login the
        // list is reloaded only when there is a query, but bookmark changes always reload.
        currentPage = PAGE_START;
        isLastPage = false;
        // clickedItem is dereferenced directly, so it must not be null.
        if (clickedItem.equalsIgnoreCase("login")) {
            if (!CommonUtil.isUserLoggedIn(getActivity())) {
                preLogNav.setVisibility(View.GONE);
            } else {
                preLogNav.setVisibility(View.GONE);
            }
            if (CommonUtil.isValidString(searchQuery))
                callApi();
        } else if (clickedItem.equalsIgnoreCase("bookmark_add") || clickedItem.equalsIgnoreCase("delete_items")) {
            callApi();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh fetches only when there is a query or at least one filter. Otherwise there is
        // nothing to search, and the spinner is stopped at once.
        if (CommonUtil.isValidString(searchQuery) || CommonUtil.isNonEmptyCollection(selectedCommodity)
                || CommonUtil.isNonEmptyCollection(selectedRegion) || CommonUtil.isValidString(selectedTimeline)) {
            currentPage = PAGE_START;
            isLastPage = false;
            emptyView.hide();
            callApi();
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onFilterSelected(GenericFilterItem item, String value) {
        // Picking the item already chosen returns early, with no request and no event. Commodity
        // and region compare ids, and timeline compares values case-insensitively.
        switch (value) {
            case "Commodity":
                if (selectedCommodity != null && !selectedCommodity.isEmpty() && item.getId() == selectedCommodity.get(0)) {
                    return;
                }
                txtOriginalCommodity.setVisibility(View.GONE);
                linearCommodity.setVisibility(View.VISIBLE);
                txtCommodity.setText(item.getName());
                selectedCommodityName = item.getName();
                selectedCommodity = new ArrayList<>();
                selectedCommodity.add(item.getId());
                // The time since timeStamp is added first. Once a request has set source, a
                // listing event reports the total in whole seconds, so 12,500 ms is sent as 12.
                // Then the filter source is recorded and the interval restarts. Timeline picks
                // send no listing event.
                sessionMills = sessionMills + (System.currentTimeMillis() - timeStamp);
                if (source != null) {
                    Tracker.sendListingEvent(screenName, source, sessionMills > 0 ? sessionMills / 1000 : 0, selectedCommodityFromFilter, selectedRegionFromFilter);
                    source = "Filter";
                    selectedCommodityFromFilter = item.getRootItem();
                    sessionMills = 0;
                    timeStamp = System.currentTimeMillis();
                }
                break;
            case "Region":
                if (selectedRegion != null && !selectedRegion.isEmpty() && item.getId() == selectedRegion.get(0)) {
                    return;
                }
                txtOriginalRegion.setVisibility(View.GONE);
                linearRegion.setVisibility(View.VISIBLE);
                txtRegion.setText(item.getName());
                selectedRegionName = item.getName();
                selectedRegion = new ArrayList<>();
                selectedRegion.add(item.getId());
                sessionMills = sessionMills + (System.currentTimeMillis() - timeStamp);
                if (source != null) {
                    Tracker.sendListingEvent(screenName, source, sessionMills > 0 ? sessionMills / 1000 : 0, selectedCommodityFromFilter, selectedRegionFromFilter);
                    source = "Filter";
                    selectedRegionFromFilter = item.getName();
                    sessionMills = 0;
                    timeStamp = System.currentTimeMillis();
                }
                break;
            case "Timeline":
                // When selectedTimeline is still null, equalsIgnoreCase returns false, so the
                // first timeline pick always goes through.
                if (item.getValue().equalsIgnoreCase(selectedTimeline)) {
                    return;
                }
                txtOriginalTT.setVisibility(View.GONE);
                linearTT.setVisibility(View.VISIBLE);
                txtTradeType.setText(item.getName());
                selectedTimeline = item.getValue();
                selectedTimelineName = item.getName();
                break;
        }
        // Names are appended in commodity, region, timeline order, for every filter chosen so far,
        // not just the latest one. The event is sent only when at least one name changed the
        // string.
        if (CommonUtil.isValidString(parentEvent)) {
            eventNameAfterFilter = new StringBuilder().append(parentEvent);
            if (CommonUtil.isValidString(selectedCommodityName)) {
                eventNameAfterFilter.append(CommonUtil.toSnakeCase(selectedCommodityName));
            }
            if (CommonUtil.isValidString(selectedRegionName)) {
                eventNameAfterFilter.append(CommonUtil.toSnakeCase(selectedRegionName));
            }
            if (CommonUtil.isValidString(selectedTimelineName)) {
                eventNameAfterFilter.append(CommonUtil.toSnakeCase(selectedTimelineName));
            }
            if (!eventNameAfterFilter.toString().equals(parentEvent)) {
                Tracker.sendEvent(eventNameAfterFilter.toString());
            }
        }

        // Filters add up, so picking a region keeps the chosen commodity. Any typed query is
        // cleared, and results reload from page 1.
        currentPage = PAGE_START;
        isLastPage = false;
        searchQuery = "";
        inputSearch.getText().clear();
        callApi();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: ");
        // Closes the interval that onCreateView opened. A view shown several times from the back
        // stack adds several intervals.
        sessionMills = sessionMills + (System.currentTimeMillis() - timeStamp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the total session time once, in whole seconds, when the fragment is finally
        // destroyed.
        Tracker.sendListingEvent(screenName, "Insight search listing", sessionMills > 0 ? sessionMills / 1000 : 0, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2234: {
                // Takes the first recognition result, puts it in the search box with the cursor at
                // the end, then clicks the go button to run the same submitQuery path.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (CommonUtil.isNonEmptyCollection(result)) {
                        inputSearch.setText(result.get(0));
                        inputSearch.setSelection(result.get(0).length());
                        goButton.performClick();
                    }
                }
                break;
            }
        }
    }

    private void callApi() {
        Log.d("source", "source" + source);
        // With no connection nothing is requested; the spinner is stopped and a page counter
        // advanced for a later page is stepped back.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {

            emptyView.hide();
            // Set before the request so the scroll listener does not start a second page load
            // while this one runs.
            if (!isLoading) {
                isLoading = true;
            }
            // Pages after the first show a loading footer at the end of the list. The first page
            // uses the pull-to-refresh spinner.
            if (currentPage > PAGE_START) {
                adapter.addLoadingFooter();
            } else {
                swipeRefresh.setRefreshing(true);
            }
            source = "listing";
            // The current query, commodity, region and timeline go into one filter object. A null
            // query or filter is passed through as null.
            Filter filter = new Filter(selectedCommodity, selectedRegion, null, searchQuery, selectedTimeline, null);
            InsightListingRequestModel insightListingRequestModel = new InsightListingRequestModel(currentPage, filter, source);
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            // Logged-out users are identified by the visitor id saved in preferences, sent as a
            // string parameter.
            if (!CommonUtil.isUserLoggedIn(getActivity())) {
                params.put(Constants.VISITOR_ID, String.valueOf(CommonUtil.getIntPrefs(getActivity(), Constants.VISITOR_ID)));
            }

            // POSTs the JSON form of the page number, filter and source. The "trending/details"
            // tag and this fragment go to the task.
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "intelInsights", APIUtils.getJson(insightListingRequestModel), params);
            // The thread pool executor lets this request run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            new BackgroundTask(getActivity(), this, "trending/details", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipeRefresh.setRefreshing(false);
            if (currentPage > PAGE_START) {
                currentPage -= 1;
            }
        }
    }

    @Override
    public void onSuccessResponse(Object response, String url) {
        // Skips all work once the fragment is detached, since the views and getActivity() may no
        // longer be usable.
        if (isAdded()) {
            try {
                Type type = new TypeToken<TrendingDetailsModel>() {
                }.getType();
                Type type1 = new TypeToken<ResponseIntel>() {
                }.getType();
                // The same body is parsed twice: as ResponseIntel for the limits and view counts,
                // and as TrendingDetailsModel for the list items.
                ResponseIntel responseIntel = new Gson().fromJson(response.toString(), type1);
                // The limit is stored in the static Constants field as well, so other screens can
                // read it.
                Constants.INTEL_LIMIT_V = limitIntel = responseIntel.getLimit();
                String materialLimit = responseIntel.getLimitIntel();
                String insightsLimit = responseIntel.getLimitInsight();
                int alreadyViewed = responseIntel.getTotalAlreadyViewed();
                int totalViewed = responseIntel.getTotalAllowedToView();
                CommonUtil.saveIntPrefs(getActivity(), Constants.INTEL_TOTAL_VIEWED, totalViewed);
                CommonUtil.saveIntPrefs(getActivity(), Constants.INTEL_ALREADY_TOTAL_VIEWED, alreadyViewed);
                int intelTotalCount = responseIntel.getCount();
                // The adapter gets the limits, total count and current page before the items are
                // added.
                adapter.setLimit(limitIntel, intelTotalCount, currentPage, insightsLimit, materialLimit);
                setCountHeader();
                TrendingDetailsModel trendsDetails = new Gson().fromJson(response.toString(), type);
                emptyView.setVisibility(View.GONE);
                trendingList = trendsDetails.data;
                // An empty first page shows "No results found" and hides the list. An empty later
                // page marks the last page, so scrolling asks for nothing more.
                if (trendingList == null || trendingList.size() == 0) {
                    if (currentPage == PAGE_START) {
                        emptyView.show("No results found");
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        isLoading = true;
                        isLastPage = true;

                    }
                } else {
                    emptyView.hide();
                    recyclerView.setVisibility(View.VISIBLE);
                    // A first page replaces what was there: the adapter and the shared static list
                    // are both cleared before the new items go in. Later pages are appended.
                    if (currentPage == PAGE_START) {
                        Constants.INTEL_GENERIC_SEARCH_ARRAY.clear();
                        adapter.clear();
                    }
                }
                adapter.removeLoadingFooter();
                adapter.addAll(trendingList);
                // The shared static list mirrors the adapter, page by page.
                if (CommonUtil.isNonEmptyCollection(trendingList)) {
                    Constants.INTEL_GENERIC_SEARCH_ARRAY.addAll(trendingList);
                }
                swipeRefresh.setRefreshing(false);
                isLoading = false;
                emptyView.showPrimaryAction(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(Status status, String url) {
        if (getActivity() != null) {
            // Requests tagged "ShowMoreLess" also hide the activity's progress bar when they fail.
            if (url.equals("ShowMoreLess"))
                ((MainActivity) getActivity()).hideProgressBar();
        }
        // Clearing isLoading lets scrolling try the failed page again.
        swipeRefresh.setRefreshing(false);
        isLoading = false;
        // The list is hidden and the shared array cleared only when the first page fails. A failed
        // later page keeps earlier items, removes the footer and steps the page counter back.
        if (currentPage == PAGE_START) {
            recyclerView.setVisibility(View.GONE);
            Constants.INTEL_GENERIC_SEARCH_ARRAY.clear();
            emptyView.show(status.getMessage());
        } else {
            adapter.removeLoadingFooter();
            currentPage -= 1;
        }
        emptyView.showPrimaryAction(false);
        // The server's status message is shown as a toast for every failure, whether first page or
        // later.
        CommonUtil.showToast(getActivity(), status.getMessage());
    }
}
