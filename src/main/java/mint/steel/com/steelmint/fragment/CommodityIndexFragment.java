/*
 * Shows a three-column grid of commodities and hands the tapped one back to the fragment that
 * opened it. The list comes from the "Commodity" argument when that argument is present and
 * non-empty; otherwise it is parsed from the AppIndex JSON stored locally. A selection closes this
 * screen, then passes the commodity's name and id in a Bundle to the target fragment if it is a
 * CommodityWiseFragment or an IndiaPriceListingFragment.
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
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
import mint.steel.com.steelmint.adapters.CommodityIndexAdapter;
import mint.steel.com.steelmint.model.AppIndex;
import mint.steel.com.steelmint.model.Commodity;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintLog;

public class CommodityIndexFragment extends Fragment implements View.OnClickListener {

    private View view;
    private View backBtn;
    /**
     * Starts as an empty list, so the adapter gets an empty grid when neither source supplies
     * data.
     */
    private List<Commodity> commodityList = new ArrayList<>();

    public CommodityIndexFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_commodity_index, container, false);

        // Both loads must finish before initUI, because the adapter is built from commodityList at
        // that point.
        fetchDataFromBundle();
        fetchDataFromLocalDB();
        initUI();
        setListeners();
        return view;
    }

    private void fetchDataFromBundle() {
        if (getArguments() != null && getArguments().containsKey("Commodity")) {
            commodityList = (ArrayList<Commodity>) getArguments().getSerializable("Commodity");
        }
    }

    /**
     * This is a fallback: it reads the local AppIndex only when the arguments gave no commodities,
     * and it leaves the list unchanged when no index is stored.
     */
    private void fetchDataFromLocalDB() {
        if (CommonUtil.isNonEmptyCollection(commodityList)) {
            // No need to fetch from DB
            return;
        }
        AppIndex index = CommonUtil.getAppIndexFromLocalDB();
        Type commodityType = new TypeToken<List<Commodity>>() {
        }.getType();
        if (index != null) {
            // The stored index string is parsed as a JSON array of Commodity objects and replaces
            // the whole list.
            commodityList = new Gson().fromJson(index.getIndexString(), commodityType);
        }
    }

    private void initUI() {
        backBtn = view.findViewById(R.id.relative_back);
        RecyclerView commodityIndexRecycler = view.findViewById(R.id.commodity_index_recycler);
        // The span count of 3 lays the items out three per row, so 7 commodities fill rows of 3, 3
        // and 1.
        commodityIndexRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        CommodityIndexAdapter commodityIndexAdapter = new CommodityIndexAdapter(getActivity(),
                commodityList, this);
        commodityIndexRecycler.setAdapter(commodityIndexAdapter);

        TextView headerTitle = view.findViewById(R.id.txt_header_title);
        headerTitle.setText("Commodity index");
    }

    private void setListeners() {
        try {
            backBtn.setOnClickListener(this);
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered, so relative_back is the only id handled.
        switch (view.getId()) {
            case R.id.relative_back:
                requireActivity().onBackPressed();
                break;
        }
    }

    public void onCommoditySelected(Commodity commodity) {
        // Leaves this screen first and then notifies the target; the target and the Bundle do not
        // depend on this screen still being shown.
        if (getActivity() != null)
            getActivity().onBackPressed();
        Fragment target = getTargetFragment();
        Bundle data = new Bundle();
        // The keys match the argument key "Commodity" read above, and "CommodityID" carries the
        // numeric id.
        data.putString("Commodity", commodity.getName());
        data.putInt("CommodityID", commodity.getId());

        // If there is no target fragment, or it is some other type, the selection is dropped.
        if (target instanceof CommodityWiseFragment) {
            ((CommodityWiseFragment) target).onCommodityChange(data);
        } else if (target instanceof IndiaPriceListingFragment) {
            ((IndiaPriceListingFragment) target).onCommodityChange(data);
        }

    }
}
