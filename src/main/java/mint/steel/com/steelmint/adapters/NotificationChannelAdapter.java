/*
 * Shows one row per notification channel, each with a title, an image and an on/off switch. When
 * the user clicks a switch, the channel title and its new state (1 on, 0 off) are reported through
 * NotificationChannelInterface. updateListData can replace every row's switch state with one
 * shared status and rebind all rows, and it stays in effect until it is called again with tick
 * false.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.NotificationChannelInterface;
import mint.steel.com.steelmint.model.NotificationChannelChild;

public class NotificationChannelAdapter extends RecyclerView.Adapter<NotificationChannelAdapter.ViewHolder> {

    Context context;
    List<NotificationChannelChild> channelChild;
    NotificationChannelInterface notificationChannelInterface;
    /**
     * When true, allPushStatus overrides each channel's own active flag on bind.
     */
    boolean allPush = false;
    int allPushStatus;

    public NotificationChannelAdapter(Context context, List<NotificationChannelChild> channelChild, NotificationChannelInterface notificationChannelInterface) {
        this.context = context;
        this.channelChild = channelChild;
        this.notificationChannelInterface = notificationChannelInterface;

    }

    /**
     * Example: updateListData(true, 0) shows every switch off, and updateListData(false, x) goes
     * back to each channel's active value.
     */
    public void updateListData(boolean tick, int status) {
        allPush = tick;
        allPushStatus = status;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View controlView = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            controlView = inflater.inflate(R.layout.notification_channel_adapter, parent, false);
        }
        return new ViewHolder(controlView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationChannelChild childData = channelChild.get(position);
        // Null entries are skipped and not bound.
        if (childData != null) {
            setData(childData, holder);
        }
    }


    private void setData(NotificationChannelChild data, ViewHolder holder) {
        // The listener is set again on each bind so a recycled switch reports the channel it now
        // shows. It reads isChecked after the click has already toggled the switch.
        holder.switchAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.switchAlert.isChecked()) {
                    notificationChannelInterface.changedStatus(data.title, 1);
                } else {
                    notificationChannelInterface.changedStatus(data.title, 0);
                }
            }
        });
        // setChecked below does not fire the click listener, so setting the state from data
        // reports nothing through the interface.
        if (allPush) {
            if (allPushStatus == 1)
                holder.switchAlert.setChecked(true);
            else
                holder.switchAlert.setChecked(false);
        } else {
            if (data.active == 1) {
                holder.switchAlert.setChecked(true);
            } else {
                holder.switchAlert.setChecked(false);
            }
        }

        holder.txtPriceTitle.setText(data.title);
        Glide.with(context).load(data.image).into(holder.imgPortfolioToggle);


    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, there is no null check, so channelChild must be non-null.
        return channelChild.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtPriceTitle;
        ImageView imgPortfolioToggle;
        Switch switchAlert;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtPriceTitle = itemView.findViewById(R.id.txt_pref_push);
            imgPortfolioToggle = itemView.findViewById(R.id.img_add_preferences_push);
            switchAlert = itemView.findViewById(R.id.push_toggle);
        }
    }
}
