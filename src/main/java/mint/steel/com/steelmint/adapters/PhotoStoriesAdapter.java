/*
 * Lists photo stories either as a home-screen strip or as a full vertical list, chosen by which
 * fragment constructor was used, with a loading footer for paging. The footer is a placeholder
 * item whose itemID is "-1", which getItemViewType maps to the loading row. Items reach the list
 * through add, which defers each insert on a Handler, while remove, clear and removeLoadingFooter
 * change the list at once. loadingFooter and the pending queue keep a stale footer from appearing.
 * A tap on a story's image makes the owning fragment's frameFotomine visible and passes it the
 * story or its position.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.pm.ActivityInfo;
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

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.HomeFragment;
import mint.steel.com.steelmint.fragment.PhotoStoriesFragment;
import mint.steel.com.steelmint.model.PhotoStoriesResponse;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintLog;

public class PhotoStoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Held by reference, so add, remove and clear change the caller's list too.
     */
    private List<PhotoStoriesResponse.Data> photoStoryList;
    private Context context;
    /**
     * True from addLoadingFooter until removeLoadingFooter or clear; removeLoadingFooter does
     * nothing while it is false.
     */
    private boolean isLoadingAdded = false;
    /**
     * Each constructor sets only one of these two; a non-null homeFragment selects the horizontal
     * layout and the home click path.
     */
    private HomeFragment homeFragment = null;
    private PhotoStoriesFragment photoStoriesFragment = null;
    /**
     * Bound to the Looper of the thread that constructs the adapter, so deferred inserts run on
     * that thread.
     */
    private final Handler handler = new Handler();
    /**
     * The footer item currently expected; add inserts a "-1" item only if it is this exact object.
     */
    private PhotoStoriesResponse.Data loadingFooter = null;

    public PhotoStoriesAdapter(HomeFragment homeFragment, Context context, List<PhotoStoriesResponse.Data> photoStoryList) {
        this.context = context;
        this.homeFragment = homeFragment;
        this.photoStoryList = photoStoryList;
    }

    public PhotoStoriesAdapter(PhotoStoriesFragment photoStoriesFragment, Context context, List<PhotoStoriesResponse.Data> photoStoryList) {
        this.context = context;
        this.photoStoriesFragment = photoStoriesFragment;
        this.photoStoryList = photoStoryList;
    }

    /**
     * Swaps the list reference without any notify call, so the RecyclerView shows the new list
     * only after a later notify; inserts still pending from add go into the new list.
     */
    public void updateItem(List<PhotoStoriesResponse.Data> photoStoryList) {
        this.photoStoryList = photoStoryList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case ITEM:
                vh = getViewHolder(parent, inflater);
                break;

            case LOADING:
                View view = inflater.inflate(R.layout.item_loading, parent, false);
                vh = new LoadingVH(view);
                break;

        }
        return vh;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = null;
        if (homeFragment != null) {
            view = inflater.inflate(R.layout.row_item_photo_stories,parent, false);
        }else{
            view = inflater.inflate(R.layout.row_item_photo_stories_vertical,parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final PhotoStoriesResponse.Data photoStories = photoStoryList.get(position); // Photo Items
        switch (getItemViewType(position)) {
            case ITEM:
                setData((ViewHolder) holder, photoStories, position);
                Log.d("LoadingData", "data");
                break;
            case LOADING:
                Log.d("Loading", "Nothing");
                break;
            default:
                break;
        }
    }

    /**
     * An exception inside the try, for example from a null type, is logged and skips the remaining
     * field updates, but the click listener below is still attached.
     */
    private void setData(ViewHolder holder, final PhotoStoriesResponse.Data photoStories, final int position) {
        try {
            if (homeFragment != null) {
                // On the home strip a video ("V", any case) shows the play icon and hides the
                // title section; any other type shows the title section instead.
                if (photoStories.type.equalsIgnoreCase("V")) {
                    holder.playVideoIcon.setVisibility(View.VISIBLE);
                    holder.rvTitleSection.setVisibility(View.GONE);
                } else {
                    holder.playVideoIcon.setVisibility(View.GONE);
                    holder.rvTitleSection.setVisibility(View.VISIBLE);
                }
            } else {
                if (photoStories.type.equalsIgnoreCase("V")) {
                    holder.playVideoIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.playVideoIcon.setVisibility(View.GONE);
                }
            }
            holder.title.setText(photoStories.title);
            // totalViews is formatted with %d, so 1500 gives "1500 views" in the default locale's
            // digits.
            holder.count.setText(String.format(Locale.getDefault(), "%d views", photoStories.totalViews));
            holder.date.setText(photoStories.postedDateTime);

            // Two or more gallery entries get the stacked background; none or one clears it.
            if (photoStories.gallery != null && photoStories.gallery.size() > 1) {
                holder.relativeLayer.setBackground(context.getResources().getDrawable(
                        R.drawable.item_stack));
            } else {
                holder.relativeLayer.setBackground(null);
            }
            if (CommonUtil.isValidString(photoStories.thumbImage))
                Glide.with(context)
                        .load(photoStories.thumbImage)
                        .into(holder.bgImage);

        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }

        // The home path needs context to be a MainActivity, since it is cast to hide the bottom
        // navigation; the other path resets the requested orientation to unspecified.
        holder.bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeFragment != null) {
                    homeFragment.frameFotomine.setVisibility(View.VISIBLE);
                    homeFragment.setFotomineAdapter(position);
                    Objects.requireNonNull(context);
                    ((MainActivity) context).hideBottomNavigation();
                } else if (photoStoriesFragment != null) {
                    photoStoriesFragment.frameFotomine.setVisibility(View.VISIBLE);
                    photoStoriesFragment.setFotomineAdapter(photoStories);
                    ((MainActivity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (photoStoryList == null) ? 0 : photoStoryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // itemID must be numeric text, since Integer.valueOf throws NumberFormatException
        // otherwise; "-1" marks the loading footer.
        return (Integer.valueOf(photoStoryList.get(position).itemID) == -1) ? LOADING : ITEM;
    }

    public void add(PhotoStoriesResponse.Data data) {
        // Each insert runs 100 ms later on the handler's thread, so items from addAll arrive in
        // order but after the call returns; a footer removed before its insert runs is skipped, and
        // clear drops any pending inserts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An older footer replaced by a newer addLoadingFooter also fails this identity
                // test, so only the latest footer can be inserted.
                if ("-1".equals(data.itemID) && data != loadingFooter) return;
                photoStoryList.add(data);
                notifyItemInserted(photoStoryList.size() - 1);
            }
        }, 100);
    }

    public void addAll(List<PhotoStoriesResponse.Data> photoStoryList) {
        // Items are queued in list order; a null list does nothing.
        if (photoStoryList == null) return;
        for (PhotoStoriesResponse.Data data : photoStoryList) {
            add(data);
        }
    }

    public void remove(PhotoStoriesResponse.Data data) {
        // indexOf matches with equals, and only the first match is removed; an absent item is
        // ignored.
        int position = photoStoryList.indexOf(data);
        if (position > -1) {
            photoStoryList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Footer state is reset first, so a later removeLoadingFooter does nothing; rows are then
        // removed from the front, each with its own notify.
        isLoadingAdded = false;
        loadingFooter = null;
        handler.removeCallbacksAndMessages(null);
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // Data is an inner class, so a throwaway response object is needed to construct it; the
        // footer is recorded before posting so its deferred insert passes the identity check in
        // add.
        PhotoStoriesResponse data = new PhotoStoriesResponse();
        PhotoStoriesResponse.Data d = data.new Data();
        d.itemID = "-1";
        loadingFooter = d;
        add(d);
    }

    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            loadingFooter = null;
            // Only the last row is checked: with [a, b, footer] index 2 is removed, while a footer
            // still pending leaves a story last, so nothing is removed and the cleared
            // loadingFooter stops the pending insert.
            int position = photoStoryList.size() - 1;
            PhotoStoriesResponse.Data item = position >= 0 ? getItem(position) : null;
            if (item != null && Integer.valueOf(item.itemID) == -1) {
                photoStoryList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public PhotoStoriesResponse.Data getItem(int position) {
        return photoStoryList.get(position);
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bgImage;
        TextView title, date, count;
        RelativeLayout relativeLayer, rvTitleSection;
        ImageView playVideoIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.bg_image);
            playVideoIcon = itemView.findViewById(R.id.iv_play_video);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.time);
            count = itemView.findViewById(R.id.count);
            relativeLayer = itemView.findViewById(R.id.relative_layer);
            rvTitleSection = itemView.findViewById(R.id.rv_title_section);
        }
    }
}
