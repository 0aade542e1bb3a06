/*
 * Lists the regions of one statistics entry under a title passed in through the arguments.
 * onCreateView looks up the views, wires the header clicks, reads the arguments into the list and
 * title, then configures the header. The order matters: getBundleData needs the recycler found by
 * initializeUI, and setupHeader reads the headerName that getBundleData sets. Header taps go
 * through onClick to the host MainActivity for bookmarks, maps, search or back.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.adapters.StatisticsComAndRegionListingAdapter;
import mint.steel.com.steelmint.model.StatisticsHomeScreenModel;
import mint.steel.com.steelmint.util.CommonUtil;

public class StatisticsComRegionListingFragment extends SuperFragment implements View.OnClickListener {
    View imgBookmark, backButton;
    ImageView  imgSearch, imgMap;
    /**
     * Stays empty when no arguments were passed, so the title then shows nothing.
     */
    String headerName ="";

    View view;
    RecyclerView infographicsRecycler;
    ProgressDialog  progressDialog;
    List<StatisticsHomeScreenModel.Region> ComAndRegionList ;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.statistics_com_reg_listing_fragment, container, false);
        initializeUI();
        clickListeners();
        getBundleData();
        setupHeader(view);
        return view;
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        // Without arguments the recycler gets no adapter and the title stays empty.
        if (bundle != null) {
            headerName = bundle.getString("Country");
            // Expects the region list stored as a Serializable under statisticsComAndRegList, with
            // the header text under Country.
            ComAndRegionList =(List<StatisticsHomeScreenModel.Region>) bundle.getSerializable("statisticsComAndRegList");

            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            infographicsRecycler.setLayoutManager(layoutManager2);
            infographicsRecycler.setItemAnimator(new DefaultItemAnimator());
            StatisticsComAndRegionListingAdapter adapter = new StatisticsComAndRegionListingAdapter(getActivity(), ComAndRegionList);
            infographicsRecycler.setAdapter(adapter);


        }
    }

    private void setupHeader(View view){

        ((TextView) view.findViewById(R.id.txt_header_title)).setText(headerName);
        // Of the header controls only the title and back stay visible; search, bookmarks and maps
        // are hidden here after clickListeners has already registered handlers on them.
        view.findViewById(R.id.price_dropdown).setVisibility(View.GONE);
        view.findViewById(R.id.img_fontsize).setVisibility(View.GONE);

        view.findViewById(R.id.img_search).setVisibility(View.GONE);

        view.findViewById(R.id.bookmarks).setVisibility(View.GONE);
        view.findViewById(R.id.img_maps).setVisibility(View.GONE);



    }

    private void initializeUI() {
        imgSearch = view.findViewById(R.id.img_search);
        imgBookmark = view.findViewById(R.id.bookmarks);

        imgMap = view.findViewById(R.id.img_maps);

        // The back control is the relative_back container, so its id is what onClick matches.
        backButton = view.findViewById(R.id.relative_back);

        infographicsRecycler = view.findViewById(R.id.recycler_commodity);
        ((MainActivity) requireActivity()).hideBottomNavigation();

    }

    private void clickListeners() {
        imgBookmark.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgMap.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookmarks: {
                // Bookmarks open only for a logged-in user; otherwise the tap does nothing here.
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    Bundle args = new Bundle();
                    // FRAGMENT_NUMBER 1 goes to BookmarksFragment, and this class's name is passed
                    // to gotoFragment with it.
                    args.putInt("FRAGMENT_NUMBER", 1);
                    ((MainActivity) requireActivity()).gotoFragment(new BookmarksFragment(), args, getClass().getName(), getActivity());
                }
                break;
            }

            case R.id.img_maps: {
                // Maps open in MapsActivity on top of this screen with FRAGMENT_NAME set to
                // TenderMapFragment; the current activity is not finished.
                Bundle args = new Bundle();
                args.putString("FRAGMENT_NAME", "TenderMapFragment");
                ((MainActivity) getActivity()).goToActivityWithoutFinish(getActivity(),args, MapsActivity.class);

                break;
            }

            // Search opens TenderGenericSearchFragment with no arguments.
            case R.id.img_search:
                ((MainActivity) requireActivity()).gotoFragment(new TenderGenericSearchFragment(), null, getClass().getName(), getActivity());
                break;

            // Back is handed to the activity's back handling.
            case R.id.relative_back:
                ((MainActivity) requireActivity()).onBackPressed();
                break;

        }


    }
}
