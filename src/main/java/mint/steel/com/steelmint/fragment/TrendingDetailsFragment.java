/*
 * Shows a horizontally paging list of trending detail items that the caller passes in the fragment
 * arguments, under a title and with a back control. onCreateView inflates the layout, reads the
 * arguments, and binds the views with a shimmer placeholder showing and the real list hidden. It
 * then swaps the placeholder for the list only when the list has items. The header and the back
 * button both leave the screen by popping the back stack.
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.TrendingDetailsAdapter;
import mint.steel.com.steelmint.model.TrendingDetailsModel;

public class TrendingDetailsFragment extends SuperFragment{

    View view;
    ImageView backBtn;
    LinearLayout headerLayout;
    /**
     * Read from the "TAG_ID" argument; stays 0 when there are no arguments or the key is absent.
     */
    int tagId;
    TextView heading;
    String titleText;
    RecyclerView recyclerView;
    TrendingDetailsAdapter trendingDetailsAdapter;
    List<TrendingDetailsModel.Data> trendingList;
    private LinearLayoutManager linearLayoutManager;
    private ShimmerRecyclerView shimmerRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trending_details, container, false);
        // Arguments must be read before initUI, which shows the title, and setAdapter, which only
        // builds the list when trendingList is set.
        getDataFromBundle();
        initUI();
        setAdapter();
        setListener();
        return view;
    }

    /**
     * Without arguments, the list and title stay null, so the heading shows no text and setAdapter
     * builds nothing.
     */
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tagId = bundle.getInt("TAG_ID");
            // Unchecked cast: the caller must store a List of TrendingDetailsModel.Data as a
            // Serializable under this exact key.
            trendingList = (List<TrendingDetailsModel.Data>) bundle.getSerializable("trending/details");
            titleText = bundle.getString("TRENDING_TITLE");
        }
    }

    /**
     * Both controls pop the back stack immediately, returning to whatever fragment opened this
     * one.
     */
    private void setListener() {
        headerLayout.setOnClickListener(view -> {
            getFragmentManager().popBackStackImmediate();
        });
        backBtn.setOnClickListener(view -> {
            getFragmentManager().popBackStackImmediate();
        });
    }

    /**
     * Left empty, so a reload request leaves the screen unchanged.
     */
    @Override
    public void reloadActivity(String msg) {
    }



    private void setAdapter() {
        // With a null or empty list, the shimmer keeps running and the RecyclerView stays GONE
        // from initUI.
        if (trendingList != null && !trendingList.isEmpty()) {
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);

            trendingDetailsAdapter = new TrendingDetailsAdapter(getContext(), this, trendingList);
            shimmerRecyclerView.hideShimmerAdapter();
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(trendingDetailsAdapter);

            // Snap one card at a time; the side padding lets neighbouring cards peek in
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(recyclerView);

            recyclerView.setClipToPadding(false);
            // Padding is in raw pixels rather than dp, so the peek width changes with screen
            // density.
            recyclerView.setPadding(24, 0, 24, 0);

        }

    }

    /**
     * Starts in the loading state so that setAdapter can later hide the shimmer and reveal the
     * list.
     */
    private void initUI() {
        heading = view.findViewById(R.id.trending_heading);
        heading.setText(titleText);
        headerLayout = view.findViewById(R.id.header_layout);
        shimmerRecyclerView = view.findViewById(R.id.shimmer_recycler_view);
        backBtn = view.findViewById(R.id.back_btn);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.GONE);
        shimmerRecyclerView.showShimmerAdapter();

    }



}
