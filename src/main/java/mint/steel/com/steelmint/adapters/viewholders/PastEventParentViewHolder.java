/*
 * Group header holder for the thoughtbot expandable list. It shows a timeline date and a title,
 * and rotates a chevron when the library reports that the group expanded or collapsed.
 * setGroupName only replaces the title text.
 */
package mint.steel.com.steelmint.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import mint.steel.com.steelmint.R;

public class PastEventParentViewHolder extends GroupViewHolder {
    public TextView timelineDate;
    public TextView title;
    public ImageView imageChevron;

    public PastEventParentViewHolder(View itemView) {
        super(itemView);
        timelineDate = itemView.findViewById(R.id.tv_timeline_date);
        title = itemView.findViewById(R.id.tv_title);
        imageChevron = itemView.findViewById(R.id.iv_chevron);
    }

    @Override
    public void expand() {
        // The rotation target is absolute, so repeated expand calls settle at -180 degrees instead
        // of adding to each other.
        imageChevron.animate().rotation(-180);
    }

    @Override
    public void collapse() {
        // Animating back to 0 undoes the expand rotation whatever angle the animation had reached.
        imageChevron.animate().rotation(0);
    }

    public void setGroupName(String title) {
        this.title.setText(title);
    }
}
