/*
 * Group row holder for the thoughtbot expandable list that shows a past event's timeline date,
 * title and thumbnail. It keeps the library's default expand and collapse handling because it
 * overrides neither.
 */
package mint.steel.com.steelmint.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import mint.steel.com.steelmint.R;

public class PastEventParentSurfaceEventViewHolder extends GroupViewHolder {
    public TextView txtTimelineDate;
    public TextView txtAttended;
    public TextView txtTitle;
    public ImageView imageThumb;

    public PastEventParentSurfaceEventViewHolder(View itemView) {
        super(itemView);
        txtTimelineDate = itemView.findViewById(R.id.tv_timeline_date);
        // The attended label is looked up by the tv_event_type id, so the layout must define that
        // id.
        txtAttended = itemView.findViewById(R.id.tv_event_type);
        txtTitle = itemView.findViewById(R.id.tv_title);
        imageThumb = itemView.findViewById(R.id.iv_thumb);
    }
}
