/*
 * Binds one row per Topic, and each bookmark or reminder tap goes through EventBookmarkHelper or
 * EventAlertHelper. Only a success callback changes the Topic flag, swaps the icon and writes JSON
 * back to the table; failure callbacks just show a toast. The JSON written is this adapter's whole
 * topic list, or, when the adapter shows bookmarks from several sessions, the stored list of the
 * item's own session as rebuilt by sessionTopics. The topic list is shared with the caller and
 * changed in place by the callbacks, clear and updateData.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belrolio.Custom.WaveORMException;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDetailBookMarksActivity;
import mint.steel.com.steelmint.databases.TableSchedule;
import mint.steel.com.steelmint.model.EventAlertRequest;
import mint.steel.com.steelmint.model.EventBookmarkRequest;
import mint.steel.com.steelmint.model.Schedule;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.model.Topic;
import mint.steel.com.steelmint.util.BooleanSerializer;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.EventAlertHelper;
import mint.steel.com.steelmint.util.EventBookmarkHelper;

/**
 * Lists the topics of one event schedule, each with its speakers, rating, share, bookmark and
 * reminder toggles. After each successful toggle the topic's session list is written back as JSON
 * into tbl_event_schedule.
 */
public class EventScheduleDetailsAdapter extends RecyclerView.Adapter<EventScheduleDetailsAdapter.ScheduleDetailsViewHolder> {

    /**
     * Used for inflation, drawables and toasts; in bookmarked-list mode it must also be an
     * EventDetailBookMarksActivity, because the bookmark removal callback casts it.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, so clear, updateData and the callbacks also change the
     * caller's list.
     */
    private List<Topic> topics;
    private long eventID;
    /**
     * Session used in the UPDATE's WHERE clause outside bookmarked-list mode; in that mode each
     * item's own getSessionID is used instead.
     */
    private long sessionID;
    private EventAlertHelper alertHelper;
    private EventBookmarkHelper bookmarkHelper;
    /**
     * True when the rows come from a bookmarks view. It switches the stored JSON to the item's own
     * session list and makes bookmark removal drop the row from the list.
     */
    private boolean isBookmarkedList;
    /**
     * Set after any successful toggle, even if the table update that follows throws; nothing here
     * resets it.
     */
    private boolean isItemModified;
    /**
     * Serializer with BooleanSerializer registered for both Boolean and boolean, used by the
     * bookmark callbacks; the reminder callbacks build a plain Gson instead.
     */
    private Gson gson;
    private boolean fromSpeaker;

    public EventScheduleDetailsAdapter(Context mContext, List<Topic> topics, long eventID, long sessionID, boolean isBookmarked, boolean fromSpeaker) {
        this.mContext = mContext;
        this.topics = topics;
        this.eventID = eventID;
        this.sessionID = sessionID;
        isBookmarkedList = isBookmarked;
        bookmarkHelper = new EventBookmarkHelper();
        alertHelper = new EventAlertHelper();
        isItemModified = false;
        this.fromSpeaker = fromSpeaker;

        BooleanSerializer booleanSerializer = new BooleanSerializer();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Boolean.class, booleanSerializer);
        gsonBuilder.registerTypeAdapter(boolean.class, booleanSerializer);

        gson = gsonBuilder.create();
    }

    @NonNull
    @Override
    public ScheduleDetailsViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_item_event_schedule_topic, parent, false);

        return new ScheduleDetailsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ScheduleDetailsViewHolder holder, final int position) {

        final Topic item = topics.get(position);

        holder.tvFromToTime.setText(item.getTimeSlot());
        holder.tvTitle.setText(item.getTopicTitle());
        holder.tvSubtitle.setText(item.getTopicDesc());
        holder.ivBookmark.setImageDrawable(ContextCompat.getDrawable(mContext, item.isBookmarked() ? R.drawable.ic_bookmark_selected : R.drawable.ic_bookmark_unselected));

        // The bar is capped at 5 stars but the label keeps the raw figure, so a rating of 7 fills
        // five stars while the text still shows 7.
        float rating = item.getRating() > 5 ? 5 : item.getRating();
        holder.ratingBar.setRating(rating);
        holder.tvAverageRatings.setText(String.valueOf(item.getRating()+" ratings"));

        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String title=item.getTopicTitle();
                    String desc=item.getTopicDesc();
                    // Title and description are each wrapped in asterisks and separated by two
                    // newlines; for example, title Steel and description Outlook become *Steel*, a
                    // blank line, then *Outlook*.
                    String tdes="*"+title+"*\n\n*"+desc+"*";

                    // Any exception from building or sharing the link is caught below and reported
                    // only as a toast.
                    CommonUtil.createBranchLink(mContext, Constants.EVENT_TITLE, tdes, Constants.EVENT_IMAGE, "event", eventID);


                } catch (Exception e) {
                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        // The branch is chosen from the flag at tap time, so each tap flips the current state. The
        // flag and icon change only after the helper reports success.
        holder.ivBookmark.setOnClickListener(v -> {

            // The topic ID is narrowed to int for the request.
            final EventBookmarkRequest bookmarkRequest = new EventBookmarkRequest(item.getTopicID().intValue(), eventID, "schedule");

            if (item.isBookmarked()) {
                bookmarkHelper.removeBookmark(mContext, bookmarkRequest, new EventBookmarkHelper.Callback() {
                    @Override
                    public void onBookmarkSuccess() {
                        Toast.makeText(mContext, "Bookmark removed...", Toast.LENGTH_SHORT).show();
                        item.setBookmarked(false);
                        holder.ivBookmark.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_bookmark_unselected));

                        // update in db
                        TableSchedule tableSchedule = new TableSchedule();
                        // The item is looked up by its current index, since the list may have
                        // changed since the row was bound.
                        int index = topics.indexOf(item);
                        if (index >= 0) topics.set(index, item);
                        // Outside bookmarked-list mode, this whole list is what gets stored for
                        // the adapter's session.
                        tableSchedule.topics = gson.toJson(topics);

                        try {
                            // The bookmarked-list view mixes sessions, so there the item's own
                            // session list is stored, with only this item changed.
                            if (isBookmarkedList) tableSchedule.topics = gson.toJson(sessionTopics(item));
                            // quotes are doubled so the JSON stays inside the SQL literal
                            tableSchedule.executeRawQuery("UPDATE tbl_event_schedule SET topics = '" + tableSchedule.topics.replace("'", "''") + "' WHERE " +
                                    " eventID=" + eventID + " AND sessionID=" + (isBookmarkedList ? item.getSessionID() : sessionID));

                            // These steps sit inside the try, so if the update throws, the row
                            // stays listed and the activity is not told.
                            if(isBookmarkedList) {
                                topics.remove(item);
                                // The cast below needs the context to be an
                                // EventDetailBookMarksActivity; any other context throws a
                                // ClassCastException out of the callback, since only
                                // WaveORMException is caught.
                                notifyDataSetChanged();
                                ((EventDetailBookMarksActivity)mContext).addModifiedList("events/schedules");
                            }

                        } catch (WaveORMException e) {
                            e.printStackTrace();
                        }

                        // Set whether or not the table update succeeded.
                        isItemModified = true;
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
                        holder.ivBookmark.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_bookmark_selected));

                        // update in db
                        TableSchedule tableSchedule = new TableSchedule();
                        topics.set(position, item);
                        tableSchedule.topics = gson.toJson(topics);

                        try {
                            // Storage follows the same rule as removal, but a newly bookmarked
                            // item stays in the list even in bookmarked-list mode.
                            if (isBookmarkedList) tableSchedule.topics = gson.toJson(sessionTopics(item));
                            tableSchedule.executeRawQuery("UPDATE tbl_event_schedule SET topics = '" + tableSchedule.topics.replace("'", "''") + "' WHERE " +
                                    " eventID=" + eventID + " AND sessionID=" + (isBookmarkedList ? item.getSessionID() : sessionID));
                        } catch (WaveORMException e) {
                            e.printStackTrace();
                        }

                        isItemModified = true;
                    }

                    @Override
                    public void onBookmarkFailure(Status status) {
                        Toast.makeText(mContext, "Bookmark failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });

        // A fresh layout manager and speaker adapter are set on every bind, because the holder may
        // be recycled from another topic.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        holder.rvSpeakers.setLayoutManager(layoutManager);

        // fromSpeaker is passed through unchanged to the nested adapter.
        EventScheduleSpeakerAdapter speakerAdapter = new EventScheduleSpeakerAdapter(mContext, item.getSpeakers(), fromSpeaker);
        holder.rvSpeakers.setAdapter(speakerAdapter);

        holder.ivSetReminder.setImageDrawable(ContextCompat.getDrawable(mContext, item.isReminderSet() ? R.drawable.ic_alert_1_active : R.drawable.ic_alert_1));
        holder.ivSetReminder.setOnClickListener(v -> {
            // The trailing 1 is passed as given; removing and setting the alert send the same
            // request.
            final EventAlertRequest alertRequest = new EventAlertRequest(item.getTopicID().intValue(), eventID, "schedule", 1);

            if (item.isReminderSet()) {
                alertHelper.removeAlert(mContext, alertRequest, new EventAlertHelper.Callback() {
                    @Override
                    public void onAlertSuccess() {
                        Toast.makeText(mContext, "Alert removed...", Toast.LENGTH_SHORT).show();
                        item.setReminderSet(false);
                        holder.ivSetReminder.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_alert_1));

                        // update in db
                        TableSchedule tableSchedule = new TableSchedule();
                        topics.set(position, item);
                        // This path serializes with a plain Gson, not the gson field, so
                        // BooleanSerializer is not applied to what is stored here.
                        tableSchedule.topics = new Gson().toJson(topics);

                        try {
                            if (isBookmarkedList) tableSchedule.topics = new Gson().toJson(sessionTopics(item));
                            // For example, with eventID 12 and sessionID 3 outside bookmarked
                            // mode, the clause ends eventID=12 AND sessionID=3; in bookmarked mode
                            // the 3 would come from the item instead.
                            tableSchedule.executeRawQuery("UPDATE tbl_event_schedule SET topics = '" + tableSchedule.topics.replace("'", "''") + "' WHERE " +
                                    " eventID=" + eventID + " AND sessionID=" + (isBookmarkedList ? item.getSessionID() : sessionID));
                        } catch (WaveORMException e) {
                            e.printStackTrace();
                        }

                        isItemModified = true;
                    }

                    @Override
                    public void onAlertFailure(Status status) {
                        Toast.makeText(mContext, "Alert remove failed", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                alertHelper.setAlert(mContext, alertRequest, new EventAlertHelper.Callback() {
                    @Override
                    public void onAlertSuccess() {
                        Toast.makeText(mContext, "Alert set successfully...", Toast.LENGTH_SHORT).show();
                        item.setReminderSet(true);
                        holder.ivSetReminder.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_alert_1_active));

                        // update in db
                        TableSchedule tableSchedule = new TableSchedule();
                        topics.set(position, item);
                        tableSchedule.topics = new Gson().toJson(topics);

                        try {
                            if (isBookmarkedList) tableSchedule.topics = new Gson().toJson(sessionTopics(item));
                            tableSchedule.executeRawQuery("UPDATE tbl_event_schedule SET topics = '" + tableSchedule.topics.replace("'", "''") + "' WHERE " +
                                    " eventID=" + eventID + " AND sessionID=" + (isBookmarkedList ? item.getSessionID() : sessionID));
                        } catch (WaveORMException e) {
                            e.printStackTrace();
                        }

                        isItemModified = true;
                    }

                    @Override
                    public void onAlertFailure(Status status) {
                        Toast.makeText(mContext, "Alert setting failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * The stored topics of the item's session, with the item in place of its own entry.
     */
    private List<Topic> sessionTopics(Topic item) throws WaveORMException {
        // Starts empty, so an empty list is returned when no stored row matches.
        List<Topic> sessionTopics = new ArrayList<>();
        List<TableSchedule> rows = new TableSchedule().fetchRecords("eventID=? AND sessionID=?",
                new String[]{String.valueOf(eventID), String.valueOf(item.getSessionID())}, null, null, null, null);
        // If several rows match, the last row's topics are the ones kept.
        for (TableSchedule row : rows) {
            sessionTopics = Schedule.fromTable(row).getTopics();
        }
        for (int i = 0; i < sessionTopics.size(); i++) {
            // Matching is by topicID equality; every entry with that ID is replaced by the
            // in-memory item, which carries the new flag.
            if (sessionTopics.get(i).getTopicID().equals(item.getTopicID())) sessionTopics.set(i, item);
        }
        return sessionTopics;
    }

    /**
     * True after any successful bookmark or reminder toggle since construction.
     */
    public boolean isItemModified() {
        return isItemModified;
    }

    public void clear() {
        topics.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies into the existing list rather than replacing it. Passing this adapter's own list
     * leaves it empty, because the list is cleared before the copy.
     */
    public void updateData(List<Topic> topics) {
        this.topics.clear();
        this.topics.addAll(topics);
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public static class ScheduleDetailsViewHolder extends RecyclerView.ViewHolder {

        TextView tvFromToTime;
        TextView tvTitle;
        TextView tvSubtitle;
        ImageView ivBookmark;
        RatingBar ratingBar;
        TextView tvAverageRatings;
        ImageView ivSetReminder;
        RecyclerView rvSpeakers;
        ImageView ivShare;

        public ScheduleDetailsViewHolder(@NonNull View itemView) {
            super(itemView);

            tvFromToTime = itemView.findViewById(R.id.tv_from_to_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            ivBookmark = itemView.findViewById(R.id.iv_bookmark);
            ivSetReminder = itemView.findViewById(R.id.iv_set_reminder);
            ivShare=itemView.findViewById(R.id.iv_share);
            rvSpeakers = itemView.findViewById(R.id.recycler_speaker);
            ratingBar=itemView.findViewById(R.id.rtb_rating);
            tvAverageRatings=itemView.findViewById(R.id.tv_average_rating);
        }
    }
}
