/*
 * Lists photo stories in a paged vertical list and opens a chosen story as a horizontal gallery
 * that snaps one item at a time, recording which items were seen. On creation the list is filled
 * from a cached response, and page 1 is requested from the network only when that cache gives
 * nothing. Pull-to-refresh and scrolling near the end request pages through
 * updatePhotoStoriesAdapter. Results arrive in onSuccessResponse and onErrorResponse, keyed by the
 * API name, which update the adapter and the shared paging fields currentPage, isLoading and
 * isLastPage. While a gallery is open, each newly shown item is added to viewList, and closing it
 * posts that list to the server and clears it.
 */
package mint.steel.com.steelmint.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.FotomineAdapter;
import mint.steel.com.steelmint.adapters.PhotoStoriesAdapter;
import mint.steel.com.steelmint.model.PhotoStoriesResponse;
import mint.steel.com.steelmint.model.PhotoStoriesUpdatesViewModel;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.PaginationScrollListener;
import mint.steel.com.steelmint.util.SteelMintLog;

public class PhotoStoriesFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener{

    private View view;
    private RecyclerView photosRecycler, fotomineRecycler;
    private FotomineAdapter fotomineAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager layoutManager;
    private LinearLayoutManager fotomineLayoutManager;
    LinearLayoutManager photoStoriesLinearLayoutManager;
    private PhotoStoriesAdapter photoStoriesAdapter;
    public FrameLayout frameFotomine;
    private TextView title, description;
    private ImageView cancelBtn, backBtn, imgShare;
    /**
     * Position of the gallery item last recorded as viewed; -1 means none yet, so the first scroll
     * callback records whatever position is first visible.
     */
    private int count = -1;
    private TextView pageNo;
    private List<PhotoStoriesResponse.Data> photoStories = new ArrayList<>();
    /**
     * View records for the open gallery, each an item ID with a count of 1; callAPI sends and
     * empties it.
     */
    List<PhotoStoriesUpdatesViewModel.Views> viewList = new ArrayList<>();

    // Index from which pagination starts
    private static final int PAGE_START = 1;

    // Indicates if footer ProgressBar is shown (i.e. next page is loading)
    private boolean isLoading = false;

    // If current page is the last page (Pagination will stop after this page load)
    private boolean isLastPage = false;

    // total no. of pages to load.
    private int TOTAL_PAGES = 0;

    // indicates the current page which Pagination is fetching.
    private int currentPage = PAGE_START;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_photo_stories, container, false);
        // Keeps this fragment instance, and so these fields, across activity recreation such as a
        // rotation.
        setRetainInstance(true);
        // The list is rebuilt from the cache below, so paging restarts after the first page.
        currentPage = PAGE_START;
        isLastPage = false;
        getDataFromLocalDB();
        initUI();
        // When the cache supplied items, no request is made here, and fresh data only comes from
        // pull-to-refresh or paging.
        if (photoStories == null || photoStories.isEmpty()) {
            updatePhotoStoriesAdapter();
        }
        ((MainActivity)getActivity()).hideBottomNavigation();
        return view;
    }

    private void getDataFromLocalDB() {
        PhotoStoriesResponse photoStoriesResponse = CommonUtil.getPhotoStoriesListingFromLocalDb();
        if(photoStoriesResponse!=null){
            // The TypeToken keeps the generic List type so Gson builds PhotoStoriesResponse.Data
            // elements; photoStoriesData holds the cached listing JSON.
            Type gsonType = new TypeToken<List<PhotoStoriesResponse.Data>>(){}.getType();
            Gson gsonObject = new GsonBuilder().create();
            photoStories = gsonObject.fromJson(photoStoriesResponse.photoStoriesData, gsonType);
        }
    }

    private void initUI() {
        backBtn = view.findViewById(R.id.back_btn);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        photosRecycler = view.findViewById(R.id.photo_stories_recycler);
        frameFotomine = view.findViewById(R.id.frame_fotomine);
        title = view.findViewById(R.id.title);
        description = view.findViewById(R.id.description);
        fotomineRecycler = view.findViewById(R.id.fotomine_recycler);
        cancelBtn = view.findViewById(R.id.cancel);
        pageNo = view.findViewById(R.id.page_no);
        imgShare = view.findViewById(R.id.img_share);
        swipeRefreshLayout.setOnRefreshListener(this);

        backBtn.setOnClickListener(v -> getFragmentManager().popBackStackImmediate());

        photoStoriesLinearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // The adapter starts empty and is filled from photoStories once attached, so later pages
        // can be appended with addAll.
        photoStoriesAdapter = new PhotoStoriesAdapter(this, getActivity(), new ArrayList<>());

        photosRecycler.setLayoutManager(photoStoriesLinearLayoutManager);
        photosRecycler.setAdapter(photoStoriesAdapter);
        photoStoriesAdapter.addAll(photoStories);

        photosRecycler.addOnScrollListener(new PaginationScrollListener(photoStoriesLinearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The page is bumped before the request so the new number is sent, e.g. 2 becomes
                // 3 and pageValue is 3. If no request started because there was no connectivity,
                // isLoading is still false, so the page goes back to 2 and the next scroll asks
                // for page 3 again.
                currentPage += 1;
                Log.d("LoadMoreData", "loadMoredata");
                updatePhotoStoriesAdapter();
                if (!isLoading) {
                    currentPage -= 1;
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

        cancelBtn.setOnClickListener(v -> {
            // In landscape the activity is first forced back to portrait; in either orientation
            // the gallery closes and the recorded views are sent.
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                frameFotomine.setVisibility(View.GONE);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                frameFotomine.setVisibility(View.GONE);
            }
            callAPI();
        });
    }

    private void callAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            // Only a non-empty list is posted, and only with connectivity; offline, the entries
            // stay in viewList and are sent on the next close that has connectivity.
            if(viewList != null && !viewList.isEmpty()){
                PhotoStoriesUpdatesViewModel model = new PhotoStoriesUpdatesViewModel(viewList);
                BackgroundTask task = new BackgroundTask(getActivity(), this, "home/updateViews",
                        new APIRequestDetails("POST", "home/updateViews", APIUtils.getJson(model)));
                // THREAD_POOL_EXECUTOR runs this post in parallel instead of queueing it behind
                // other tasks on AsyncTask's serial default executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // Clearing the sent list lets the next opened gallery start recording afresh.
                viewList.removeAll(viewList);
            }
        }
        // Resetting count and removing the scroll listener stop the closed gallery from recording.
        count = -1;
        fotomineRecycler.clearOnScrollListeners();
    }

    /**
     * Requests the current page of photo stories.
     */
    private void updatePhotoStoriesAdapter() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            // isLoading stays true until the listing response or error arrives and is reported to
            // the scroll listener through isLoading().
            if(!isLoading){
                    isLoading = true;
                }
            // Page 1 shows the swipe spinner, while later pages show a footer row in the list; the
            // response handlers remove either one.
            if(currentPage>1){
                photoStoriesAdapter.addLoadingFooter();
            } else {
                swipeRefreshLayout.setRefreshing(true);
            }

            // Without connectivity nothing here runs: nothing is sent, the spinner stops and the
            // paging flags are not changed.
            try {
                HashMap<String, String> params = APIUtils.getParams(Constants.ACCESS_TOKEN);
                // pageValue is 1-based, starting from PAGE_START.
                params.put("pageValue", String.valueOf(currentPage));
                BackgroundTask task = new BackgroundTask(getActivity(), this, "home/photoStories",
                        new APIRequestDetails("POST", "home/photoStories", null, params));
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                SteelMintLog.printStackTrace(e);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Opens the gallery for one story. Each call installs a new horizontal layout manager, adapter
     * and snap helper, then sets the title, description and share action. A null story leaves
     * everything unchanged.
     */
    public void setFotomineAdapter(PhotoStoriesResponse.Data data) {
        if(data!=null){
            fotomineLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            fotomineRecycler.setLayoutManager(fotomineLayoutManager);
            fotomineAdapter = new FotomineAdapter(getActivity(), data);
            fotomineRecycler.setAdapter(fotomineAdapter);

            try {
                PagerSnapHelper helper = new PagerSnapHelper();
                helper.attachToRecyclerView(fotomineRecycler);
            } catch (Exception e) {
                SteelMintLog.printStackTrace(e);
            }

            fotomineRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Shows a 1-based position, e.g. the third of eight items gives "3/8".
                    pageNo.setText((fotomineLayoutManager.findFirstVisibleItemPosition()+1) +"/"+fotomineAdapter.getItemCount());
                    // A view is recorded only when the first visible position changes, so repeated
                    // callbacks on one item add one entry; going back to an earlier item after
                    // leaving it adds that item again.
                    if(count!= fotomineLayoutManager.findFirstVisibleItemPosition()){
                        count = fotomineLayoutManager.findFirstVisibleItemPosition();
                        PhotoStoriesUpdatesViewModel.Views views = new PhotoStoriesUpdatesViewModel.Views
                        (Integer.valueOf(data.gallery.get(fotomineLayoutManager.findFirstVisibleItemPosition()).ID),1);
                        viewList.add(views);

                    }
                }
            });
            fotomineRecycler.setClipToPadding(false);

            title.setText(data.title);
            description.setText(data.description);

            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String mainImage = "";
                        // A gallery item of type "V" in any case shares its videoUrl; any other
                        // type shares its mainImage.
                        if(data.gallery.get(fotomineLayoutManager.findFirstVisibleItemPosition()).type.equalsIgnoreCase("V"))
                            mainImage = data.gallery.get(fotomineLayoutManager.findFirstVisibleItemPosition()).videoUrl;
                        else
                            mainImage = data.gallery.get(fotomineLayoutManager.findFirstVisibleItemPosition()).mainImage;
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareBody = "";
                        shareBody = "SteelMint Fotomine: " + data.title + "\n";
                        shareBody = shareBody + data.description + "\n";
                        shareBody = shareBody + mainImage + "\n";
                        // The shared text ends with the store link built from this app's package
                        // name.
                        shareBody = shareBody + "\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + "\n\n";
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(sharingIntent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while building the share text, such as having no visible
                        // item, ends in a generic toast instead of a crash.
                        CommonUtil.showToast(getActivity(), "Something went wrong!");
                    }
                }
            });
        }

    }

    @Override
    public void onSuccessResponse(Object response, String apiName) {
        super.onSuccessResponse(response, apiName);
        try {
            // A null response throws here, and the outer catch only logs it.
            response.toString();
            switch (apiName) {
                case "home/photoStories":
                    try {
                        Type gsonType = new TypeToken<PhotoStoriesResponse>(){}.getType();
                        PhotoStoriesResponse photoStoriesResponse = new Gson().fromJson(response.toString(), gsonType);
                        if(photoStoriesResponse!=null && photoStoriesResponse.status!=null){
                            // Status code 1001 marks a successful listing; any other code is
                            // handled like a failed request.
                            if(photoStoriesResponse.status.getCode() == 1001){
                                photoStories = photoStoriesResponse.data;

                                if(photoStories!=null && photoStories.size()!=0){
                                    // With data on page 1 the adapter is cleared first, so a
                                    // refresh replaces the list, including the cached items shown
                                    // at startup, instead of appending to it.
                                    if(currentPage==1){
                                        photoStoriesAdapter.clear();
                                    }
                                } else {
                                    // An empty page 1 only shows a toast; an empty later page sets
                                    // isLastPage so the scroll listener stops asking for more.
                                    if(currentPage==1){
                                        CommonUtil.showToast(getActivity(), "Not Load data");
                                    }else{
                                        isLoading = true;
                                        isLastPage = true;
                                    }
                                }
                                // Reached for empty and non-empty pages alike, so in this branch
                                // isLoading always ends false, and any footer is removed before
                                // the new items are appended.
                                isLoading = false;
                                photoStoriesAdapter.removeLoadingFooter();
                                photoStoriesAdapter.addAll(photoStories);
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                isLoading = false;
                                if (currentPage > 1) {
                                    photoStoriesAdapter.removeLoadingFooter();
                                    // Rolls the page back so the next scroll asks for the same
                                    // page again, e.g. a failed page 3 leaves currentPage at 2.
                                    currentPage -= 1;
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                CommonUtil.showToast(getActivity(), photoStoriesResponse.status.getMessage());
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    @Override
    public void onErrorResponse(Status status, String apiName) {
        super.onErrorResponse(status, apiName);

        // Every API error stops the spinner, not only a failed listing request.
        swipeRefreshLayout.setRefreshing(false);

        // Mirrors the non-1001 branch of onSuccessResponse: loading ends, and for later pages the
        // footer is removed and the page number is rolled back.
        if (apiName.equals("home/photoStories")) {
            isLoading = false;
            if (currentPage > 1) {
                photoStoriesAdapter.removeLoadingFooter();
                currentPage -= 1;
            }
            CommonUtil.showToast(getActivity(), status.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).hideBottomNavigation();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;

        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Init Page to 1
        currentPage = PAGE_START;
        // Clearing isLastPage lets paging resume after a refresh even if the end was reached
        // before; the page 1 response then clears the adapter.
        isLastPage = false;
        updatePhotoStoriesAdapter();
    }
}
