package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.RegionIndexAdapter;
import mint.steel.com.steelmint.model.AppIndex;
import mint.steel.com.steelmint.model.Region;
import mint.steel.com.steelmint.util.CommonUtil;

/**
 * This class represents the fragment used to bind a RecyclerView consisting of region index
 * fetched from Local DB with the help of List
 */
public class RegionIndexFragment extends Fragment {
    private List<Region> regionList = new ArrayList<>();
    private RecyclerView regionIndexRecycler;
    private RegionIndexAdapter regionIndexAdapter;
    private View backBtn;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_region_index, container, false);
        // Data is loaded before initUI because the adapter is built with the regionList reference
        // at that moment; reassigning the list later would not reach the adapter.
        fetchDataFromLocalDB();
        initUI();
        setListeners();
        return view;
    }

    /**
     * Method used to fetch the current AppIndex stored in the Local DB
     * by converting the string representation of the List<Region></> in Local DB
     * to List<Region></>
     */
    private void fetchDataFromLocalDB() {
        AppIndex appIndex = CommonUtil.getAppIndexFromLocalDB();
        Gson gson = new Gson();
        Type regionListType = new TypeToken<List<Region>>() {
        }.getType();
        if (appIndex != null) {
            // Gson returns null when the stored region string is null or empty, so an empty list
            // is used then; a null AppIndex leaves the empty list from the field.
            regionList = gson.fromJson(appIndex.getRegionString(), regionListType);
            if (regionList == null) {
                regionList = new ArrayList<>();
            }
            Log.d("regionList", "list" + regionList.size());
        }
    }

    /**
     * Method used to initialise the back button, the {@link RecyclerView} with its adapter and the header title
     */
    private void initUI() {
        backBtn = view.findViewById(R.id.relative_back);
        regionIndexRecycler = view.findViewById(R.id.region_index_recycler);
        // Regions are laid out three per row.
        regionIndexRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The fragment is passed so the adapter can call back onRegionSelected.
        regionIndexAdapter = new RegionIndexAdapter(getActivity(), regionList, this);
        regionIndexRecycler.setAdapter(regionIndexAdapter);
        TextView txtTitle = view.findViewById(R.id.txt_header_title);
        txtTitle.setText("Region index");
    }

    /**
     * Method used to set the click listener on the back button.
     */
    private void setListeners() {
        backBtn.setOnClickListener(view1 -> getActivity().onBackPressed());

    }

    /**
     * Method used to handle selecting a region: goes back and passes the selected region
     * to the target {@link RegionWiseFragment}
     *
     * @param region the selected region
     */
    public void onRegionSelected(Region region) {
        // The back navigation runs before the target is notified; getActivity() is used first, so
        // this must be called while the fragment is still attached.
        getActivity().onBackPressed();
        Fragment fragment = getTargetFragment();
        // Only a RegionWiseFragment target receives the result; any other or missing target gets
        // none, after the back navigation has already happened.
        if (fragment instanceof RegionWiseFragment) {
            Bundle bundle = new Bundle();
            bundle.putString("Region", region.getName());
            bundle.putInt("RegionID", region.getId());
            ((RegionWiseFragment) fragment).onRegionChange(bundle);
        }
    }
}
