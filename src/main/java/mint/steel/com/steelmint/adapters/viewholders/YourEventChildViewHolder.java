/*
 * Caches every view of one event card so binding code can fill it without lookups. The card holds
 * a thumbnail, bookmark icon, title, date and venue. Speakers and attendees each show two preview
 * images plus a count text view, and a website link sits at the bottom. The root view is kept as
 * parentView for row-level access.
 */
package mint.steel.com.steelmint.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import mint.steel.com.steelmint.R;

public class YourEventChildViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbImg;
    public ImageView imgBookmarked;
    public TextView txtTitle;
    public TextView txtDate;
    public TextView txtVenue;
    public ImageView imgFirstSpeaker;
    public ImageView imgSecondSpeaker;
    /**
     * Pairs with the two speaker images, so a count can be shown for speakers beyond the two
     * previews.
     */
    public TextView txtSpeakerCount;
    /**
     * Attendee avatars use hdodenhof's CircleImageView, which draws its image cropped to a circle,
     * while speaker images stay plain ImageViews.
     */
    public CircleImageView imgFirstAttendee;
    public CircleImageView imgSecondAttendee;
    public TextView txtAttendeeCount;
    public TextView txtWebsite;
    public View parentView;

    public YourEventChildViewHolder(View itemView) {
        super(itemView);
        parentView = itemView;
        thumbImg = itemView.findViewById(R.id.iv_thumb);
        imgBookmarked = itemView.findViewById(R.id.iv_bookmark);
        txtTitle = itemView.findViewById(R.id.tv_title);
        txtDate = itemView.findViewById(R.id.tv_date);
        txtVenue = itemView.findViewById(R.id.tv_venue);
        imgFirstSpeaker = itemView.findViewById(R.id.iv_first_speaker);
        imgSecondSpeaker = itemView.findViewById(R.id.iv_second_speaker);
        txtSpeakerCount = itemView.findViewById(R.id.tv_speaker_count);
        imgFirstAttendee = itemView.findViewById(R.id.iv_first_attendee);
        imgSecondAttendee = itemView.findViewById(R.id.iv_second_attendee);
        txtAttendeeCount = itemView.findViewById(R.id.tv_attendee_count);
        txtWebsite = itemView.findViewById(R.id.tv_website);
    }
}
