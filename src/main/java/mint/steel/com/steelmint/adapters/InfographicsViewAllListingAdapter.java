/*
 * Lists infographics page by page with a loading row at the end, where any item whose itemID is -1
 * is drawn with the loading layout. Items reach the list through add, which defers each insert by
 * 100 ms. clear and removeLoadingFooter change the generation counter and footer flag that those
 * pending inserts check before running. Tapping a card opens the detail pager through MainActivity
 * and passes it the whole list. Tapping the bookmark icon flips the local flag for a logged-in
 * user and reports the action to the listener.
 */
package mint.steel.com.steelmint.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.InfographicsDescriptionViewpagerDetialsFragment;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.InfographicsListingModel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

public class InfographicsViewAllListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so add, remove and clear change the caller's list too.
     */
    private List<InfographicsListingModel.Data> infographicsList;
    private Context context;
    /**
     * Receives "actionAddBookmark" and "actionRemoveBookmark" events; may be null, and every call
     * checks for that.
     */
    private MultiLevelRecyclerCallback<InfographicsListingModel.Data> listener;
    /**
     * True from addLoadingFooter until removeLoadingFooter or clear; a pending footer insert runs
     * only while it is true.
     */
    private boolean isLoadingAdded = false;
    /**
     * Captured by each add and bumped by clear, so an insert queued before a clear can tell it is
     * stale.
     */
    private int addGeneration = 0;
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * The raw callback type is assigned to the typed field unchecked; the listener must accept
     * Data items.
     */
    public InfographicsViewAllListingAdapter(Context context, List<InfographicsListingModel.Data> infographicsList, MultiLevelRecyclerCallback listener) {
        this.context = context;

        this.infographicsList = infographicsList;
        this.listener = listener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only ITEM and LOADING come from getItemViewType, so the null result is never returned in
        // practice.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_loading, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.infographics_adapter, parent, false);
        viewHolder = new ViewHolder(v1);
        return viewHolder;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The item is read for both view types, but only ITEM rows use it.
        InfographicsListingModel.Data data = infographicsList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                ViewHolder holder1 = (ViewHolder) holder;
                setData(holder1, data, position);
                Log.d("LoadingData", "data");
                break;

            case LOADING:
                Log.d("Loading", "Nothing");

                break;
        }
    }

    private void setData(ViewHolder viewHolder, InfographicsListingModel.Data data, int position) {
        if (CommonUtil.isValidString(data.sliderImage)) {
            Glide.with(context).load(data.sliderImage).into(viewHolder.imageInfo);
        }

        // The icon is set only when the flag is non-blank; "Y" in either case counts as
        // bookmarked.
        if (CommonUtil.isValidString(data.isBookmarked)) {
            if (data.isBookmarked.equalsIgnoreCase("Y")) {
                viewHolder.bookmarkImage.setImageResource(R.drawable.ic_bookmarkon);
            } else {
                viewHolder.bookmarkImage.setImageResource(R.drawable.ic_bookmark_2_blue);
            }
        }

        viewHolder.bookmarkImage.setOnClickListener(view -> {

            // A null isBookmarked is treated as not bookmarked on the click path.
            if ("Y".equalsIgnoreCase(data.isBookmarked)) {
                // Offline, a tap does nothing. Online but logged out, the flag stays as it is and
                // the listener is still told the action.
                if (CommonUtil.isInternetConnectivityAvailable(context)) {

                    if (CommonUtil.isUserLoggedIn(context)) {

                        // The lowercase value still matches the case-insensitive "Y" check.
                        // notifyDataSetChanged rebinds every row so the icon redraws.
                        data.isBookmarked = "n";
                        notifyDataSetChanged();
                    }
                    if (listener != null) {
                        listener.onItemAction(data, position, "actionRemoveBookmark");
                    }
                }

            } else {
                if (CommonUtil.isInternetConnectivityAvailable(context)) {

                    if (CommonUtil.isUserLoggedIn(context)) {
                        data.isBookmarked = "y";
                        notifyDataSetChanged();
                    }
                    if (listener != null) {

                        listener.onItemAction(data, position, "actionAddBookmark");
                    }
                }
            }
        });
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // The position is sent as a string. The list is cast to Serializable, which
                // succeeds only if the List implementation given to the constructor is
                // Serializable.
                bundle.putString("insightPosition", position + "");
                bundle.putInt("ITEM_ID", data.itemID);
                bundle.putSerializable("insights", (Serializable) infographicsList);
                bundle.putBoolean("isFromTrending", true);
                // True when the description reads "hidden" in any case; description must not be
                // null or this throws.
                bundle.putBoolean(Constants.INSIGHT_USER_TYPE, data.description.equalsIgnoreCase("hidden"));
                bundle.putInt("Source", 6);
                // The context must be a MainActivity. requireNonNull throws NullPointerException
                // if the context is null.
                Objects.requireNonNull((MainActivity) context).gotoFragment(new InfographicsDescriptionViewpagerDetialsFragment(), bundle, getClass().getName(), context);
            }
        });

        // Each text is set only when non-blank, so a blank field leaves the view's existing text
        // in place.
        if (CommonUtil.isValidString(data.title)) {
            viewHolder.infographicsTitle.setText(data.title);
        }
        if (CommonUtil.isValidString(data.commodityName)) {
            viewHolder.subCommodityText.setText(data.commodityName);
        }
        if (CommonUtil.isValidString(data.publishDate)) {
            viewHolder.infoTime.setText(data.publishDate);
        }

    }

    /**
     * Upper-cases only the first character using the default locale, for example "steel" becomes
     * "Steel"; null and "" are returned unchanged.
     */
    public static String capitalize(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }


    @Override
    public int getItemCount() {

        return infographicsList == null ? 0 : infographicsList.size();
    }


    @Override
    public int getItemViewType(int position) {

        // itemID -1 is the marker addLoadingFooter gives the footer; every other item is drawn as
        // a card.
        return infographicsList.get(position).itemID == -1 ? LOADING : ITEM;
    }


    public void add(InfographicsListingModel.Data data) {
        // Each insertion runs 100 ms later on the Looper of the calling thread, so a size or
        // getItem read made right after add does not yet see the new item. An insert queued
        // before clear, or a footer removed before its insert runs, is dropped.
        final int generation = addGeneration;
        // new Handler() with no Looper argument needs a thread that has a Looper, such as the main
        // thread; elsewhere the constructor throws.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: add captures generation 3, then clear raises addGeneration to 4 before
                // the 100 ms pass, so the insert returns early. A footer whose flag was cleared is
                // skipped the same way.
                if (generation != addGeneration || (data.itemID == -1 && !isLoadingAdded)) return;
                infographicsList.add(data);
                // The item was appended, so its index is size minus one.
                notifyItemInserted(infographicsList.size() - 1);

            }
        }, 100L);
    }

    /**
     * A null list is ignored. Each item gets its own 100 ms post, and posts with the same delay
     * run in the order they were posted, so list order is kept.
     */
    public void addAll(List<InfographicsListingModel.Data> m) {
        if (m == null) {
            return;
        }

        for (InfographicsListingModel.Data data : m) {
            add(data);
        }
    }

    public void remove(InfographicsListingModel.Data city) {
        // indexOf uses equals, so only the first matching item is removed; a missing item is
        // ignored.
        int position = infographicsList.indexOf(city);
        if (position > -1) {
            infographicsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The flag and generation are reset first so inserts still pending are dropped. Items are then
     * removed from the front one at a time, each with its own notifyItemRemoved(0).
     */
    public void clear() {
        isLoadingAdded = false;
        addGeneration++;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {

        return getItemCount() == 0;
    }

    /**
     * The flag is set before add so the deferred footer insert passes the check in run.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        InfographicsListingModel.Data data = new InfographicsListingModel.Data();
        data.itemID = -1;
        add(data);
    }

    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;

            // Assumes the footer is still last; if it has not been inserted yet, the last real
            // item is checked and kept, and the cleared flag stops the pending footer insert.
            int position = infographicsList.size() - 1;
            // The bound check keeps an empty list from throwing here.
            InfographicsListingModel.Data result = position >= 0 ? getItem(position) : null;

            if (result != null && result.itemID == -1) {
                infographicsList.remove(position);
                notifyItemRemoved(position);
            }
        }

    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public InfographicsListingModel.Data getItem(int position) {

        return infographicsList.get(position);
    }


    /**
     * Caches the image, text, bookmark and container views of one card for setData.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageInfo;
        TextView subCommodityText;
        TextView infographicsTitle;
        TextView infoTime;
        RelativeLayout container;

        ImageView bookmarkImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageInfo = itemView.findViewById(R.id.infographics_image);
            subCommodityText = itemView.findViewById(R.id.sub_commodity);
            infographicsTitle = itemView.findViewById(R.id.title);
            infoTime = itemView.findViewById(R.id.info_time);
            bookmarkImage = itemView.findViewById(R.id.bookmark_image);
            container = itemView.findViewById(R.id.rl_container);

        }
    }

    /**
     * Holds the item_loading view; nothing is bound to it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
