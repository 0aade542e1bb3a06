/*
 * Binds a list of Event objects to RecyclerView rows built from the upcoming_events_adapter
 * layout. Each row shows the title, date, organiser and short venue, plus a background image that
 * Picasso loads and passes through a shared corner transformation. Tapping the image opens
 * SlidingDetailsActivity with the image path. Tapping the row opens EventDetailsActivity with the
 * whole event. The context and list given to the constructor are stored as fields and read again
 * on every bind and every click.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDetailsActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.model.Event;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.RoundedCornersTransformation;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class UpcomingEventsHomeAdapter extends RecyclerView.Adapter<UpcomingEventsHomeAdapter.ViewHolder> {

    private Context context;
    private List<Event> eventList;
    /**
     * Radius and margin are both zero and are passed straight into the transformation below.
     */
    final int radius = 0;
    final int margin = 0;
    /**
     * One transformation instance is built per adapter and reused for every row's image load.
     */
    final Transformation transformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL);


    public UpcomingEventsHomeAdapter(Context context, List<Event> eventList) {
        this.context = context;
        this.eventList = eventList;
    }

    @Override
    public UpcomingEventsHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing false for attachToRoot lets RecyclerView add the row to the parent itself, while
        // the parent still supplies the layout params.
        view = mInflater == null ? null : mInflater.inflate(R.layout.upcoming_events_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each field is read from the event at the bound position, so every call fully overwrites
        // whatever a recycled holder showed before.
        holder.title.setText(eventList.get(position).getTitle());
        holder.date.setText(eventList.get(position).getDisplayDate());
        // When there is no valid image path, any pending load is cancelled and the image view is
        // cleared, so a recycled row does not show the previous event's picture.
        if (CommonUtil.isValidString(eventList.get(position).getImage())) {
            Picasso.get().load(eventList.get(position).getImage()).fit().transform(transformation).into(holder.bgImage);
        } else {
            Picasso.get().cancelRequest(holder.bgImage);
            holder.bgImage.setImageDrawable(null);
        }
        holder.organiser.setText(eventList.get(position).getEventOrganizer());
        holder.location.setText(eventList.get(position).getVenueShort());

        // The listener captures the position passed to this bind, and the event is looked up again
        // only when the tap happens.
        holder.bgImage.setOnClickListener(view -> {
            // An invalid image path is replaced by an empty string, so the "imagepath" extra is
            // present on every launch.
            String imagePath = CommonUtil.isValidString(eventList.get(position).getImage()) ? eventList.get(position).getImage() : "";

            Intent intent = new Intent(context, SlidingDetailsActivity.class);
            intent.putExtra("imagepath", imagePath);
            context.startActivity(intent);
        });

        holder.mainLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, EventDetailsActivity.class);
            Event mEvent = eventList.get(position);
            // A fixed "home_upcoming_events" value marks which screen launched the details
            // activity.
            intent.putExtra("parent_event", "home_upcoming_events");
            // The event travels as an intent extra, so Event must be Serializable or Parcelable
            // for this putExtra call to compile.
            intent.putExtra(IntentKeys.KEY_GET_EVENT_ITEM, mEvent);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return eventList != null ? eventList.size() : 0;
    }


    /**
     * Caches the row's child views once per holder, so binding avoids repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView bgImage;
        TextView title;
        SteelMintTextView date, organiser, location;
        LinearLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.event_image);
            title = itemView.findViewById(R.id.event_title);
            date = itemView.findViewById(R.id.event_date);
            organiser = itemView.findViewById(R.id.organiser);
            location = itemView.findViewById(R.id.location_tv);
            mainLayout = itemView.findViewById(R.id.main_layout);
        }
    }
}
