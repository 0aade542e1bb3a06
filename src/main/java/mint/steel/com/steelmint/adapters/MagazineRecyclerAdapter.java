/*
 * Shows magazine cards in a RecyclerView, where each card has a thumbnail, a date, bookmark icons
 * and a share button. When the adapter is built with a MagazineFragment, a thumbnail tap hands
 * that item to the fragment. Bookmark taps record the new status through CommonUtil and send an
 * add or remove request through the fragment, or show the fragment's pre-login screen when no user
 * is logged in. Share builds a link through CommonUtil from the item's title, date, image and id.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.MagazineFragment;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.MagazineResponse;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class MagazineRecyclerAdapter extends RecyclerView.Adapter<MagazineRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<MagazineResponse.Data> magazineList;
    private MagazineFragment fragment;

    public MagazineRecyclerAdapter(Context context, List<MagazineResponse.Data> magazineList, MagazineFragment fragment) {
        this.context = context;
        this.magazineList = magazineList;
        this.fragment = fragment;
    }

    /**
     * This constructor leaves fragment null, so thumbnail and bookmark taps do nothing, while
     * share still works.
     */
    public MagazineRecyclerAdapter(Context context, List<MagazineResponse.Data> magazineList) {
        this.context = context;
        this.magazineList = magazineList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the adapter's own context rather than from the parent view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.magazine_recycler_adapter, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MagazineResponse.Data data = magazineList.get(position);
        if (data != null) {
            setData(holder, data);
        }
        // The listener re-reads the item at the position captured during binding when the tap
        // happens, and passes it to the fragment only when one was given.
        holder.bgImage.setOnClickListener(view -> {
            MagazineResponse.Data editor = magazineList.get(position);
            if (fragment != null) {
                fragment.setData(editor);
            }
        });

        holder.bookmarkOff.setOnClickListener(view -> {
            if (CommonUtil.isInternetConnectivityAvailable(context)) {
                // fragment is null with the two-argument constructor, so it is checked before use.
                if (fragment != null && fragment.isUserLoggedIn()) {
                    holder.bookmarkOff.setVisibility(View.GONE);
                    holder.bookmarkOn.setVisibility(View.VISIBLE);
                    // A lowercase "y" is stored here, while setData accepts "Y" in any case, so
                    // both spellings show as bookmarked.
                    CommonUtil.updateBookmarkStatus(data.magazineId, "y", "magazine");
                    DeleteItemRequest itemRequest = new DeleteItemRequest(data.magazineId, "magazine");
                    fragment.addBookmarks(itemRequest);
                } else {
                    if (fragment != null) {
                        fragment.showPreloginScreen();
                    }
                }
            }
        });

        holder.bookmarkOn.setOnClickListener(view -> {
            if (CommonUtil.isInternetConnectivityAvailable(context)) {
                if (fragment != null && fragment.isUserLoggedIn()) {
                    holder.bookmarkOff.setVisibility(View.VISIBLE);
                    holder.bookmarkOn.setVisibility(View.GONE);
                    CommonUtil.updateBookmarkStatus(data.magazineId, "n", "magazine");
                    DeleteItemRequest itemRequest = new DeleteItemRequest(data.magazineId, "magazine", "bookmark");
                    fragment.removeBookmarks(itemRequest);
                } else {
                    if (fragment != null) {
                        fragment.showPreloginScreen();
                    }
                }
            }
        });
        // Any exception while building the link is printed and reported with a short toast, so a
        // share failure does not leave the handler.
        holder.share.setOnClickListener(view ->
        {
            try {
                CommonUtil.createBranchLink(context, data.title, data.datePublished, data.imageURL, "magazine", data.magazineId);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setData(@NonNull ViewHolder holder, MagazineResponse.Data data) {
        if (CommonUtil.isValidString(data.thumbImageURL))
            Picasso.get().load(data.thumbImageURL).into(holder.bgImage);

        // Only "Y" in any letter case shows the filled icon; every other value shows the empty
        // one.
        if (data.isBookmarked.equalsIgnoreCase("Y")) {
            holder.bookmarkOn.setVisibility(View.VISIBLE);
            holder.bookmarkOff.setVisibility(View.GONE);
        } else {
            holder.bookmarkOn.setVisibility(View.GONE);
            holder.bookmarkOff.setVisibility(View.VISIBLE);
        }
        holder.date.setText(data.datePublished);
    }

    @Override
    public int getItemCount() {
        if (magazineList != null)
            return magazineList.size();
        else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bgImage, bookmarkOff, bookmarkOn,share;
        SteelMintTextView date;
        /**
         * Holds the overlay view drawn over the card.
         */
        View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bookmarkOff = itemView.findViewById(R.id.bookmark_magazine);
            bookmarkOn = itemView.findViewById(R.id.bookmark_magazine_on);
            share = itemView.findViewById(R.id.share_magazine);
            bgImage = itemView.findViewById(R.id.bg_image);
            date = itemView.findViewById(R.id.date);
            view = itemView.findViewById(R.id.overlay);
        }
    }
}
