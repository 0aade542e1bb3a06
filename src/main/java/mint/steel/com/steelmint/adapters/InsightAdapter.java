/*
 * Binds a list of insight entries into a RecyclerView, showing each entry as a card, or as a
 * loading row when its itemID is -1, which serves as a paging footer. onCreateViewHolder picks the
 * layout from getItemViewType. onBindViewHolder fills the card through setInsightData and wires
 * taps through setListener, which reports menu, card and bookmark actions to the
 * MultiLevelRecyclerCallback under string action names. The list passed in is stored by reference
 * and changed in place by add, remove, clear and the footer methods, each of which sends the
 * matching RecyclerView change notification. Binding also writes preferences and updates banner
 * views on whichever host fragment was supplied.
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
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.fragment.InsightFragment;
import mint.steel.com.steelmint.fragment.InsightGenericSearchFragment;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.InsightListingModel;
import mint.steel.com.steelmint.model.TrendingDetailsModel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

/**
 * Adapter to show data in Insight list Fragment.
 */
public class InsightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private InsightFragment insightFragment;
    /**
     * View type for a normal insight card, returned by getItemViewType for any entry whose itemID
     * is not -1.
     */
    private static final int ITEM = 0;
    /**
     * View type for the footer row, chosen when an entry's itemID is -1, as set by
     * addLoadingFooter.
     */
    private static final int LOADING = 1;
    private Context context;
    boolean temp;
    /**
     * Backing list shared with the caller; the adapter adds and removes entries directly, so the
     * caller's list object changes too.
     */
    private List<InsightListingModel.Data> insightList;
    private InsightGenericSearchFragment insightGenericSearchFragment;
    /**
     * Receives item clicks and action names from setListener; when it is null those events are not
     * reported.
     */
    private MultiLevelRecyclerCallback<InsightListingModel.Data> listener;
    private String TAG = getClass().getSimpleName();
    private Bundle bundle = new Bundle();
    /**
     * True from addLoadingFooter until removeLoadingFooter or clear; it keeps removeLoadingFooter
     * from touching the list when no footer was added.
     */
    private boolean isLoadingAdded = false;


    /**
     * Either fragment may be null; setInsightData only updates a fragment's banner views when that
     * fragment is non-null.
     */
    public InsightAdapter(Context context, InsightFragment insightFragment,
                          InsightGenericSearchFragment insightGenericSearchFragment,
                          List<InsightListingModel.Data> insightList, MultiLevelRecyclerCallback listener) {
        this.context = context;
        this.insightFragment = insightFragment;
        this.insightGenericSearchFragment = insightGenericSearchFragment;
        this.insightList = insightList;
        this.listener = listener;
    }

    /**
     * Returns null for a viewType other than ITEM or LOADING, but getItemViewType only yields
     * those two.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View loadingView = inflater.inflate(R.layout.item_loading, parent, false);
                viewHolder = new LoadingVH(loadingView);
                break;
        }
        return viewHolder;
    }

    /**
     * Inflates the card without attaching it to parent, because RecyclerView attaches the row
     * itself.
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.adapter_insight, parent, false);
        viewHolder = new ViewHolder(v1);
        return viewHolder;
    }

    /**
     * Loading rows need no binding, so only ITEM rows are filled; the entry is read before the
     * type check, so position must lie within insightList.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final InsightListingModel.Data insight = insightList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final ViewHolder viewHolder = (ViewHolder) holder;
                setInsightData(viewHolder, position, insight);
                setListener(viewHolder, position, insight, null);
                break;
        }
    }

    /**
     * Attaches click handlers that capture this bind's position and entry; onBindViewHolder passes
     * desclist as null, and it is not read here.
     */
    private void setListener(final ViewHolder viewHolder, final int position, final InsightListingModel.Data insight, final TrendingDetailsModel.Data desclist) {

        viewHolder.menu_bar.setOnClickListener(v -> {

            // Wrapping the context applies R.style.popup to the popup instead of the anchor view's
            // own theme.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.popup);

            PopupMenu popup = new PopupMenu(wrapper, viewHolder.menu_bar);
            popup.getMenuInflater().inflate(R.menu.insight_menu, popup.getMenu());

            popup.setOnMenuItemClickListener(item -> {

                switch (item.getItemId()) {
                    case R.id.show_less:

                        if (listener != null) {
                            listener.onItemAction(insight, position, "actionShowLess");
                        }

                        break;

                    case R.id.show_more:

                        if (listener != null) {
                            listener.onItemAction(insight, position, "actionShowMore");
                        }
                        break;
                }
                // Returning true marks the click as handled, even for a menu id not matched above.
                return true;
            });
            popup.show();
        });

        // A card tap reports onItemClicked first, then onItemAction with the name Item click.
        viewHolder.insightadapter.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClicked(insight);
                listener.onItemAction(insight, position, "Item click");
            }
        });

        viewHolder.bookmarkon.setOnClickListener(v -> {

            // Offline taps do nothing, not even the callback; online but logged out, the bookmark
            // state is left unchanged and only actionRemoveBookmark is reported.
            if (CommonUtil.isInternetConnectivityAvailable(context)) {
                if (CommonUtil.isUserLoggedIn(context)) {
                    CommonUtil.updateBookmarkStatus(insight.itemID, "n", "insights");
                    // The local flag is set at once so the rebind shows the new state;
                    // notifyDataSetChanged rebinds every row, not only this one.
                    insight.isBookmarked = "n";
                    notifyDataSetChanged();
                }

                if (listener != null) {
                    listener.onItemAction(insight, position, "actionRemoveBookmark");
                }
            }
        });
        // Mirror of the remove handler: sends y, sets the flag to y and reports actionAddBookmark.
        viewHolder.bookmarkoff.setOnClickListener(v -> {

            if (CommonUtil.isInternetConnectivityAvailable(context)) {
                if (CommonUtil.isUserLoggedIn(context)) {
                    CommonUtil.updateBookmarkStatus(insight.itemID, "y", "insights");
                    insight.isBookmarked = "y";
                    notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.onItemAction(insight, position, "actionAddBookmark");
                }
            }
        });
    }

    /**
     * Fills one card from listItem and, as side effects, saves preferences and adjusts the upgrade
     * banner of the host fragment.
     */
    private void setInsightData(final ViewHolder viewHolder,final int position, final InsightListingModel.Data listItem) {
        // Saves the 1-based index of the row being bound, for example 5 for position 4, so the
        // value reflects the most recent bind rather than the furthest row.
        CommonUtil.saveIntPrefs(this.context, "insightPosition", position+1);
        viewHolder.title.setVisibility(View.VISIBLE);
        viewHolder.preLoginTitle.setVisibility(View.GONE);
        viewHolder.title.setText(listItem.title);
        // When timeToRead is not valid the text is not reset, so a recycled row keeps its earlier
        // text; time below is cleared explicitly instead.
        if (CommonUtil.isValidString(listItem.timeToRead)) {
            viewHolder.timeToRead.setText(listItem.timeToRead);
        }
        if (CommonUtil.isValidString(listItem.postedDateTime)) {
            viewHolder.time.setText(listItem.postedDateTime);
        } else {
            // Cleared because the holder may be recycled from an entry that had a date.
            viewHolder.time.setText("");
        }

        // In both branches the bookmark icons and the menu end up GONE and the image block
        // VISIBLE; the isBookmarked check sets the same visibility for Y and for any other value.
        if (CommonUtil.isUserLoggedIn(context)) {
            viewHolder.bookmarkon.setVisibility(View.GONE);
            viewHolder.bookmarkoff.setVisibility(View.GONE);
            viewHolder.menu_bar.setVisibility(View.GONE);
            viewHolder.insight_imagehide.setVisibility(View.VISIBLE);
            if (CommonUtil.isValidString(listItem.isBookmarked)) {
                if (listItem.isBookmarked.equalsIgnoreCase("Y")) {

                    viewHolder.bookmarkon.setVisibility(View.GONE);
                    viewHolder.bookmarkoff.setVisibility(View.GONE);
                } else {
                    viewHolder.bookmarkon.setVisibility(View.GONE);
                    viewHolder.bookmarkoff.setVisibility(View.GONE);
                }
            }
        } else {
            viewHolder.bookmarkon.setVisibility(View.GONE);
            viewHolder.bookmarkoff.setVisibility(View.GONE);
            viewHolder.menu_bar.setVisibility(View.GONE);
            viewHolder.insight_imagehide.setVisibility(View.VISIBLE);
        }
        viewHolder.subcommodity.setText(listItem.commodityName);

        // Glide skips both the disk and memory caches here, so each bind loads the image again;
        // with no valid URL the view is cleared so a recycled row does not keep an old image.
        if (CommonUtil.isValidString(listItem.thumbnailImageURL)) {
            Glide.with(context).load(listItem.thumbnailImageURL).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(viewHolder.insightimage);
        } else {
            Glide.with(context).clear(viewHolder.insightimage);
        }

        if(listItem.videoURL !=null && !listItem.videoURL.equalsIgnoreCase("")) {
            Glide.with(context).load(listItem.thumbnailImageURL).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(viewHolder.insightimage);
        }

        // Only for logged-in users: a description equal to hidden, in any case, puts Upgrade on
        // the host's buynow button and hides its login and or views.
        if (CommonUtil.isUserLoggedIn(context)) {

            // For InsightFragment, preLogNav is shown for a hidden entry and hidden otherwise;
            // each bound row sets it again, so the last row bound decides its state.
            if (CommonUtil.isValidString(listItem.description) && this.insightFragment != null) {

                if (listItem.description.equalsIgnoreCase("hidden")) {
                    insightFragment.buynow.setText("Upgrade");
                    insightFragment.buynow.setVisibility(View.VISIBLE);
                    insightFragment.orText.setVisibility(View.GONE);
                    insightFragment.login1.setVisibility(View.GONE);
                    insightFragment.preLogNav.setVisibility(View.VISIBLE);
                } else {
                    insightFragment.preLogNav.setVisibility(View.GONE);
                }
            }
            // For the search fragment the Upgrade button is set up the same way, but preLogNav is
            // set to GONE in both branches.
            if (CommonUtil.isValidString(listItem.description) && this.insightGenericSearchFragment != null) {

                if (listItem.description.equalsIgnoreCase("hidden")) {
                    insightGenericSearchFragment.buynow.setText("Upgrade");
                    insightGenericSearchFragment.buynow.setVisibility(View.VISIBLE);
                    insightGenericSearchFragment.orText.setVisibility(View.GONE);
                    insightGenericSearchFragment.login1.setVisibility(View.GONE);
                    insightGenericSearchFragment.preLogNav.setVisibility(View.GONE);
                } else {
                    insightGenericSearchFragment.preLogNav.setVisibility(View.GONE);
                }
            }
        }

        // The viewing counters are taken from the first entry only, at the moment position 0 is
        // bound.
        if (position == 0) {
            CommonUtil.saveIntPrefs(context, Constants.INSIGHT_VIEW_ALLOWED, listItem.totalAlreadyViewed);
            CommonUtil.saveIntPrefs(context, Constants.INSIGHT_TOTAL_VIEW, listItem.totalAllowedToView);
        }

        // Logged-in taps open SlidingDetailsActivity with an image path; logged-out taps are
        // passed to the card through performClick, so they take the card-tap path above.
        viewHolder.insightimage.setOnClickListener(view -> {


            if (CommonUtil.isUserLoggedIn(context)) {

                String imagepath = "";

                // An entry without a thumbnailType is handled like a non-image entry when its
                // image is tapped.
                if ("image".equalsIgnoreCase(insightList.get(position).thumbnailType)) {
                    // For image entries mainImageURL is sent, or an empty string when it is not
                    // valid.
                    if (CommonUtil.isValidString(insightList.get(position).mainImageURL)) {
                        imagepath = insightList.get(position).mainImageURL;
                    }
                } else {
                    // For other entries videoURL is sent, but only when thumbnailImageURL is
                    // valid; otherwise the path stays empty.
                    if (CommonUtil.isValidString(insightList.get(position).thumbnailImageURL)) {
                        imagepath = insightList.get(position).videoURL;
                    }
                }

                Intent intent = new Intent(context, SlidingDetailsActivity.class);

                intent.putExtra("imagepath", imagepath);
                context.startActivity(intent);
            }
            else
            {
                viewHolder.insightadapter.performClick();
            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return insightList == null ? 0 : insightList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The itemID -1 sentinel from addLoadingFooter marks the footer, so a real entry with
        // itemID -1 would also be drawn as a loading row.
        return (insightList.get(position).itemID == -1) ? LOADING : ITEM;
    }

    /**
     * Appends at the end and notifies only that index; adding to a list of 10 inserts and notifies
     * position 10.
     */
    public void add(InsightListingModel.Data result) {
        insightList.add(result);
        notifyItemInserted(insightList.size() - 1);
    }

    /**
     * A null argument is ignored; each entry goes through add, so RecyclerView gets one insert
     * notice per entry.
     */
    public void addAll(List<InsightListingModel.Data> results) {
        if (results == null) {
            return;
        }
        for (InsightListingModel.Data result : results) {
            add(result);
        }
    }

    /**
     * indexOf finds the first entry equal to r; an entry not in the list is ignored.
     */
    public void remove(InsightListingModel.Data r) {
        int position = insightList.indexOf(r);
        if (position > -1) {
            insightList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Resets the footer flag, then removes rows from the front one at a time, sending a removal
     * notice for each.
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
     * Appends a blank entry with itemID -1, which getItemViewType turns into the loading row;
     * removeLoadingFooter takes it off again.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        InsightListingModel.Data data = new InsightListingModel.Data();
        data.itemID = -1;
        add(data);
    }

    /**
     * Removes the last row only when the flag is set and that row still has itemID -1; the flag is
     * cleared first, so a second call does nothing. With the flag set and an empty list,
     * getItem(-1) throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            int position = insightList.size() - 1;
            InsightListingModel.Data result = getItem(position);
            if (result != null) {
                if (result.itemID == -1) {
                    insightList.remove(position);
                    notifyItemRemoved(position);
                }
            }
        }
    }

    public InsightListingModel.Data getItem(int position) {
        return insightList.get(position);
    }

    /**
     * Returns the live backing list; changes made through it send no adapter notifications.
     */
    public List<InsightListingModel.Data> getAllItem() {
        return insightList;
    }

    /**
     * Holder for the footer row; it has no views to bind.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * initialize views related to item list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, preLoginTitle, time, subcommodity, timeToRead;
        ImageView menu_bar, bookmarkon, bookmarkoff, insightimage;
        LinearLayout insightadapter, insight_imagehide, snap;

        /**
         * Looks up the child views of adapter_insight once per holder, so each rebind reuses these
         * references instead of searching the layout again.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            preLoginTitle = itemView.findViewById(R.id.pre_login_title);
            subcommodity = itemView.findViewById(R.id.sub_commodity);
            time = itemView.findViewById(R.id.insight_time);
            snap = itemView.findViewById(R.id.insight_snap);
            insight_imagehide = itemView.findViewById(R.id.insight_imagehide);
            menu_bar = itemView.findViewById(R.id.menubar);
            bookmarkon = itemView.findViewById(R.id.insight_bookmarkon);
            bookmarkoff = itemView.findViewById(R.id.insight_bookmarkoff);
            insightadapter = itemView.findViewById(R.id.linear_insight_adapter);
            insightimage = itemView.findViewById(R.id.insight_image);
            timeToRead = itemView.findViewById(R.id.time_to_read_txt);

        }
    }
}
