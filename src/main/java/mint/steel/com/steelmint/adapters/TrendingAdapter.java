/*
 * Shows a RecyclerView list of trending Data rows and an optional loading footer, which is a
 * placeholder row whose itemID is -1. Binding fills each row's text and loads its thumbnail with
 * Glide. Tapping a row calls MainActivity.gotoFragment with a fragment chosen from the
 * commodityAndRegionWise flag, the limit strings passed to setLimit or addAll, and the row's
 * intelOrInsight type. Tapping the image opens SlidingDetailsActivity for logged-in users and
 * otherwise acts as a row tap. While the footer is present, every row tap only shows a toast, and
 * the click code casts context to MainActivity.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.fragment.InsightListDescriptionFragment;
import mint.steel.com.steelmint.fragment.IntelDetailsSwipeableFragment;
import mint.steel.com.steelmint.fragment.IntelFragment;
import mint.steel.com.steelmint.fragment.IntelInsightMixSlidingFragment;
import mint.steel.com.steelmint.model.Intel;
import mint.steel.com.steelmint.model.TrendingDetailsModel.Data;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

public class TrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private String TAG = this.getClass().getSimpleName();
    Bundle bundle=new Bundle();
    private Context context;
    private List<Data> list;
    /**
     * Picks between two display and click modes: true treats rows as commodity/region intel items,
     * false treats them as a mix of intel and insight rows.
     */
    private boolean commodityAndRegionWise;

    /**
     * View-type codes returned by getItemViewType: LOADING for the footer row with itemID -1 and
     * ITEM for everything else.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    final int radius = 25,margin=5;

    /**
     * True from addLoadingFooter until removeLoadingFooter or clear; setListener reads it to block
     * row taps while more data is loading.
     */
    private boolean isLoadingAdded = false;
    /**
     * Flags compared case-insensitively against "Y" and "N" in setListener; any other value,
     * including null, makes some tap branches do nothing.
     */
    private String limitInsightMix,limit,limitIntelMix;
    private int totalCount, currentPage;
    /**
     * Rebuilt on each region-mode tap when limit is "N", then passed whole to the swipeable
     * details fragment.
     */
    List<Intel> intelList= new ArrayList<>();

    /**
     * Keeps the caller's list reference, so add, remove and clear change that same list.
     */
    public TrendingAdapter(Context context, List<Data> detailInsightModellist, boolean commodityAndRegionWise) {
        this.context = context;
        this.list = detailInsightModellist;
        this.commodityAndRegionWise=commodityAndRegionWise;
    }

    /**
     * Swaps the list reference and redraws every row, since no finer change information is
     * available.
     */
    public void updateList(List<Data> detailInsightModellist) {
        this.list = detailInsightModellist;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_loading, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        // Only the two view types from getItemViewType reach here, so a null holder is never
        // returned in practice.
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.row_item_trending, parent, false);
        viewHolder = new ViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
           // The footer row is fetched too but gets no binding, so item_loading shows as inflated.
           final Data data = list.get(position);

           switch (getItemViewType(position)) {
               case ITEM:
                   final ViewHolder vh = (ViewHolder) viewHolder;
                   setTrendingData(vh, data);
                   setListener(vh,data,position);
                   break;
           }

    }

    /**
     * Chooses the destination on each tap, not at bind time, so it sees the limit values current
     * at the moment of the tap.
     */
    private void setListener(ViewHolder holder, final Data data, final int position) {
        holder.container.setOnClickListener(view -> {
            if(!isLoadingAdded) {
                if (commodityAndRegionWise) {
                    // In region mode only "Y" and "N" do anything; a null, empty or other limit
                    // makes the tap silent.
                    if (CommonUtil.isValidString(limit)) {
                        // "Y" opens the single intel item by its itemID instead of a swipeable
                        // list.
                        if (limit.equalsIgnoreCase("Y")) {

                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isFromTrending", true);
                            bundle.putString("NOTIFICATION_DATA", "NOTIFICATION_DATA");
                            bundle.putString("itemID", String.valueOf(data.getIntel().getItemID()));
                            ((MainActivity) context).gotoFragment(new IntelFragment(), bundle, this.getClass().getName(), context);

                        } else if (limit.equalsIgnoreCase("N")) {

                            try {
                                // Numbers every row from 1, so tapping position 2 of a five-row
                                // list sends positions 1 to 5 and insightPosition "2".
                                intelList = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    Intel intel = list.get(i).getIntelCommodityAndRegion();
                                    intel.setPosition(i + 1);
                                    intelList.add(intel);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {

                                // Runs even if building the list threw, so the pager still opens
                                // with only the items gathered before the failure.
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isFromTrending", true);
                                bundle.putString("insightPosition", String.valueOf(position));
                                bundle.putString("intel_limit", limit);
                                bundle.putInt("intel_total_count", totalCount);
                                bundle.putSerializable("insights", (Serializable) intelList);
                                ((MainActivity) context).gotoFragment(new IntelDetailsSwipeableFragment(), bundle, this.getClass().getName(), context);
                            }

                        }
                    }
                } else {

                    // Mixed mode with limit "N" hands the whole mixed list to the sliding
                    // fragment, starting at the tapped position.
                    if (limit != null && limit.equalsIgnoreCase("N")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("insightPosition", String.valueOf(position));
                        bundle.putString("intel_limit", limit);
                        bundle.putInt("intel_total_count", totalCount);
                        bundle.putSerializable("insights", (Serializable) list);
                        ((MainActivity) context).gotoFragment(new IntelInsightMixSlidingFragment(), bundle, this.getClass().getName(), context);

                    } else if (limitIntelMix != null && limitInsightMix != null && limitInsightMix.equalsIgnoreCase("N") && limitIntelMix.equalsIgnoreCase("N")) {
                        // Reached when limit is not "N" but both mix limits are "N"; it opens the
                        // same sliding view over the full list.
                        Bundle bundle = new Bundle();
                        bundle.putString("insightPosition", String.valueOf(position));
                        bundle.putString("intel_limit", limit);
                        bundle.putInt("intel_total_count", totalCount);
                        bundle.putSerializable("insights", (Serializable) list);
                        ((MainActivity) context).gotoFragment(new IntelInsightMixSlidingFragment(), bundle, this.getClass().getName(), context);
                    } else if (data.intelOrInsight.equalsIgnoreCase("Insight")) {
                        // Otherwise an insight row opens alone, wrapped in a one-element list with
                        // start position "0".
                        ArrayList<Object> insightArray = new ArrayList<>();
                        insightArray.add(data.getInsight());
                        Bundle bundle = new Bundle();
                        bundle.putString("insightPosition", "0");
                        bundle.putInt("ITEM_ID", data.getInsight().itemID);
                        bundle.putSerializable("insights", insightArray);
                        bundle.putBoolean("isFromTrending", true);
                        // A description equal to "hidden" in any case marks the insight's user
                        // type as hidden for the description fragment.
                        boolean isUserHidden = data.description.equalsIgnoreCase("hidden");
                        bundle.putBoolean(Constants.INSIGHT_USER_TYPE, isUserHidden);
                        bundle.putInt("Source", 6);
                        ((MainActivity) Objects.requireNonNull(context))
                                .gotoFragment(new InsightListDescriptionFragment(), bundle,
                                        this.getClass().getName(), context);

                    } else if (data.intelOrInsight.equalsIgnoreCase("Intel")) {
                        // An intel row opens by its itemID, the same way as the region-mode "Y"
                        // case.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromTrending", true);
                        bundle.putString("NOTIFICATION_DATA", "NOTIFICATION_DATA");
                        bundle.putString("itemID", String.valueOf(data.getIntel().getItemID()));
                        ((MainActivity) context).gotoFragment(new IntelFragment(), bundle, this.getClass().getName(), context);
                    } else {
                        // Rows whose intelOrInsight is neither value, ignoring case, cannot be
                        // opened.
                        CommonUtil.showToast(context, "Not a valid item...");
                    }
                }
            }else {
                // Taps made while the footer is in the list are refused, because the list may be
                // changing underneath.
                CommonUtil.showToast(context,"Please wait data is Refreshing!");
            }

        });
    }

    /**
     * Fills one row; the choice of date field and of labels follows commodityAndRegionWise and the
     * row's intelOrInsight.
     */
    private void setTrendingData(ViewHolder holder, Data data) {
        holder.title.setText(data.title);

        if (CommonUtil.isValidString(data.timeToRead)) {
            holder.timeToRead.setText(data.timeToRead);
        }
        if (commodityAndRegionWise) {
            String date = data.datePublished;
            // Region rows always show datePublished formatted as "dd MMM HH:mm" followed by the
            // literal suffix " IST".
            holder.time.setText(String.format("%s IST", CommonUtil.formatDate(null, "dd MMM HH:mm", date)));
        } else {
            // Mixed rows: intel formats datePublished, insight shows postedDateTime unchanged, and
            // any other type clears the time text.
            if (data.intelOrInsight.equalsIgnoreCase("intel")) {
                String date = data.datePublished;
                holder.time.setText(String.format("%s IST", CommonUtil.formatDate(null, "dd MMM HH:mm", date)));
            } else if (data.intelOrInsight.equalsIgnoreCase("insight")) {
                String postedDate = data.postedDateTime;
                holder.time.setText(postedDate);
            } else holder.time.setText("");
        }

        // The type label and its divider appear only in mixed mode; region mode hides both.
        if (commodityAndRegionWise) {
            holder.subcommodity.setText(data.commodityName);
            holder.typeText.setVisibility(View.GONE);
            holder.viewLine.setVisibility(View.GONE);

        } else {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);
            holder.subcommodity.setText(data.commodityName);
            holder.typeText.setText(data.intelOrInsight);
        }

        /*Insight Image*/

        if (CommonUtil.isValidString(data.thumbnailImageURL)) {
            // Skips both Glide's disk and memory caches, so each bind fetches the thumbnail again.
            Glide.with(context).load(data.thumbnailImageURL).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.insightimage);
        }
        holder.insightimage.setOnClickListener(view -> {
            // Logged-out users get the row's tap behaviour instead of the image viewer.
            if (CommonUtil.isUserLoggedIn(context)) {
                String imagePath = "";
                // Region mode opens imageUrl and mixed mode opens mainImageURL; an invalid URL
                // sends an empty imagepath extra.
                if (commodityAndRegionWise) {
                    if (CommonUtil.isValidString(data.imageUrl)) {
                        imagePath = data.imageUrl;
                    }
                } else {
                    if (CommonUtil.isValidString(data.mainImageURL)) {
                        imagePath = data.mainImageURL;
                    }
                }
                Intent intent = new Intent(context, SlidingDetailsActivity.class);
                intent.putExtra("imagepath", imagePath);
                context.startActivity(intent);
            } else {
                holder.container.performClick();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The loading footer is marked with itemID -1
        return (list.get(position).itemID == -1) ? LOADING : ITEM;
    }

    /**
     * Appends to the end and notifies one insertion at the new last index.
     */
    public void add(Data r) {
        list.add(r);
        notifyItemInserted(list.size() - 1);
    }
    public void addAll(List<Data> moveResults) {
        // Overrides any limit set by setLimit with Constants.INTEL_LIMIT_V, even when moveResults
        // is null and nothing is added.
        this.limit = Constants.INTEL_LIMIT_V;
        this.totalCount = totalCount;
        if(moveResults == null)
            return;
        for (Data result : moveResults) {
            add(result);
        }
    }

    /**
     * Finds the first element equal to r by List.indexOf; an absent element changes nothing.
     */
    public void remove(Data r) {
        int position = list.indexOf(r);
        if (position > -1) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes rows one at a time from the front, notifying each removal, and resets the footer
     * flag so taps work again.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Appends a blank Data with itemID -1 as the last row, which getItemViewType reports as
     * LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        Data data = new Data();
        data.itemID = -1;
        add(data);
    }
    /**
     * Clears the flag whenever it was set, but drops the last row only if that row really is the
     * footer; a call with no footer is a no-op.
     */
    public void removeLoadingFooter() {
        if(isLoadingAdded) {
            isLoadingAdded = false;
            int position = list.size() - 1;
            Data data = getItem(position);
            if (data != null && data.itemID == -1) {
                list.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as List.get does.
     */
    public Data getItem(int position) {
        return list.get(position);
    }

    /**
     * Returns the live backing list, not a copy, so outside edits skip adapter notifications.
     */
    public List<Data> getAllItem() {
        return list;
    }

    /**
     * Holds the inflated item_loading view; onBindViewHolder never binds it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stores the values that setListener reads on later taps; a later addAll call replaces limit
     * again.
     */
    public void setLimit(String limit, int totalCount, int currentPage, String limitInsightMix, String limitIntelMix) {
        this.limit = limit;
        this.limitInsightMix = limitInsightMix;
        this.limitIntelMix = limitIntelMix;
        this.totalCount = totalCount;
        this.currentPage = currentPage;
    }

    /**
     * Caches the row's child views once per inflated row_item_trending layout so binding avoids
     * repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, subcommodity, time, timeToRead;
        LinearLayout snap, container;
        ImageView insightimage, imgPlayVideo;
        RelativeLayout insight_imagehide;
        TextView typeText;
        View viewLine;

        public ViewHolder(View v) {
            super(v);

            title = v.findViewById(R.id.title);
            subcommodity = v.findViewById(R.id.sub_commodity);
            time = v.findViewById(R.id.insight_time);
            snap = v.findViewById(R.id.insight_snap);
            insight_imagehide = v.findViewById(R.id.insight_imagehide);
            container = v.findViewById(R.id.linear_insight_adapter);
            insightimage = v.findViewById(R.id.insight_image);
            typeText = v.findViewById(R.id.txt_type);
            viewLine = v.findViewById(R.id.view);
            imgPlayVideo = v.findViewById(R.id.iv_play_video);
            timeToRead = v.findViewById(R.id.time_to_read_txt);
        }
    }
}
