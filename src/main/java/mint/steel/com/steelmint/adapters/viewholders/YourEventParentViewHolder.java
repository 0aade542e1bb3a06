/*
 * Holds a section header row in the events list and caches the your_event_header TextView for its
 * label.
 */
package mint.steel.com.steelmint.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mint.steel.com.steelmint.R;

public class YourEventParentViewHolder extends RecyclerView.ViewHolder {

    public TextView name;


    public YourEventParentViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.your_event_header);
    }
}
