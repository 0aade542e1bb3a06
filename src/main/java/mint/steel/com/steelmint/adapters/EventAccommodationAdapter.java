/*
 * Binds event accommodations into RecyclerView rows that show the name, address, nightly price,
 * thumbnail and a rating capped at 5. Tapping the row hands the item to the
 * EventItemClickListener, and tapping the thumbnail opens SlidingDetailsActivity on the image. The
 * email and phone icons open a mail chooser or the dialer. Both of those contact actions first go
 * through isEligibleUser, which reads the event's local record and shows a LoginPrompt instead
 * when the user is not logged in or has not attended.
 */
package mint.steel.com.steelmint.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrolio.Custom.WaveORMException;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.databases.TableEvent;
import mint.steel.com.steelmint.dialogs.LoginPrompt;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.Accommodations;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

/**
 * Adapter Used to displaying Event Accommodation Items
 */
public class EventAccommodationAdapter extends RecyclerView.Adapter {

    /**
     * The adapter holds the caller's list itself, not a copy, so clear() also empties the list the
     * caller passed in.
     */
    private List<Accommodations> accommodationsList;
    private EventItemClickListener listener;
    private Context mContext;

    public EventAccommodationAdapter(Context context, List<Accommodations> accommodationList,
                                     EventItemClickListener listener) {
        this.listener = null;
        this.accommodationsList = accommodationList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_item_event_accommodation, viewGroup, false);
        return new AccommodationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Accommodations accommodations = accommodationsList.get(position);
        final AccommodationViewHolder accommodationViewHolder = (AccommodationViewHolder) holder;
        accommodationViewHolder.txtName.setText(accommodations.getName());
        accommodationViewHolder.txtLocation.setText(accommodations.getAddress());
        accommodationViewHolder.txtPrice.setText(accommodations.getPricePerNight());
        final String thumbImage = accommodations.getThumbImage();
        if (thumbImage != null) {
            Glide.with(mContext)
                    .load(thumbImage)
                    .into(accommodationViewHolder.thumbImg);
        }
        accommodationViewHolder.thumbImg.setOnClickListener(v -> {
            // The image viewer opens only when the path passes CommonUtil.isValidString, so taps
            // on rows without a thumbnail do nothing.
            if (CommonUtil.isValidString(thumbImage)) {
                Intent intent = new Intent(mContext, SlidingDetailsActivity.class);
                intent.putExtra("imagepath", thumbImage);
                mContext.startActivity(intent);
            }
        });
        // Ratings above 5 are clamped to 5. For example, 7.5 is shown as 5 while 3.5 stays 3.5.
        accommodationViewHolder.ratingBar.setRating(Float.valueOf(accommodations.getRating()) > 5 ? 5 : Float.valueOf(accommodations.getRating()));
        accommodationViewHolder.parentView.setOnClickListener(v -> {
            if (listener != null)
                listener.onEventAccommodationItemClick(accommodations);
        });

        accommodationViewHolder.imgEmail.setOnClickListener(v -> {
            // Contact actions are checked per event: an ineligible user sees a login or booking
            // prompt and no mail is started.
            if (!isEligibleUser(accommodations.getEventID())) return;

            String emailId = accommodations.getEmail();
            // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email. The
            // subject is the accommodation name and the body is empty.
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_SUBJECT, accommodations.getName());
            email.putExtra(Intent.EXTRA_TEXT, "");
            email.setData(Uri.parse("mailto:" + emailId));
            try {
                // the user can choose the email client
                mContext.startActivity(Intent.createChooser(email, "Send mail..."));

            } catch (ActivityNotFoundException ex) {
                // startActivity throws ActivityNotFoundException when no app handles the intent,
                // and catching it here turns the tap into a toast instead of a crash.
                Toast.makeText(mContext, "Please Install Gmail In your mobile !", Toast.LENGTH_SHORT).show();
            }
        });


        accommodationViewHolder.imgPhone.setOnClickListener(v -> {
            if (!isEligibleUser(accommodations.getEventID())) return;

            String phoneNo = accommodations.getPhoneNo();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The number is trimmed and URI-encoded before it forms the tel: URI, so spaces or '#'
            // inside it do not break parsing. ACTION_DIAL only fills in the dialer and needs no
            // call permission.
            intent.setData(Uri.parse("tel:" + Uri.encode(phoneNo.trim())));
            // NEW_TASK lets the dialer start even when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(mContext, "Please Install Calling app In your device !", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return accommodationsList.size();
    }

    public void clear() {
        accommodationsList.clear();
        notifyDataSetChanged();
    }

    public void updateDataList(List<Accommodations> accommodationDataList) {
        // Swaps in the new list reference without copying its items, so later changes to that list
        // appear on the next refresh.
        accommodationsList = accommodationDataList;
        notifyDataSetChanged();
    }

    public static class AccommodationViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName;
        public TextView txtLocation;
        public TextView txtPrice;
        public ImageView thumbImg;
        public ImageView imgPhone;
        public ImageView imgEmail;
        public RatingBar ratingBar;
        public View parentView;

        AccommodationViewHolder(View v) {
            super(v);
            // The whole row view is kept as the target for the item click.
            this.parentView = v;
            thumbImg = (ImageView) v.findViewById(R.id.img_accommodation);
            txtName = (TextView) v.findViewById(R.id.tv_accommodation_name);
            txtLocation = (TextView) v.findViewById(R.id.tv_accommodation_location);
            txtPrice = (TextView) v.findViewById(R.id.tv_accommodation_price);
            imgPhone = (ImageView) v.findViewById(R.id.img_phone);
            imgEmail = (ImageView) v.findViewById(R.id.img_email);
            ratingBar = (RatingBar) v.findViewById(R.id.rtb_rating);
        }

    }

    /**
     * Looks up the event's stored row by id and reads its iAttended flag, where 'Y' in any case
     * means attended. A logged-out user gets a prompt that also offers booking, and a logged-in
     * user who has not attended gets one that offers only booking; both cases return false.
     * mContext must be an Activity for the prompt to be built. If the lookup throws
     * WaveORMException, the trace is printed and the method returns true.
     */
    public boolean isEligibleUser(long eventId) {
        TableEvent tableEvent;
        try {
            tableEvent = (TableEvent) new TableEvent().findRecord(String.valueOf(eventId));
            boolean isUserAttended = tableEvent.iAttended.equalsIgnoreCase("Y");
            if (!Constants.IS_USER_LOGGED_IN) {
                new LoginPrompt.Builder((Activity) mContext).showBookEventButtonAlso(eventId).create().show();
                return false;
            } else if (!isUserAttended) {
                new LoginPrompt.Builder((Activity) mContext).showBookEventButtonOnly(eventId).create().show();
                return false;
            }
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
        return true;
    }
}
