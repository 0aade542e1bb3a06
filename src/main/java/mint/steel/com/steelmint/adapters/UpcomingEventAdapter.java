/*
 * Shows events in a RecyclerView using two row layouts: a plain one, and a featured one that adds
 * speaker and attendee thumbnails and counts, chosen per item by getFeatured. The full list is
 * kept in eventList and the shown list in filteredEventList; getFilter narrows the shown list by
 * event type, and binding, counting and view types all read the filtered list. Bookmark taps go
 * through EventBookmarkHelper and, on success, update the item, the icon and the local event
 * tables. Other taps open an image viewer, browser, event details or ticket booking screen, or go
 * to the EventItemClickListener.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrolio.Custom.WaveORMException;
import com.squareup.picasso.Transformation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.BrowserActivity;
import mint.steel.com.steelmint.activity.EventBookTicketActivity;
import mint.steel.com.steelmint.activity.EventDetailsActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.databases.TableEvent;
import mint.steel.com.steelmint.databases.TableEventsBookMarks;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.Event;
import mint.steel.com.steelmint.model.EventBookmarkRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.EventBookmarkHelper;
import mint.steel.com.steelmint.util.RoundedCornersTransformation;
import mint.steel.com.steelmint.util.Tracker;

public class UpcomingEventAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder, where any
     * other value throws.
     */
    private static final int ITEM_TYPE_FEATURED_EVENT = 1;
    private static final int ITEM_TYPE_EVENT = 2;
    final int radius = 0;
    final int margin = 0;
    final Transformation transformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL);
    private Context mContext;
    private List<Event> eventList;
    /**
     * Starts as the same list object as eventList and stays so after an empty filter; only a
     * non-empty filter gives it a separate list.
     */
    private List<Event> filteredEventList;
    private EventItemClickListener listener;
    /**
     * When true, the book button is hidden, no tracker events are sent, and removing a bookmark
     * also removes the row; it must be non-null, since the if checks unbox it.
     */
    private Boolean hideBookNowButton;
    private EventBookmarkHelper bookmarkHelper;

    /**
     * Both list fields get the caller's list, so no filter is applied until getFilter is used.
     */
    public UpcomingEventAdapter(List<Event> eventList, Context mContext, final EventItemClickListener onEventItemClickListener, Boolean hideBookNowButton) {
        this.filteredEventList = eventList;
        this.eventList = eventList;
        this.mContext = mContext;
        this.listener = onEventItemClickListener;
        this.hideBookNowButton = hideBookNowButton;
        bookmarkHelper = new EventBookmarkHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (i) {
            case ITEM_TYPE_FEATURED_EVENT:
                view = inflater.inflate(R.layout.row_item_upcoming_event_featured, viewGroup, false);
                return new FeaturedEventViewHolder(view);
            case ITEM_TYPE_EVENT:
                view = inflater.inflate(R.layout.row_item_upcoming_event, viewGroup, false);
                return new EventViewHolder(view);
            default:
                throw new IllegalStateException("Make sure you use right view type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Both holder types extend EventViewHolder, so the cast below works for every row and the
        // shared views are filled first; featured-only views are filled further down.
        final Event item = filteredEventList.get(i);

        // Standard items
        final EventViewHolder holder = (EventViewHolder) viewHolder;
        Glide.with(mContext).load(item.getImage()).into(holder.thumbImg);
        // The full image screen opens only when CommonUtil.isValidString accepts the image path;
        // otherwise the tap does nothing.
        holder.thumbImg.setOnClickListener(v -> {
            if (CommonUtil.isValidString(item.getImage())) {
                Intent intent = new Intent(mContext, SlidingDetailsActivity.class);
                intent.putExtra("imagepath", item.getImage());
                mContext.startActivity(intent);
            }
        });
        holder.txtTitle.setText(item.getTitle());
        holder.txtDate.setText(item.getDisplayDate());
        holder.txtEventOrganizer.setText("By : " + item.getEventOrganizer());
        holder.txtVenue.setText(item.getVenueShort());


        // Set on every bind because a recycled holder may still show the icon of an earlier event.
        holder.imgBookmarked.setImageDrawable(ContextCompat.getDrawable(mContext, item.getBookmarked() ? R.drawable.ic_bookmark_selected : R.drawable.ic_bookmark_unselected));
        holder.imgBookmarked.setOnClickListener(v -> {

            // The same request, built from the event ID, 0L and the type "event", serves both add
            // and remove.
            final EventBookmarkRequest request = new EventBookmarkRequest(item.getEventID(), 0L, "event");
            // The item's flag is read at tap time, so a second tap after a successful add takes
            // the remove path.
            if (item.getBookmarked()) {
                bookmarkHelper.removeBookmark(mContext, request, new EventBookmarkHelper.Callback() {
                    @Override
                    public void onBookmarkSuccess() {
                        Toast.makeText(mContext, "Event Bookmark removed...", Toast.LENGTH_SHORT).show();
                        // The in-memory item and the icon change before the local tables are
                        // written, so the screen shows the new state even if the ORM call below
                        // fails and is only printed.
                        item.setBookmarked(false);
                        holder.imgBookmarked.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_bookmark_unselected));
                        TableEvent tableEvent  = item.toTableObject();
                        try {
                            // Marks the event as not bookmarked in tbl_event and deletes its row
                            // from the bookmarks table by event ID.
                            tableEvent.executeRawQuery(new String[]{"UPDATE " + "tbl_event" + " SET " + "isBookmarked" + " = '" + "N" + "'  WHERE  eventID=" + item.getEventID()});
                            new TableEventsBookMarks().delete("eventID=?",new String[]{String.valueOf(item.getEventID())});
                            // The row leaves both lists; when both fields hold the same list the
                            // second remove finds nothing and returns false, which changes
                            // nothing.
                            if (hideBookNowButton) {
                                eventList.remove(item);
                                filteredEventList.remove(item);
                                notifyDataSetChanged();
                            }
                        } catch (WaveORMException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBookmarkFailure(Status status) {
                        Toast.makeText(mContext, "Event Bookmark remove failed", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {

                // The tracker event is sent only in the mode where the book button may show.
                if (!hideBookNowButton) {
                    Tracker.sendEvent("home_upcoming_events_bookmark");
                }

                bookmarkHelper.addBookmark(mContext, request, new EventBookmarkHelper.Callback() {
                    @Override
                    public void onBookmarkSuccess() {
                        Toast.makeText(mContext, "Event Bookmarked...", Toast.LENGTH_SHORT).show();
                        item.setBookmarked(true);
                        holder.imgBookmarked.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_bookmark_selected));
                        TableEvent tableEvent  = new TableEvent();
                        try {
                            // Mirrors the remove path: marks the event Y in tbl_event and saves a
                            // bookmark row built from the item.
                            tableEvent.executeRawQuery(new String[]{"UPDATE " + "tbl_event" + " SET " + "isBookmarked" + " = '" + "Y" + "'  WHERE  eventID=" + item.getEventID()});
                            item.toBookmarkTableObject().save();
                        } catch (WaveORMException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBookmarkFailure(Status status) {
                        Toast.makeText(mContext, "Event Bookmark failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


        // The button shows only when it isn't hidden for the whole adapter and the user hasn't
        // attended; both branches set visibility because holders are recycled.
        if (!hideBookNowButton && !item.getiAttended()) {
            holder.bookButton.setVisibility(View.VISIBLE);
        }
        else{

            holder.bookButton.setVisibility(View.GONE);
        }

        // Handle Featured Event Items
        if (viewHolder instanceof FeaturedEventViewHolder) {
            FeaturedEventViewHolder featuredEventViewHolder = (FeaturedEventViewHolder) holder;
            final String firstSpeakerThumbIng = item.getSpeaker().getFirst().getThumbImg();
            Glide.with(mContext).load(firstSpeakerThumbIng).into(featuredEventViewHolder.imgFirstSpeaker);

            final String secondSpeakerThumbImg = item.getSpeaker().getSecond().getThumbImg();
            Glide.with(mContext).load(secondSpeakerThumbImg).into(featuredEventViewHolder.imgSecondSpeaker);

            featuredEventViewHolder.imgSecondSpeaker.setOnClickListener(v -> {
                if (CommonUtil.isValidString(item.getSpeaker().getSecond().getThumbImg())) {
                    Intent intent = new Intent(mContext, SlidingDetailsActivity.class);
                    intent.putExtra("imagepath", item.getSpeaker().getSecond().getThumbImg());
                    mContext.startActivity(intent);
                }
            });

            featuredEventViewHolder.imgFirstSpeaker.setOnClickListener(v -> {
                if (CommonUtil.isValidString(item.getSpeaker().getFirst().getThumbImg())) {
                    Intent intent = new Intent(mContext, SlidingDetailsActivity.class);
                    intent.putExtra("imagepath", item.getSpeaker().getFirst().getThumbImg());
                    mContext.startActivity(intent);
                }
            });


            // A count of 5 shows as "+5".
            featuredEventViewHolder.txtSpeakerCount.setText(String.format("+%s", item.getSpeaker().getCount()));
            featuredEventViewHolder.txtSpeakerCount.setOnClickListener(v -> {
                Intent speakersIntent = new Intent(mContext, EventDetailsActivity.class);
                speakersIntent.putExtra(IntentKeys.KEY_GET_EVENT_ITEM, item);
                // Speaker count taps pass landing_section 2 and attendee count taps pass 3, each
                // with the whole event as an extra.
                speakersIntent.putExtra("landing_section", 2);
                mContext.startActivity(speakersIntent);
            });

            final String firstAttendeeThumbImg = item.getAttendee().getFirst().getThumbImg();
            Glide.with(mContext).load(firstAttendeeThumbImg).into(featuredEventViewHolder.imgFirstAttendee);
            featuredEventViewHolder.imgFirstAttendee.setOnClickListener(v -> {
                if (CommonUtil.isValidString(item.getAttendee().getFirst().getThumbImg())) {
                    Intent intent = new Intent(mContext, SlidingDetailsActivity.class);
                    intent.putExtra("imagepath", item.getAttendee().getFirst().getThumbImg());
                    mContext.startActivity(intent);
                }
            });

            final String secondAttendeeThumbImg = item.getAttendee().getSecond().getThumbImg();
            Glide.with(mContext).load(secondAttendeeThumbImg).into(featuredEventViewHolder.imgSecondAttendee);
            featuredEventViewHolder.imgSecondAttendee.setOnClickListener(v -> {
                if (CommonUtil.isValidString(item.getAttendee().getSecond().getThumbImg())) {
                    Intent intent = new Intent(mContext, SlidingDetailsActivity.class);
                    intent.putExtra("imagepath", item.getAttendee().getSecond().getThumbImg());
                    mContext.startActivity(intent);
                }
            });

            featuredEventViewHolder.txtAttendeeCount.setText(String.format("+%s", item.getAttendee().getCount()));
            featuredEventViewHolder.txtAttendeeCount.setOnClickListener(v -> {
                Intent speakersIntent = new Intent(mContext, EventDetailsActivity.class);
                speakersIntent.putExtra(IntentKeys.KEY_GET_EVENT_ITEM, item);
                speakersIntent.putExtra("landing_section", 3);
                mContext.startActivity(speakersIntent);
            });
        }

        // The listener is set even when the website view is hidden by the check below.
        holder.txtWebsite.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, BrowserActivity.class);
            intent.putExtra("title", item.getTitle());
            intent.putExtra("load_url", item.getWebsite());
            intent.putExtra("allow_navigation", true);
            mContext.startActivity(intent);
        });

        holder.bookButton.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, EventBookTicketActivity.class);

            if (!hideBookNowButton) {
                // There is no separator between the prefix and the snake-cased type, so if
                // toSnakeCase returned "webinar" the name would be
                // "home_events_upcoming_eventswebinar_book_now".
                String parentEvent = "home_events_upcoming_events"
                        + CommonUtil.toSnakeCase(item.getTypeOfEvent()) + "_book_now";
                Tracker.sendEvent(parentEvent);

                intent.putExtra("parent_event", parentEvent);
            }

            // The event ID is always passed; parent_event is added only when the tracker event was
            // sent.
            intent.putExtra(IntentKeys.EVENT_ID, item.getEventID());
            mContext.startActivity(intent);
        });

        if (CommonUtil.isValidString(item.getWebsite())) {
            holder.txtWebsite.setText(item.getWebsite());
            holder.txtWebsite.setVisibility(View.VISIBLE);
        } else {
            holder.txtWebsite.setVisibility(View.GONE);
        }


        // With no listener set, row taps do nothing.
        holder.parentView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEventItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the row count matches what the last filter published.
        return filteredEventList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the same list as onBindViewHolder, so the layout chosen for a position matches the
        // item bound there.
        return filteredEventList.get(position).getFeatured() ? ITEM_TYPE_FEATURED_EVENT : ITEM_TYPE_EVENT;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call; Android runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Event> result;
                // An empty constraint returns the eventList object itself; otherwise a row must
                // match the whole type ignoring case, so "webinar" matches "Webinar" but not
                // "Webinars".
                if (charString.isEmpty()) {
                    result = eventList;
                } else {
                    List<Event> filteringEvents = new ArrayList<>();
                    for (Event row : eventList) {
                        if (row.getTypeOfEvent().equalsIgnoreCase(charString)) {
                            filteringEvents.add(row);
                        }
                    }
                    // The result is handed to publishResults, which sets the field on the main
                    // thread.
                    result = filteringEvents;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // The unchecked cast holds because performFiltering only ever stores a List of
                // Event in values.
                filteredEventList = (List<Event>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Both fields usually hold the caller's list, so this empties that list too.
     */
    public void clear() {
        eventList.clear();
        filteredEventList.clear();
        notifyDataSetChanged();
    }

    /**
     * Setting both fields to the new list drops any filter that was applied.
     */
    public void updateData(List<Event> eventList) {
        this.filteredEventList = eventList;
        this.eventList = eventList;
        notifyDataSetChanged();
    }

    /**
     * Only eventList is replaced; the shown rows keep their old contents until the filter
     * publishes later, and with an invalid type no filter runs and nothing is redrawn.
     */
    public void updateData(List<Event> eventList, String eventType) {
        this.eventList = eventList;
        if (CommonUtil.isValidString(eventType)) {
            getFilter().filter(eventType);
        }
    }

    /**
     * Holds the views both layouts share, so the common binding code works for either row type.
     */
    static class EventViewHolder extends RecyclerView.ViewHolder {
        View parentView;
        ImageView thumbImg, imgBookmarked;
        TextView txtTitle, txtVenue, txtDate, txtWebsite, txtEventOrganizer;
        Button bookButton;

        EventViewHolder(View parentView) {
            super(parentView);
            this.parentView = parentView;
            thumbImg = parentView.findViewById(R.id.iv_thumb);
            imgBookmarked = parentView.findViewById(R.id.iv_bookmark);
            txtTitle = parentView.findViewById(R.id.tv_title);
            txtDate = parentView.findViewById(R.id.tv_date);
            txtEventOrganizer = parentView.findViewById(R.id.tv_by_event);
            txtVenue = parentView.findViewById(R.id.tv_venue);
            txtWebsite = parentView.findViewById(R.id.tv_website);
            bookButton = parentView.findViewById(R.id.bookButton);
        }
    }

    /**
     * Adds the speaker and attendee views from the featured layout on top of the shared ones.
     */
    public static class FeaturedEventViewHolder extends EventViewHolder {
        ImageView imgFirstSpeaker, imgSecondSpeaker;
        TextView txtSpeakerCount;
        CircleImageView imgFirstAttendee, imgSecondAttendee;
        TextView txtAttendeeCount;
        Button btnBookNow;

        FeaturedEventViewHolder(View itemView) {
            super(itemView);
            this.imgFirstSpeaker = itemView.findViewById(R.id.iv_first_speaker);
            this.imgSecondSpeaker = itemView.findViewById(R.id.iv_second_speaker);
            this.txtSpeakerCount = itemView.findViewById(R.id.tv_speaker_count);

            this.imgFirstAttendee = itemView.findViewById(R.id.iv_first_attendee);
            this.imgSecondAttendee = itemView.findViewById(R.id.iv_second_attendee);
            this.txtAttendeeCount = itemView.findViewById(R.id.tv_attendee_count);

            this.btnBookNow = itemView.findViewById(R.id.bookButton);
        }
    }
}
