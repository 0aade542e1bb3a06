/*
 * Binds a list of event speakers into RecyclerView rows that show name, designation, company,
 * country flag, a bookmark toggle and a profile picture. Tapping the bookmark icon sends an add or
 * remove request through EventBookmarkHelper. On success the Speaker object, the icon and the
 * local tbl_event_speaker row are updated together, and in bookmark-list mode the speaker is also
 * dropped from the list. The profile picture starts as a coloured letter tile and is swapped for
 * the thumbnail when Picasso loads it. Tapping the picture opens it full-screen, and tapping the
 * row hands the speaker to the click listener.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belrolio.Custom.WaveORMException;
import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDetailBookMarksActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.databases.TableSpeaker;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.EventBookmarkRequest;
import mint.steel.com.steelmint.model.Speaker;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.EventBookmarkHelper;

public class EventSpeakerAdapter extends RecyclerView.Adapter<EventSpeakerAdapter.SpeakerViewHolder> {

    private Context mContext;
    /**
     * The caller's list object is stored, not copied, so clear() and bookmark removals also change
     * the list the caller holds.
     */
    private List<Speaker> speakerList;
    private EventItemClickListener listener;
    /**
     * When true the adapter shows only bookmarked speakers, so removing a bookmark also removes
     * the row; mContext must then be an EventDetailBookMarksActivity, or the cast in the remove
     * callback throws.
     */
    private   boolean  isBookmarkList = false;
    /**
     * One helper instance serves the bookmark requests of every row.
     */
    private EventBookmarkHelper bookmarkHelper;
    public EventSpeakerAdapter(Context mContext, List<Speaker> speakerList,
                               EventItemClickListener listener, boolean  isBookmarkList) {
        this.mContext = mContext;
        this.speakerList = speakerList;
        this.listener = listener;
        this.isBookmarkList  = isBookmarkList;
        bookmarkHelper = new EventBookmarkHelper();
    }

    @NonNull
    @Override
    public SpeakerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_item_event_speaker, parent, false);
        return new SpeakerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpeakerViewHolder holder, final int position) {
        final Speaker item = speakerList.get(position);
        holder.txtName.setText(item.getName());
        holder.txtDesignation.setText(item.getDesignation());
        holder.txtCompany.setText(item.getCompany());
        // The icon is set from the item on every bind because holders are recycled and would
        // otherwise keep another speaker's bookmark state.
        holder.ivBookmark.setImageDrawable(ContextCompat.getDrawable(
                mContext, item.isBookmarked() ? R.drawable.ic_bookmark_selected : R.drawable.ic_bookmark_unselected));

        // Bookmark
        holder.ivBookmark.setOnClickListener(view -> {
            EventBookmarkRequest request = new EventBookmarkRequest(
                    item.getSpeakerID(), item.getEventID(), "speaker"
            );
            // The branch follows the flag held in memory: a bookmarked speaker gets a remove call
            // and any other speaker gets an add call. On failure only a toast is shown, so the
            // flag, icon and table row stay as they were.
            if (item.isBookmarked()) {
                bookmarkHelper.removeBookmark(mContext, request, new EventBookmarkHelper.Callback() {
                    @Override
                    public void onBookmarkSuccess() {
                        Toast.makeText(mContext, "Bookmark removed...", Toast.LENGTH_SHORT).show();
                        // The flag, icon and table are changed only after the helper reports
                        // success, which keeps them in step with the helper's result.
                        item.setBookmarked(false);
                        holder.ivBookmark.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_bookmark_unselected));
                        TableSpeaker speaker = new TableSpeaker();
                        try {
                            // The local row keyed by event ID and speaker ID is set to 'N', so
                            // data read back from tbl_event_speaker matches the new state.
                            speaker.executeRawQuery(new String[]{"UPDATE tbl_event_speaker SET isBookmarked = 'N' WHERE  eventID="
                                    + item.getEventID() + " AND speakerID=" + item.getSpeakerID()});
                            // In bookmark-list mode an unbookmarked speaker no longer belongs on
                            // screen. It is removed and the whole list is redrawn, and the
                            // activity is told that the events/speakers list changed.
                            if(isBookmarkList)
                            {
                                speakerList.remove(item);
                                notifyDataSetChanged();
                                ((EventDetailBookMarksActivity) mContext).addModifiedList("events/speakers");
                            }
                        } catch (WaveORMException e) {
                            // A table failure is only logged. The flag and icon have already
                            // changed, and in bookmark-list mode the row stays, because the
                            // removal sits inside the try.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBookmarkFailure(Status status) {
                        Toast.makeText(mContext, "Bookmark remove failed", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                bookmarkHelper.addBookmark(mContext, request, new EventBookmarkHelper.Callback() {
                    @Override
                    public void onBookmarkSuccess() {
                        Toast.makeText(mContext, "Bookmarked successfully...", Toast.LENGTH_SHORT).show();
                        item.setBookmarked(true);
                        holder.ivBookmark.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_bookmark_selected));

                        TableSpeaker speaker = new TableSpeaker();
                        try {
                            // Mirrors the add in the local row with 'Y'. Unlike removal, this
                            // never changes the list, even in bookmark-list mode.
                            speaker.executeRawQuery(new String[]{"UPDATE tbl_event_speaker SET isBookmarked = 'Y' WHERE  eventID="
                                    + item.getEventID() + " AND speakerID=" + item.getSpeakerID()});
                        } catch (WaveORMException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBookmarkFailure(Status status) {
                        Toast.makeText(mContext, "Bookmark failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // The flag is loaded on every bind; Glide's into() also cancels any earlier load aimed at
        // this recycled image view.
        Glide
                .with(mContext)
                .load(item.getFlag())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        // The exception is nullable per the annotation, so it is logged only
                        // when Glide supplies one.
                        if (e != null) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide handle the failure in its usual way, so this
                        // listener only adds logging.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into the view itself.
                        return false;
                    }
                })
                .into(holder.ivCountryFlag);

        final  String thumbImg = item.getThumbImg();
        try {
            // The tile shows the first letter of the trimmed name, so " Ana" gives "A". An empty
            // or null name throws here, and the catch below then skips both the tile and the photo
            // for this row.
            String firstLatter = String.valueOf(item.getName().trim().charAt(0));
            ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
            // The colour is keyed on the row position, so a given position gets the same tile
            // colour on every bind.
            final   int color = generator.getColor(position);
            final  TextDrawable drawable = TextDrawable.builder()
                    .beginConfig().width(47).height(57)
                    .endConfig()
                    .buildRect(firstLatter, color);
            // The tile is set first so the row shows it at once. It is also Picasso's placeholder
            // and error image, so it remains when there is no thumbnail or the load fails.
            holder.ivDp.setImageDrawable(drawable);
            if (!TextUtils.isEmpty(thumbImg)) {
                Picasso.get()
                        .load(thumbImg)
                        .error(drawable)
                        .placeholder(drawable)
                        .into(holder.ivDp);
            }
        }catch (Exception  e){
            e.printStackTrace();
        }

        // With no valid thumbnail a tap does nothing, since only the letter tile exists to show.
        holder.ivDp.setOnClickListener(view -> {
            if (CommonUtil.isValidString(thumbImg)) {
                Intent intent = new Intent(mContext, SlidingDetailsActivity.class);
                intent.putExtra("imagepath",thumbImg);
                mContext.startActivity(intent);
            }
        });

        // The listener is optional; with none, row taps are ignored.
        holder.parentView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onEventSpeakerItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return speakerList.size();
    }

    /**
     * Empties the shared list in place, so the caller's list is emptied too, and then redraws.
     */
    public void clear(){
        speakerList.clear();
        notifyDataSetChanged();
    }


    /**
     * Switches to the given list object without copying it, so later clear() calls and bookmark
     * removals act on this new list.
     */
    public void updateData(List<Speaker> speakerList){
        this.speakerList = speakerList;
         notifyDataSetChanged();
    }

    /**
     * Holds the row's views, looked up once when the row is created so that each bind skips the
     * layout search.
     */
    static class SpeakerViewHolder extends RecyclerView.ViewHolder {
        View parentView;
        TextView txtName, txtDesignation, txtCompany;
        ImageView ivCountryFlag, ivDp, ivBookmark;

        SpeakerViewHolder(View parentView) {
            super(parentView);
            this.parentView = parentView;

            txtName = parentView.findViewById(R.id.tv_speaker_name);
            txtDesignation = parentView.findViewById(R.id.tv_speaker_designation);
            txtCompany = parentView.findViewById(R.id.tv_speaker_company);
            ivBookmark = parentView.findViewById(R.id.iv_bookmark);
            ivDp = parentView.findViewById(R.id.iv_speaker_dp);
            ivCountryFlag = parentView.findViewById(R.id.iv_speaker_country_flag);
        }
    }
}
