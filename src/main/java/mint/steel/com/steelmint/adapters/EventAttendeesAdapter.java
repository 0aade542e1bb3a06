/*
 * Binds event attendees into RecyclerView rows with name, company, designation, country flag and a
 * profile picture that falls back to a coloured initial. The bookmark icon toggles a 'delegate'
 * bookmark on the server through EventBookmarkHelper. Only after the helper reports success does
 * the code update the item, the icon and the matching row in the local tbl_event_attendee table.
 * When the adapter serves a bookmark list, removing a bookmark also drops the row and tells
 * EventDetailBookMarksActivity that attendee bookmarks changed. Taps on the row go to the
 * EventItemClickListener, and taps on the picture open SlidingDetailsActivity.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.belrolio.Custom.WaveORMException;
import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDetailBookMarksActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.databases.TableAttendee;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.Attendee;
import mint.steel.com.steelmint.model.EventBookmarkRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.EventBookmarkHelper;

/**
 * Adapter Class used show  to displaying Event Attendees Details
 */
public class EventAttendeesAdapter extends RecyclerView.Adapter {

    /**
     * The list is held by reference, so clear() and bookmark removal both change the caller's
     * list.
     */
    private List<Attendee> attendeeList;
    private Context mContext;
    private EventItemClickListener listener;
    private EventBookmarkHelper bookmarkHelper;
    /**
     * When this is true, mContext must be an EventDetailBookMarksActivity, because removing a
     * bookmark casts to it.
     */
    private boolean isBookmarkList;

    public EventAttendeesAdapter(Context context, List<Attendee> attendeeList,
                                 EventItemClickListener listener, boolean isBookmarkList) {
        this.listener = null;
        this.attendeeList = attendeeList;
        this.mContext = context;
        this.listener = listener;
        this.isBookmarkList = isBookmarkList;
        bookmarkHelper = new EventBookmarkHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_item_event_attendees, viewGroup, false);
        return new AttendeesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Attendee item = attendeeList.get(position);
        final AttendeesViewHolder attendeesViewHolder = (AttendeesViewHolder) holder;
        attendeesViewHolder.txtName.setText(item.getName());
        attendeesViewHolder.txtCompany.setText(item.getCompany());
        attendeesViewHolder.txtProfessional.setText(item.getDesignation());
        // The icon reflects the item's flag at bind time. Each successful toggle updates both the
        // flag and the icon, so a rebound row shows the same state.
        attendeesViewHolder.imgBookmarked.setImageDrawable(ContextCompat.getDrawable(mContext,
                item.isBookmarked() ? R.drawable.ic_bookmark_selected : R.drawable.ic_bookmark_unselected));
        attendeesViewHolder.imgBookmarked.setOnClickListener(v -> {
            // The request names the attendee, the event and the 'delegate' bookmark type. The
            // item's current isBookmarked value decides whether the bookmark is removed or added.
            EventBookmarkRequest bookmarkRequest = new EventBookmarkRequest(item.getAttendeeID(), item.getEventID(), "delegate");
            if (item.isBookmarked()) {
                bookmarkHelper.removeBookmark(mContext, bookmarkRequest, new EventBookmarkHelper.Callback() {
                    @Override
                    public void onBookmarkSuccess() {
                        Toast.makeText(mContext, "Bookmark removed...", Toast.LENGTH_SHORT).show();
                        // State changes only inside the success callback, so a failed call leaves
                        // the flag, icon and table untouched and only shows a toast.
                        item.setBookmarked(false);
                        attendeesViewHolder.imgBookmarked.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_bookmark_unselected));
                        TableAttendee tableAttendee = new TableAttendee();
                        try {
                            // Mirrors the server change into the local tbl_event_attendee row that
                            // matches this event and attendee.
                            tableAttendee.executeRawQuery(new String[]{"UPDATE tbl_event_attendee SET isBookmarked = 'N' WHERE  eventID=" + item.getEventID() + " AND attendeeID=" + item.getAttendeeID()});
                            // The row leaves the bookmark list only after the local update
                            // returns. If the query throws, the item stays listed even though its
                            // icon already shows unselected.
                            if (isBookmarkList) {
                                attendeeList.remove(item);
                                notifyDataSetChanged();
                                ((EventDetailBookMarksActivity) mContext).addModifiedList("events/attendees");
                            }
                        } catch (WaveORMException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBookmarkFailure(Status status) {
                        Toast.makeText(mContext, "Bookmark remove failed", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                bookmarkHelper.addBookmark(mContext, bookmarkRequest, new EventBookmarkHelper.Callback() {
                    @Override
                    public void onBookmarkSuccess() {
                        Toast.makeText(mContext, "Bookmarked successfully...", Toast.LENGTH_SHORT).show();
                        item.setBookmarked(true);
                        attendeesViewHolder.imgBookmarked.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_bookmark_selected));
                        TableAttendee tableAttendee = new TableAttendee();
                        try {
                            tableAttendee.executeRawQuery(new String[]{"UPDATE tbl_event_attendee SET isBookmarked = 'Y' WHERE  eventID=" + item.getEventID() + " AND attendeeID=" + item.getAttendeeID()});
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

        final String thumbImgSmall = item.getThumbImgSmall();
        try {
            // The initial is the first character of the trimmed name, so '  ab' gives 'a'. An
            // empty or null name throws here, and the catch below leaves the image as it was.
            String firstLetter = String.valueOf(item.getName().trim().charAt(0));
            // pick a material color for this position
            int color = ColorGenerator.MATERIAL.getColor(position);
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .height(47)
                    .width(57)
                    .endConfig()
                    .buildRect(firstLetter, color);
            // The letter tile is set first so it shows at once. Picasso then uses it as the
            // placeholder while loading and as the image if loading fails.
            attendeesViewHolder.thumbImg.setImageDrawable(drawable);
            // With no small thumbnail URL, the tile stays as the final image.
            if (!(TextUtils.isEmpty(item.getThumbImgSmall())))
                Picasso.get().load(item.getThumbImgSmall())
                        .error(drawable)
                        .placeholder(drawable)
                        .into(attendeesViewHolder.thumbImg);

        } catch (Exception e) {
            e.printStackTrace();
        }

        attendeesViewHolder.thumbImg.setOnClickListener(v -> {
            // Only rows with a valid small thumbnail path open the image viewer.
            if (CommonUtil.isValidString(thumbImgSmall)) {
                Intent intent = new Intent(mContext, SlidingDetailsActivity.class);
                intent.putExtra("imagepath", thumbImgSmall);
                mContext.startActivity(intent);
            }
        });

        // country flag
        Glide.with(mContext)
                .load(item.getFlag())
                .into(attendeesViewHolder.imgFlag);
        attendeesViewHolder.parentView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEventAttendeesItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return attendeeList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every row gets the default view type, so one ViewHolder class serves all rows.
        return super.getItemViewType(position);
    }

    public void clear() {
        // Empties the caller's list in place before redrawing.
        attendeeList.clear();
        notifyDataSetChanged();
    }

    public void updateDataList(List<Attendee> attendees) {
        // Replaces the list reference without copying, so later changes to that list appear on the
        // next refresh.
        attendeeList = attendees;
        notifyDataSetChanged();
    }

    public static class AttendeesViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName;
        public TextView txtProfessional;
        public TextView txtCompany;
        public ImageView thumbImg;
        public ImageView imgFlag;
        public ImageView imgBookmarked;
        public View parentView;

        AttendeesViewHolder(View v) {
            super(v);
            // The whole row view is kept as the click target for the item listener.
            this.parentView = v;
            thumbImg = (ImageView) v.findViewById(R.id.img_attendees_profile);
            imgFlag = (ImageView) v.findViewById(R.id.img_flag);
            imgBookmarked = (ImageView) v.findViewById(R.id.iv_bookmark);
            txtName = (TextView) v.findViewById(R.id.tv_attendees_name);
            txtProfessional = (TextView) v.findViewById(R.id.tv_attendees_professional);
            txtCompany = (TextView) v.findViewById(R.id.tv_attendees_company);
        }

    }
}
