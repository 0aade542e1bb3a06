/*
 * Shows a vertical card list of statistics tab items and hides the host's bottom navigation. The
 * list is not read from arguments; it has to be handed in through setItem before the view is
 * created, because onCreateView passes whatever listData holds at that moment straight to the
 * adapter.
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.adapters.StatisticsCardViewListingadapter;
import mint.steel.com.steelmint.model.StatisticsCardViewModelResponse;

public class StatisticsCardViewListingFragment extends SuperFragment {

    View view;
    RecyclerView infographicsRecycler;
    List<StatisticsCardViewModelResponse.TabItem> listData;

    /**
     * Creates the fragment with no arguments, so the list can only arrive through setItem.
     */
    public static StatisticsCardViewListingFragment newInstance() {
        StatisticsCardViewListingFragment fragment = new StatisticsCardViewListingFragment();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.stattistics_cardview_listing_fragment, container, false);
        initializeUI();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        infographicsRecycler.setLayoutManager(layoutManager2);
        infographicsRecycler.setItemAnimator(new DefaultItemAnimator());
        StatisticsCardViewListingadapter adapter = new StatisticsCardViewListingadapter(getActivity(), listData);
        infographicsRecycler.setAdapter(adapter);

        return view;
    }

    private void initializeUI() {
        // After the recycler is found, the bottom navigation is hidden; the cast requires the host
        // to be MainActivity, and any other host throws ClassCastException.
        infographicsRecycler = view.findViewById(R.id.recycler_card);
        ((MainActivity) requireActivity()).hideBottomNavigation();

    }

    /**
     * Stores the reference as given; calling this after the view exists does not refresh the
     * adapter already built from the old value.
     */
    public void setItem(List<StatisticsCardViewModelResponse.TabItem> listData){
        this.listData= listData;
    }


}
