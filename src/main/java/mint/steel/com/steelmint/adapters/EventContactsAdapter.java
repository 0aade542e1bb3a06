/*
 * Shows event contacts as rows with name, designation, company, a thumbnail, a flag and a met-at
 * line, and wires each row's taps to actions. onBindViewHolder fills a ContactsViewHolder from the
 * MyContacts at the same index and draws a letter tile as the fallback image. It also sets
 * listeners that open the large photo, report a row tap to the EventItemClickListener, dial the
 * contact or start a chat. Dialling and chat both pass through isEligibleUser, which blocks them
 * with a login prompt while the static logged-in flag is false. updateDataList and clear change
 * the held list and redraw every row.
 */
package mint.steel.com.steelmint.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.dialogs.LoginPrompt;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.MyContacts;
import mint.steel.com.steelmint.util.ApplozicChatHandler;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

public class EventContactsAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so clear() empties the very list object the caller passed in
     * or last handed to updateDataList.
     */
    private List<MyContacts> myContactsList;
    private Context mContext;
    private EventItemClickListener listener;

    public EventContactsAdapter(Context context, List<MyContacts> myContactsList, EventItemClickListener listener) {
        this.myContactsList = myContactsList;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_item_event_contacts_adapter, parent, false);
        return new ContactsViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MyContacts contacts = myContactsList.get(position);
        final ContactsViewHolder contactsViewHolder = (ContactsViewHolder) viewHolder;
        contactsViewHolder.txtName.setText(contacts.getName());
        contactsViewHolder.txtDesignation.setText(contacts.getDesignation());
        contactsViewHolder.txtCompany.setText(contacts.getCompany());
        contacts.getThumbImgSmall();
        try {
            // The first letter of the trimmed name becomes the tile's text. A null or blank name
            // throws here, and the catch below then skips both the tile and the photo load.
            String char1 = String.valueOf(contacts.getName().trim().charAt(0));
            // The colour is chosen from the position, so a given row index gets the same colour on
            // every bind, whichever contact it holds.
            final int color = ColorGenerator.MATERIAL.getColor(position);
            // The tile is 39 by 42 pixels and is set at once, so the row shows it while Picasso
            // fetches the photo.
            final TextDrawable drawable = TextDrawable.builder().beginConfig().height(42).width(39).endConfig()
                    .buildRect(char1, color);
            contactsViewHolder.thumbImg.setImageDrawable(drawable);
            if (!TextUtils.isEmpty(contacts.getThumbImgSmall())) {
                // The same tile serves as placeholder and error image, so a failed download leaves
                // the letter tile in place.
                Picasso.get().load(contacts.getThumbImgSmall())
                        .error(drawable)
                        .placeholder(drawable)
                        .into(contactsViewHolder.thumbImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        contactsViewHolder.thumbImg.setOnClickListener(v -> {
            // The viewer opens only when CommonUtil.isValidString accepts the large image path;
            // the small path is used only inside the row.
            if(CommonUtil.isValidString(contacts.getThumbImgLarge())){
                Intent intent = new Intent(mContext, SlidingDetailsActivity.class);
                intent.putExtra("imagepath", contacts.getThumbImgLarge());
                mContext.startActivity(intent);
            }
        });
        // The flag is reloaded on each bind, which replaces whatever a recycled row last showed.
        Glide.with(mContext)
                .load(contacts.getFlag())
                .into(contactsViewHolder.imgFlag);

        contactsViewHolder.parentView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEventContactItemClick(contacts);
            }
        });
        // With a value such as "Expo" the line reads "Met at Expo event". Otherwise it is hidden,
        // so a recycled row doesn't keep an old line.
        if (CommonUtil.isValidString(contacts.getMetAtEvent())) {
            contactsViewHolder.txtMetAtEvent.setVisibility(View.VISIBLE);
            contactsViewHolder.txtMetAtEvent.setText(String.format("Met at %s event", contacts.getMetAtEvent()));
        } else contactsViewHolder.txtMetAtEvent.setVisibility(View.GONE);
        contactsViewHolder.ivPhone.setOnClickListener(v -> {
            if (isEligibleUser()) {
                try {
                    // ACTION_DIAL only opens the dialler with the number filled in; the user still
                    // places the call. A failure to start it is caught and logged.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + contacts.getPhoneno()));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        contactsViewHolder.ivChat.setOnClickListener(view -> {
            if (isEligibleUser()) {
                // The chat title is the name with the company in brackets when present. For
                // example, name "X" and company "Y Ltd" give "X(Y Ltd)", and "X" alone without a
                // company.
                ApplozicChatHandler.getInstance(mContext).startChatWith(String.valueOf(contacts.getContactID()), String.format("%s%s", contacts.getName(), CommonUtil.isValidString(contacts.getCompany()) ? "(" + contacts.getCompany() + ")" : ""));
            }
        });
    }

    /**
     * Gate for phone and chat: when the user isn't logged in, it shows a LoginPrompt and returns
     * false so the caller skips the action. The cast requires mContext to be an Activity at that
     * point.
     */
    private boolean isEligibleUser() {
        if (!Constants.IS_USER_LOGGED_IN) {
            new LoginPrompt.Builder((Activity) mContext)
                    .create()
                    .show();
            return false;
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return myContactsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, matching onCreateViewHolder, which ignores viewType.
        return super.getItemViewType(position);
    }

    public static class ContactsViewHolder extends RecyclerView.ViewHolder {
        public View parentView;
        public ImageView thumbImg;
        ImageView imgFlag, ivPhone, ivChat;
        TextView txtName, txtDesignation, txtCompany, txtMetAtEvent;

        ContactsViewHolder(View view) {
            super(view);
            this.parentView = view;
            this.thumbImg = (ImageView) view.findViewById(R.id.img_attendees_profile);
            this.imgFlag = (ImageView) view.findViewById(R.id.img_flag);
            this.ivPhone = view.findViewById(R.id.iv_phone);
            this.ivChat = view.findViewById(R.id.iv_chat);
            this.txtName = (TextView) view.findViewById(R.id.tv_attendees_name);
            this.txtDesignation = (TextView) view.findViewById(R.id.tv_speaker_designation);
            this.txtCompany = (TextView) view.findViewById(R.id.tv_speaker_company);
            this.txtMetAtEvent = (TextView) view.findViewById(R.id.tv_met_at_event);
        }
    }

    /**
     * Swaps in a new list and rebinds everything, with no per-item animations.
     */
    public void updateDataList(List<MyContacts> myContactsList) {
        this.myContactsList = myContactsList;
        notifyDataSetChanged();
    }

    public void clear() {
        myContactsList.clear();
        notifyDataSetChanged();
    }
}
