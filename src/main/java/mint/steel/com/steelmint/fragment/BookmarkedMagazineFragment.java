/*
 * Shows the reports list layout with its header row hidden and a shimmer loading placeholder
 * running. InitUI binds the views and starts the placeholder before callAPI runs.
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.ReportsAdapter;

public class BookmarkedMagazineFragment extends SuperFragment {
    View view;
    RelativeLayout layout;
    RecyclerView recyclerView;
    ReportsAdapter reportsAdapter;
    ShimmerRecyclerView shimmerRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reports, container, false);
        InitUI();
        callAPI();
        return view;
    }


    private void InitUI() {
        layout = view.findViewById(R.id.reports_main_header);
        recyclerView = view.findViewById(R.id.reports_recycler_view);
        shimmerRecyclerView = view.findViewById(R.id.reports_shimmer_recycler);
        // The shimmer placeholder is shown as soon as the view is bound, before callAPI is called.
        shimmerRecyclerView.showShimmerAdapter();
        // The reports header row in this layout is hidden for this screen.
        layout.setVisibility(View.GONE);
    }

    private void callAPI() {
    }

    @Override
    public void reloadActivity(String packageSelected) {

    }

}
