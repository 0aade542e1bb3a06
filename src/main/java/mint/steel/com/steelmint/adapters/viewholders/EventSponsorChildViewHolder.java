/*
 * Holds one sponsor row, keeping the root view as parentView and the sponsor logo ImageView, both
 * resolved once when the holder is created.
 */
package mint.steel.com.steelmint.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import mint.steel.com.steelmint.R;

public class EventSponsorChildViewHolder extends RecyclerView.ViewHolder {

    public ImageView imgLogo;
    public View parentView;

    public EventSponsorChildViewHolder(View itemView) {
        super(itemView);
        parentView = itemView;
        imgLogo = itemView.findViewById(R.id.img_sponsor_logo);
    }
}
