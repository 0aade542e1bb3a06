/*
 * Shows a paged feed of trending intel and insight entries in a RecyclerView and sends each tap to
 * the matching detail screen through MainActivity. Rows come from a list of
 * TrendingDetailsModel.Data, where a sentinel entry whose itemID is -1 acts as a loading footer.
 * The pagination helpers add and remove that footer, and it is drawn with a plain loading layout.
 * The commodityAndRegionWise flag, fixed at construction, chooses how dates, images and taps are
 * handled. setLimit supplies the limit strings and total count that the click handler reads, and
 * isLoadingAdded is shared between the footer helpers and that handler.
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

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.fragment.InsightListDescriptionFragment;
import mint.steel.com.steelmint.fragment.IntelDetailsSwipeableFragment;
import mint.steel.com.steelmint.fragment.IntelFragment;
import mint.steel.com.steelmint.fragment.IntelInsightMixSlidingFragment;
import mint.steel.com.steelmint.model.Intel;
import mint.steel.com.steelmint.model.TrendingDetailsModel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

public class IntelHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a normal content row, returned by getItemViewType for every entry whose itemID
     * is not -1.
     */
    private static final int ITEM = 0;
    /**
     * View type for the footer sentinel; its holder binds nothing.
     */
    private static final int LOADING = 1;
    private String TAG = getClass().getSimpleName();
    /**
     * Backing list that the adapter changes in place through add, remove and the footer helpers,
     * so the list a caller passes in is altered as well.
     */
    private List<TrendingDetailsModel.Data> list;
    private Context context;
    Bundle bundle=new Bundle();
    /**
     * limit drives both click paths, and the two mix limits are checked only when
     * commodityAndRegionWise is false; all three stay null until setLimit or addAll sets them.
     */
    private String limit,limitInsightMix, limitIntelMix;
    private int totalCount;
    private int currentPage;
    private boolean commodityAndRegionWise;
    final int radius = 25;
    final int margin = 5;

    /**
     * True while a loading footer sits at the end of the list; the click handler refuses taps
     * while it is set.
     */
    private boolean isLoadingAdded = false;


    public IntelHomeAdapter(Context context, List<TrendingDetailsModel.Data> list, boolean commodityAndRegionWise) {
        this.context = context;
        this.list = list;
        this.commodityAndRegionWise = commodityAndRegionWise;

    }


    /**
     * Replaces the list reference rather than copying into it, then redraws every row.
     */
    public void updateList(List<TrendingDetailsModel.Data> insightList) {
        this.list = insightList;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view type always comes from getItemViewType, so each position gets either a full row
        // or the footer holder.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);

                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_loading, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }

        return viewHolder;
    }


    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.intel_home_adapter, parent, false);
        viewHolder = new ViewHolder(v1);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The entry is read before the type check, so the footer's Data object is fetched too but
        // is not bound.
        TrendingDetailsModel.Data s = list.get(position);
        int posi = getItemViewType(position);
        switch (posi) {
            case ITEM:
                ViewHolder viewHolder = (ViewHolder) holder;
                setTrendingData(viewHolder, s);
                setListener(viewHolder, s, position);
                break;

            case LOADING:

                break;
        }

    }


    /**
     * Rebuilt on every tap in commodity mode with limit "N", then handed whole to the swipeable
     * detail screen.
     */
    List<Intel> intelList = new ArrayList<>();

    private void setListener(ViewHolder viewHolder, final TrendingDetailsModel.Data data, final int position) {


        viewHolder.container.setOnClickListener(v -> {
            // While the footer is showing, taps only raise the "Please wait" toast.
            if (!isLoadingAdded) {
                if (commodityAndRegionWise) {
                    // In commodity mode a null or invalid limit means a tap does nothing.
                    if(CommonUtil.isValidString(limit)) {
                        if (limit.equalsIgnoreCase("Y")) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isFromTrending", true);
                            bundle.putString("NOTIFICATION_DATA", "NOTIFICATION_DATA");
                            bundle.putString("itemID", String.valueOf(data.getIntel().getItemID()));
                            ((MainActivity)context).gotoFragment(new IntelFragment(),bundle,getClass().getName(),context);
                        } else if (limit.equalsIgnoreCase("N")) {
                            // Each entry's commodity-and-region intel gets a 1-based position, so
                            // the entry at index 2 gets position 3.
                            intelList = new ArrayList<>();
                            try {
                                for (int i = 0; i < list.size(); i++) {
                                    Intel intelData = list.get(i).getIntelCommodityAndRegion();
                                    intelData.setPosition(i + 1);
                                    intelList.add(intelData);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Because this sits in finally, navigation still happens if
                                // building the list throws partway, with only the entries copied
                                // so far.
                                Bundle bundle=new Bundle();
                                bundle.putBoolean("isFromTrending",true);
                                // The tapped adapter position is sent as a string, for example "4"
                                // for the fifth row.
                                bundle.putString("insightPosition", String.valueOf(position));
                                bundle.putString("intel_limit", limit);
                                bundle.putInt("intel_total_count", totalCount);
                                bundle.putSerializable("insights", (Serializable) intelList);
                                ((MainActivity)context).gotoFragment(new IntelDetailsSwipeableFragment(),bundle,getClass().getName(),context);
                            }

                        }
                    }
                } else {
                    // When limit is "N", the whole mixed list is passed so the sliding screen can
                    // page from the tapped position.
                    if (limit != null && limit.equalsIgnoreCase("N")) {
                        //Perform intel Limit sliding
                        Bundle bundle=new Bundle();
                        bundle.putString("insightPosition", String.valueOf(position));
                        bundle.putString("intel_limit", limit);
                        bundle.putInt("intel_total_count", totalCount);
                        bundle.putSerializable("insights", (Serializable) list);

                        ((MainActivity)context).gotoFragment(new IntelInsightMixSlidingFragment(),bundle,getClass().getName(),context);
                    } else if (limitIntelMix != null && limitInsightMix != null
                            && limitInsightMix.equalsIgnoreCase("N")
                            && limitIntelMix.equalsIgnoreCase("N")
                            ) {
                        //Perform insight and intel mix sliding
                        Bundle bundle=new Bundle();
                        bundle.putString("insightPosition", String.valueOf(position));
                        bundle.putString("intel_limit", limit);
                        bundle.putInt("intel_total_count", totalCount);
                        bundle.putSerializable("insights", (Serializable) list); // Pass list item to sliding picker to perform next PRev actiiom...
                        ((MainActivity)context).gotoFragment(new IntelInsightMixSlidingFragment(),bundle,getClass().getName(),context);
                    } else {
                        //Open a single insight or intel item

                        if (data.intelOrInsight.equalsIgnoreCase("Insight")) {
                            // The insight screen expects a list, so the single insight is wrapped
                            // and its position is set to "0".
                            ArrayList insightArrayList = new ArrayList<>();
                            insightArrayList.add(data.getInsight());

                            Bundle bundle=new Bundle();
                            bundle.putString("insightPosition", "0");
                            bundle.putInt("ITEM_ID", data.getInsight().itemID);
                            bundle.putSerializable("insights", insightArrayList);
                            bundle.putBoolean("isFromTrending", true);
                            // The insight user-type flag is true only when the entry's description
                            // reads "hidden", ignoring case.
                            bundle.putBoolean(Constants.INSIGHT_USER_TYPE, data.description.equalsIgnoreCase("hidden"));
                            bundle.putInt("Source", 6);
                            ((MainActivity)context).gotoFragment(new InsightListDescriptionFragment(),bundle,getClass().getName(),context);
                        }
                        else if (data.intelOrInsight.equalsIgnoreCase("Intel")) {
                            Bundle bundle=new Bundle();
                            bundle.putBoolean("isFromTrending", true);
                            bundle.putString("NOTIFICATION_DATA", "NOTIFICATION_DATA");
                            bundle.putString("itemID", String.valueOf(data.getIntel().getItemID()));
                            ((MainActivity)context).gotoFragment(new IntelFragment(),bundle,getClass().getName(),context);
                        }
                        else {
                            // Any intelOrInsight value other than Insight or Intel ends here.
                            CommonUtil.showToast(context, "Not a valid item...");
                        }
                    }
                }
            }
            else {
                CommonUtil.showToast(context, "Please wait data is Refreshing!");
            }
        });
    }


    private void setTrendingData(ViewHolder viewHolder, TrendingDetailsModel.Data s) {


        viewHolder.title.setText(s.title);

        // Commodity mode always formats datePublished; mixed mode does so only for intel rows.
        if (commodityAndRegionWise) {
            String passDate = (s.datePublished);
            // The formatted date gets a literal " IST" suffix, giving text shaped like "05 Mar
            // 14:30 IST".
            String formateDate2 = CommonUtil.formatDate(null, "dd MMM HH:mm", passDate);
            viewHolder.time.setText(String.format("%s IST", formateDate2));
        } else {

            if (s.intelOrInsight.equalsIgnoreCase("intel")) {
                String passDate = (s.datePublished);
                String formateDate2 = CommonUtil.formatDate(null, "dd MMM HH:mm", passDate);
                viewHolder.time.setText(String.format("%s IST", formateDate2));
            } else if (s.intelOrInsight.equalsIgnoreCase("insight")) {
                // Insight rows show postedDateTime exactly as received, with no formatting.
                String timeStamp = (s.postedDateTime);
                viewHolder.time.setText(timeStamp);
            } else {
                // The time is cleared for unknown kinds so a recycled row does not keep an older
                // value.
                viewHolder.time.setText("");
            }
        }


        viewHolder.subcommodity.setText(s.commodityName);


        if (CommonUtil.isValidString(s.thumbnailImageURL)) {
            // The thumbnail skips both Glide's disk and memory caches, so it is fetched again on
            // each bind.
            Glide
                    .with(context)
                    .load(s.thumbnailImageURL)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(viewHolder.insightimage);
        }

        viewHolder.insightimage.setOnClickListener(v -> {
            // Logged-in users get the full image; everyone else is sent through the row's own
            // click handler.
            if(CommonUtil.isUserLoggedIn(context)) {
                String imglink = "";
                // Commodity mode reads imageUrl and mixed mode reads mainImageURL; if the chosen
                // field is invalid, an empty path is sent.
                if (commodityAndRegionWise) {
                    if (CommonUtil.isValidString(s.imageUrl)) {
                        imglink = s.imageUrl;
                    }
                } else {
                    if (CommonUtil.isValidString(s.mainImageURL)) {
                        imglink = s.mainImageURL;
                    }
                }
                Intent intent = new Intent(context, SlidingDetailsActivity.class);
                intent.putExtra("imagepath", imglink);
                context.startActivity(intent);
            }
            else {
                viewHolder.container.performClick();
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The itemID of -1 is the marker that addLoadingFooter sets on its sentinel entry.
        return (list.get(position).itemID == -1) ? LOADING : ITEM;
    }


    /**
     * Holds the row views from intel_home_adapter; the other declared views are never looked up
     * here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subcommodity;
        TextView time;
        LinearLayout insight_imagehide;
        RelativeLayout container;
        ImageView insightimage, imgPlayVideo;
        RelativeLayout snap;
        TextView typeText;
        TextView timeToRead;
        View viewLine;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            subcommodity = view.findViewById(R.id.sub_commodity);
            time = view.findViewById(R.id.insight_time);
            insight_imagehide = view.findViewById(R.id.insight_imagehide);
            container = view.findViewById(R.id.linear_insight_adapter);
            insightimage = view.findViewById(R.id.insight_image);
            // itemView is the same view passed to super, so these lookups match the ones above.
            imgPlayVideo = itemView.findViewById(R.id.iv_play_video);
            timeToRead =  itemView.findViewById(R.id.time_to_read_txt);
        }

    }

    /**
     * Holder for the footer row; nothing is bound to it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /* ********** Helpers  ********** */

    public void add(TrendingDetailsModel.Data mc) {
        // Appends to the end and notifies only that new index.
        list.add(mc);
        notifyItemInserted(list.size() - 1);
    }


    public void addAll(List<TrendingDetailsModel.Data> mcList) {
        // Any call, even with a null list, first resets limit to Constants.INTEL_LIMIT_V and
        // replaces what setLimit stored.
        limit = Constants.INTEL_LIMIT_V;
        totalCount = totalCount;
        if (mcList == null) {
            return;
        }
        // Items are added one at a time, so each gets its own insert notice.
        for (TrendingDetailsModel.Data mc : mcList) {
            add(mc);
        }
    }


    public void remove(TrendingDetailsModel.Data city) {
        // The lookup uses equals, and only the first match is removed; no match leaves the list
        // unchanged.
        int position = list.indexOf(city);
        if (position > -1) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The footer flag is cleared first, so taps work again once the list is refilled.
        isLoadingAdded = false;
        // Always removes index 0 until the list is empty, sending one remove notice per entry.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }


    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addLoadingFooter() {
        // Sets the flag before adding the sentinel, so taps are blocked from that moment on.
        isLoadingAdded = true;
        TrendingDetailsModel.Data footer = new TrendingDetailsModel.Data();
        // Marks the entry so getItemViewType gives it the loading layout.
        footer.itemID = -1;
        add(footer);
    }

    public void removeLoadingFooter() {
        // Does nothing unless addLoadingFooter ran since the last clear or removal.
        if(isLoadingAdded) {
            isLoadingAdded = false;
            int position = list.size() - 1;
            TrendingDetailsModel.Data item = getItem(position);
            // Removes the last entry only when it really is the sentinel; otherwise only the flag
            // is cleared.
            if (item != null && item.itemID == -1) {
                list.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public TrendingDetailsModel.Data getItem(int position) {
        return list.get(position);
    }

    public List<TrendingDetailsModel.Data> getAllItem() {
        // Returns the live backing list, so a caller's changes skip the adapter's notifications.
        return list;
    }

    /**
     * Stores the paging state that the click handler reads; currentPage is only stored.
     */
    public void setLimit(String limit, int totalCount, int currentPage, String limitInsightMix, String limitIntelMix) {
        this.limit = limit;
        this.limitInsightMix = limitInsightMix;
        this.limitIntelMix = limitIntelMix;
        this.totalCount = totalCount;
        this.currentPage = currentPage;
    }
}
