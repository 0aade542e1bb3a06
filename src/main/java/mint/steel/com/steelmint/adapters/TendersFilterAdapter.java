/*
 * Shows the options of one tender filter category as rows of checkboxes, or as a single radio
 * group for sorting, and records the user's choices in a TenderFilters object. The filter key
 * picks where rows come from: a non-empty string list wins, otherwise commodity or region records
 * supply names, levels and selectability. Each bind resets the checkbox, sets the row text and
 * indent, lets initializeUI set visibility and build the sort buttons, then setData ticks saved
 * choices, and only then attaches the listeners, so restoring saved ticks does not add them again.
 * Saved choices are read from the TenderFilters passed in, and new choices are written through the
 * fragment's tenderFilters field.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.TendersFilterFragment;
import mint.steel.com.steelmint.model.DBCommodityTenders;
import mint.steel.com.steelmint.model.DBRegionTenders;
import mint.steel.com.steelmint.model.TenderFilters;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class TendersFilterAdapter extends RecyclerView.Adapter<TendersFilterAdapter.ViewHolder> {

    /**
     * Plain option labels; when non-empty they supply both the row count and the row text, ahead
     * of the commodity and region records.
     */
    List<String> list;
    Context context;
    /**
     * Category key; the constructor, getItemCount and initializeUI compare it ignoring case, but
     * the switches in the checkbox listener and setData match it exactly, so only the spellings
     * written there reach a case.
     */
    String filter;
    /**
     * Selected regions for this adapter, seeded in the constructor from the saved selection;
     * companies below is seeded on the first bind in initializeUI instead.
     */
    List<String> regions = new ArrayList<>();
    List<String> companies = new ArrayList<>();
    private List<DBCommodityTenders>  dbCommodityTenders;
    private List<DBRegionTenders>  dbRegionTenders;
    TenderFilters tenderFilters;
    TendersFilterFragment tendersFilterFragment;
    /**
     * Ticked state per commodity or region name, all false at construction and updated by the
     * checkbox listener; setData reads it only for regions. Because it is keyed by name, records
     * that share a name share one entry.
     */
    HashMap<String, Boolean> itemStateArray = new HashMap<>();

    /**
     * Fills itemStateArray for whichever record list matches the filter; only one branch runs, and
     * only the region branch copies saved selections, into regions.
     */
    public TendersFilterAdapter(Context context, TendersFilterFragment tendersFilterFragment, List<String> list , List<DBCommodityTenders> dbCommodityTenders , List<DBRegionTenders> dbRegionTenders, String filter, TenderFilters tenderFilters) {
        this.context = context;
        this.tendersFilterFragment = tendersFilterFragment;
        this.list = list;
        this.dbCommodityTenders = dbCommodityTenders;
        this.dbRegionTenders = dbRegionTenders;
        this.filter = filter;
        this.tenderFilters = tenderFilters;

        if (dbCommodityTenders != null && filter.equalsIgnoreCase("TENDERS_COMMODITY")){
            for (DBCommodityTenders dbCommodityTenders1 : dbCommodityTenders ) {
                itemStateArray.put(dbCommodityTenders1.name, false);
            }
        }else if (dbRegionTenders !=null && filter.equalsIgnoreCase("TENDERS_REGION")){
            for (DBRegionTenders dbRegionTenders1 : dbRegionTenders ){
                itemStateArray.put(dbRegionTenders1.name,false);
            }
            if (tenderFilters.getSelectedRegions() != null)
                regions.addAll(tenderFilters.getSelectedRegions());
        }
    }

    @Override
    public TendersFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = inflater != null ? inflater.inflate(R.layout.adapter_filters, parent, false) : null;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TendersFilterAdapter.ViewHolder holder, int position) {

        // A recycled holder still carries the last row's listener and tick; both go before this
        // row's state is restored.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(false);

        // Text source follows the same precedence as getItemCount: the string list first, then
        // commodity or region records, each only for its own filter key.
        if (list != null && !list.isEmpty()){
            holder.textView.setText(list.get(position));
        }else if (filter.equalsIgnoreCase("TENDERS_COMMODITY") && dbCommodityTenders != null && !dbCommodityTenders.isEmpty()) {
            setCommodities(holder, position);
        }
        else if (filter.equalsIgnoreCase("TENDERS_REGION") && dbRegionTenders != null && !dbRegionTenders.isEmpty() ) {
            setRegions(holder, position);
        }

        // Runs after setCommodities or setRegions, which leave it their rows' checkbox visibility.
        initializeUI(holder,position);

        // The row's visible text is the value stored or removed, so for commodity and region rows
        // it is the record name set by setCommodities or setRegions.
        holder.checkBox.setOnCheckedChangeListener((compoundButton, checked) -> {

            String title = holder.textView.getText().toString();
            // A fresh one-item list seeds a category that has no list yet, and later ticks append
            // to that same list; for example ticking "Open" and then "Closed" under status turns
            // null into ["Open"] and then ["Open", "Closed"].
            List<String> toAddArrayList = new ArrayList<>();
            toAddArrayList.add(title);

            if (checked) {

                switch (filter){

                    case "TENDERS_OFFER_TYPE":

                        if (tendersFilterFragment.tenderFilters.getOfferType() == null){
                            tendersFilterFragment.tenderFilters.setOfferType(toAddArrayList);
                        }
                        else {
                            tendersFilterFragment.tenderFilters.getOfferType().add(title);
                        }
                        break;

                    case "TENDERS_COMMODITY":
                        itemStateArray.put(title,true);
                        if (tendersFilterFragment.tenderFilters.getSelectedCommodities() == null){
                            tendersFilterFragment.tenderFilters.setSelectedCommodities(toAddArrayList);
                        }else {
                            tendersFilterFragment.tenderFilters.getSelectedCommodities().add(title);
                        }
                        break;

                    case "TENDERS_REGION":
                        itemStateArray.put(title,true);
                        // Regions and companies are kept in adapter-owned lists, seeded with the
                        // saved ones, that replace the filter field on every change, unlike the
                        // other cases, which edit the stored list in place.
                        regions.add(title);
                        tendersFilterFragment.tenderFilters.setSelectedRegions(regions);
                        break;

                    case "TENDERS_STATUS":

                        if (tendersFilterFragment.tenderFilters.getStatus() == null){
                            tendersFilterFragment.tenderFilters.setStatus(toAddArrayList);
                        }
                        else {
                            tendersFilterFragment.tenderFilters.getStatus().add(title);
                        }
                        break;

                    case "TENDERS_QUANTITY":

                        if (tendersFilterFragment.tenderFilters.getQuantity() == null){
                            tendersFilterFragment.tenderFilters.setQuantity(toAddArrayList);
                        }
                        else {
                            tendersFilterFragment.tenderFilters.getQuantity().add(title);
                        }
                        break;

                    case "TENDERS_COMPANY":

                        companies.add(title);
                        tendersFilterFragment.tenderFilters.setCompany(companies);
                        break;

                    case "sortBy":
                        tendersFilterFragment.tenderFilters.setSortBy(title);
                        break;

                    case "Tender Type":

                        if (tendersFilterFragment.tenderFilters.getTenderType() == null){
                            tendersFilterFragment.tenderFilters.setTenderType(toAddArrayList);
                        }
                        else {
                            tendersFilterFragment.tenderFilters.getTenderType().add(title);
                        }
                        break;
                }
            } else {

                // Unticking uses remove(Object), which drops only the first equal entry and does
                // nothing when the title is absent; a category whose list is still null is left
                // null.
                switch (filter){

                    case "TENDERS_OFFER_TYPE":

                        if (tendersFilterFragment.tenderFilters.getOfferType() != null) {
                            tendersFilterFragment.tenderFilters.getOfferType().remove(title);
                        }
                        break;

                    case "TENDERS_COMMODITY":
                        itemStateArray.put(title,false);
                        if (tendersFilterFragment.tenderFilters.getSelectedCommodities() !=null) {
                            tendersFilterFragment.tenderFilters.getSelectedCommodities().remove(title);
                        }
                        break;
                    case "TENDERS_REGION":
                        itemStateArray.put(title,false);
                        regions.remove(title);
                        tendersFilterFragment.tenderFilters.setSelectedRegions(regions);
                        break;

                    case "TENDERS_STATUS":

                        if (tendersFilterFragment.tenderFilters.getStatus() != null) {
                            tendersFilterFragment.tenderFilters.getStatus().remove(title);
                        }
                        break;

                    case "TENDERS_QUANTITY":

                        if (tendersFilterFragment.tenderFilters.getQuantity() != null){
                            tendersFilterFragment.tenderFilters.getQuantity().remove(title);
                        }
                        break;

                    case "TENDERS_COMPANY":

                        companies.remove(title);
                        tendersFilterFragment.tenderFilters.setCompany(companies);
                        break;

                    case "sortBy":
                        tenderFilters.setSortBy("");
                        break;
                    case "Tender Type":
                        if (tendersFilterFragment.tenderFilters.getTenderType() != null){
                            tendersFilterFragment.tenderFilters.getTenderType().remove(title);
                        }
                        break;
                }
            }
        });

        // Button ids are built in initializeUI as (position + 1) * 100 plus the option index, and
        // sortBy has one row, so position is 0 and ids run 100, 101, 102 and on; i % 100 turns id
        // 102 back into index 2. This mapping holds only while the list has fewer than 100
        // options.
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                tendersFilterFragment.tenderFilters.setSortBy(list.get(i % 100));
            }
        });
    }

    /**
     * Sets which controls the row shows, rebuilds the sort buttons, seeds companies from the saved
     * filter and then calls setData; it runs after the row text and the record-driven checkbox
     * visibility are already set.
     */
    private void initializeUI(ViewHolder holder, int position) {

        // Commodity and region rows keep the checkbox setCommodities or setRegions showed or hid.
        boolean listRow = list != null && !list.isEmpty();
        if (listRow)
            holder.checkBox.setVisibility(View.VISIBLE);

        // Sort mode hides the label, the single radio button and the checkbox and shows only the
        // group, so the one sortBy row carries the whole option list.
        if (filter.equalsIgnoreCase("sortBy")){
            holder.radioButton.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.radioGroup.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
        }else{
            holder.radioButton.setVisibility(View.GONE);
            if (listRow)
                holder.checkBox.setVisibility(View.VISIBLE);
        }

        holder.view.setVisibility(View.GONE);

        // A rebound holder drops its old buttons, so each bind shows one set of sort options.
        if (filter.equalsIgnoreCase("sortBy")) {
            holder.radioGroup.removeAllViews();
            // radio button ids start at (position + 1) * 100 so the sort index is id % 100
            int number = ((position + 1) * 100) ;
            // One button per list entry, in list order with consecutive ids, so the index
            // arithmetic in the group listener and the fixed ids in setData line up.
            for (String sortValue : list) {
                final RadioButton radioButton=new RadioButton(context);
                radioButton.setId(number);
                number++;

                SteelMintTextView textView1 = new SteelMintTextView(context);
                textView1.setText(sortValue);

                textView1.setTextColor(context.getResources().getColor(R.color.text_color_dark));
                radioButton.setText(textView1.getText().toString());
                // Button tint lists need API 21; older devices keep the default button color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    radioButton.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green)));
                }

                holder.radioGroup.addView(radioButton);
            }
        }
        if (filter.equalsIgnoreCase("TENDERS_COMPANY")) {

            if (tenderFilters != null) {
                List<String> existed = tenderFilters.getCompany();
                // Merges saved companies into the local list at the first bind, while it is still
                // empty, so later ticks keep them.
                if (existed != null && companies.isEmpty()){
                    companies.addAll(existed);
                }
            }
        }
        setData(holder,position);
    }

    /**
     * Ticks the row when the saved TenderFilters holds a value equal to its label, ignoring case;
     * it only turns ticks on, relying on onBindViewHolder having cleared the checkbox first. Any
     * exception, such as a position past a list's end, is logged and leaves the row as far as it
     * got.
     */
    private void setData(ViewHolder holder, int position){
       try {

           switch (filter) {
               case "TENDERS_OFFER_TYPE":

                   if (tenderFilters.getOfferType() != null) {
                       for (String s : tenderFilters.getOfferType()) {
                           if (s.equalsIgnoreCase(list.get(position))) {
                               holder.checkBox.setChecked(true);
                           }
                       }
                   }
                   break;

               case "TENDERS_COMMODITY":

                   if (tenderFilters.getSelectedCommodities() != null) {
                       for (String s : tenderFilters.getSelectedCommodities()) {
                           // Commodity rows compare against the record name at this position
                           // rather than the string list.
                           if (s.equalsIgnoreCase(dbCommodityTenders.get(position).name)) {
                               holder.checkBox.setChecked(true);
                           }
                       }
                   }
                   break;

               case "TENDERS_REGION":
                   // The map holds every region name from the constructor and is updated by the
                   // listener, so this restores ticks made in this adapter; a name missing from it
                   // would unbox null and throw, which the catch logs. The saved list below can
                   // then only add ticks.
                   holder.checkBox.setChecked(itemStateArray.get(dbRegionTenders.get(position).name));

                   if (tenderFilters.getSelectedRegions() != null) {
                       for (String s : tenderFilters.getSelectedRegions()) {
                           if (s.equalsIgnoreCase(dbRegionTenders.get(position).name)) {
                               holder.checkBox.setChecked(true);
                           }
                       }
                   }
                   break;

               case "TENDERS_STATUS":
                   if (tenderFilters.getStatus() != null) {
                       for (String s : tenderFilters.getStatus()) {
                           if (s.equalsIgnoreCase(list.get(position))) {
                               holder.checkBox.setChecked(true);
                           }
                       }
                   }
                   break;

               case "TENDERS_QUANTITY":
                   if (tenderFilters.getQuantity() != null) {
                       for (String s : tenderFilters.getQuantity()) {
                           if (s.equalsIgnoreCase(list.get(position))) {
                               holder.checkBox.setChecked(true);
                           }
                       }
                   }
                   break;

               case "TENDERS_COMPANY":
                   if (tenderFilters.getCompany() != null) {
                       for (String s : tenderFilters.getCompany()) {
                           if (s.equalsIgnoreCase(list.get(position))) {
                               holder.checkBox.setChecked(true);
                           }
                       }
                   }
                   break;

               case "sortBy":
                   // "aToz" checks id 100, "zToa" 101 and any other non-null value 102, which are
                   // the first three buttons built for the single sort row at position 0; a null
                   // value leaves the group unchecked.
                   String preSort = tenderFilters.getSortBy();
                   if (preSort != null) {
                       if (preSort.equalsIgnoreCase("aToz")){
                           holder.radioGroup.check(100);
                       }
                       else if (preSort.equalsIgnoreCase("zToa")){
                           holder.radioGroup.check(101);
                       }
                       else {
                           holder.radioGroup.check(102);
                       }
                   }
                   break;

               case "Tender Type":
                   if (tenderFilters.getTenderType() != null) {
                       for (String s : tenderFilters.getTenderType()) {
                           if (s.equalsIgnoreCase(list.get(position))) {
                               holder.checkBox.setChecked(true);
                           }
                       }
                   }
                   break;
           }


       }catch (Exception e){
           SteelMintLog.printStackTrace(e);
       }
    }

    /**
     * Sets the commodity row's text, color, checkbox visibility and indent from its record.
     */
    private void setCommodities(ViewHolder holder, int position) {
        DBCommodityTenders commodityTenders = dbCommodityTenders.get(position);
        holder.textView.setText(commodityTenders.name);

        // Selectable rows get back the label colors captured when the holder was made, since a
        // recycled holder may still carry the fixed color of a non-selectable row; non-selectable
        // rows use INVISIBLE, which hides the checkbox but keeps its space in the layout.
        if (commodityTenders.selectable) {
            holder.textView.setTextColor(holder.titleColors);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.text_color_black_1));
            holder.checkBox.setVisibility(View.INVISIBLE);
        }

        // Only two indent depths exist: level 1 or lower gets no left margin, any higher level one
        // _10sdp step; for example level 3 gives index 2 and a margin of 1 × _10sdp.
        int index = 1;
        if (commodityTenders.level > 1) {
            index = 2;
        }

        // The cast requires the parent of this layout in adapter_filters to be a RelativeLayout,
        // otherwise it throws ClassCastException; all four margins are replaced, so top, right and
        // bottom become 0.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        lp.setMargins((index - 1) * (int) context.getResources().getDimension(R.dimen._10sdp), 0, 0, 0);
        holder.layout.setLayoutParams(lp);

    }

    /**
     * Same as setCommodities, reading the region list, but keeps the text color unchanged.
     */
    private void setRegions(ViewHolder holder, int position) {
        DBRegionTenders regionTenders = dbRegionTenders.get(position);
        holder.textView.setText(regionTenders.name);

        if (regionTenders.selectable) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }

        int index = 1;
        if (regionTenders.level > 1) {
            index = 2;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        lp.setMargins((index - 1) * (int) context.getResources().getDimension(R.dimen._10sdp), 0, 0, 0);
        holder.layout.setLayoutParams(lp);

    }

    @Override
    public int getItemCount() {
        if (filter != null && filter.equalsIgnoreCase("sortBy")) // checked first so sortBy always shows as a single item
            return 1;
        // Same precedence as onBindViewHolder: the string list, then the records for the matching
        // key; 0 when none applies.
        if (list != null && !list.isEmpty())
            return list.size();
        if (filter.equalsIgnoreCase("TENDERS_COMMODITY") && dbCommodityTenders != null && !dbCommodityTenders.isEmpty() )
            return dbCommodityTenders.size();
        if (filter.equalsIgnoreCase("TENDERS_REGION") && dbRegionTenders != null && !dbRegionTenders.isEmpty() )
            return dbRegionTenders.size();
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ColorStateList titleColors;
        CheckBox checkBox;
        RadioButton radioButton;
        RadioGroup radioGroup;
        View view;
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radio_filter);
            checkBox = itemView.findViewById(R.id.chk_filter);
            textView = itemView.findViewById(R.id.txt_title);
            // Captured once, before any bind changes the color, so setCommodities can restore the
            // layout's own text colors.
            titleColors = textView.getTextColors();
            view = itemView.findViewById(R.id.view_filter);
            layout = itemView.findViewById(R.id.recycle_filter);
            radioGroup = itemView.findViewById(R.id.radio_filter_grp);
        }
    }
}
