/*
 * Shows events grouped under section headers by overriding the section and child create and bind
 * hooks of SectionRecyclerViewAdapter. A header row shows only the section's text. Each event row
 * shows a Picasso thumbnail, title, date, short venue, a bookmark icon, two speaker and two
 * attendee avatars loaded with Glide, and "+count" labels. Tapping an avatar opens its image
 * full-screen, and tapping the row goes to the click listener.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.adapters.sectionrecycleview.SectionRecyclerViewAdapter;
import mint.steel.com.steelmint.adapters.viewholders.YourEventChildViewHolder;
import mint.steel.com.steelmint.adapters.viewholders.YourEventParentViewHolder;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.Event;
import mint.steel.com.steelmint.model.YourEventParentModel;
import mint.steel.com.steelmint.util.CommonUtil;

public class EventYourEventAdapter extends SectionRecyclerViewAdapter<YourEventParentModel, Event, YourEventParentViewHolder, YourEventChildViewHolder> {

    private EventItemClickListener listener = null;

    /**
     * This one context is used to inflate rows, load images and start activities, and it is also
     * passed to the superclass.
     */
    Context context ;
    public EventYourEventAdapter(Context context, ArrayList<YourEventParentModel> sectionItemList, EventItemClickListener listener) {
        super(context,sectionItemList);
        this.context =  context;
        this.listener = listener;

    }

    @Override
    public YourEventParentViewHolder onCreateSectionViewHolder(ViewGroup sectionViewGroup, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.row_item_your_event_header, sectionViewGroup,false);
        return new YourEventParentViewHolder(view);
    }

    @Override
    public YourEventChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.row_item_your_event_child_view_holder,childViewGroup,false);
        return new YourEventChildViewHolder(view);
    }

    @Override
    public void onBindSectionViewHolder(YourEventParentViewHolder sectionViewHolder, int sectionPosition, YourEventParentModel section) {
        // Header rows bind only the section text; the section's events are bound as separate child
        // rows.
        sectionViewHolder.name.setText(section.sectionText);

    }

    @Override
    public void onBindChildViewHolder(YourEventChildViewHolder childViewHolder, int sectionPosition, int childPosition, final Event child) {

        // With no valid image the load is skipped and the recycled view's thumbnail is cleared.
        if (CommonUtil.isValidString(child.getImage())) {
            Picasso
                    .get()
                    .load(child.getImage())
                    .fit()
                    .into(childViewHolder.thumbImg);
        } else {
            // The pending request is cancelled first so that an earlier load for this recycled
            // view cannot fill it after it is cleared.
            Picasso.get().cancelRequest(childViewHolder.thumbImg);
            childViewHolder.thumbImg.setImageDrawable(null);
        }
        childViewHolder.txtTitle.setText(child.getTitle());
        childViewHolder.txtDate.setText(child.getDisplayDate());
        childViewHolder.txtVenue.setText(child.getVenueShort());
        // The bookmark icon is set from the event on every bind, so a recycled row never keeps
        // another event's state.
        childViewHolder.imgBookmarked.setImageDrawable(ContextCompat.getDrawable(
                context,
                child.getBookmarked() ? R.drawable.ic_bookmark_selected : R.drawable.ic_bookmark_unselected));

        /* Speaker */
        String url = child.getSpeaker().getFirst().getThumbImg();
        // A null URL makes Glide clear the view and stop any pending load, so a recycled row drops
        // the previous avatar. An empty but non-null URL still goes to Glide.
        if (url != null) {
            Glide.with(context).load(url).into(childViewHolder.imgFirstSpeaker);
        } else {
            Glide.with(context).clear(childViewHolder.imgFirstSpeaker);
        }
        // The URL is read again from the event at tap time, and only a valid one opens
        // SlidingDetailsActivity with it as the "imagepath" extra.
        childViewHolder.imgFirstSpeaker.setOnClickListener(v -> {
            if (CommonUtil.isValidString(child.getSpeaker().getFirst().getThumbImg())) {
                Intent intent = new Intent(context, SlidingDetailsActivity.class);
                intent.putExtra("imagepath",child.getSpeaker().getFirst().getThumbImg());
                context.startActivity(intent);
            }
        });

        // The second speaker avatar follows the same load-or-clear rule as the first.
        String url2 = child.getSpeaker().getSecond().getThumbImg();
        if (url2 != null) {
            Glide.with(context).load(url2).into(childViewHolder.imgSecondSpeaker);
        } else {
            Glide.with(context).clear(childViewHolder.imgSecondSpeaker);
        }
        childViewHolder.imgSecondSpeaker.setOnClickListener(v -> {
            if (CommonUtil.isValidString(child.getSpeaker().getSecond().getThumbImg())) {
                Intent intent = new Intent(context, SlidingDetailsActivity.class);
                intent.putExtra("imagepath",child.getSpeaker().getSecond().getThumbImg());
                context.startActivity(intent);
            }
        });

        // The count is formatted with %s, so a count of 5 shows as "+5".
        childViewHolder.txtSpeakerCount.setText(String.format("+%s", child.getSpeaker().getCount()));

        /* Attendee */
        String url3 = child.getAttendee().getFirst().getThumbImg();
        // The attendee avatars use the same load-or-clear and tap-to-view handling as the speaker
        // avatars.
        if (url3 != null) {
            Glide.with(context).load(url3).into(childViewHolder.imgFirstAttendee);
        } else {
            Glide.with(context).clear(childViewHolder.imgFirstAttendee);
        }
        childViewHolder.imgFirstAttendee.setOnClickListener(v -> {
            if (CommonUtil.isValidString(child.getAttendee().getFirst().getThumbImg())) {
                Intent intent = new Intent(context, SlidingDetailsActivity.class);
                intent.putExtra("imagepath",child.getAttendee().getFirst().getThumbImg());
                context.startActivity(intent);
            }
        });

        String url4 = child.getAttendee().getSecond().getThumbImg();
        if (url4 != null) {
            Glide.with(context).load(url4).into(childViewHolder.imgSecondAttendee);
        } else {
            Glide.with(context).clear(childViewHolder.imgSecondAttendee);
        }
        childViewHolder.imgSecondAttendee.setOnClickListener(v -> {
            if (CommonUtil.isValidString(child.getAttendee().getSecond().getThumbImg())) {
                Intent intent = new Intent(context, SlidingDetailsActivity.class);
                intent.putExtra("imagepath",child.getAttendee().getSecond().getThumbImg());
                context.startActivity(intent);
            }
        });

        // Uses the same "+count" format as the speaker label, so 12 attendees show as "+12".
        childViewHolder.txtAttendeeCount.setText(String.format("+%s", child.getAttendee().getCount()));

        childViewHolder.parentView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onEventItemClick(child);

            }
        });
        childViewHolder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEventItemClick(child);
            }
        });
    }

}
