/*
 * Feeds one row layout of tiles from one of three sources: trending topics, tender collections, or
 * bookmark names paired with image URLs. The constructor used decides which lists and fragments
 * are set; getItemCount and onBindViewHolder then take the first non-empty source in the order
 * trending, tenders, bookmarks, so a trending list wins whenever both it and tenders are given.
 * Each bind resets colours and layout, picks the home or the other sub-layout, fills it, and sets
 * a click listener that navigates through MainActivity or hands the tender tag to whichever tender
 * fragments were supplied.
 */
package mint.steel.com.steelmint.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.BookmarksFragment;
import mint.steel.com.steelmint.fragment.HomeFragment;
import mint.steel.com.steelmint.fragment.TendersAllFragment;
import mint.steel.com.steelmint.fragment.TendersBuyFragment;
import mint.steel.com.steelmint.fragment.TendersSellFragment;
import mint.steel.com.steelmint.fragment.TendersServicesFragment;
import mint.steel.com.steelmint.fragment.TrendingListFragment;
import mint.steel.com.steelmint.model.TenderFilters;
import mint.steel.com.steelmint.model.TendersCollectionResponse;
import mint.steel.com.steelmint.model.TrendingListingResponse;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.RoundedCornersTransformation;
import mint.steel.com.steelmint.util.Tracker;

public class TrendingRecyclerAdapter extends RecyclerView.Adapter<TrendingRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<TrendingListingResponse.Data> trendingList;
    private List<TendersCollectionResponse.Data> tendersDataList;
    HomeFragment homeFragment;
    TendersAllFragment tendersAllFragment;
    TendersSellFragment tendersSellFragment;
    TendersBuyFragment tendersBuyFragment;
    TendersServicesFragment tendersServicesFragment;

    /**
     * Radius and margin of zero are passed to RoundedCornersTransformation; one instance is shared
     * by every Picasso load in this adapter.
     */
    final int radius = 0;
    final int margin = 0;
    final Transformation transformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL);
    List<String> bookmarksList;
    List<String> assetList;

    /**
     * Bookmarks mode: assetList is read at the same index as bookmarksList, so it must have at
     * least as many entries as bookmarksList.
     */
    public TrendingRecyclerAdapter(Context context, List<String> bookmarksList, List<String> assetList, HomeFragment homeFragment) {
        this.context = context;
        this.bookmarksList = bookmarksList;
        this.assetList = assetList;
        this.homeFragment = homeFragment;
    }

    /**
     * Tender mode; trendingList is also set here, and when it is non-empty it takes precedence
     * over tendersDataList in both counting and binding. Any of the four tender fragments may be
     * null, and each non-null one is called on a tap.
     */
    public TrendingRecyclerAdapter(Context context, List<TrendingListingResponse.Data> trendingList, List<TendersCollectionResponse.Data> tendersDataList, TendersAllFragment fragment, TendersBuyFragment tendersBuyFragment, TendersSellFragment tendersSellFragment, TendersServicesFragment tendersServicesFragment, HomeFragment homeFragment) {
        this.context = context;
        this.trendingList = trendingList;
        this.tendersDataList = tendersDataList;
        this.tendersAllFragment = fragment;
        this.tendersSellFragment = tendersSellFragment;
        this.tendersBuyFragment = tendersBuyFragment;
        this.tendersServicesFragment = tendersServicesFragment;
        this.homeFragment = homeFragment;
    }

    /**
     * Trending mode for the home screen; tapping a tile opens its trending list.
     */
    public TrendingRecyclerAdapter(Context context, List<TrendingListingResponse.Data> trendingList, HomeFragment homeFragment) {
        this.context = context;
        this.trendingList = trendingList;
        this.homeFragment = homeFragment;
    }

    /**
     * Swaps only the list reference; rows show the new list once the RecyclerView rebinds them.
     */
    public void updateItem(List<TrendingListingResponse.Data> trendingListluist) {
        this.trendingList = trendingListluist;
    }


    @NonNull
    @Override
    public TrendingRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (layoutInflater != null) {
            // attachToRoot is false because RecyclerView attaches the returned row itself.
            view = layoutInflater.inflate(R.layout.row_item_trending_recycler, parent, false);
        }
        setListeners();

        return new ViewHolder(view);
    }

    private void setListeners() {

    }

    @Override
    public void onBindViewHolder(@NonNull TrendingRecyclerAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Colours and the count view's layout params are reset on every bind because a recycled
        // holder may carry state from another item.
        holder.title.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        holder.itemCount.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        holder.title.setTextColor(context.getResources().getColor(R.color.text_color_white));
        holder.itemCount.setTextColor(context.getResources().getColor(R.color.text_color_white));
        holder.itemCount.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The home sub-layout is used only in bookmarks mode with a HomeFragment; trending and
        // tender tiles use the other one.
        if (bookmarksList != null && !bookmarksList.isEmpty() && homeFragment != null) {
            holder.relativeHome.setVisibility(View.VISIBLE);
            holder.relativeOthers.setVisibility(View.GONE);
        } else {
            holder.relativeHome.setVisibility(View.GONE);
            holder.relativeOthers.setVisibility(View.VISIBLE);
        }

        if (trendingList != null && !trendingList.isEmpty()) {
            // The background loads only for a valid URL; the count text reads, for example, "12
            // items" for a tagCount of 12.
            if (CommonUtil.isValidString(trendingList.get(position).imageUrl)) {
                Picasso.get()
                        .load(trendingList.get(position).imageUrl)
                        .fit()
                        .transform(transformation)
                        .into(holder.bgImage);
            }
            holder.title.setText(trendingList.get(position).title);
            holder.itemCount.setText(trendingList.get(position).tagCount + " items");
        } else if (tendersDataList != null && !tendersDataList.isEmpty()) {
            // The bundled tender_bg drawable is set first, so it remains when there is no valid
            // URL and until the remote image arrives.
            holder.bgImage.setImageResource(R.drawable.tender_bg);
            if (CommonUtil.isValidString(tendersDataList.get(position).imageUrl)) {
                Picasso.get()
                        .load(tendersDataList.get(position).imageUrl)
                        .fit()
                        .transform(transformation)
                        .into(holder.bgImage);
            }
            holder.title.setText(tendersDataList.get(position).title);
            // Tender tiles hide the count view.
            holder.itemCount.setVisibility(View.GONE);
        } else if (bookmarksList != null && !bookmarksList.isEmpty()) {
            holder.titleHome.setText(bookmarksList.get(position));
            // The image URL comes from assetList at the same position as the bookmark name.
            Picasso.get()
                    .load(assetList.get(position))
                    .fit()
                    .transform(transformation)
                    .into(holder.bgImageHome);
        }

        // The listener reads the position captured at bind time and the lists as they stand when
        // the tap happens.
        holder.relativeLayout.setOnClickListener(view -> {
            if (tendersDataList != null && !tendersDataList.isEmpty()) {
                new TenderFilters(tendersDataList.get(position).tagID);
                if (tendersAllFragment != null) {
                    // Each tender fragment gets the tapped tag ID: logged-out users go through
                    // gotoNextScreenFromCollection, logged-in users through gotoNextScreen with
                    // null and 0.
                    if (!CommonUtil.isUserLoggedIn(context)) {
                        tendersAllFragment.gotoNextScreenFromCollection(tendersDataList.get(position).tagID, null);
                    } else {
                        tendersAllFragment.gotoNextScreen(tendersDataList.get(position).tagID, null, 0);
                    }
                }
                if (tendersBuyFragment != null) {
                    if (!CommonUtil.isUserLoggedIn(context)) {
                        tendersBuyFragment.gotoNextScreenFromCollection(tendersDataList.get(position).tagID, null);
                    } else {
                        tendersBuyFragment.gotoNextScreen(tendersDataList.get(position).tagID, null, 0);
                    }
                }
                if (tendersSellFragment != null) {
                    if (!CommonUtil.isUserLoggedIn(context)) {
                        tendersSellFragment.gotoNextScreenFromCollection(tendersDataList.get(position).tagID, null);
                    } else {
                        tendersSellFragment.gotoNextScreen(tendersDataList.get(position).tagID, null, 0);
                    }
                }
                if (tendersServicesFragment != null) {
                    if (!CommonUtil.isUserLoggedIn(context)) {
                        tendersServicesFragment.gotoNextScreenFromCollection(tendersDataList.get(position).tagID, null);
                    } else {
                        tendersServicesFragment.gotoNextScreen(tendersDataList.get(position).tagID, null, 0);
                    }
                }
            }
            if (homeFragment != null) {
                // Bookmarks open BookmarksFragment with the tapped index as FRAGMENT_NUMBER; the
                // third tile passes 2.
                if (bookmarksList != null && !bookmarksList.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("FRAGMENT_NUMBER", position);
                    ((MainActivity) context).gotoFragment(new BookmarksFragment(), bundle, homeFragment.getClass().getName(), context);
                }
                // Both a null check and an emptiness check are made here. On the bookmarks path
                // trendingList is null, so this block is skipped.
                if (trendingList != null && !trendingList.isEmpty()) {
                    if (homeFragment != null) {
                        // The event name is home_trending followed directly by the snake-case form
                        // of the title, with no separator added here.
                        Tracker.sendEvent("home_trending" + CommonUtil.toSnakeCase(trendingList.get(position).title));
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("TAG_ID", trendingList.get(position).tagID);
                    bundle.putString("TRENDING_TITLE", trendingList.get(position).title);
                    // Opens TrendingListFragment with the tile's tag ID and title, passing this
                    // adapter's class name where the bookmarks path passes the HomeFragment's;
                    // requireNonNull throws if context is null.
                    Objects.requireNonNull((MainActivity) context).gotoFragment(new TrendingListFragment(), bundle, getClass().getName(), context);
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the same precedence as binding, so every bound position indexes the
        // list that was counted; 0 when all three are null or empty.
        if (trendingList != null && !trendingList.isEmpty()) {
            return trendingList.size();
        } else if (tendersDataList != null && !tendersDataList.isEmpty()) {
            return tendersDataList.size();
        } else if (bookmarksList != null && !bookmarksList.isEmpty()) {
            return bookmarksList.size();
        }
        return 0;
    }

    /**
     * Holds the views of both sub-layouts; bind decides which one is visible.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView bgImage, bgImageHome;
        TextView title, titleHome, itemCount;
        RelativeLayout relativeLayout, relativeHome, relativeOthers;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.bg_image);
            bgImageHome = itemView.findViewById(R.id.bg_image_home);
            title = itemView.findViewById(R.id.title);
            titleHome = itemView.findViewById(R.id.title_home);
            itemCount = itemView.findViewById(R.id.item_count);
            relativeLayout = itemView.findViewById(R.id.relative_trending);
            relativeHome = itemView.findViewById(R.id.relative_home);
            relativeOthers = itemView.findViewById(R.id.relative_others);
        }
    }
}
