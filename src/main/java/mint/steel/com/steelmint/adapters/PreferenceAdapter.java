/*
 * Drives a list of selectable chips in two modes. In preference mode, built with commodity or
 * region names and the names already chosen, each row shows its name styled as selected or not.
 * Tapping a row flips that state through displaySelected, which looks up the name's numeric id and
 * passes type, id, new state and filter to whichever of PreferencesFragment or
 * ProfilePreferencesFragment was supplied. In tender mode, built with a TendersListFragment and a
 * plain list, every row is drawn as selected and taps do nothing. Whether tendersListFragment is
 * set decides the mode for both binding and clicking.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.PreferencesFragment;
import mint.steel.com.steelmint.fragment.ProfilePreferencesFragment;
import mint.steel.com.steelmint.fragment.TendersListFragment;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Tracker;

public class PreferenceAdapter extends RecyclerView.Adapter<PreferenceAdapter.VieHolder> {

    Context context;
    PreferencesFragment preferencesFragment;
    ProfilePreferencesFragment profilePreferencesFragment;
    TendersListFragment tendersListFragment;
    int commoditySize, regionSize;
    /**
     * The selected lists are only queried with contains(), so a row counts as selected when its
     * displayed name is an exact string match.
     */
    List<String> commodityFullList, regionFullList, selectedCommodityList = new ArrayList<>();
    private List<String> tenderFilterList;
    List<String> selectedRegionList = new ArrayList<>();
    private String filter;

    /**
     * Preference-mode constructor. Either fragment may be null, and only the non-null ones receive
     * updates; filter is passed unchanged into their updateList calls.
     */
    public PreferenceAdapter(Context context, PreferencesFragment preferencesFragment, ProfilePreferencesFragment profilePreferencesFragment, List<String> commodityFullList, List<String> regionFullList, int commoditySize, int regionSize, List<String> selectedCommodityList, List<String> selectedRegionList, String filter) {
        this.context = context;
        this.preferencesFragment = preferencesFragment;
        this.profilePreferencesFragment=profilePreferencesFragment;
        this.commodityFullList = commodityFullList;
        this.regionFullList = regionFullList;
        this.commoditySize = commoditySize;
        this.regionSize = regionSize;
        this.selectedCommodityList = selectedCommodityList;
        this.selectedRegionList = selectedRegionList;
        this.filter= filter;
    }

    /**
     * Tender-mode constructor. It leaves both full lists null, so getItemCount falls through to
     * the size of commodityList.
     */
    public PreferenceAdapter(Context context, TendersListFragment fragment, List<String> commodityList) {
        this.context = context;
        this.tendersListFragment = fragment;
        this.tenderFilterList = commodityList;
    }

    @Override
    public VieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.adapter_preferences, parent, false);

        return new VieHolder(view);
    }

    @Override
    public void onBindViewHolder(VieHolder holder, int position) {

        // When both full lists are non-empty, both setters run, and the region one runs last, so
        // it decides the text and style.
        if (tendersListFragment == null) {
            if (commodityFullList != null && !commodityFullList.isEmpty()) {
                setCommodities(holder, position);
            }
            if (regionFullList != null && !regionFullList.isEmpty()) {
                setRegions(holder, position);
            }
        } else {
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.rectangle_blue_border));
            holder.txt.setTextColor(context.getResources().getColor(R.color.blue));
            holder.txt.setText(tenderFilterList.get(position));

            holder.preferencesAdded.setVisibility(View.VISIBLE);
            holder.imgAddPrefrences.setVisibility(View.GONE);
        }

        // The listener is reattached on every bind so it closes over the current holder. The row's
        // state is read from the add icon's visibility rather than from the selected lists, so a
        // visible add icon means this tap selects the row.
        holder.layout.setOnClickListener(view -> {
            if (tendersListFragment == null) {
                boolean isAdd = false;

                if (holder.imgAddPrefrences.getVisibility() == View.VISIBLE) {
                    isAdd = true;
                }
                // Tracking fires only on adds from the profile screen with a non-empty parent
                // event. The event name is that prefix joined to the row label passed through
                // CommonUtil.toSnakeCase.
                if (Objects.nonNull(profilePreferencesFragment) && isAdd && CommonUtil.isValidString(profilePreferencesFragment.getParentEvent())) {
                    Tracker.sendEvent(profilePreferencesFragment.getParentEvent() + CommonUtil.toSnakeCase(holder.txt.getText().toString()));
                }
                displaySelected(isAdd, holder);
            }
        });
    }

    private void setRegions(VieHolder holder, int position) {
        String region = regionFullList.get(position);
        holder.txt.setText(region);

        boolean isSelected = selectedRegionList.contains(region);
        // Binding goes through displaySelected too, so the fragments receive an updateList call
        // for every bound row, not only on taps.
        displaySelected(isSelected, holder);
    }

    private void setCommodities(VieHolder holder, int position) {
        String commodity = commodityFullList.get(position);
        holder.txt.setText(commodity);

        boolean isSelected = selectedCommodityList.contains(commodity);
        displaySelected(isSelected, holder);
    }

    /**
     * Resolves the row label to an id against DB_REFERENCE_HOME, notifies the fragments, then
     * restyles the row. The add/added icon pair set here is what the click handler later reads as
     * the current state.
     */
    private void displaySelected(boolean isSelected, VieHolder holder) {
        int id = 0;
        String type = "";
        if (commodityFullList != null && !commodityFullList.isEmpty()) {
            id = CommonUtil.getCommodityId(holder.txt.getText().toString(), "DB_REFERENCE_HOME");
            type = "Commodity";
        }
        if (regionFullList != null && !regionFullList.isEmpty()) {
            id = CommonUtil.getRegionId(holder.txt.getText().toString(), "DB_REFERENCE_HOME");
            type = "Region";
        }

        // An id of 0 is treated as a failed lookup: no fragment is told, but the row is still
        // restyled below.
        if (id != 0 && CommonUtil.isValidString(type)) {
            if (Objects.nonNull(profilePreferencesFragment)) {
                profilePreferencesFragment.updateList(type, id, isSelected, filter);
            }

            if (Objects.nonNull(preferencesFragment)) {
                preferencesFragment.updateList(type, id, isSelected, filter);
            }
        }

        if (isSelected) {
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.rectangle_blue_border));
            holder.txt.setTextColor(context.getResources().getColor(R.color.blue));

            holder.imgAddPrefrences.setVisibility(View.GONE);
            holder.preferencesAdded.setVisibility(View.VISIBLE);
        } else {
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.rect_border_grey));
            holder.txt.setTextColor(context.getResources().getColor(R.color.grey_border));

            holder.imgAddPrefrences.setVisibility(View.VISIBLE);
            holder.preferencesAdded.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Picks the first non-empty list in the order commodity, region, tender filter; for
        // example, 5 commodities and 3 regions give 5 rows. If all are null or empty, the count is
        // 0.
        return commodityFullList != null && !commodityFullList.isEmpty() ? commodityFullList.size() : regionFullList != null && !regionFullList.isEmpty() ? regionFullList.size() : tenderFilterList != null && !tenderFilterList.isEmpty() ? tenderFilterList.size() : 0;
    }

    public class VieHolder extends RecyclerView.ViewHolder {
        ImageView imgAddPrefrences, preferencesAdded;
        TextView txt;
        RelativeLayout layout;

        public VieHolder(View itemView) {
            super(itemView);

            imgAddPrefrences = (ImageView) itemView.findViewById(R.id.img_add_preferences);
            preferencesAdded = (ImageView) itemView.findViewById(R.id.img_preferences_added);
            txt = (TextView) itemView.findViewById(R.id.txt_pref_name);
            layout = itemView.findViewById(R.id.relative_pref);
        }
    }
}
