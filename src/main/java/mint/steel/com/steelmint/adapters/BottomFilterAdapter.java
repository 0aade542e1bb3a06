/*
 * Drives a RecyclerView list of filter rows built from one of eight lists: tender, price, insight
 * or report entries, each kept as a commodity list and a region list. The filter string picks the
 * commodity or region side, and on that side the first non-null list, tried as tender, price,
 * insight then report, feeds the binding, the row count and the click handlers. Each row shows a
 * name, a radio button that saves the chosen name to preferences, and down and up arrows that send
 * the row index and entry id to whichever fragment is non-null, with "add" or "remove". The
 * set...ListValue methods swap in lists with a posStart..posEnd range and an action that the
 * binders use to highlight an expanded block.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.CommodityWiseFragment;
import mint.steel.com.steelmint.fragment.RegionWiseFragment;
import mint.steel.com.steelmint.model.DBCommodityInsight;
import mint.steel.com.steelmint.model.DBCommodityPrice;
import mint.steel.com.steelmint.model.DBCommodityReport;
import mint.steel.com.steelmint.model.DBCommodityTenders;
import mint.steel.com.steelmint.model.DBRegionInsight;
import mint.steel.com.steelmint.model.DBRegionPrice;
import mint.steel.com.steelmint.model.DBRegionReport;
import mint.steel.com.steelmint.model.DBRegionTenders;
import mint.steel.com.steelmint.util.CommonUtil;

/**
 * Binding, counting and the click handlers all read the same mutable fields, so a setter call
 * followed by a notify on the adapter is what changes the rows shown.
 */
public class BottomFilterAdapter extends RecyclerView.Adapter<BottomFilterAdapter.ViewHolder> {
    /**
     * Commodity-side lists, one per section; precedence among them is tender, price, insight,
     * report, so a later list is only shown when every earlier one is null.
     */
    List<DBCommodityTenders> tenderCommodityList;
    private List<DBCommodityPrice> priceCommodityList;
    private List<DBCommodityInsight> insightCommodityList;
    private List<DBCommodityReport> reportCommodityList;

    /**
     * Region-side lists with the same precedence as the commodity lists, read when filter is not
     * "Commodity".
     */
    List<DBRegionTenders> tenderRegionList;
    private List<DBRegionPrice> priceRegionList;
    private List<DBRegionInsight> insightRegionList;
    private List<DBRegionReport> regionReportList;

    /**
     * Compared case-insensitively with "Commodity" and "Region"; it decides which side of lists is
     * read and which preference key a radio choice is saved under.
     */
    String filter;
    /**
     * Names of the chosen commodity and region; a row is checked at bind when its entry name
     * equals the matching one ignoring case, and a radio click overwrites it.
     */
    String selectedCommodity,selectedRegion;
    RecyclerView recyclerFilter;
    Context context;
    /**
     * Bounds of the highlighted block: rows posStart-1 through posEnd are drawn as one group when
     * action is "add". Both stay 0 until a set...ListValue call supplies them.
     */
    int posStart,posEnd;
    /**
     * This holds the radio button checked most recently, through a click or by binding the
     * remembered row. It is used to uncheck the previous choice so only one row stays checked,
     * because the buttons sit in separate rows and share no RadioGroup.
     */
    private CompoundButton lastCheckedRB = null;
    /**
     * Only the value "add", ignoring case, turns on the highlighted block in the binders; any
     * other value, or null, draws every row plainly.
     */
    String action;
    /**
     * Exactly which of these two is non-null chooses where arrow clicks go; commodityWiseFragment
     * is tested first, so if both are set the region one is never called.
     */
    CommodityWiseFragment commodityWiseFragment;
    RegionWiseFragment regionWiseFragment;

    /**
     * Stores every list as given, without copying, so later changes the caller makes to these
     * lists show in the rows after the adapter is notified.
     */
    public BottomFilterAdapter(Context context, CommodityWiseFragment commodityWiseFragment, RegionWiseFragment regionWiseFragment, List<DBCommodityTenders> tenderCommodityList
            ,List<DBRegionTenders> tenderRegionList, String filter, String selectedCommodity, String selectedRegion, RecyclerView recyclerFilter,List<DBCommodityPrice> priceCommodityList,
                               List<DBRegionPrice> priceRegionList,List<DBCommodityInsight> insightCommodityList,List<DBRegionInsight> insightRegionList,List<DBCommodityReport> reportCommodityList
                               ,List<DBRegionReport> regionReportList) {
        this.context = context;
        this.commodityWiseFragment = commodityWiseFragment;
        this.regionWiseFragment = regionWiseFragment;
        this.tenderCommodityList = tenderCommodityList;
        this.tenderRegionList = tenderRegionList;
        this.filter = filter;
        this.selectedCommodity = selectedCommodity;
        this.selectedRegion = selectedRegion;
        this.recyclerFilter = recyclerFilter;
        this.priceCommodityList = priceCommodityList;
        this.priceRegionList = priceRegionList;
        this.insightCommodityList = insightCommodityList;
        this.insightRegionList = insightRegionList;
        this.reportCommodityList = reportCommodityList;
        this.regionReportList = regionReportList;
    }

    /**
     * Replaces only the tender pair and the range, action and selected commodity; the other
     * sections' lists keep their old values, and selectedRegion is not touched. It does not notify
     * the RecyclerView, so the caller must do that for the rows to redraw.
     */
    public void setTenderListValue(List<DBCommodityTenders> tenderCommodityList, List<DBRegionTenders> tenderRegionList, int posStart, int posEnd, String action,String selectedCommodity) {
        this.tenderCommodityList = tenderCommodityList;
        this.tenderRegionList = tenderRegionList;
        this.posEnd = posEnd;
        this.posStart = posStart;
        this.action = action;
        this.selectedCommodity = selectedCommodity;
    }

    /**
     * Same as setTenderListValue but for the price pair; price rows only show if the tender list
     * on that side is null.
     */
    public void setPriceListValue(List<DBCommodityPrice> priceCommodityList, List<DBRegionPrice> priceRegionList, int posStart, int posEnd, String action,String selectedCommodity) {
        this.priceCommodityList = priceCommodityList;
        this.priceRegionList = priceRegionList;
        this.posEnd = posEnd;
        this.posStart = posStart;
        this.action = action;
        this.selectedCommodity = selectedCommodity;
    }

    /**
     * Same as setTenderListValue for the insight pair, shown only when the tender and price lists
     * on that side are null.
     */
    public void setInsightListValue(List<DBCommodityInsight> insightCommodityList, List<DBRegionInsight> insightRegionList, int posStart, int posEnd, String action,String selectedCommodity) {
        this.insightCommodityList = insightCommodityList;
        this.insightRegionList = insightRegionList;
        this.posEnd = posEnd;
        this.posStart = posStart;
        this.action = action;
        this.selectedCommodity = selectedCommodity;
    }

    /**
     * Same as setTenderListValue for the report pair, the last in precedence, so it shows only
     * when the three other lists on that side are null.
     */
    public void setReportListValue(List<DBCommodityReport> reportCommodityList, List<DBRegionReport> regionReportList, int posStart, int posEnd, String action,String selectedCommodity) {
        this.reportCommodityList = reportCommodityList;
        this.regionReportList = regionReportList;
        this.posEnd = posEnd;
        this.posStart = posStart;
        this.action = action;
        this.selectedCommodity = selectedCommodity;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the RecyclerView to attach it itself.
        View view = li.inflate(R.layout.adapter_filters, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The list chosen here must be the same one getItemCount sized, since each binder indexes
        // it by position; the else-if order matches getItemCount for that reason.
        if (filter.equalsIgnoreCase("Commodity")) {
            if (tenderCommodityList != null) {
                setTenderCommodities(holder, position);
            } else if (priceCommodityList != null) {
                //for Price Section
                setPriceCommodities(holder, position);
            }else if(insightCommodityList != null){
                //for Insight Section
                setInsightCommodities(holder, position);
            }else if(reportCommodityList != null){
                //for Report Section
                setReportCommodities(holder,position);
            }
        } else {
            // Any filter other than "Commodity" lands here, though getItemCount returns 0 for
            // values other than "Region", so no row is then bound.
            if(tenderRegionList != null){
                setTenderRegions(holder,position);
            }else if (priceRegionList != null) {
                setPriceRegions(holder, position);
            } else if (insightRegionList != null) {
                setInsightRegions(holder, position);
            } else if (regionReportList != null) {
                setReportRegions(holder, position);
            }
        }
        // The row checked at bind is the remembered choice, so it is the one a tap elsewhere
        // unchecks.
        if (holder.radioButton.isChecked()) {
            lastCheckedRB = holder.radioButton;
        }

        // RadioButtons in separate rows do not clear each other, so this listener unchecks the
        // last one by hand and records the new choice.
        holder.radioButton.setOnClickListener(v -> {
            CompoundButton radioButton = holder.radioButton;
            String tag = (String) radioButton.getTag();
            // A click on a RadioButton only ever checks it, so this branch runs on every tap and
            // reads the state after the toggle.
            if (holder.radioButton.isChecked()) {
                if (lastCheckedRB == null) {
                    lastCheckedRB = radioButton;
                } else {
                    // Tags hold entry names, compared ignoring case; tapping the row that is
                    // already the last choice leaves it checked rather than unchecking itself.
                    if (!tag.equalsIgnoreCase(((String) lastCheckedRB.getTag()))) {
                        lastCheckedRB.setChecked(false);
                        lastCheckedRB = radioButton;
                    }
                }
                // The choice is saved to preferences under the key "Commodity" or "Region" and
                // also kept in the field so a rebind keeps the row checked.
                if (filter.equalsIgnoreCase("Commodity")) {
                    selectedCommodity = tag;
                    CommonUtil.writePrefString(context, "Commodity", tag);
                } else {
                    selectedRegion = tag;
                    CommonUtil.writePrefString(context, "Region", tag);
                }
            }
        });

        // The down arrow asks the fragment to expand the tapped entry, passing an index with the
        // current expanded block taken out plus the entry id.
        holder.dropdown.setOnClickListener(view -> {
            int mainPos=0;
            // mainPos counts the rows of the open block, posStart through posEnd, and is
            // subtracted only for rows below it. Example: posStart 3, posEnd 5 and a tap at
            // position 7 give mainPos 3, so index 4 is sent; a tap at position 1 sends 1. With
            // either bound at 0 nothing is subtracted.
            if (posStart != 0 && posEnd != 0) {
                if (position > posEnd) {
                    mainPos = (posEnd - posStart) + 1;
                }
            }
            // Branching first on side, then on fragment, then on list gives sixteen paths; each
            // reads the entry from the same list the row was bound from.
            if (filter.equalsIgnoreCase("Commodity")) {
                if (commodityWiseFragment != null) {
                        // The entry is looked up with the position captured at bind time, which
                        // indexes the unshifted list, while only the index passed on is shifted by
                        // mainPos.
                        if(tenderCommodityList != null){
                            DBCommodityTenders dbCommodityTenders = tenderCommodityList.get(position);
                            commodityWiseFragment.addTenderCommoditiesToFilter((position - mainPos), dbCommodityTenders.id, "add");
                        }else if(priceCommodityList != null){
                            DBCommodityPrice dbCommodityPrice = priceCommodityList.get(position);
                            commodityWiseFragment.addPriceCommoditiesToFilter((position - mainPos), dbCommodityPrice.id, "add");
                        }else if(insightCommodityList != null){
                            DBCommodityInsight dbCommodityInsight = insightCommodityList.get(position);
                            commodityWiseFragment.addInsightCommoditiesToFilter((position - mainPos), dbCommodityInsight.id, "add");
                        }else if(reportCommodityList != null){
                            DBCommodityReport dbCommodityReport = reportCommodityList.get(position);
                            commodityWiseFragment.addReportCommoditiesToFilter((position - mainPos), dbCommodityReport.id, "add");
                        }
                } else {
                    // Reached when commodityWiseFragment is null; regionWiseFragment is then
                    // called without its own null check, so one of the two fragments must be set.
                    if(tenderCommodityList != null){
                        DBCommodityTenders dbCommodityTenders = tenderCommodityList.get(position);
                        regionWiseFragment.addTenderCommoditiesToFilter((position - mainPos), dbCommodityTenders.id, "add");
                    }else if(priceCommodityList != null){
                        DBCommodityPrice dbCommodityPrice = priceCommodityList.get(position);
                        regionWiseFragment.addPriceCommoditiesToFilter((position - mainPos), dbCommodityPrice.id, "add");
                    }else if(insightCommodityList != null){
                        DBCommodityInsight dbCommodityInsight = insightCommodityList.get(position);
                        regionWiseFragment.addInsightCommoditiesToFilter((position - mainPos), dbCommodityInsight.id, "add");
                    }else if(reportCommodityList != null){
                        DBCommodityReport dbCommodityReport = reportCommodityList.get(position);
                        regionWiseFragment.addReportCommoditiesToFilter((position - mainPos), dbCommodityReport.id, "add");
                    }
                }
            } else {
                // Region side, same shape as the commodity side above, calling the fragments'
                // ...RegionsToFilter methods with "add".
                if (commodityWiseFragment != null) {
                     if(tenderRegionList != null){
                        DBRegionTenders dbRegionTenders = tenderRegionList.get(position);
                        commodityWiseFragment.addTenderRegionsToFilter((position - mainPos), dbRegionTenders.id, "add");
                    }else if(priceRegionList != null){
                        DBRegionPrice dbRegionPrice = priceRegionList.get(position);
                        commodityWiseFragment.addPriceRegionsToFilter((position - mainPos), dbRegionPrice.id, "add");
                    }else if(insightRegionList != null){
                        DBRegionInsight dbRegionInsight = insightRegionList.get(position);
                        commodityWiseFragment.addInsightRegionsToFilter((position - mainPos), dbRegionInsight.id, "add");
                    }else if(regionReportList != null){
                        DBRegionReport dbRegionReport = regionReportList.get(position);
                        commodityWiseFragment.addReportRegionsToFilter((position - mainPos), dbRegionReport.id, "add");
                    }
                } else {
                     if(tenderRegionList != null){
                        DBRegionTenders dbRegionTenders = tenderRegionList.get(position);
                        regionWiseFragment.addTenderRegionsToFilter((position - mainPos), dbRegionTenders.id, "add");
                    }else if(priceRegionList != null){
                        DBRegionPrice dbRegionPrice = priceRegionList.get(position);
                        regionWiseFragment.addPriceRegionsToFilter((position - mainPos), dbRegionPrice.id, "add");
                    }else if(insightRegionList != null){
                        DBRegionInsight dbRegionInsight = insightRegionList.get(position);
                        regionWiseFragment.addInsightRegionsToFilter((position - mainPos), dbRegionInsight.id, "add");
                    }else if(regionReportList != null){
                        DBRegionReport dbRegionReport = regionReportList.get(position);
                        regionWiseFragment.addReportRegionsToFilter((position - mainPos), dbRegionReport.id, "add");
                    }
                }
            }
        });

        // The up arrow collapses the block with "remove", and unlike the down arrow it passes the
        // raw position with no mainPos shift. It is only made visible on the row at posStart-1,
        // the head of the open block.
        holder.upBtn.setOnClickListener(view -> {
            if (filter.equalsIgnoreCase("Commodity")) {
                if (commodityWiseFragment != null) {
                        if(tenderCommodityList != null){
                           DBCommodityTenders dbCommodityTenders = tenderCommodityList.get(position);
                           commodityWiseFragment.addTenderCommoditiesToFilter(position, dbCommodityTenders.id, "remove");
                        }else if(priceCommodityList != null){
                            DBCommodityPrice dbCommodityPrice = priceCommodityList.get(position);
                            commodityWiseFragment.addPriceCommoditiesToFilter(position, dbCommodityPrice.id, "remove");
                        }else if(insightCommodityList != null){
                            DBCommodityInsight dbCommodityInsight = insightCommodityList.get(position);
                            commodityWiseFragment.addInsightCommoditiesToFilter(position, dbCommodityInsight.id, "remove");
                        }else if(reportCommodityList != null){
                            DBCommodityReport dbCommodityReport = reportCommodityList.get(position);
                            commodityWiseFragment.addReportCommoditiesToFilter(position,  dbCommodityReport.id, "remove");
                        }
                } else {
                    if(tenderCommodityList != null){
                        DBCommodityTenders dbCommodityTenders = tenderCommodityList.get(position);
                        regionWiseFragment.addTenderCommoditiesToFilter(position, dbCommodityTenders.id, "remove");
                    }else if(priceCommodityList != null){
                        DBCommodityPrice dbCommodityPrice = priceCommodityList.get(position);
                        regionWiseFragment.addPriceCommoditiesToFilter(position, dbCommodityPrice.id, "remove");
                    }else if(insightCommodityList != null){
                        DBCommodityInsight dbCommodityInsight = insightCommodityList.get(position);
                        regionWiseFragment.addInsightCommoditiesToFilter(position, dbCommodityInsight.id, "remove");
                    }else if(reportCommodityList != null){
                        DBCommodityReport dbCommodityReport = reportCommodityList.get(position);
                        regionWiseFragment.addReportCommoditiesToFilter(position, dbCommodityReport.id, "remove");
                    }
                }
            } else {
                if (commodityWiseFragment != null) {
                    if(tenderRegionList != null){
                        DBRegionTenders dbRegionTenders = tenderRegionList.get(position);
                        commodityWiseFragment.addTenderRegionsToFilter(position, dbRegionTenders.id, "remove");

                    }else if(priceRegionList != null){
                        DBRegionPrice dbRegionPrice = priceRegionList.get(position);
                        commodityWiseFragment.addPriceRegionsToFilter(position, dbRegionPrice.id, "remove");

                    }else if(insightRegionList != null){
                        DBRegionInsight dbRegionInsight = insightRegionList.get(position);
                        commodityWiseFragment.addInsightRegionsToFilter(position, dbRegionInsight.id, "remove");

                    }else if(regionReportList != null){
                        DBRegionReport dbRegionReport = regionReportList.get(position);
                        commodityWiseFragment.addReportRegionsToFilter(position, dbRegionReport.id, "remove");

                    }
                } else {
                    if(tenderRegionList != null){
                        DBRegionTenders dbRegionTenders = tenderRegionList.get(position);
                        regionWiseFragment.addTenderRegionsToFilter(position, dbRegionTenders.id, "remove");

                    }else if(priceRegionList != null){
                        DBRegionPrice dbRegionPrice = priceRegionList.get(position);
                        regionWiseFragment.addPriceRegionsToFilter(position, dbRegionPrice.id, "remove");

                    }else if(insightRegionList != null){
                        DBRegionInsight dbRegionInsight = insightRegionList.get(position);
                        regionWiseFragment.addInsightRegionsToFilter(position, dbRegionInsight.id, "remove");

                    }else if(regionReportList != null){
                        DBRegionReport dbRegionReport = regionReportList.get(position);
                        regionWiseFragment.addReportRegionsToFilter(position, dbRegionReport.id, "remove");

                    }
                }
            }
        });

    }


    /**
     * Binds one commodity tender row; each visibility and colour is set in every branch because
     * recycled holders keep whatever the last bind left.
     */
    private void setTenderCommodities(ViewHolder holder,int position){
        final DBCommodityTenders entry = tenderCommodityList.get(position);
        String name = entry.name;
        holder.name.setText(name);
        // The entry name is stored as the tag so the click listener can compare rows and save the
        // name without another list lookup.
        holder.radioButton.setTag(entry.name);
        // INVISIBLE rather than GONE keeps the button's space, so names of non-selectable rows
        // stay aligned with selectable ones.
        if (entry.selectable) {
            holder.radioButton.setVisibility(View.VISIBLE);
        } else {
            holder.radioButton.setVisibility(View.INVISIBLE);
        }
        // In the commodity-wise fragment any entry with children gets a down arrow; in the
        // region-wise fragment only level 1 entries do, so deeper levels cannot be expanded there.
        if (entry.isChildAvailable()) {
            if (commodityWiseFragment != null) {
                holder.dropdown.setVisibility(View.VISIBLE);
            } else {
                if (entry.level == 1) {
                    holder.dropdown.setVisibility(View.VISIBLE);
                } else {
                    holder.dropdown.setVisibility(View.GONE);
                }
            }
            holder.upBtn.setVisibility(View.GONE);

        } else {
            holder.dropdown.setVisibility(View.GONE);
            holder.upBtn.setVisibility(View.GONE);
        }

        // isValidString is checked first so a missing selection leaves every row unchecked instead
        // of calling equalsIgnoreCase on it.
        if (CommonUtil.isValidString(selectedCommodity) && selectedCommodity.equalsIgnoreCase(name)) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }


        // Rows from posStart-1 to posEnd form the highlighted block. Example: posStart 3 and
        // posEnd 5 colour rows 2 through 5 orange; row 2 is the expanded parent and rows 3 to 5
        // its children.
        if (position >= (posStart - 1) && position <= posEnd && CommonUtil.isValidString(action) && action.equalsIgnoreCase("add")) {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.orange_light));
            // The divider is hidden inside the block so it reads as one group, then shown again
            // only on its last row.
            holder.view.setVisibility(View.GONE);


            // Only the block's parent row swaps the down arrow for the up arrow; its children show
            // neither, even if they have children of their own.
            if (position == (posStart - 1)) {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.VISIBLE);
            } else {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.GONE);
            }
            if (position == posEnd) {
                holder.view.setVisibility(View.VISIBLE);
            }

        } else {
            // Rows outside the block are reset to white with the divider shown, undoing any
            // highlight a recycled holder carried.
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.view.setVisibility(View.VISIBLE);
            // Level 2 rows outside the block have their inner layout made visible and the up arrow
            // hidden again.
            if (entry.level == 2) {
                holder.layout.setVisibility(View.VISIBLE);
                holder.upBtn.setVisibility(View.GONE);
            }
        }

        // The cast requires the inner layout to sit directly inside a RelativeLayout in
        // adapter_filters, or it throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        // Indent grows one step of the _12sdp dimension per level below the top: level 1 gives 0,
        // level 3 gives two steps. The float dimension is truncated to int before multiplying.
        lp.setMargins((entry.level - 1) * (int) context.getResources().getDimension(R.dimen._12sdp), 0, 0, 0);
        holder.layout.setLayoutParams(lp);
    }

    /**
     * This matches setTenderCommodities, reading from the price list.
     */
    private void setPriceCommodities(ViewHolder holder,int position){
        final DBCommodityPrice entry = priceCommodityList.get(position);
        String name = entry.name;
        holder.name.setText(name);
        holder.radioButton.setTag(entry.name);
        if (entry.selectable) {
            holder.radioButton.setVisibility(View.VISIBLE);
        } else {
            holder.radioButton.setVisibility(View.INVISIBLE);
        }
        if (entry.isChildAvailable()) {
            if (commodityWiseFragment != null) {
                holder.dropdown.setVisibility(View.VISIBLE);
            } else {
                if (entry.level == 1) {
                    holder.dropdown.setVisibility(View.VISIBLE);
                } else {
                    holder.dropdown.setVisibility(View.GONE);
                }
            }
            holder.upBtn.setVisibility(View.GONE);

        } else {
            holder.dropdown.setVisibility(View.GONE);
            holder.upBtn.setVisibility(View.GONE);
        }

        if (CommonUtil.isValidString(selectedCommodity) && selectedCommodity.equalsIgnoreCase(name)) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }


        // As in setTenderCommodities, the block runs from posStart-1 to posEnd and needs action
        // "add".
        if (position >= (posStart - 1) && position <= posEnd && CommonUtil.isValidString(action) && action.equalsIgnoreCase("add")) {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.orange_light));
            holder.view.setVisibility(View.GONE);


            if (position == (posStart - 1)) {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.VISIBLE);
            } else {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.GONE);
            }
            if (position == posEnd) {
                holder.view.setVisibility(View.VISIBLE);
            }

        } else {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.view.setVisibility(View.VISIBLE);
            if (entry.level == 2) {
                holder.layout.setVisibility(View.VISIBLE);
                holder.upBtn.setVisibility(View.GONE);
            }
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        lp.setMargins((entry.level - 1) * (int) context.getResources().getDimension(R.dimen._12sdp), 0, 0, 0);
        holder.layout.setLayoutParams(lp);
    }

    /**
     * Same steps as setTenderCommodities, reading the entry from the insight list.
     */
    private void setInsightCommodities(ViewHolder holder,int position){
        final DBCommodityInsight entry = insightCommodityList.get(position);
        String name = entry.name;
        holder.name.setText(name);
        holder.radioButton.setTag(entry.name);
        if (entry.selectable) {
            holder.radioButton.setVisibility(View.VISIBLE);
        } else {
            holder.radioButton.setVisibility(View.INVISIBLE);
        }
        if (entry.isChildAvailable()) {
            if (commodityWiseFragment != null) {
                holder.dropdown.setVisibility(View.VISIBLE);
            } else {
                if (entry.level == 1) {
                    holder.dropdown.setVisibility(View.VISIBLE);
                } else {
                    holder.dropdown.setVisibility(View.GONE);
                }
            }
            holder.upBtn.setVisibility(View.GONE);

        } else {
            holder.dropdown.setVisibility(View.GONE);
            holder.upBtn.setVisibility(View.GONE);
        }

        if (CommonUtil.isValidString(selectedCommodity) && selectedCommodity.equalsIgnoreCase(name)) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }


        if (position >= (posStart - 1) && position <= posEnd && CommonUtil.isValidString(action) && action.equalsIgnoreCase("add")) {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.orange_light));
            holder.view.setVisibility(View.GONE);


            if (position == (posStart - 1)) {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.VISIBLE);
            } else {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.GONE);
            }
            if (position == posEnd) {
                holder.view.setVisibility(View.VISIBLE);
            }

        } else {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.view.setVisibility(View.VISIBLE);
            if (entry.level == 2) {
                holder.layout.setVisibility(View.VISIBLE);
                holder.upBtn.setVisibility(View.GONE);
            }
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        lp.setMargins((entry.level - 1) * (int) context.getResources().getDimension(R.dimen._12sdp), 0, 0, 0);
        holder.layout.setLayoutParams(lp);
    }

    /**
     * Same steps as setTenderCommodities, reading the entry from the report list.
     */
    private void setReportCommodities(ViewHolder holder,int position){
        final DBCommodityReport entry = reportCommodityList.get(position);
        String name = entry.name;
        holder.name.setText(name);
        holder.radioButton.setTag(entry.name);
        if (entry.selectable) {
            holder.radioButton.setVisibility(View.VISIBLE);
        } else {
            holder.radioButton.setVisibility(View.INVISIBLE);
        }
        if (entry.isChildAvailable()) {
            if (commodityWiseFragment != null) {
                holder.dropdown.setVisibility(View.VISIBLE);
            } else {
                if (entry.level == 1) {
                    holder.dropdown.setVisibility(View.VISIBLE);
                } else {
                    holder.dropdown.setVisibility(View.GONE);
                }
            }
            holder.upBtn.setVisibility(View.GONE);

        } else {
            holder.dropdown.setVisibility(View.GONE);
            holder.upBtn.setVisibility(View.GONE);
        }

        if (CommonUtil.isValidString(selectedCommodity) && selectedCommodity.equalsIgnoreCase(name)) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }


        if (position >= (posStart - 1) && position <= posEnd && CommonUtil.isValidString(action) && action.equalsIgnoreCase("add")) {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.orange_light));
            holder.view.setVisibility(View.GONE);


            if (position == (posStart - 1)) {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.VISIBLE);
            } else {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.GONE);
            }
            if (position == posEnd) {
                holder.view.setVisibility(View.VISIBLE);
            }

        } else {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.view.setVisibility(View.VISIBLE);
            if (entry.level == 2) {
                holder.layout.setVisibility(View.VISIBLE);
                holder.upBtn.setVisibility(View.GONE);
            }
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        lp.setMargins((entry.level - 1) * (int) context.getResources().getDimension(R.dimen._12sdp), 0, 0, 0);
        holder.layout.setLayoutParams(lp);
    }


    /**
     * Binds one region tender row; it differs from the commodity binders in two places: the down
     * arrow ignores level and fragment, and the check state comes from selectedRegion.
     */
    private void setTenderRegions(ViewHolder holder,int position){
        final DBRegionTenders entry = tenderRegionList.get(position);
        String name = entry.name;
        holder.name.setText(name);
        holder.radioButton.setTag(entry.name);
        if (entry.selectable) {
            holder.radioButton.setVisibility(View.VISIBLE);
        } else {
            holder.radioButton.setVisibility(View.INVISIBLE);
        }
        if (entry.isChildAvailable()) {
            // Any region entry with children gets a down arrow, in either fragment and at any
            // level.
            holder.dropdown.setVisibility(View.VISIBLE);
            holder.upBtn.setVisibility(View.GONE);
        } else {
            holder.dropdown.setVisibility(View.GONE);
            holder.upBtn.setVisibility(View.GONE);
        }

        // Region rows are checked against selectedRegion, which only the constructor and a radio
        // click set, since the set...ListValue methods update selectedCommodity alone.
        if (CommonUtil.isValidString(selectedRegion) && selectedRegion.equalsIgnoreCase(name)) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        // Highlighted block from posStart-1 to posEnd, drawn exactly as in the commodity binders.
        if (position >= (posStart - 1) && position <= posEnd && CommonUtil.isValidString(action) && action.equalsIgnoreCase("add")) {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.orange_light));
            holder.view.setVisibility(View.GONE);
            if (position == (posStart - 1)) {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.VISIBLE);
            } else {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.GONE);
            }
            if (position == posEnd) {
                holder.view.setVisibility(View.VISIBLE);
            }

        } else {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.view.setVisibility(View.VISIBLE);

            if (entry.level == 2) {
                holder.layout.setVisibility(View.VISIBLE);
                holder.upBtn.setVisibility(View.GONE);
            }
        }

        // Same RelativeLayout cast and per-level indent as in setTenderCommodities.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        lp.setMargins((entry.level - 1) * (int) context.getResources().getDimension(R.dimen._12sdp), 0, 0, 0);
        holder.layout.setLayoutParams(lp);
    }

    /**
     * Same steps as setTenderRegions, reading the entry from the price list.
     */
    private void setPriceRegions(ViewHolder holder,int position){
        final DBRegionPrice entry = priceRegionList.get(position);
        String name = entry.name;
        holder.name.setText(name);
        holder.radioButton.setTag(entry.name);
        if (entry.selectable) {
            holder.radioButton.setVisibility(View.VISIBLE);
        } else {
            holder.radioButton.setVisibility(View.INVISIBLE);
        }
        if (entry.isChildAvailable()) {
            holder.dropdown.setVisibility(View.VISIBLE);
            holder.upBtn.setVisibility(View.GONE);
        } else {
            holder.dropdown.setVisibility(View.GONE);
            holder.upBtn.setVisibility(View.GONE);
        }

        if (CommonUtil.isValidString(selectedRegion) && selectedRegion.equalsIgnoreCase(name)) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        if (position >= (posStart - 1) && position <= posEnd && CommonUtil.isValidString(action) && action.equalsIgnoreCase("add")) {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.orange_light));
            holder.view.setVisibility(View.GONE);
            if (position == (posStart - 1)) {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.VISIBLE);
            } else {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.GONE);
            }
            if (position == posEnd) {
                holder.view.setVisibility(View.VISIBLE);
            }

        } else {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.view.setVisibility(View.VISIBLE);

            if (entry.level == 2) {
                holder.layout.setVisibility(View.VISIBLE);
                holder.upBtn.setVisibility(View.GONE);
            }
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        lp.setMargins((entry.level - 1) * (int) context.getResources().getDimension(R.dimen._12sdp), 0, 0, 0);
        holder.layout.setLayoutParams(lp);
    }

    /**
     * Same steps as setTenderRegions, reading the entry from the insight list.
     */
    private void setInsightRegions(ViewHolder holder,int position){
        final DBRegionInsight entry = insightRegionList.get(position);
        String name = entry.name;
        holder.name.setText(name);
        holder.radioButton.setTag(entry.name);
        if (entry.selectable) {
            holder.radioButton.setVisibility(View.VISIBLE);
        } else {
            holder.radioButton.setVisibility(View.INVISIBLE);
        }
        if (entry.isChildAvailable()) {
            holder.dropdown.setVisibility(View.VISIBLE);
            holder.upBtn.setVisibility(View.GONE);
        } else {
            holder.dropdown.setVisibility(View.GONE);
            holder.upBtn.setVisibility(View.GONE);
        }

        if (CommonUtil.isValidString(selectedRegion) && selectedRegion.equalsIgnoreCase(name)) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        if (position >= (posStart - 1) && position <= posEnd && CommonUtil.isValidString(action) && action.equalsIgnoreCase("add")) {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.orange_light));
            holder.view.setVisibility(View.GONE);
            if (position == (posStart - 1)) {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.VISIBLE);
            } else {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.GONE);
            }
            if (position == posEnd) {
                holder.view.setVisibility(View.VISIBLE);
            }

        } else {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.view.setVisibility(View.VISIBLE);

            if (entry.level == 2) {
                holder.layout.setVisibility(View.VISIBLE);
                holder.upBtn.setVisibility(View.GONE);
            }
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        lp.setMargins((entry.level - 1) * (int) context.getResources().getDimension(R.dimen._12sdp), 0, 0, 0);
        holder.layout.setLayoutParams(lp);
    }

    /**
     * Same steps as setTenderRegions, reading the entry from the report list.
     */
    private void setReportRegions(ViewHolder holder,int position){
        final DBRegionReport entry = regionReportList.get(position);
        String name = entry.name;
        holder.name.setText(name);
        holder.radioButton.setTag(entry.name);
        if (entry.selectable) {
            holder.radioButton.setVisibility(View.VISIBLE);
        } else {
            holder.radioButton.setVisibility(View.INVISIBLE);
        }
        if (entry.isChildAvailable()) {
            holder.dropdown.setVisibility(View.VISIBLE);
            holder.upBtn.setVisibility(View.GONE);
        } else {
            holder.dropdown.setVisibility(View.GONE);
            holder.upBtn.setVisibility(View.GONE);
        }

        if (CommonUtil.isValidString(selectedRegion) && selectedRegion.equalsIgnoreCase(name)) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        if (position >= (posStart - 1) && position <= posEnd && CommonUtil.isValidString(action) && action.equalsIgnoreCase("add")) {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.orange_light));
            holder.view.setVisibility(View.GONE);
            if (position == (posStart - 1)) {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.VISIBLE);
            } else {
                holder.dropdown.setVisibility(View.GONE);
                holder.upBtn.setVisibility(View.GONE);
            }
            if (position == posEnd) {
                holder.view.setVisibility(View.VISIBLE);
            }
        } else {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.view.setVisibility(View.VISIBLE);

            if (entry.level == 2) {
                holder.layout.setVisibility(View.VISIBLE);
                holder.upBtn.setVisibility(View.GONE);
            }
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        lp.setMargins((entry.level - 1) * (int) context.getResources().getDimension(R.dimen._12sdp), 0, 0, 0);
        holder.layout.setLayoutParams(lp);
    }


    /**
     * The count follows the same side and precedence as onBindViewHolder, so every position bound
     * is a valid index into the list being bound.
     */
    @Override
    public int getItemCount() {
        if (filter.equalsIgnoreCase("Commodity")) {
            if(tenderCommodityList != null)
                return tenderCommodityList.size();
            else if(priceCommodityList != null)
                return priceCommodityList.size();
            else if(insightCommodityList != null)
                return insightCommodityList.size();
            else if(reportCommodityList != null)
                return reportCommodityList.size();
        } else if (filter.equalsIgnoreCase("Region")) {
            // Unlike onBindViewHolder, the region side here needs filter to equal "Region"; any
            // third value falls through to 0.
            if(tenderRegionList != null)
                return tenderRegionList.size();
            else if (priceRegionList != null) {
                return priceRegionList.size();
            } else if (insightRegionList != null) {
                return insightRegionList.size();
            } else if (regionReportList != null) {
                return regionReportList.size();
            }
        }

        // Reached when filter matches neither side or every list on the matched side is null; the
        // RecyclerView then shows no rows.
        return 0;
    }

    /**
     * Caches the row's views once so binding does no repeated lookups; it holds no data of its
     * own, so all state comes from the adapter at bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView name;
        RadioButton radioButton;
        ImageView dropdown, upBtn;
        RelativeLayout parentLayout;
        View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inner row layout whose left margin sets the indent; its parent must be a
            // RelativeLayout for the binders' cast to hold.
            layout = itemView.findViewById(R.id.recycle_filter);
            name = itemView.findViewById(R.id.txt_title);
            radioButton = itemView.findViewById(R.id.radio_filter);
            dropdown = itemView.findViewById(R.id.dropdown_filter);
            view = itemView.findViewById(R.id.view_filter);
            upBtn = itemView.findViewById(R.id.dropdown_filter_up);
            parentLayout = itemView.findViewById(R.id.filter_parent_layout);
        }
    }
}
