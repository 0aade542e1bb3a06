/*
 * Binds tender alert entries for the alert screen. Each row shows image, title, location, publish
 * date, days left and due date, with a switch that turns the alert on or off, edit and delete
 * icons, and a tap target that opens the tender details. Actions go to AlertFragment through
 * toggleAlert, deleteAlert and tenderEdit, or, for details, to MainActivity.gotoFragment with the
 * entry in a bundle. The list and a row cap are set through updateTenderListData and loadMore
 * without notifying the adapter, and getItemCount shows at most the cap.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.AlertFragment;
import mint.steel.com.steelmint.fragment.TenderDetailsFragment;
import mint.steel.com.steelmint.model.TenderListingResponse;
import mint.steel.com.steelmint.util.CommonUtil;

public class AlertTendersAdapter extends RecyclerView.Adapter<AlertTendersAdapter.ViewHolder> {

    /**
     * Row cap set through loadMore; it is 0 until set.
     */
    int size;
    Context context;
    AlertFragment alertFragment;
    List<TenderListingResponse.Data> data;

    public AlertTendersAdapter(Context context, AlertFragment alertFragment, List<TenderListingResponse.Data> data) {
        this.context = context;
        this.alertFragment = alertFragment;
        this.data = data;
    }

    public void loadMore(int size) {
        this.size = size;
    }

    public void updateTenderListData(List<TenderListingResponse.Data> data) {
        this.data = data;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;

        if (inflater != null) {
            view = inflater.inflate(R.layout.adapter_alert_tender, parent, false);
        }
        setListener();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TenderListingResponse.Data data = this.data.get(position);
        setData(data, holder);

        // Edit hands the bound entry to AlertFragment.tenderEdit; the adapter itself changes
        // nothing.
        holder.edit.setOnClickListener(view -> {
            alertFragment.tenderEdit(data);
        });
    }

    private void setData(TenderListingResponse.Data data, ViewHolder holder) {

        // An invalid image URL is passed as null, so Picasso starts no fetch and cancels any
        // earlier request on the recycled view.
        Picasso.get().load(CommonUtil.isValidString(data.imageURL) ? data.imageURL : null).into(holder.image);

        holder.title.setText(data.title);

        holder.location.setText(data.location);

        // Publish and due dates are shown as the entry holds them, without the reformatting the
        // price alerts apply.
        holder.publishdate.setText("Published on : " + data.datePublished);

        // Example: daysToGoVal 4 reads "4 Days left".
        holder.status.setText(data.daysToGoVal + " Days left");

        holder.tenderDate.setText(data.dueDate);

        // setChecked runs before the listener is attached, so binding does not fire toggleAlert.
        // The listener left from the holder's previous row is cleared first, so it cannot send a
        // toggle for that older item.
        holder.switchTender.setOnCheckedChangeListener(null);
        if (data.isSetAlert.equalsIgnoreCase("Y")) {
            holder.switchTender.setChecked(true);
        } else {
            holder.switchTender.setChecked(false);
        }
        holder.switchTender.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // Unlike the price adapter, the entry's isSetAlert is not updated here, so a rebind
            // shows the state last loaded into the list.
            if(isChecked){
                alertFragment.toggleAlert(data.itemID,"tender","active");
            }else alertFragment.toggleAlert(data.itemID,"tender","inactive");

        });

        // Deletion goes to the fragment; the adapter does not remove the row from its own list.
        holder.delete.setOnClickListener(view -> {
            alertFragment.deleteAlert(data.itemID, "tender");
        });

        // The entry is passed serialized under TENDERS_DATA, and the cast needs the context to be
        // a MainActivity.
        holder.layout.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("TENDERS_DATA", data);
            if (null != context) {
                ((MainActivity) context).gotoFragment(new TenderDetailsFragment(), bundle, getClass().getName(), context);
            }
        });
    }

    /**
     * Same cap rule as the price list: the cap is limited to the list size, and a cap of 0 means
     * one row when the list has one.
     */
    @Override
    public int getItemCount() {
        // Example: cap 10 with 4 tenders shows 4; cap 3 with 8 tenders shows 3.
        if (size >= data.size()) {
            return data.size();
        } else if (size == 0) {
            return 1;
        } else {
            return size;
        }
    }

    private void setListener() {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        Switch switchTender;
        ImageView edit;
        ImageView delete;
        TextView title;
        TextView location;
        TextView publishdate;
        TextView status;
        TextView tenderDate;
        RelativeLayout alertPopup;
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_tender);
            switchTender = itemView.findViewById(R.id.img_tender_switch);
            edit = itemView.findViewById(R.id.img_tender_edit);
            delete = itemView.findViewById(R.id.img_tender_delete);
            title = itemView.findViewById(R.id.txt_tender_title);
            publishdate = itemView.findViewById(R.id.txt_tender_publish_date);
            location = itemView.findViewById(R.id.txt_tender_location);
            status = itemView.findViewById(R.id.txt_tender_status);
            tenderDate = itemView.findViewById(R.id.txt_tender_date);
            alertPopup = itemView.findViewById(R.id.alert_popup);
            layout = itemView.findViewById(R.id.cardview_more_details);

        }
    }
}
