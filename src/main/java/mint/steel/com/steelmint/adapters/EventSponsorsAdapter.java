/*
 * Shows sponsors grouped into sections. Each row displays a section title and a nested
 * RecyclerView that lists that section's sponsors through EventSponsorsChildAdapter. The click
 * listener is handed unchanged to every nested adapter, so sponsor taps in any section reach the
 * caller's listener.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.SponsorParent;
import mint.steel.com.steelmint.util.AutofitRecyclerView;

public class EventSponsorsAdapter extends RecyclerView.Adapter<EventSponsorsAdapter.ChildViewHolder> {

    private Context mContext;
    private List<SponsorParent> sponsorList;
    private EventItemClickListener listener = null;

    public EventSponsorsAdapter(Context mContext, List<SponsorParent> sponsorList,EventItemClickListener listener) {
        this.mContext = mContext;
        this.sponsorList = sponsorList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_item_sponsor_parent, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
        SponsorParent item = sponsorList.get(position);

        String sectionText = item.getSectionText();
        holder.name.setText(sectionText);

        // A new AutofitRecyclerView is built on each bind and set as the nested list's layout
        // manager, sized from the _100sdp dimension. getDimension returns pixels as a float, and
        // the cast drops any fraction.
        AutofitRecyclerView localLinearLayout = new AutofitRecyclerView(mContext,(int)mContext.getResources().getDimension(R.dimen._100sdp));
        holder.rvSponsor.setLayoutManager(localLinearLayout);
        // Declares that content changes do not resize the nested list, which lets RecyclerView
        // skip some layout work.
        holder.rvSponsor.setHasFixedSize(true);

        // A fresh child adapter on each bind replaces whatever a recycled row held, so sponsors
        // from another section are not left behind.
        EventSponsorsChildAdapter sponsorsAdapter = new EventSponsorsChildAdapter(mContext, item.getChildItems(),listener);
        holder.rvSponsor.setAdapter(sponsorsAdapter);
    }

    @Override
    public int getItemCount() {
        return sponsorList.size();
    }

    /**
     * Caches the title and nested list views, which are looked up once per created row.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        public View parentView;
        public TextView name;

        RecyclerView rvSponsor;

        ChildViewHolder(View parentView) {
            super(parentView);
            this.parentView = parentView;

            name = parentView.findViewById(R.id.sponsorParent);
            rvSponsor = parentView.findViewById(R.id.recycler_sponsor);
        }
    }
}
