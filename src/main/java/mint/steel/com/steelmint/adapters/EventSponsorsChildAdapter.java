/*
 * Lists one section's sponsors as logo tiles inside the nested lists built by
 * EventSponsorsAdapter. Each tile loads its logo with Glide and, when tapped, passes its sponsor
 * to the shared click listener.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.Sponsor;

public class EventSponsorsChildAdapter extends RecyclerView.Adapter<EventSponsorsChildAdapter.ChildViewHolder> {

    private Context mContext;
    /**
     * The section's child list taken from SponsorParent, used as given.
     */
    private List<Sponsor> sponsorList;
    private EventItemClickListener listener = null;

    public EventSponsorsChildAdapter(Context mContext, List<Sponsor> sponsorList,EventItemClickListener listener) {
        this.mContext = mContext;
        this.sponsorList = sponsorList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_item_sponsor_child, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, final int position) {
        final Sponsor item = sponsorList.get(position);

        String url = item.getLogo();
        // Only a non-null logo URL is loaded. When one is loaded, Glide's into() also cancels any
        // earlier load aimed at this recycled view.
        if (url != null) {
            Glide.with(mContext).load(url).into(holder.imgLogo);
        }

        // The listener receives the sponsor captured for this position at bind time; it is not
        // looked up again when the tap happens.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEventSponsorItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sponsorList.size();
    }

    /**
     * Caches the logo view, looked up once per created row.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        public View parentView;
        public  ImageView imgLogo;

        ChildViewHolder(View parentView) {
            super(parentView);
            this.parentView = parentView;

            imgLogo = parentView.findViewById(R.id.img_sponsor_logo);
        }
    }
}
