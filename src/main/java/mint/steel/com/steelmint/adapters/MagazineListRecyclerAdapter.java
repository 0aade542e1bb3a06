/*
 * Shows a paged list of magazine thumbnails with a "loading" row at the end while more pages are
 * fetched. The loading row is an ordinary Data item whose magazineId is -1, and getItemViewType
 * picks the layout by that value. New items are appended on a short delay through a Handler, so
 * they show up only after the calling code returns. Bookmark taps flip the two icons at once, send
 * an add or remove request through the owning fragment, and record the new state on the item so
 * that rebinding keeps it. Tapping a thumbnail opens the magazine screen through the hosting
 * MainActivity.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.MagazineFragment;
import mint.steel.com.steelmint.fragment.MagazineListFragment;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.MagazineResponse;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class MagazineListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MagazineResponse.Data> magazineList;
    MagazineListFragment fragment;
    /**
     * Records whether addLoadingFooter has run, so removeLoadingFooter removes the last item only
     * when a footer was requested.
     */
    private boolean isLoadingAdded = false;

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    public MagazineListRecyclerAdapter(Context context, List<MagazineResponse.Data> magazineList, MagazineListFragment fragment) {
        this.context = context;
        this.magazineList = magazineList;
        this.fragment = fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType returns only ITEM or LOADING, so one of the two cases always sets the
        // holder.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v3 = inflater.inflate(R.layout.item_loading, parent, false);
                viewHolder = new LoadingVH(v3);
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.magazine_list_recycler_layout, parent, false);
        viewHolder = new ViewHolder(v1);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The item is fetched for every position, including the footer, but it is used only for
        // ITEM rows.
        MagazineResponse.Data result = magazineList.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                ViewHolder itemViewHolder = (ViewHolder) holder;
                setData(itemViewHolder, result);
                Log.d("LoadingDataMag","data");

                break;

            case LOADING:
//                Do nothing
                Log.d("LoadingMag","Nothing");

                break;
        }
    }

    private void setData(ViewHolder holder, MagazineResponse.Data data) {

        // Picasso loads the thumbnail asynchronously into bgImage, and only when the URL passes
        // CommonUtil.isValidString.
        if (CommonUtil.isValidString(data.thumbImageURL))
            Picasso.get().load(data.thumbImageURL).into(holder.bgImage);

        // Only "Y" in any letter case counts as bookmarked; every other value shows the empty
        // bookmark icon.
        if (data.isBookmarked.equalsIgnoreCase("Y")) {
            holder.bookmarkOn.setVisibility(View.VISIBLE);
            holder.bookmarkOff.setVisibility(View.GONE);
        } else {
            holder.bookmarkOn.setVisibility(View.GONE);
            holder.bookmarkOff.setVisibility(View.VISIBLE);
        }
        holder.date.setText(data.datePublished);
        Log.d("datePublishedMagzine","date"+data.datePublished);

        // Requires the context to be a MainActivity; the tapped item goes to MagazineFragment
        // under the key "magazine", with an empty string under "magazineAll".
        holder.bgImage.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("magazine", data);
            bundle.putSerializable("magazineAll", "");
            ((MainActivity) context).gotoFragment(new MagazineFragment(), bundle, "MagazineFragment", context);
        });

        // The tap is ignored unless the device has connectivity and the fragment reports a
        // logged-in user. Otherwise the icons are flipped, the request is sent, and isBookmarked
        // is set to "Y" so that a later rebind shows the same state.
        holder.bookmarkOff.setOnClickListener(view -> {
            if (CommonUtil.isInternetConnectivityAvailable(context) && fragment.userIsLoggedIn()) {
                holder.bookmarkOn.setVisibility(View.VISIBLE);
                holder.bookmarkOff.setVisibility(View.GONE);
                setBookmarks(true, data);
                data.isBookmarked = "Y";
                notifyDataSetChanged();
            }
        });

        holder.bookmarkOn.setOnClickListener(view -> {
            if (CommonUtil.isInternetConnectivityAvailable(context) && fragment.userIsLoggedIn()) {
                holder.bookmarkOn.setVisibility(View.GONE);
                holder.bookmarkOff.setVisibility(View.VISIBLE);
                setBookmarks(false, data);
                data.isBookmarked = "N";
                notifyDataSetChanged();
            }
        });
    }

    /**
     * true sends an add request built from the id and "magazine"; false sends a remove request
     * that also carries "bookmark".
     */
    public void setBookmarks(boolean setBookMarks, MagazineResponse.Data data) {
        if (setBookMarks) {
            DeleteItemRequest itemRequest = new DeleteItemRequest(data.magazineId, "magazine");
            this.fragment.addBookmarks(itemRequest);
        } else {

            DeleteItemRequest itemRequest = new DeleteItemRequest(data.magazineId, "magazine", "bookmark");
            this.fragment.removeBookmarks(itemRequest);
        }
    }

    @Override
    public int getItemCount() {
        return magazineList == null ? 0 : magazineList.size();
    }

    /**
     * The footer sentinel is recognised solely by magazineId being -1, so a real item must never
     * use that id.
     */
    @Override
    public int getItemViewType(int position) {

        int res = ITEM;

        MagazineResponse.Data result = magazineList.get(position);

        if (result.magazineId == -1) {
            res = LOADING;
        }

        return res;
    }


    /**
     * The insertion is posted to run 100 ms later on the looper of the calling thread.
     * getItemCount and isEmpty therefore do not count the item until then, and items posted in
     * sequence are appended in that same order.
     */
    public void add(MagazineResponse.Data dt) {
        final MagazineResponse.Data data = dt;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                magazineList.add(data);
                notifyItemInserted(magazineList.size() - 1);
            }
        }, 100);

    }

    /**
     * A null list is ignored; each item is queued through add, so each gets its own delayed
     * insertion.
     */
    public void addAll(List<MagazineResponse.Data> dataList) {
        if (dataList == null) return;
        for (MagazineResponse.Data data : dataList) {
            add(data);
        }
    }


    /**
     * indexOf matches by equals and removes only the first match; an item not in the list is
     * ignored.
     */
    public void remove(MagazineResponse.Data dt) {

        int position = magazineList.indexOf(dt);
        if (position > -1) {
            magazineList.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * Removing from the front one item at a time sends a separate removal notice for each row
     * until the list is empty.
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
     * The footer is a blank Data item marked with magazineId -1. It goes through add, so it
     * appears only after the 100 ms delay.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        MagazineResponse.Data item = new MagazineResponse().new Data();
        item.magazineId=-1;
        add(item);
    }

    /**
     * The flag is cleared first, and the last item is removed only if it really is the -1
     * sentinel, which keeps a real magazine from being dropped.
     */
    public void removeLoadingFooter() {

        if (isLoadingAdded) {
            isLoadingAdded = false;

            int position = magazineList.size() - 1;
            MagazineResponse.Data item = getItem(position);

            if (item != null && item.magazineId==-1) {
                magazineList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public MagazineResponse.Data getItem(int position) {
        return magazineList.get(position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bgImage, bookmarkOff, bookmarkOn, share;
        SteelMintTextView date;

        public ViewHolder(View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.bg_image);
            date = itemView.findViewById(R.id.date);
            bookmarkOff = itemView.findViewById(R.id.bookmark_mag_off);
            bookmarkOn = itemView.findViewById(R.id.bookmark_icon_on);
            share = itemView.findViewById(R.id.share);
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
