/*
 * Builds a statistics landing screen with three lists: commodities (vertical), regions
 * (horizontal) and infographics (horizontal). One GET request fills all three, and shimmer
 * placeholders show until its first successful answer. The view is inflated, wired and loaded only
 * once, and later onCreateView calls hand back the same view with its lists intact. Every reply
 * goes to onSuccessResponse or onErrorResponse, which switch on the name string that was given to
 * BackgroundTask. The infographics adapter sends bookmark toggles to onItemAction. The item id is
 * stored in a field, and on success the matching entries in infographicsArrayList get a new
 * isBookmarked value.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.adapters.InfographicsViewAllListingAdapter;
import mint.steel.com.steelmint.adapters.StatisticsComodityAdapter;
import mint.steel.com.steelmint.adapters.StatisticsRegionAdapter;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.InfographicsListingModel;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.StatisticsHomeScreenModel;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;

public class StatisticsFragment extends SuperFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, MultiLevelRecyclerCallback<InfographicsListingModel.Data > {

    /**
     * Null only before the first onCreateView. After that it holds the inflated layout that every
     * later onCreateView returns.
     */
    View view;
    ImageView imgSearch,imgMap;
    View imgBookmark,backButton;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView viewAllStatistics;
    TextView viewAllInfographics;
    ProgressDialog progressDialog;

    RecyclerView commodityRecycler;
    ShimmerRecyclerView commodityRecyclerShimmer;
    /**
     * Null until a landing response with code 1001 arrives. It is then replaced by the commodities
     * list from that response.
     */
    List<StatisticsHomeScreenModel.Commodity> commodityArrayList;

    RecyclerView countryRecycler;
    ShimmerRecyclerView countryRecyclerShimer;
    /**
     * Uses the same Commodity element type as the commodity list and is filled from the response's
     * regions field.
     */
    List<StatisticsHomeScreenModel.Commodity> regionArrayList;

    RecyclerView infoGraphicsRecycler;
    ShimmerRecyclerView infoGraphicsRecyclerShimer;
    /**
     * Null until the first successful landing response. Both bookmark handlers loop over it, so
     * they depend on that response having arrived.
     */
    List<InfographicsListingModel.Data> infographicsArrayList;
    /**
     * Reassigned for each recycler in initializeUI, because a RecyclerView needs its own layout
     * manager. After setup it holds the region list's manager.
     */
    LinearLayoutManager linearLayoutManager;

    RecyclerView latestStatsiticsRecycler;
    ShimmerRecyclerView latestStatsiticsRecyclerShimer;

    private int listSource=0;
    Bundle bundle;
    StatisticsComodityAdapter statisticsComodityAdapter;
    StatisticsRegionAdapter statisticsRegionAdapter;

    private InfographicsViewAllListingAdapter infoAdapter;
    /**
     * One id at a time. The delete_items handler marks items matching whichever removal was
     * requested last.
     */
    private int deletedItemId;
    /**
     * Holds the id of the most recent add request, which the bookmark_add handler matches against.
     */
    private int addedItemId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs only on the first call, so the landing request is not sent again when the view is
        // recreated. Reloading happens only through pull-to-refresh.
        if (view == null) {
            view = inflater.inflate(R.layout.statistics_fragment, container, false);
            // initializeUI must come first, because clickListeners and callStaticsApi use the
            // fields it assigns, such as swipeRefreshLayout.
            initializeUI();
            setupHeader(view);
            clickListeners();
            callStaticsApi();
        }

        return view;
    }



    /**
     * Hides five header controls. Their click listeners are still attached, but the hidden views
     * cannot be tapped.
     */
    private void setupHeader(View view) {

        view.findViewById(R.id.price_dropdown).setVisibility(View.GONE);
        view.findViewById(R.id.img_fontsize).setVisibility(View.GONE);
        view.findViewById(R.id.img_search).setVisibility(View.GONE);
        view.findViewById(R.id.bookmarks).setVisibility(View.GONE);
        view.findViewById(R.id.img_maps).setVisibility(View.GONE);
    }

    private void initializeUI() {

        imgSearch=(ImageView)view.findViewById(R.id.img_search);
        imgBookmark=view.findViewById(R.id.bookmarks);
        imgMap=(ImageView)view.findViewById(R.id.img_maps);
        backButton=view.findViewById(R.id.relative_back);

        commodityRecycler=(RecyclerView)view.findViewById(R.id.recycler_commodity);
        commodityRecyclerShimmer=(ShimmerRecyclerView)view.findViewById(R.id.commodity_list_shimmer);

        countryRecycler=(RecyclerView)view.findViewById(R.id.recycler_country_stattistics);
        countryRecyclerShimer=(ShimmerRecyclerView)view.findViewById(R.id.country_stattistics_list_shimmer);

        viewAllInfographics=(TextView)view.findViewById(R.id.view_all_infographisc);
        infoGraphicsRecycler=(RecyclerView)view.findViewById(R.id.infographics_recycler);
        infoGraphicsRecyclerShimer=(ShimmerRecyclerView)view.findViewById(R.id.infographis_list_shimmer);

        viewAllStatistics=(TextView)view.findViewById(R.id.view_all_latest_stattics);
        latestStatsiticsRecycler=(RecyclerView)view.findViewById(R.id.latest_stattics_recycler);
        latestStatsiticsRecyclerShimer=(ShimmerRecyclerView)view.findViewById(R.id.latest_statistics_list_shimmer);

        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh);
        ((MainActivity)requireActivity()).hideBottomNavigation();
        // Placeholders stay until a 1001 landing response hides them. Error responses and non-1001
        // codes leave them showing.
        commodityRecyclerShimmer.showShimmerAdapter();
        countryRecyclerShimer.showShimmerAdapter();
        infoGraphicsRecyclerShimer.showShimmerAdapter();


        linearLayoutManager =new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        infoGraphicsRecycler.setLayoutManager(linearLayoutManager);
        infoGraphicsRecycler.setItemAnimator(new DefaultItemAnimator());
        // Starts empty and receives this fragment as its callback, so bookmark taps on infographic
        // cards reach onItemAction.
        infoAdapter =new InfographicsViewAllListingAdapter(getActivity(), new ArrayList<InfographicsListingModel.Data>(),this);
        infoGraphicsRecycler.setAdapter(infoAdapter);

        linearLayoutManager =new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        commodityRecycler.setLayoutManager(linearLayoutManager);
        commodityRecycler.setItemAnimator(new DefaultItemAnimator());
        statisticsComodityAdapter =new StatisticsComodityAdapter(getActivity(), new ArrayList<StatisticsHomeScreenModel.Commodity>());
        commodityRecycler.setAdapter(statisticsComodityAdapter);

        linearLayoutManager =new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        countryRecycler.setLayoutManager(linearLayoutManager);
        countryRecycler.setItemAnimator(new DefaultItemAnimator());
        statisticsRegionAdapter =new StatisticsRegionAdapter(getActivity(), new ArrayList<StatisticsHomeScreenModel.Commodity>());
        countryRecycler.setAdapter(statisticsRegionAdapter);
    }

    private void clickListeners() {
        imgBookmark.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgMap.setOnClickListener(this);
        backButton.setOnClickListener(this);
        viewAllStatistics.setOnClickListener(this);
        viewAllInfographics.setOnClickListener(this);
        // A pull gesture calls onRefresh, which re-sends the landing request.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_maps:
                Bundle bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "TenderMapFragment");
                ((MainActivity) getActivity()).goToActivityWithoutFinish(getActivity(), bundle, MapsActivity.class);
                break;

            case R.id.img_search:
                ((MainActivity)requireActivity()).gotoFragment(new TenderGenericSearchFragment(),
                        null, getClass().getName(), getActivity());
                break;

            case R.id.relative_back:
                ((MainActivity)requireActivity()).gotoFragment(new HomeFragment(), null, null, getActivity());
                break;

            case R.id.view_all_infographisc:
                ((MainActivity)requireActivity()).gotoFragment(new InfographicsViewAllFragmentListing(), null,
                        getClass().getName(), getActivity());
                break;

            case R.id.bookmarks:
                // Users who are not logged in get no navigation and no message.
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("FRAGMENT_NUMBER", 1);
                    ((MainActivity)requireActivity()).gotoFragment(new BookmarksFragment(), bundle1, getClass().getName(), getActivity());
                }
                break;

        }
    }

    /**
     * With no connection nothing is sent and the spinner stops. The shimmers stay visible.
     */
    private void callStaticsApi() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {

            // The request starts from the common params built around the access token. The four
            // added keys tell the server the source, device, resource type and section.
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            params.put("source", "app_stats_landing");
            params.put("deviceType", "Android");
            params.put("resourceType", "app");
            params.put("section", "infograph");
            // This log line records the call without its params.
            Log.d("infographics","Api");

            new Gson().toJson(params);

            // The same string is the request path and the routing key that onSuccessResponse
            // switches on, so both must change together.
            APIRequestDetails requestDetails = new APIRequestDetails("GET", "statistics/filter/appMenu?", null, params);
            new BackgroundTask(getActivity(), this, "statistics/filter/appMenu?",
                    requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSuccessResponse(Object response, String apiName) {
        super.onSuccessResponse(response, apiName);
        // A response can arrive after the fragment has detached. In that case getActivity() is
        // null and all UI work is skipped.
        if (getActivity() != null) {

            // The refresh spinner is stopped for every api name, including the bookmark calls.
            swipeRefreshLayout.setRefreshing(false);
            String data = response.toString();

            hideProgressDialog();
            switch (apiName){


                case "statistics/filter/appMenu?":

                    Type itemInfographicsListingModel = new TypeToken<StatisticsHomeScreenModel>() {
                    }.getType();
                    // Code 1001 counts as success. Any other code only shows the server message,
                    // leaving the shimmers and the old list contents in place.
                    StatisticsHomeScreenModel statisticsHomeScreenModel = new Gson().fromJson(data, itemInfographicsListingModel);
                    if (statisticsHomeScreenModel.status.getCode() == 1001) {

                        commodityRecyclerShimmer.hideShimmerAdapter();
                        countryRecyclerShimer.hideShimmerAdapter();
                        infoGraphicsRecyclerShimer.hideShimmerAdapter();

                        // The fields are replaced with the lists from the response.
                        // infographicsArrayList is the list the bookmark handlers later scan.
                        commodityArrayList=statisticsHomeScreenModel.data.commodities;
                        infographicsArrayList=statisticsHomeScreenModel.data.infograhics;
                        regionArrayList=statisticsHomeScreenModel.data.regions;

                        // Clearing before addAll makes a refresh replace the infographics rather
                        // than append to them. The other two adapters are refreshed through
                        // updateAdapter.
                        infoAdapter.clear();
                        infoAdapter.addAll(infographicsArrayList);
                        statisticsComodityAdapter.updateAdapter(commodityArrayList);
                        statisticsRegionAdapter.updateAdapter(regionArrayList);

                    } else {
                        CommonUtil.showToast(getActivity(), statisticsHomeScreenModel.status.getMessage());
                    }
                    break;

                case "delete_items":
                    hideProgressDialog();
                    Type responseType = new TypeToken<ListingStatus>() {
                    }.getType();
                    // Gson returns null for an empty body, which the null check below guards
                    // against.
                    ListingStatus status = new Gson().fromJson(response.toString(), responseType);

                    if (status != null && status.status.getCode() == 1001) {

                        if (getActivity() != null) {
                            CommonUtil.showToast(getActivity() , status.status.getMessage());
                            // Every item whose id equals deletedItemId gets lowercase "n". For
                            // example, with deletedItemId 42 and item ids [7, 42], only the second
                            // item changes. The whole adapter is then redrawn.
                            for (int i = 0; i < infographicsArrayList.size(); i++) {
                                InfographicsListingModel.Data item = infographicsArrayList.get(i);
                                if (item.itemID == deletedItemId) {
                                    item.isBookmarked = "N".toLowerCase();
                                }
                            }
                            infoAdapter.notifyDataSetChanged();

                        }
                    }
                    break;


                case "bookmark_add":
                    hideProgressDialog();
                    Type response2= new TypeToken<ListingStatus>() {
                    }.getType();
                    // Same flow as delete_items, but it matches addedItemId and stores lowercase
                    // "y".
                    ListingStatus status2 = new Gson().fromJson(response.toString(), response2);
                    if (status2 != null && status2.status.getCode() == 1001) {

                        if (getActivity() != null) {
                            CommonUtil.showToast(getActivity() , status2.status.getMessage());

                            for (int i = 0; i < infographicsArrayList.size(); i++) {
                                InfographicsListingModel.Data item = infographicsArrayList.get(i);

                                if (item.itemID == addedItemId) {
                                    item.isBookmarked = "Y".toLowerCase();

                                }
                            }
                            infoAdapter.notifyDataSetChanged();

                        }
                    }
                    break;
            }

        }
    }

    /**
     * Dismisses any bookmark dialog, stops the spinner and shows the error message. A failed
     * landing request leaves the shimmers visible.
     */
    @Override
    public void onErrorResponse(Status status, String errorApi) {
        super.onErrorResponse(status, errorApi);
        if (getActivity() != null) {
            hideProgressDialog();
            swipeRefreshLayout.setRefreshing(false);
            CommonUtil.showToast(getActivity(), status.getMessage());
        }

    }


    /**
     * The spinner is forced on first and then the request is sent, so without a connection
     * callStaticsApi stops the spinner again.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        callStaticsApi();
    }


    /**
     * Creates a new dialog on each call. It cannot be cancelled, so it stays up until
     * hideProgressDialog runs on a response.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    /**
     * Does nothing when no dialog is showing, so calling it twice for one response is harmless.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The id is stored before the request is sent so the delete_items handler can find the item.
     * The body is the request serialised to JSON, and the call is routed under the name
     * "delete_items".
     */
    public void removeBookmarks(DeleteItemRequest mRequest) {
        showProgressDialog("Removing from bookmarks...");
        deletedItemId=mRequest.getItemID();
        APIRequestDetails requestDetails = new APIRequestDetails("POST",
                "delete/items", APIUtils.getJson(mRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "delete_items",
                requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Mirrors removeBookmarks. It stores addedItemId and posts to bookmark/add under the routing
     * name "bookmark_add".
     */
    public void addBookmarks(DeleteItemRequest mRequest) {
        showProgressDialog("Adding to bookmarks...");
        addedItemId=mRequest.getItemID();
        APIRequestDetails requestDetails = new APIRequestDetails("POST",
                "bookmark/add", APIUtils.getJson(mRequest), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        new BackgroundTask(getActivity(), this, "bookmark_add",
                requestDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onItemClicked(InfographicsListingModel.Data infoListingModel) {}

    @Override
    public void onItemAction(InfographicsListingModel.Data model, int position, String action) {

        // Skips the action when the fragment is detached, since the login check and the requests
        // need an activity.
        if(getActivity() == null) {
            return;
        }

        switch (action) {
            case "actionAddBookmark":
                // When the user is not logged in, no request is sent and no message is shown.
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    addBookmarks(new DeleteItemRequest(model.itemID,"infograph"));
                }
                break;

            case "actionRemoveBookmark":
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    // The remove request carries a third value, "bookmark", in addition to the
                    // item id and the "infograph" type that the add request also uses.
                    removeBookmarks(new DeleteItemRequest(model.itemID, "infograph", "bookmark"));
                }
                break;
        }
    }
}
