/*
 * Turns a list of insight items into home-screen rows and shows the more-menu and bookmark toggles
 * only to a logged-in user. onCreateViewHolder inflates one row and ViewHolder looks up its child
 * views. onBindViewHolder then fills in the thumbnail, title, commodity and time, and attaches the
 * click listeners. Most actions go to the HomeFragment: opening an item, show more or less, and
 * adding or removing a bookmark. A thumbnail tap by a logged-in user starts SlidingDetailsActivity
 * with an "imagepath" extra. The adapter keeps a reference to the caller's list, and updateItem
 * swaps that reference.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Transformation;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.fragment.HomeFragment;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.InsightListingModel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.RoundedCornersTransformation;

public class InsightsHomeAdapter extends RecyclerView.Adapter<InsightsHomeAdapter.ViewHolder> {
    private Context context;
    private List<InsightListingModel.Data> insightList;
    final int radius = 0;
    final int margin = 0;
    final Transformation transformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL);
    /**
     * This may be null, so every click handler checks it before calling into the fragment.
     */
    HomeFragment homeFragment;

    public InsightsHomeAdapter(Context context, List<InsightListingModel.Data> list, HomeFragment homeFragment) {
        this.context = context;
        this.insightList = list;
        this.homeFragment = homeFragment;
    }

    /**
     * Only the reference changes and no notify call is made, so the caller must notify the
     * RecyclerView afterwards or the row count and bindings stay stale.
     */
    public void updateItem(List<InsightListingModel.Data> list) {

        this.insightList = list;
    }

    @Override
    public InsightsHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View insightView = null;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
            // the layout params.
            insightView = inflater.inflate(R.layout.row_item_insights_home, parent, false);
        }
        return new ViewHolder(insightView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final InsightListingModel.Data data = insightList.get(position);

        // Each branch sets the visibility of all three icons, because a recycled row must not keep
        // the previous item's toggle state.
        if (CommonUtil.isUserLoggedIn(context)) {
            //Check for post login
            holder.moreIcon.setVisibility(View.VISIBLE);
            // The match ignores case, so "Y" or "y" shows the filled icon and any other value,
            // including "N", shows the outline icon.
            if (data.isBookmarked.equalsIgnoreCase("Y")) {
                holder.bookmarkIcon.setVisibility(View.GONE);
                holder.bookMarkOn.setVisibility(View.VISIBLE);
            } else {
                holder.bookmarkIcon.setVisibility(View.VISIBLE);
                holder.bookMarkOn.setVisibility(View.GONE);
            }
        } else {
            holder.moreIcon.setVisibility(View.GONE);
            holder.bookmarkIcon.setVisibility(View.GONE);
            holder.bookMarkOn.setVisibility(View.GONE);
        }

        // With no valid thumbnail the image is cleared, so a recycled row does not keep the
        // previous item's image.
        if (CommonUtil.isValidString(insightList.get(position).thumbnailImageURL)) {
            Glide.with(context).load(insightList.get(position).thumbnailImageURL).into(holder.insightImage);
        } else {
            Glide.with(context).clear(holder.insightImage);
        }
        holder.title.setText(data.title);
        holder.subcommodity.setText(data.commodityName);
        if (CommonUtil.isValidString(data.postedDateTime)) {
            // The four leading spaces act as a visual gap before the date text.
            holder.time.setText("    " + data.postedDateTime);
        } else {
            holder.time.setText("");
        }


            // These resets run on every bind, so a recycled row always gets a white background and
            // a wrap-content time view.
            holder.title.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.subcommodity.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.time.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.time.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));


            // The thumbnail tap is wired only while logged in.
            if ((CommonUtil.isUserLoggedIn(context))) {
                // The lambda reads insightList when the click happens, using the position captured
                // at bind time.
                holder.insightImage.setOnClickListener(view -> {
                    String imagepath = "";
                    // For "image" (any case) the main image URL is sent if valid. For other types
                    // the video URL is sent when the thumbnail URL is valid. Otherwise the extra
                    // is an empty string; for example, a "video" item with a thumbnail sends its
                    // video URL.
                    if ("image".equalsIgnoreCase(insightList.get(position).thumbnailType)) {
                        if (CommonUtil.isValidString(insightList.get(position).mainImageURL)) {
                            imagepath = insightList.get(position).mainImageURL;
                        }
                    } else {
                        if (CommonUtil.isValidString(insightList.get(position).thumbnailImageURL)) {
                            imagepath = insightList.get(position).videoURL;
                        }
                    }
                    Intent intent = new Intent(context, SlidingDetailsActivity.class);
                    intent.putExtra("imagepath", imagepath);
                    context.startActivity(intent);
                });
            }


        // Passes both the adapter position and the itemID, so the fragment can locate the item
        // either way.
        holder.preLoginLayout.setOnClickListener(view -> {
            if (homeFragment != null) {
                homeFragment.goToInsights(position, data.itemID);
            }
        });

        holder.moreIcon.setOnClickListener(view -> {

            //creating a popup menu
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.popup);
            // The wrapper applies R.style.popup to the menu, and the menu is anchored below the
            // more icon of this row.
            PopupMenu popup = new PopupMenu(wrapper, holder.moreIcon);
            //inflating menu from xml resource
            popup.getMenuInflater()
                    .inflate(R.menu.insight_menu, popup.getMenu());
            //adding click listener
            popup.setOnMenuItemClickListener(item -> {
                // show_more and show_less map to "more" and "less"; any other id does nothing.
                // Returning true marks the click as consumed in every case.
                switch (item.getItemId()) {
                    case R.id.show_more:
                        if (homeFragment != null) {
                            homeFragment.showMoreLessInsight(data.itemID, "more");
                        }
                        break;
                    case R.id.show_less:
                        if (homeFragment != null) {
                            homeFragment.showMoreLessInsight(data.itemID, "less");
                        }
                        break;
                }
                return true;
            });
            //displaying the popup
            popup.show();
        });

        holder.bookmarkIcon.setOnClickListener(view -> {

            // With no connectivity the tap does nothing. Otherwise the icon flips at once and the
            // local status becomes "y" before the fragment sends the add request.
            if (CommonUtil.isInternetConnectivityAvailable(context)) {
                holder.bookmarkIcon.setVisibility(View.GONE);
                holder.bookMarkOn.setVisibility(View.VISIBLE);
                CommonUtil.updateBookmarkStatus(data.itemID, "y", "insights");
                DeleteItemRequest deleteItemRequest = new DeleteItemRequest(data.itemID, "insights");
                if (homeFragment != null) {
                    homeFragment.addBookmarks(deleteItemRequest);
                }
            }
        });

        holder.bookMarkOn.setOnClickListener(view -> {

            if (CommonUtil.isInternetConnectivityAvailable(context)) {
                holder.bookmarkIcon.setVisibility(View.VISIBLE);
                holder.bookMarkOn.setVisibility(View.GONE);
                CommonUtil.updateBookmarkStatus(data.itemID, "n", "insights");
                // Unlike the add request, the removal request carries a third "bookmark" argument.
                // The local status is set to "n" first.
                DeleteItemRequest deleteItemRequest = new DeleteItemRequest(data.itemID, "insights", "bookmark");
                if (homeFragment != null) {
                    homeFragment.removeBookmarks(deleteItemRequest);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        if (insightList != null) {
            return insightList.size();
        }
        return 0;
    }

    /**
     * Looks up the child views once per inflated row, so that binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title, subcommodity, time;
        TextView titlePostLogin,category, postTime;
        ImageView insightImage, bookmarkIcon, bgImage, moreIcon, bookMarkOn;
        View preLoginLayout, postLoginLayout;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            subcommodity = view.findViewById(R.id.sub_commodity);
            time = view.findViewById(R.id.time);
            bgImage = view.findViewById(R.id.bg_image);
            titlePostLogin = view.findViewById(R.id.insight_title);
            category = view.findViewById(R.id.category);
            postTime = view.findViewById(R.id.post_time);
            insightImage = view.findViewById(R.id.insight_image);
            bookmarkIcon = view.findViewById(R.id.bookmark_mag_off);
            moreIcon = view.findViewById(R.id.more_icon);
            moreIcon = view.findViewById(R.id.more_icon);
            preLoginLayout = view.findViewById(R.id.pre_login_layout);
            bookMarkOn = view.findViewById(R.id.bookmark_on);
        }
    }

}
