/*
 * Binds server notifications into list rows and turns a row tap into navigation inside the hosting
 * MainActivity. onBindViewHolder fills each recycled row from one NotificationResponse.Data entry.
 * Price entries also get a price panel, whose change text, arrow and colour are derived from the
 * change value. A tap reports the item to CommonUtil.updateNotificationCount and then calls
 * deepLink, which picks a fragment or activity by category. The Context passed in must be the
 * MainActivity, because deepLink casts it. The NotificationFragment is used only for its class
 * name as the back-stack tag.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDashboardActivity;
import mint.steel.com.steelmint.activity.EventDetailsActivity;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.InsightListDescriptionFragment;
import mint.steel.com.steelmint.fragment.IntelFragment;
import mint.steel.com.steelmint.fragment.NotificationFragment;
import mint.steel.com.steelmint.fragment.PriceDetailsFragment;
import mint.steel.com.steelmint.fragment.WebViewFragment;
import mint.steel.com.steelmint.model.NotificationResponse;
import mint.steel.com.steelmint.util.CommonUtil;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    /**
     * Used both for inflating and resources and, in deepLink, cast to MainActivity, so it must be
     * that activity.
     */
    Context context;


    /**
     * Held by reference; getItemCount treats null as an empty list.
     */
    List<NotificationResponse.Data> notificationList;
    NotificationFragment fragment;

    public NotificationAdapter(Context context, @NonNull NotificationFragment fragment, List<NotificationResponse.Data> notification) {
        this.context = context;
        this.fragment = fragment;
        this.notificationList = notification;
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params while leaving RecyclerView to attach it itself.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View controlView = inflater.inflate(R.layout.adapter_notification, parent, false);
        ViewHolder viewHolder = new ViewHolder(controlView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(NotificationAdapter.ViewHolder holder, int position) {
        final NotificationResponse.Data data = notificationList.get(position);
        // The price panel appears only for category "Price" or "prices" in any letter case; every
        // other category hides it in the else branch.
        if (data.category.equalsIgnoreCase("Price") || data.category.equalsIgnoreCase("prices")) {
            // Visibility and colour are reset first because holders are recycled, so a row that
            // last showed an up or down arrow would otherwise keep it.
            holder.linearLayoutPrice.setVisibility(View.VISIBLE);
            holder.imgPriceChange.setVisibility(View.GONE);
            holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.light_gray));
            String priceChango = null;
            try {
                // Throws NumberFormatException for text such as "NA" and NullPointerException for
                // null, and each of those goes to its own fallback below.
                double d = Double.parseDouble(data.changeInPrice);
                // Example: change "12.5" with percentage "1.2" gives "12.5 (1.2%)" and then the
                // green up arrow; an invalid percentage gives "12.5 (%)".
                priceChango = data.changeInPrice + " " + "(" + ((CommonUtil.isValidString(data.changeInPricePercentage)) ? (data.changeInPricePercentage) : "") + "%)";
                if (d > 0) {
                    holder.imgPriceChange.setVisibility(View.VISIBLE);
                    holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                    holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_green_1));
                } else if (d < 0) {
                    holder.imgPriceChange.setVisibility(View.VISIBLE);
                    holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_red));
                    holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.text_red_1));
                } else {
                    // A zero change shows "0" for a missing percentage, so "0" becomes "0 (0%)",
                    // and it is drawn in blue with no arrow.
                    priceChango = data.changeInPrice + " " + "(" + ((CommonUtil.isValidString(data.changeInPricePercentage)) ? (data.changeInPricePercentage) : "0") + "%)";
                    holder.txtPriceChange.setTextColor(context.getResources().getColor(R.color.blue));
                }
            } catch (NumberFormatException e) {
                // For non-numeric text, the raw value is shown unless it is invalid or "hidden",
                // in which case it is null and the change text is hidden further down. The text
                // colour stays light gray here because no branch sets it.
                priceChango = ((CommonUtil.isValidString(data.changeInPrice) && !"hidden".equalsIgnoreCase(data.changeInPrice)) ? data.changeInPrice : null);
                // "NA" gets a "(%)" suffix and no arrow. Otherwise the arrow direction comes from
                // isChangePositive "Y" or "N", and any other flag leaves the arrow hidden.
                if (priceChango != null && priceChango.equalsIgnoreCase("NA")) {
                    if (priceChango.equalsIgnoreCase("NA")) {
                        priceChango = "NA (%)";
                    }
                } else if (data.isChangePositive.equalsIgnoreCase("Y")) {
                    holder.imgPriceChange.setVisibility(View.VISIBLE);
                    holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                } else if (data.isChangePositive.equalsIgnoreCase("N")) {
                    holder.imgPriceChange.setVisibility(View.VISIBLE);
                    holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_red));
                }
            } catch (NullPointerException e) {
                // Reached when changeInPrice is null, so priceChango stays null and the change
                // text is hidden. The arrow is then set only by isChangePositive.
                if (CommonUtil.isValidString(data.changeInPrice) && !"hidden".equalsIgnoreCase(data.changeInPrice)) {
                    priceChango = data.changeInPrice;
                }
                if (priceChango != null && priceChango.equalsIgnoreCase("NA")) {
                    if (priceChango.equalsIgnoreCase("NA")) {
                        priceChango = "NA (%)";
                    }
                } else if (data.isChangePositive.equalsIgnoreCase("Y")) {
                    holder.imgPriceChange.setVisibility(View.VISIBLE);
                    holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_up_green));
                } else if (data.isChangePositive.equalsIgnoreCase("N")) {
                    holder.imgPriceChange.setVisibility(View.VISIBLE);
                    holder.imgPriceChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_down_red));
                }
            }

            if (priceChango != null) {
                holder.txtPriceChange.setVisibility(View.VISIBLE);
                holder.txtPriceChange.setText(priceChango);
            } else {
                holder.txtPriceChange.setVisibility(View.GONE);
            }


            // The price is shown as the currency symbol, a space and the price, unless it is
            // invalid or "hidden".
            if (CommonUtil.isValidString(data.price) && !"hidden".equalsIgnoreCase(data.price)) {
                String priceString = CommonUtil.getCurrencySymbol(data.currencySymbol) + " " + data.price;
                holder.txtPrice.setText(priceString);
                holder.txtPrice.setVisibility(View.VISIBLE);
            } else {
                holder.txtPrice.setVisibility(View.GONE);
            }
        } else {
            holder.linearLayoutPrice.setVisibility(View.GONE);
        }
        holder.title.setText(data.notificationTitle);
        holder.description.setText(data.notificationDescription);

        // Both format arguments are null, so CommonUtil.formatDate decides the input and output
        // patterns for sent_at.
        final String date = CommonUtil.formatDate(null, null, data.sent_at);
        holder.time.setText(date);
        // Any saveDatabase value other than "0" gets a white background, and "0" gets the
        // alphabet_text_q colour. The colour is set on every bind so recycled rows do not keep the
        // previous one.
        if (!(data.saveDatabase.equalsIgnoreCase("0"))) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.alphabet_text_q));

        holder.layout.setOnClickListener((v -> {
            // The count update is keyed by itemID as text, falling back to promotion_url only when
            // CommonUtil.isValidString rejects that text.
            CommonUtil.updateNotificationCount((CommonUtil.isValidString(String.valueOf(data.itemID)) ? String.valueOf(data.itemID) : data.promotion_url));
            deepLink(data);
        }));
        // The ic_prices drawable is shown while Picasso loads the icon into the recycled
        // ImageView.
        Picasso.get().load(data.icon).placeholder(context.getResources().getDrawable(R.drawable.ic_prices)).into(holder.icon);

    }


    /**
     * Matches the category with a case-sensitive switch, so only the listed spellings navigate and
     * any other value does nothing. Price, insight and promotion fragments are pushed with this
     * fragment's class name as the back-stack name. Intel is pushed with null, and the event and
     * package cases start activities.
     */
    private void deepLink(final NotificationResponse.Data data) {
        String category = data.category;

        Bundle bundle = new Bundle();
        switch (category) {
            case "prices":
            case "Price":
            case "price":
                bundle.putString("NOTIFICATION_DATA", "NOTIFICATION_DATA");
                bundle.putString("itemID", String.valueOf(data.itemID));
                bundle.putString("priceType", data.priceType);
                ((MainActivity) context).gotoFragment(new PriceDetailsFragment(), bundle, fragment.getClass().getName(), context);
                break;
            case "insights":
            case "insight":
                bundle.putString("NOTIFICATION_DATA", "NOTIFICATION_DATA");
                bundle.putString("itemID", String.valueOf(data.itemID));
                // Source 5 is passed through to InsightListDescriptionFragment unchanged.
                bundle.putInt("Source", 5);
                ((MainActivity) context).gotoFragment(new InsightListDescriptionFragment(), bundle, fragment.getClass().getName(), context);
                break;
            case "event":
                Bundle bundleEvent = new Bundle();
                bundleEvent.putString("NOTIFICATION_DATA", "NOTIFICATION_DATA");
                bundleEvent.putString("title", data.notificationTitle);
                bundleEvent.putString("itemID", String.valueOf(data.itemID));
                // An event with a real itemID, meaning any text other than "0", opens its details.
                // Otherwise the dashboard opens with no extras.
                if (CommonUtil.isValidString(String.valueOf(data.itemID)) && !String.valueOf(data.itemID).equalsIgnoreCase("0")) {
                    ((MainActivity) context).goToActivityWithoutFinish(context, bundleEvent, EventDetailsActivity.class);
                } else {
                    ((MainActivity) context).goToActivityWithoutFinish(context, null, EventDashboardActivity.class);
                }
                break;
            case "intel":
                // The whole Data object goes in as a Serializable, and the third navigation menu
                // item is checked before IntelFragment is shown.
                Bundle bundleIntel = new Bundle();
                bundleIntel.putSerializable("NOTIFICATION_DATA", data);
                bundleIntel.putString("itemID", String.valueOf(data.itemID));
                ((MainActivity) context).navigationView.getMenu().getItem(2).setChecked(true);
                ((MainActivity) context).gotoFragment(new IntelFragment(), bundleIntel, null, context);
                break;
            case "promotion":
                // WebViewFragment receives the promotion URL and uses the notification title as
                // its page title.
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("BUNDLE_WEBVIEW_URL", (data.promotion_url));
                bundle1.putString("BUNDLE_WEBVIEW_URL", data.promotion_url);
                bundle1.putString("WEBVIEW_TITLE", data.notificationTitle);
                ((MainActivity) context).gotoFragment(new WebViewFragment(), bundle1, fragment.getClass().getName(), context);
                break;
            case "showPackages":
                // Opens LoginActivity and tells it, through FRAGMENT_NAME, to show the package
                // selection with itemID as the package.
                Bundle bundlePackage = new Bundle();
                bundlePackage.putString("FRAGMENT_NAME", "PackageSelectionFragment");
                if (data != null) {
                    bundlePackage.putString("PACKAGE_ID", String.valueOf(data.itemID));
                }
                ((MainActivity) context).goToActivityWithoutFinish(context, bundlePackage, LoginActivity.class);
        }
    }

    @Override
    public int getItemCount() {
        return notificationList == null ? 0 : notificationList.size();
    }

    /**
     * The row's views are looked up once when the holder is created and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView txtPrice;
        TextView time;
        TextView description;
        TextView txtPriceChange;
        ImageView imgPriceChange;
        ImageView imgReadMark;
        LinearLayout layout, linearLayoutPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.txt_time);
            title = (TextView) itemView.findViewById(R.id.txt_title);
            icon = (ImageView) itemView.findViewById(R.id.notification_icon);
            layout = (LinearLayout) itemView.findViewById(R.id.notification_layout);
            description = (TextView) itemView.findViewById(R.id.txt_description);
            txtPrice = (TextView) itemView.findViewById(R.id.txt_price);
            imgPriceChange = (ImageView) itemView.findViewById(R.id.img_price_change);
            txtPriceChange = (TextView) itemView.findViewById(R.id.txt_price_change);
            linearLayoutPrice = itemView.findViewById(R.id.ll_price_panel);
            imgReadMark = (ImageView) itemView.findViewById(R.id.img_readMark);
        }
    }
}
