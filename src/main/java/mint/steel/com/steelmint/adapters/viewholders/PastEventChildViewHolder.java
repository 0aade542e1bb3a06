/*
 * Child row holder for the thoughtbot expandable RecyclerView, used for one event inside an
 * expanded past-event group. It caches the timeline date, event type, title and thumbnail views
 * once, and keeps the root view as parentView so callers can reach the whole row.
 */
package mint.steel.com.steelmint.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import mint.steel.com.steelmint.R;

public class PastEventChildViewHolder extends ChildViewHolder {
    public TextView txtTimelineDate;
    public TextView txtTitle;
    public TextView txtEventType;
    public ImageView imageThumb;
    public View parentView;

    /**
     * @param itemView The {@link View} being hosted in this ViewHolder
     */
    public PastEventChildViewHolder(View itemView) {
        super(itemView);
        this.parentView = itemView;
        txtTimelineDate = itemView.findViewById(R.id.tv_timeline_date);
        txtEventType = itemView.findViewById(R.id.tv_event_type);
        txtTitle = itemView.findViewById(R.id.tv_title);
        imageThumb = itemView.findViewById(R.id.iv_thumb);
    }
}
