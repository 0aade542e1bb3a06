/*
 * Shows an event's exhibitors as rows with name, hall, stall and logo, and reports taps.
 * onBindViewHolder fills an ExhibitorsViewHolder from the Exhibitors at the same index and loads
 * the logo with Glide. It then sets two listeners: a logo tap opens SlidingDetailsActivity on that
 * logo, and a row tap goes to the EventItemClickListener if one was given. updateDataList swaps
 * the list and clear empties it, each then redrawing all rows.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.Exhibitors;
import mint.steel.com.steelmint.util.CommonUtil;

public class EventExhibitorsAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, so clear() also empties the caller's list object.
     */
    private List<Exhibitors> exhibitorsList;
    private Context mContext;
    private EventItemClickListener listener = null;

    public EventExhibitorsAdapter(Context context, List<Exhibitors> exhibitorsList, EventItemClickListener listener) {
        this.exhibitorsList = exhibitorsList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_item_exhibitors_event, parent, false);
        return new ExhibitorsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final Exhibitors exhibitors = exhibitorsList.get(position);
        final ExhibitorsViewHolder exhibitorsViewHolder = (ExhibitorsViewHolder) viewHolder;
        exhibitorsViewHolder.txtName.setText(exhibitors.getName());
        exhibitorsViewHolder.txtHallNumber.setText(exhibitors.getHallName());
        exhibitorsViewHolder.txtStallNumber.setText(exhibitors.getStallNo());
        // Captured by the logo listener below, so each bind's listener opens the logo that bind
        // drew.
        final String logo = exhibitors.getLogo();
        // A null logo skips loading and clears the image, so a recycled row shows no logo.
        if(logo!=null){
            Glide.with(mContext)
                    .load(logo)
                    .into(exhibitorsViewHolder.logo);
        } else {
            Glide.with(mContext).clear(exhibitorsViewHolder.logo);
            exhibitorsViewHolder.logo.setImageDrawable(null);
        }
        exhibitorsViewHolder.logo.setOnClickListener(v -> {
            // The viewer opens only when CommonUtil.isValidString accepts the logo. It passes the
            // logo under the same "imagepath" extra the contacts rows use.
            if(CommonUtil.isValidString(logo)){
                Intent intent = new Intent(mContext, SlidingDetailsActivity.class);
                intent.putExtra("imagepath", logo);
                mContext.startActivity(intent);
            }
        });




        exhibitorsViewHolder.parentView.setOnClickListener(v -> {
            // A null listener leaves row taps doing nothing.
            if (listener != null) {
                listener.onEventExhibitorsItemClick(exhibitors);
            }
        });
    }

    @Override
    public int getItemCount() {
        return exhibitorsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, and onCreateViewHolder ignores viewType anyway.
        return super.getItemViewType(position);
    }

    public static class ExhibitorsViewHolder extends RecyclerView.ViewHolder {
        public View parentView;
        public ImageView logo;
        public TextView txtName,txtHallNumber,txtStallNumber;

        ExhibitorsViewHolder(View view) {
            super(view);
            this.parentView = view;
            this.logo = (ImageView) view.findViewById(R.id.img_exhibitors);
            this.txtName = (TextView) view.findViewById(R.id.tv_exhibitors);

            this.txtHallNumber = (TextView) view.findViewById(R.id.tv_hall_number);
            this.txtStallNumber = (TextView) view.findViewById(R.id.tv_stall_number);

        }
    }

    /**
     * Empties the held list in place before the redraw, leaving an empty list that updateDataList
     * can later replace.
     */
    public void clear() {
        exhibitorsList.clear();
        notifyDataSetChanged();
    }

    public void updateDataList(List<Exhibitors> exhibitorsList) {
        this.exhibitorsList = exhibitorsList;
        notifyDataSetChanged();
    }
}
