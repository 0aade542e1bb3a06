/*
 * Holds the sponsor section header row and caches the sponsorParent TextView, so binding code can
 * set the header text without a lookup.
 */
package mint.steel.com.steelmint.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mint.steel.com.steelmint.R;

public class EventSponsorHeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView name;


    public EventSponsorHeaderViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.sponsorParent);
    }
}
