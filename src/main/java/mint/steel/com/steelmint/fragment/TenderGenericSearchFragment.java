/*
 * Runs a keyword search over tenders and pages the results into a RecyclerView, with per-row
 * actions for bookmarks, show-more/less and day-count alerts. A search can start from the Go
 * button, the keyboard action, voice input, pull-to-refresh or arguments carrying search terms.
 * Every path goes through callAPI, which posts the query with currentPage; BackgroundTask then
 * calls onSuccessResponse or onErrorResponse with the tag string it was given. Received rows are
 * appended to the adapter and also to the static Constants.TENDER_GENERIC_SEARCH_ARRAY, with the
 * page kept in static cachedPage, so a new instance opened from the home search can restore them
 * without a request. currentPage, isLoading and isLastPage are shared by the scroll listener,
 * callAPI and the response handlers, and every new search sets currentPage to 1 before calling
 * callAPI.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.TendersHomeAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.Filter;
import mint.steel.com.steelmint.model.FilterItem;
import mint.steel.com.steelmint.model.InsightListingRequestModel;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.SetAlertRequest;
import mint.steel.com.steelmint.model.ShowMoreLessRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.TenderListingResponse;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.PaginationScrollListener;
import mint.steel.com.steelmint.util.SteelMintTextView;

/**
 * Searches tenders by keyword and lets the user set alerts and bookmarks on the results.
 */
public class TenderGenericSearchFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    Toolbar toolbar;
    /**
     * Static, so these pre-login views belong to the class rather than one instance; each initUI
     * call rebinds them to the most recently inflated layout.
     */
    public static RelativeLayout preloginLayout;
    public static RelativeLayout closePreLogin;
    public static TextView preloginTitle;
    public static TextView preloginDescription;
    RelativeLayout buyNow,logIn;
    private TextView headerTitle;
    private RecyclerView recyclerItems;
    private RelativeLayout backButton;
    /**
     * Kept across onCreateView calls so the inflated layout, its listeners and the loaded rows are
     * reused when the fragment's view is asked for again.
     */
    private View viewMain, alertView, goButton;
    private String TAG = getClass().getSimpleName();
    private int listSource = 0;
    private EmptyView customEmptyView;
    private SwipeRefreshLayout swipeLayout;
    private RelativeLayout submit;
    private EditText inputSearch;
    private RelativeLayout alertLayout;
    private ImageView closeAlert;
    /**
     * True while a listing request is outstanding; the pagination listener reads it to hold back
     * further page loads, and the response and error handlers clear it.
     */
    private boolean isLoading;
    private static final int PAGE_START = 1;
    /**
     * Static like the shared result cache, so it outlives this fragment; it holds the last page
     * whose rows were added to that cache, letting getBundleData resume paging from there.
     */
    private static int cachedPage = PAGE_START;
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 0;
    private int currentPage = PAGE_START;
    LinearLayoutManager linearLayoutManager;
    TendersHomeAdapter tendersHomeAdapter;
    private SteelMintTextView txtNumberOfDays, txtDayOrDays;
    private SteelMintTextView txtIncreaseDate, txtDecreaseDate;
    /**
     * Upper bound for the alert day counter, parsed from the tapped tender in tenderEdit; the
     * increase button stops at it and submit shakes the popup when the count is above it.
     */
    private long daysFromNow;
    private ProgressDialog progressDialog;
    private ArrayList<FilterItem> filterList = new ArrayList<>();
    private List<TenderListingResponse.Data> tenderList;
    private String searchQuery;
    /**
     * Replaced by getArguments() in getBundleData, so it can become null after that call.
     */
    private Bundle bundle = new Bundle();
    private boolean isFromTenderAllThroughCollection;
    /**
     * setAlertItemID is written by tenderEdit and read later by setAlert and the alerts/add
     * success branch, so the popup is tied to one row at a time.
     */
    private int setAlertItemID, deletedItemId, addedItemId;
    private boolean isFromBookmarks;

    public TenderGenericSearchFragment() {
        // Required empty public constructor
    }


    /**
     * The layout is inflated and wired only on the first call, so getBundleData's restore or fetch
     * runs once per instance; the activity is cast to MainActivity, so the fragment must be hosted
     * by it.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (viewMain == null) {
            viewMain = inflater.inflate(R.layout.tender_generic_search_fragment,
                    container, false);
            ((MainActivity) getActivity()).hideBottomNavigation();
            // initUI must run first because getBundleData uses the toolbar and adapter and may
            // call callAPI, which touches the swipe layout and adapter.
            initUI();
            getBundleData();
            setListeners();
        }
        return viewMain;
    }

    /**
     * Binds the views, fills the pre-login prompt, routes its two buttons to MainActivity and
     * builds the list with an empty adapter plus the pagination listener.
     */
    private void initUI() {
        toolbar = viewMain.findViewById(R.id.toolbar);
        headerTitle = viewMain.findViewById(R.id.txt_header_title);
        headerTitle.setText(R.string.title_search_tender);
        recyclerItems = viewMain.findViewById(R.id.insights_recycler);
        backButton = viewMain.findViewById(R.id.relative_back);
        alertView = viewMain.findViewById(R.id.background);
        goButton = viewMain.findViewById(R.id.btn_go);
        customEmptyView = viewMain.findViewById(R.id.empty_view);
        swipeLayout = viewMain.findViewById(R.id.swipe_refresh);
        inputSearch = viewMain.findViewById(R.id.search_input);
        preloginLayout = viewMain.findViewById(R.id.layout_pre_login);
        closePreLogin= viewMain.findViewById(R.id.img_close_pre_log_in);
        preloginTitle= viewMain.findViewById(R.id.pre_header_title);
        preloginDescription= viewMain.findViewById(R.id.pre_dscrp);
        buyNow= viewMain.findViewById(R.id.relative_buy_now);
        logIn= viewMain.findViewById(R.id.relative_log_in);
        swipeLayout = viewMain.findViewById(R.id.swipe_refresh);
        alertLayout = viewMain.findViewById(R.id.alert_popup);
        closeAlert = viewMain.findViewById(R.id.close_icon);
        submit = viewMain.findViewById(R.id.submit_alert_btn);
        txtNumberOfDays = viewMain.findViewById(R.id.txt_number_of_days);
        txtDayOrDays = viewMain.findViewById(R.id.txt_day_or_days);
        txtIncreaseDate = viewMain.findViewById(R.id.increase_days);
        txtDecreaseDate = viewMain.findViewById(R.id.decrease_days);
        String title = getString(R.string.tenders);
        String description = getString(R.string.access_tender);
        preloginTitle.setText(title);
        preloginDescription.setText(description);
        // Both buttons call the same MainActivity method; only the FRAGMENT_NAME extra differs,
        // carrying the name of the fragment to open.
        logIn.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity)Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(),bundle);
        });
        buyNow.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity)Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(),bundle);
        });
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerItems.setLayoutManager(linearLayoutManager);
            // Starts with an empty list; this fragment is passed as the last constructor argument
            // so the adapter has a reference back to it.
            tendersHomeAdapter = new TendersHomeAdapter(getActivity(), new ArrayList(),
                    null, null, null, null, null, null, TenderGenericSearchFragment.this);
        recyclerItems.setAdapter(tendersHomeAdapter);
        recyclerItems.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Paging is tried only when tenderList holds more than 10 rows, so a first page of
                // 10 or fewer never leads to a second request; tenderList holds the latest
                // received page, or the whole cache after a restore.
                if (tenderList != null && tenderList.size() > 10) {
                    // The page number is moved forward before the request goes out, so callAPI
                    // sends the next page both in the body model and in the "pageValue" parameter.
                    // It is stepped back when no request went out, so the page is asked for again.
                    currentPage += 1;
                    Log.d("LoadMoreData", "loadMoredata" + currentPage);
                    callAPI();
                    // callAPI sets isLoading only after its connectivity check passes, so false
                    // here means that check failed.
                    if (!isLoading) {
                        currentPage -= 1;
                    }
                }
            }

            @Override
            public int getTotalPageCount() {
                // TOTAL_PAGES stays 0 in this class; the listener is told only through this
                // method.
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
        customEmptyView.hide();
    }

    /**
     * Only arguments with the "generic_search_home" key hide the toolbar and run a search; any
     * other entry shows the toolbar and waits for the user to type.
     */
    private void getBundleData() {
        bundle = getArguments();
        if (bundle != null && bundle.containsKey("generic_search_home")) {
            toolbar.setVisibility(View.GONE);
            searchQuery = bundle.getString("search_terms");
            // A non-empty cache is reused instead of fetching, and currentPage resumes at
            // cachedPage; e.g. if pages 1 to 3 were cached, cachedPage is 3 and the next scroll
            // requests page 4.
            if (CommonUtil.isNonEmptyCollection(Constants.TENDER_GENERIC_SEARCH_ARRAY)) {
                tenderList = Constants.TENDER_GENERIC_SEARCH_ARRAY;
                currentPage = cachedPage;
                tendersHomeAdapter.addAll(Constants.TENDER_GENERIC_SEARCH_ARRAY);
            } else {
                callAPI();
            }
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        closeAlert.setOnClickListener(this);
        closePreLogin.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        goButton.setOnClickListener(view -> submitQuery());
        // Counts down by one and clamps at 0; e.g. 3 becomes 2 with "days", and 1 becomes 0 with
        // "day". parseInt works because this class only writes the label with String.valueOf of an
        // int.
        txtDecreaseDate.setOnClickListener(view -> {
            int numberDays = Integer.parseInt(txtNumberOfDays.getText().toString());
            numberDays = numberDays - 1;
            if (numberDays > 0) {
                txtDayOrDays.setText("days");
            } else {
                numberDays = 0;
                txtDayOrDays.setText("day");
            }
            txtNumberOfDays.setText(String.valueOf(numberDays));
        });
        // Steps up by one only while the result stays within daysFromNow; e.g. with a limit of 5,
        // 5 stays 5, and 0 becomes 1 with "day". The else branch is reached only for a result of
        // 1, so its clamp leaves it unchanged; with a limit of 0 nothing changes.
        txtIncreaseDate.setOnClickListener(view -> {
            int numberDays = Integer.parseInt(txtNumberOfDays.getText().toString());
            numberDays = numberDays + 1;
            if (numberDays <= daysFromNow) {
                if (numberDays > 1) {
                    txtDayOrDays.setText("days");
                } else {
                    numberDays = 1;
                    txtDayOrDays.setText("day");
                }
                txtNumberOfDays.setText(String.valueOf(numberDays));
            }
        });
        // A count above daysFromNow only shakes the popup; otherwise the alert is sent and the
        // panel slides down and hides. The submit button is hidden as well, and only tenderEdit
        // shows it again.
        submit.setOnClickListener(view -> {
            int numberDays = Integer.parseInt(txtNumberOfDays.getText().toString());
            if (numberDays > daysFromNow) {
                AnimationUtility.shakeView(alertLayout, getActivity());
            } else {
                setAlert();
                // Moves the panel 1000 pixels down over one second; fillAfter keeps the end
                // position once the animation ends.
                TranslateAnimation anim = new TranslateAnimation(0f, 0f, 0f, 1000f);
                anim.setDuration(1000);
                anim.setFillAfter(true);
                alertLayout.startAnimation(anim);
                alertLayout.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
            }
        });

        inputSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The key-down event or an editor action without a KeyEvent, such as the keyboard's
            // action button, runs the search.
            if ((event == null || (event.getAction() == KeyEvent.ACTION_DOWN))) {
                submitQuery();
                return true;
            }
            return false;
        });

        // Clears only the text; the rows shown stay until the next search.
        viewMain.findViewById(R.id.iv_clear_search_text).setOnClickListener(v -> inputSearch.getText().clear());
        viewMain.findViewById(R.id.iv_voice_input).setOnClickListener(v -> promptSpeechInput());
    }

    /**
     * Launches the platform speech recognizer in free-form mode with the device locale. Request
     * code 2234 is matched in onActivityResult, which fills the search box with the first result
     * and clicks Go. A toast is shown if no activity can take the intent.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, 2234);
        } catch (ActivityNotFoundException a) {
            CommonUtil.showToast(requireContext(), getString(R.string.speech_not_supported));
        }
    }

    /**
     * Starts a new search from page 1, but not while a refresh is running, so two page-1 requests
     * are not in flight together. Old rows stay on screen until the page-1 response arrives, where
     * onSuccessResponse clears the adapter and cache.
     */
    private void submitQuery() {
        searchQuery = inputSearch.getText().toString();
        if (CommonUtil.isValidString(searchQuery)) {
            if (!swipeLayout.isRefreshing()) {
                currentPage = 1;
                isLastPage = false;
                CommonUtil.hideSoftKeyboard(null, getActivity());
                callAPI();
            } else {
                CommonUtil.showToast(getActivity(), "Please wait data is refreshing !");
            }
        } else {
            CommonUtil.showToast(getActivity(), "Please type keywords to search !");
        }
    }

    /**
     * Handles the three views registered with this listener in setListeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            // Slides the alert panel away the same way submit does, but leaves the submit button
            // visible.
            case R.id.close_icon:
                TranslateAnimation anim = new TranslateAnimation(0f, 0f, 0f, 1000f);
                anim.setDuration(1000);
                anim.setFillAfter(true);
                alertLayout.startAnimation(anim);
                alertLayout.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                break;
            case R.id.img_close_pre_log_in:
                if (isFromTenderAllThroughCollection) {
                    Objects.requireNonNull(getActivity()).onBackPressed();
                }else{
                    preloginLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Opens the alert popup for one tender: stores its itemID, slides the panel up from 500 pixels
     * below, shows the dimmed background and resets the counter to 0 "day". daysToGoVal is trimmed
     * and parsed as the limit; if it is not a number the exception is printed and the previous
     * limit stays in daysFromNow.
     */
    public void tenderEdit(TenderListingResponse.Data data) {
        setAlertItemID = data.itemID;
        alertLayout.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(0f, 0f, 500f, 0f);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        alertLayout.startAnimation(anim);
        alertView.setVisibility(View.VISIBLE);
        try {
            daysFromNow = Long.parseLong(data.daysToGoVal.trim());
        } catch (NumberFormatException e) {
            System.out.println("NumberFormatException: " + e.getMessage());
        }
        int numberDays = 0;
        txtNumberOfDays.setText(String.valueOf(numberDays));
        txtDayOrDays.setText("day");
        submit.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches on the tag given to BackgroundTask. Each branch parses response.toString() with
     * Gson; a JsonSyntaxException is caught and printed, and the rest of that branch is skipped.
     */
    @Override
    public void onSuccessResponse(Object response, String tag) {
        swipeLayout.setRefreshing(false);
        ListingStatus responseResult;
        try {
            switch (tag) {
                // Page 1 replaces the adapter rows and the static cache whether or not rows came
                // back; later pages append. An empty later page sets isLastPage so the scroll
                // listener stops asking. E.g. 15 rows on page 1 leave 15 in the adapter and cache
                // with cachedPage 1; a scroll asks for page 2, and if that returns nothing
                // isLastPage becomes true.
                case "tender":
                    swipeLayout.setRefreshing(false);
                    customEmptyView.showPrimaryAction(false);
                    Type listType = new TypeToken<TenderListingResponse>() {
                    }.getType();
                    tenderList = ((TenderListingResponse) new Gson().fromJson(response.toString(), listType)).data;

                    if (tenderList != null && tenderList.size() != 0) {
                        customEmptyView.hide();
                        if (currentPage == 1) {
                            Constants.TENDER_GENERIC_SEARCH_ARRAY.clear();
                            tendersHomeAdapter.clear();
                        }
                    } else {
                        if (currentPage == 1) {
                            customEmptyView.show("No results found");
                            Constants.TENDER_GENERIC_SEARCH_ARRAY.clear();
                            tendersHomeAdapter.clear();
                        } else {
                            isLoading = true;
                            isLastPage = true;
                        }
                    }
                    // Clears the loading flag and removes the footer that callAPI added for pages
                    // after the first, before the new rows are appended.
                    isLoading = false;
                    tendersHomeAdapter.removeLoadingFooter();
                    tendersHomeAdapter.addAll(tenderList);
                    // The cache and cachedPage change only when the page had rows, so cachedPage
                    // always names the last page that added rows.
                    if (CommonUtil.isNonEmptyCollection(tenderList)) {
                        Constants.TENDER_GENERIC_SEARCH_ARRAY.addAll(tenderList);
                        cachedPage = currentPage;
                    }
                    swipeLayout.setRefreshing(false);
                    CommonUtil.hideSoftKeyboard(null, getActivity());
                    break;
                // Status code 1001 is treated as success and its server message is shown;
                // MainActivity's progress bar is hidden too, apart from the dialog addBookmarks
                // opened.
                case "bookmark_add":
                    hideProgressDialog();
                    listType = new TypeToken<ListingStatus>() {
                    }.getType();
                    responseResult = new Gson().fromJson(response.toString(), listType);
                    if (responseResult != null && responseResult.status.getCode() == 1001) {
                        if (getActivity() != null) {
                            if (isFromBookmarks) {
                                currentPage = 1;
                                callAPI();
                            }
                            CommonUtil.showToast(getActivity(), responseResult.status.getMessage());
                        }
                    }
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).hideProgressBar();
                    }
                    break;
                // On success only currentPage is reset to 1 and the message shown; this branch
                // does not reload the list.
                case "ShowMoreLess":
                    listType = new TypeToken<ListingStatus>() {
                    }.getType();
                    responseResult = new Gson().fromJson(response.toString(), listType);
                    if (responseResult != null && responseResult.status.getCode() == 1001 && getActivity() != null) {
                        currentPage = 1;
                        CommonUtil.showToast(getActivity(), responseResult.status.getMessage());
                    }
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).hideProgressBar();
                    }
                    break;
                case "delete_items":
                    hideProgressDialog();
                    listType = new TypeToken<ListingStatus>() {
                    }.getType();
                    responseResult = new Gson().fromJson(response.toString(), listType);
                    if (responseResult != null && responseResult.status.getCode() == 1001) {
                        if (getActivity() != null) {
                            if (isFromBookmarks) {
                                currentPage = 1;
                                callAPI();
                            }
                            CommonUtil.showToast(getActivity(), responseResult.status.getMessage());
                        }
                    }
                    break;
                // On success the row whose id tenderEdit stored is marked in the adapter through
                // changeItem(true, setAlertItemID).
                case "alerts/add":
                    hideProgressDialog();
                    listType = new TypeToken<ListingStatus>() {
                    }.getType();
                    responseResult = new Gson().fromJson(response.toString(), listType);
                    if (responseResult != null && responseResult.status.getCode() == 1001) {
                        if (getActivity() != null) {
                            CommonUtil.showToast(getActivity(), responseResult.status.getMessage());
                            if (tendersHomeAdapter != null) {
                                tendersHomeAdapter.changeItem(true, setAlertItemID);
                            }
                            if (isFromBookmarks) {
                                currentPage = 1;
                                callAPI();
                            }
                        }
                    }
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * After the tag-specific step, the common tail runs for every error: it dismisses the dialog,
     * shows the status message as a toast and in the empty view, clears isLoading and stops the
     * spinner.
     */
    @Override
    public void onErrorResponse(Status status, String tag) {
        super.onErrorResponse(status, tag);
        switch (tag) {
            case "tenders/filters":
                hideProgressDialog();
                callAPI();
                break;
            // tenderList is set to null so setTendersList takes its empty branch and hides the
            // list; the common tail below then replaces "No results found" with the status
            // message.
            case "tenders":
                swipeLayout.setRefreshing(false);
                tenderList = null;
                if (currentPage == 1) {
                    Constants.TENDER_GENERIC_SEARCH_ARRAY.clear();
                }
                setTendersList();
                break;
            case "ShowMoreLess":
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).hideProgressBar();
                }
                break;
            case "delete_items":
            case "bookmark_add":
            case "alerts/add":
                hideProgressDialog();
                break;
        }
        hideProgressDialog();
        if (getActivity() != null) {
            CommonUtil.hideSoftKeyboard(null, getActivity());
            CommonUtil.showToast(getActivity(), status.getMessage());
        }
        isLoading = false;
        swipeLayout.setRefreshing(false);
        customEmptyView.show(status.getMessage());
        customEmptyView.showPrimaryAction(false);
    }

    /**
     * Sends the stored item id with the chosen day count as text; without connectivity nothing is
     * sent, though the submit listener has already closed the popup.
     */
    public void setAlert() {
        if (CommonUtil.isInternetConnectivityAvailable(getContext())) {
            showProgressDialog("Setting alert...");
            SetAlertRequest model = new SetAlertRequest(setAlertItemID, txtNumberOfDays.getText().toString(), "");
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "alerts/add", APIUtils.getJson(model), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            new BackgroundTask(getActivity(), this, "alerts/add", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Refuses to navigate while a refresh runs. The tender is passed serialized with any
     * parent_event argument, and this fragment is set as target with REQUEST_ALERT_SET_TENDER, so
     * a result the details screen delivers to its target reaches onActivityResult here.
     */
    public void goToTendersDetails(TenderListingResponse.Data object) {
        if (swipeLayout.isRefreshing()) {
            Toast.makeText(getActivity(), "Please wait Data is Refreshing", Toast.LENGTH_SHORT).show();
        } else {
            Bundle tenderData = new Bundle();
            tenderData.putSerializable("TENDERS_DATA", object);
            if (getArguments() != null && getArguments().getString("parent_event", null) != null) {
                tenderData.putString("parent_event", getArguments().getString("parent_event"));
            }
            SuperFragment fragment = new TenderDetailsFragment();
            fragment.setTargetFragment(this, IntentKeys.REQUEST_ALERT_SET_TENDER);
            ((MainActivity) Objects.requireNonNull(getActivity())).gotoFragment(fragment, tenderData, getClass().getName(), getActivity());
        }
    }

    /**
     * The endpoint path is "delete/items" but the tag is "delete_items"; the response handlers
     * match on the tag. The dialog stays until that tag's response or error arrives.
     */
    public void removeBookmarks(DeleteItemRequest object) {
        showProgressDialog("Removing from bookmarks...");
        APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(object), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "delete_items", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same flow as removeBookmarks, posting to "bookmark/add" with the tag "bookmark_add".
     */
    public void addBookmarks(DeleteItemRequest object) {
        showProgressDialog("Adding to bookmarks...");
        APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "bookmark/add", APIUtils.getJson(object), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "bookmark_add", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * After "login", page 1 is reloaded only when a query exists, though the spinner is started
     * either way; "bookmark_add" and "delete_items" always reload page 1.
     */
    @Override
    public void reloadActivity(String data) {
        if (data.equalsIgnoreCase("login")) {
            currentPage = 1;
            swipeLayout.setRefreshing(true);
            if (CommonUtil.isValidString(searchQuery)) {
                callAPI();
            }
        } else if (data.equalsIgnoreCase("bookmark_add")) {
            currentPage = 1;
            callAPI();
        }else if (data.equalsIgnoreCase("delete_items")) {
            currentPage = 1;
            callAPI();
        }
    }

    /**
     * Unlike the other requests, the access token goes inside the JSON body and no query
     * parameters are sent; MainActivity's progress bar is shown until the ShowMoreLess response or
     * error hides it.
     */
    public void showMoreLess(int status, String id) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showProgressBar();
            }
            String token = CommonUtil.getAccessToken(getActivity());
            ShowMoreLessRequest model = new ShowMoreLessRequest(token, status, id, "tenders");
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "ShowMoreLess", APIUtils.getJson(model), null);
            new BackgroundTask(getActivity(), this, "ShowMoreLess", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * With no connectivity or no valid query the spinner is stopped at once; otherwise page 1 of
     * the current query is fetched again.
     */
    @Override
    public void onRefresh() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            currentPage = 1;
            isLastPage = false;
            customEmptyView.hide();
            if (CommonUtil.isValidString(searchQuery)) {
                currentPage = 1;
                isLastPage = false;
                callAPI();
            } else {
                swipeLayout.setRefreshing(false);
            }
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Creates a new dialog on each call and makes it non-cancelable, so it stays until a response
     * handler dismisses it.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The reference is cleared after dismissal, so later calls do nothing until showProgressDialog
     * runs again.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
// The pre-login overlay is hidden each time the fragment resumes.
preloginLayout.setVisibility(View.GONE);
    }

    /**
     * Posts the search for currentPage and does nothing without connectivity, which is how the
     * pagination listener learns no request went out. Page 1 shows the pull-to-refresh spinner;
     * later pages show the adapter's loading footer instead. The page goes in both the JSON body
     * and the pageValue parameter, and the response arrives under the tag "tender".
     */
    public void callAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (!isLoading) {
                isLoading = true;
            }
            if (currentPage > PAGE_START) {
                tendersHomeAdapter.addLoadingFooter();
            } else {
                swipeLayout.setRefreshing(true);
                customEmptyView.hide();
            }
            // Only the keyword position of the filter is set; the other criteria are sent as null.
            Filter filter = new Filter(null, null, null, searchQuery, null, null);
            InsightListingRequestModel model = new InsightListingRequestModel(currentPage, filter, "listing");
            HashMap<String, String> param = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            param.put("pageValue", String.valueOf(currentPage));
            param.put("source", "listing");
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "tenders", APIUtils.getJson(model), param);
            new BackgroundTask(getContext(), this, "tender", apiRequestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Called only from the error path, right after tenderList is nulled, so there it always takes
     * the empty branch and hides the list.
     */
    private void setTendersList() {
        if (tenderList == null || tenderList.isEmpty()) {
            customEmptyView.show("No results found");
            recyclerItems.setVisibility(View.GONE);
        } else {
            customEmptyView.hide();
            recyclerItems.setVisibility(View.VISIBLE);
            if (tendersHomeAdapter != null) {
                tendersHomeAdapter.addAll(tenderList);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled; cancelled or empty results are
        // ignored.
        if (resultCode == Activity.RESULT_OK && null != data) {
            switch (requestCode) {
                case IntentKeys.REQUEST_ALERT_SET_TENDER:
                    // The details screen's flag and tagID (-1 when absent) are passed to the
                    // adapter to update that row's alert state.
                    boolean isFromAlert = data.getBooleanExtra("is_topic_modified", false);
                    int alertPos = data.getIntExtra("tagID", -1);
                    Log.d("alertSet", "alertset" + isFromAlert + alertPos);
                    if (tendersHomeAdapter != null){
                        tendersHomeAdapter.changeItem(isFromAlert, alertPos);
                    }
                    break;
                case 2234:
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (CommonUtil.isNonEmptyCollection(result)) {
                        // The first recognition result is used, the cursor moves to its end, and
                        // clicking Go runs submitQuery through the listener set in setListeners.
                        inputSearch.setText(result.get(0));
                        inputSearch.setSelection(result.get(0).length());
                        goButton.performClick();
                    }
            }
        }
    }


}
