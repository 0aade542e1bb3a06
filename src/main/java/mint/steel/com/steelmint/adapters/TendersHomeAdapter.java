/*
 * RecyclerView adapter that shows tender listing rows and one loading-footer row, marked by itemID
 * -1, for paged loading. It is built either with a set of host fragments, any of which may be
 * null, or with a single callback listener. Taps on the image, bookmark, download, card and popup
 * menu go to every non-null host or to the listener. Actions that need a login set the shared
 * description text, then show the matching host's pre-login overlay. Rows are appended through a
 * main-thread Handler after a short delay, and the footer is tracked with the isLoadingAdded flag.
 */
package mint.steel.com.steelmint.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.fragment.HomeFragment;
import mint.steel.com.steelmint.fragment.TenderGenericSearchFragment;
import mint.steel.com.steelmint.fragment.TendersAllFragment;
import mint.steel.com.steelmint.fragment.TendersBuyFragment;
import mint.steel.com.steelmint.fragment.TendersFragment;
import mint.steel.com.steelmint.fragment.TendersListFragment;
import mint.steel.com.steelmint.fragment.TendersSellFragment;
import mint.steel.com.steelmint.fragment.TendersServicesFragment;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.TenderListingResponse;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.RoundedCornersTransformation;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Each row's actions go out through the host fields and the listener field, so which constructor
 * built the adapter decides who receives them.
 */
public class TendersHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a normal tender row; getItemViewType picks it for any itemID other than -1.
     */
    private static final int ITEM = 0;
    /**
     * View type for the footer row, chosen when a row's itemID is -1; it shows
     * R.layout.item_loading and binds no data.
     */
    private static final int LOADING = 1;
    final int radius = 0;
    final int margin = 0;
    /**
     * Built once and shared by every Picasso load in setData, with radius 0 and margin 0 applied
     * to all corners.
     */
    final Transformation transformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL);
    /**
     * Text for the pre-login overlay body; a caller sets it just before calling
     * showPreLoginScreen, and each bind resets it to the single-tender access string.
     */
    public String description;
    TendersAllFragment tendersAllFragment;
    TendersSellFragment tendersSellFragment;
    TendersBuyFragment tendersBuyFragment;
    TendersServicesFragment tendersServicesFragment;
    HomeFragment homeFragment;
    TenderGenericSearchFragment tenderGenericSearchFragment;
    /**
     * True from addLoadingFooter until removeLoadingFooter or clear; removeLoadingFooter only
     * looks for a footer while this is set.
     */
    private boolean isLoadingAdded;
    // new Handler() with no argument needs a thread that has a Looper; the adapter is made on the
    // main thread.
    private final Handler handler = new Handler();
    private Context context;
    /**
     * The caller's list is kept by reference, so changes made here (add, remove, clear) are seen
     * by the caller, and getArrayList returns this same list.
     */
    private List<TenderListingResponse.Data> tenders;
    private TendersListFragment tendersListFragment;
    /**
     * Non-null only when the second constructor is used; it hides the overflow menu and takes over
     * card clicks, bookmark notices and downloads.
     */
    private MultiLevelRecyclerCallback<TenderListingResponse.Data> listener;

    /**
     * Host-fragment form: any number of hosts may be non-null, and each non-null one receives
     * every routed call. With no listener, the overflow menu is shown and downloads are handled
     * here.
     */
    public TendersHomeAdapter(Context context, List<TenderListingResponse.Data> tenders, TendersListFragment tendersListFragment, TendersAllFragment tendersAllFragment, TendersBuyFragment tendersBuyFragment,
                              TendersSellFragment tendersSellFragment, TendersServicesFragment tendersServicesFragment, HomeFragment homeFragment, TenderGenericSearchFragment tenderGenericSearchFragment) {
        isLoadingAdded = false;
        this.context = context;
        this.tenders = tenders;
        this.tendersListFragment = tendersListFragment;
        this.tendersAllFragment = tendersAllFragment;
        this.tendersSellFragment = tendersSellFragment;
        this.tendersBuyFragment = tendersBuyFragment;
        this.tendersServicesFragment = tendersServicesFragment;
        this.homeFragment = homeFragment;
        this.tenderGenericSearchFragment = tenderGenericSearchFragment;
        listener = null;
    }

    /**
     * Listener form: every host field is null, so each fragment branch in the click handlers is
     * skipped and events reach only the listener. Because no host is set, showPreLoginScreen
     * matches no branch and shows nothing.
     */
    public TendersHomeAdapter(
            Context context,
            List<TenderListingResponse.Data> tenders,
            MultiLevelRecyclerCallback<TenderListingResponse.Data> listener) {
        this.context = context;
        this.tenders = tenders;
        this.tendersListFragment = null;
        this.tendersAllFragment = null;
        this.tendersSellFragment = null;
        this.tendersBuyFragment = null;
        this.tendersServicesFragment = null;
        this.homeFragment = null;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // getItemViewType only ever returns ITEM or LOADING, so the null default holder is not
        // reached for rows from this adapter.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_loading, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    /**
     * Inflates the tender row layout without attaching it, because RecyclerView attaches the view
     * itself.
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.tenders_home_adapter, parent, false);
        viewHolder = new ViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Read before the type switch because getItemViewType also reads the same element; a
        // footer row is fetched but not used.
        TenderListingResponse.Data result = tenders.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                ViewHolder itemVH = (ViewHolder) holder;
                setData(itemVH, result);
                break;

            case LOADING:
                // Do nothing
                break;
        }
    }

    /**
     * Fills one tender row and sets up all of its click handlers. It is called on every bind, so
     * handlers from a recycled row are replaced and the lambdas capture this row's data.
     */
    private void setData(ViewHolder holder, TenderListingResponse.Data data) {
        // Default pre-login text for the row; the click handlers below overwrite description with
        // an action-specific message.
        description = context.getResources().getString(R.string.access_tender_single);
        holder.image.setVisibility(View.VISIBLE);
        // When imageURL is not a valid string nothing is loaded and the image is cleared; the
        // click handler passes an empty path in that case.
        Picasso.get().load(CommonUtil.isValidString(data.imageURL) ? data.imageURL : null).transform(transformation).into(holder.image);
        // Opens SlidingDetailsActivity with the image URL under the "imagepath" extra. When
        // imageURL is not a valid string, an empty string is sent.
        holder.image.setOnClickListener(v ->
        {
            String imagePathVal = "";
            if (CommonUtil.isValidString(data.imageURL)) {
                imagePathVal = data.imageURL;
            }
            Intent intent = new Intent(context, SlidingDetailsActivity.class);
            intent.putExtra("imagepath", imagePathVal);

            context.startActivity(intent);
        });
        holder.title.setText(data.title);
        holder.publishedOn.setText(String.format("Published on : %s", data.datePublished));
        // The tender type text is shown on the button-styled view.
        holder.buyBtn.setText(data.type);

        holder.grade.setText(data.grade);
        // Quantity and unit are joined with one space; for example, quantity "500" and unit "MT"
        // show as "500 MT".
        holder.quantity.setText(String.format("%s %s", data.quantity, data.unit));
        holder.location.setText(data.location);
        // Only "Y", in either case, shows the filled bookmark icon; any other value shows the
        // empty one.
        if (data.isBookmarked.equalsIgnoreCase("Y")) {
            holder.bookmarkOff.setVisibility(View.GONE);
            holder.bookmarkOn.setVisibility(View.VISIBLE);
        } else {
            holder.bookmarkOff.setVisibility(View.VISIBLE);
            holder.bookmarkOn.setVisibility(View.GONE);
        }

        // Remove-bookmark tap. When offline it does nothing at all. When logged in, it swaps the
        // icons right away and then reports the removal to the hosts.
        holder.bookmarkOn.setOnClickListener(v -> {
            if(CommonUtil.isInternetConnectivityAvailable(context)) {
                if(CommonUtil.isUserLoggedIn(context)) {
                    holder.bookmarkOff.setVisibility(View.VISIBLE);
                    holder.bookmarkOn.setVisibility(View.GONE);
                    setBookmarks(false, data);
                }
                else {
                    description=context.getResources().getString(R.string.to_bookmark_tender);
                    showPreLoginScreen();

                }
                // The listener is told on every online tap, whether or not the user is logged in.
                if (listener != null) {
                    listener.onItemAction(data, 0, "actionRemoveBookmark");

                }
            }
        });

        // Add-bookmark tap, the mirror of the remove handler. When offline it does nothing; when
        // logged in, it swaps the icons and reports the addition through setBookmarks.
        holder.bookmarkOff.setOnClickListener(v -> {
            if(CommonUtil.isInternetConnectivityAvailable(context)) {
                if(CommonUtil.isUserLoggedIn(context)) {
                    holder.bookmarkOff.setVisibility(View.GONE);
                    holder.bookmarkOn.setVisibility(View.VISIBLE);
                    setBookmarks(true, data);
                }
                else {
                    // This analytics event is sent only when the row lives in the home screen and
                    // the user is logged out.
                    if (homeFragment != null) {
                        Tracker.sendEvent("home_latest_tenders_bookmark");
                    }
                    description=context.getResources().getString(R.string.to_bookmark_tender);
                    showPreLoginScreen();
                }

                if (listener != null) {
                    listener.onItemAction(data, 0, "actionAddBookmark");
                }
            }
        });

        // Download tap. With a listener, the action is handed over and nothing else happens here.
        // Otherwise a logged-in user gets the document URL opened, and a logged-out user sees the
        // pre-login overlay.
        holder.download.setOnClickListener(v -> {
            if (homeFragment != null) {
                Tracker.sendEvent("home_latest_tenders_download");
            }

            if (listener != null) {
                listener.onItemAction(data, 0, "actionDownload");
            } else {
                if (CommonUtil.isUserLoggedIn(context)) {

                    downloadFile(data.document);
                } else {
                    description = "To download this tender :-";
                    showPreLoginScreen();
                }
            }
        });
        // The days value is shown as given; for example, "12" shows as "12 Days left".
        holder.daysLeft.setText(data.daysToGoVal + " Days left");
        holder.tenderDate.setText(data.dueDate);
        // In the list host, the row fills the width with a 10sdp margin on the left, right and
        // bottom and none on top.
        if (tendersListFragment != null) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.layout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen._10sdp), 0, (int) context.getResources().getDimension(R.dimen._10sdp), (int) context.getResources().getDimension(R.dimen._10sdp));
            holder.itemView.setLayoutParams(layoutParams);
        }
        // The search host gets the same full-width layout and margins as the list host.
        if (tenderGenericSearchFragment != null) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.layout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen._10sdp), 0, (int) context.getResources().getDimension(R.dimen._10sdp), (int) context.getResources().getDimension(R.dimen._10sdp));
            holder.itemView.setLayoutParams(layoutParams);
        }
        // Card tap: every non-null host opens the details for this tender, and then the listener,
        // if set, gets onItemClicked.
        holder.linearLayout.setOnClickListener(v ->
        {
            if (tendersAllFragment != null) {
                tendersAllFragment.goToTendersDetails(data);
            }
            if (tendersSellFragment != null) {
                tendersSellFragment.goToTendersDetails(data);
            }
            if (tendersBuyFragment != null) {
                tendersBuyFragment.goToTendersDetails(data);
            }
            if (tendersServicesFragment != null) {
                tendersServicesFragment.goToTendersDetails(data);
            }
            if (tendersListFragment != null) {
                tendersListFragment.goToTendersDetails(data);
            }
            if (homeFragment != null) {
                homeFragment.goToTendersDetails(data);
            }
            if (tenderGenericSearchFragment != null) {
                tenderGenericSearchFragment.goToTendersDetails(data);
            }
            if (listener != null) {
                listener.onItemClicked(data);
            }
        });

        // The overflow menu is offered only in the host-fragment form.
        holder.imgMenu.setVisibility((listener != null) ? View.GONE : View.VISIBLE);
        // A logged-out user sees the pre-login overlay instead of the menu. The menu is inflated
        // on each tap, using the popup style theme.
        holder.imgMenu.setOnClickListener(v -> {

            if (CommonUtil.isUserLoggedIn(context)) {
                Context wrapper = new ContextThemeWrapper(context, R.style.popup);
                PopupMenu popup = new PopupMenu(wrapper, holder.imgMenu);
                MenuInflater menuInflater = popup.getMenuInflater();
                menuInflater.inflate(R.menu.insight_menu, popup.getMenu());
                // Forces the set-alert entry to be visible whatever the menu resource says.
                popup.getMenu().findItem(R.id.set_an_alert).setVisible(true);
                popup.setOnMenuItemClickListener(item1 -> {
                    // Each menu choice routes by item id; the click is always reported as handled.
                    switch (item1.getItemId()) {
                        case R.id.set_an_alert:
                            // Login is checked again when an item is picked, because the session
                            // can change while the popup is open.
                            if (CommonUtil.isUserLoggedIn(context)) {
                                if (tendersListFragment != null) {
                                    // An alert already set, "y" in either case, only shows a
                                    // toast. Otherwise the tender must still have days left before
                                    // the host's tenderEdit is opened.
                                    if (data.isSetAlert.equalsIgnoreCase("y")) {
                                        CommonUtil.showToast(context, context.getResources().getString(R.string.tender_already_exists));
                                    } else {
                                        // A daysToGoVal that cannot be parsed leaves daysValue at
                                        // 0 and is treated as expired. For example, " 5 " trims to
                                        // 5 and proceeds, while "abc" or "-2" shows the expired
                                        // toast.
                                        long daysValue = 0;
                                        try {
                                            daysValue = Long.parseLong(data.daysToGoVal.trim());
                                        } catch (NumberFormatException e) {
                                            System.out.println("NumberFormatException: " + e.getMessage());
                                        }

                                        if (daysValue <= 0) {
                                            CommonUtil.showToast(context, context.getResources().getString(R.string.tender_already_expired));

                                        } else {
                                            tendersListFragment.tenderEdit(data);
                                        }
                                    }
                                }

                                // The same already-set and expiry checks as above, sent to the
                                // search host.
                                if (tenderGenericSearchFragment != null) {
                                    if (data.isSetAlert.equalsIgnoreCase("y")) {
                                        CommonUtil.showToast(context, context.getResources().getString(R.string.tender_already_exists));
                                    } else {
                                        long daysValue = 0;
                                        try {
                                            daysValue = Long.parseLong(data.daysToGoVal.trim());
                                        } catch (NumberFormatException e) {
                                            System.out.println("NumberFormatException: " + e.getMessage());
                                        }

                                        if (daysValue <= 0) {
                                            CommonUtil.showToast(context, context.getResources().getString(R.string.tender_already_expired));

                                        } else {
                                            tenderGenericSearchFragment.tenderEdit(data);
                                        }
                                    }
                                }
                                // The home host also logs an analytics event before running the
                                // same checks.
                                if (homeFragment != null) {
                                    Tracker.sendEvent("home_latest_tenders_alerts");
                                    if (data.isSetAlert.equalsIgnoreCase("y")) {
                                        CommonUtil.showToast(context, context.getResources().getString(R.string.tender_already_exists));
                                    } else {
                                        long daysValue = 0;
                                        try {
                                            daysValue = Long.parseLong(data.daysToGoVal.trim());
                                        } catch (NumberFormatException e) {
                                            System.out.println("NumberFormatException: " + e.getMessage());
                                        }

                                        if (daysValue <= 0) {
                                            CommonUtil.showToast(context, context.getResources().getString(R.string.tender_already_expired));

                                        } else {
                                            homeFragment.tenderEdit(data);
                                        }
                                    }
                                }
                                // The same checks for the all-tenders host.
                                if (tendersAllFragment != null) {
                                    if (data.isSetAlert.equalsIgnoreCase("y")) {
                                        CommonUtil.showToast(context, context.getResources().getString(R.string.tender_already_exists));
                                    } else {
                                        long daysValue = 0;
                                        try {
                                            daysValue = Long.parseLong(data.daysToGoVal.trim());
                                        } catch (NumberFormatException e) {
                                            System.out.println("NumberFormatException: " + e.getMessage());
                                        }

                                        if (daysValue <= 0) {
                                            CommonUtil.showToast(context, context.getResources().getString(R.string.tender_already_expired));

                                        } else {
                                            tendersAllFragment.tenderEdit(data);
                                        }
                                    }
                                }
                                // The same checks for the buy host.
                                if (tendersBuyFragment != null) {
                                    if (data.isSetAlert.equalsIgnoreCase("y")) {
                                        CommonUtil.showToast(context, context.getResources().getString(R.string.tender_already_exists));
                                    } else {
                                        long daysValue = 0;
                                        try {
                                            daysValue = Long.parseLong(data.daysToGoVal.trim());
                                        } catch (NumberFormatException e) {
                                            System.out.println("NumberFormatException: " + e.getMessage());
                                        }

                                        if (daysValue <= 0) {
                                            CommonUtil.showToast(context, context.getResources().getString(R.string.tender_already_expired));

                                        } else {
                                            tendersBuyFragment.tenderEdit(data);
                                        }
                                    }
                                }
                                // The same checks for the sell host.
                                if (tendersSellFragment != null) {
                                    if (data.isSetAlert.equalsIgnoreCase("y")) {
                                        CommonUtil.showToast(context, context.getResources().getString(R.string.tender_already_exists));
                                    } else {
                                        long daysValue = 0;
                                        try {
                                            daysValue = Long.parseLong(data.daysToGoVal.trim());
                                        } catch (NumberFormatException e) {
                                            System.out.println("NumberFormatException: " + e.getMessage());
                                        }

                                        if (daysValue <= 0) {
                                            CommonUtil.showToast(context, context.getResources().getString(R.string.tender_already_expired));

                                        } else {
                                            tendersSellFragment.tenderEdit(data);
                                        }
                                    }
                                }

                                // The services host runs the same checks, but leaves early with
                                // break instead of using an else branch.
                                if (tendersServicesFragment != null) {
                                    if (data.isSetAlert.equalsIgnoreCase("y")) {
                                        CommonUtil.showToast(context, context.getResources().getString(R.string.tender_already_exists));
                                        // break leaves the whole switch; since this is the last
                                        // host check, no other host is skipped.
                                        break;
                                    }
                                    long daysValue = 0;
                                    try {
                                        daysValue = Long.parseLong(data.daysToGoVal.trim());
                                    } catch (NumberFormatException e) {
                                        System.out.println("NumberFormatException: " + e.getMessage());
                                    }

                                    if (daysValue <= 0) {
                                        CommonUtil.showToast(context, context.getResources().getString(R.string.tender_already_expired));

                                    } else {
                                        tendersServicesFragment.tenderEdit(data);
                                    }
                                }

                            } else {
                                // Logged out at pick time: show the overlay with the set-alert
                                // message.
                                description=context.getResources().getString(R.string.to_set_alert_tender);
                                showPreLoginScreen();

                            }
                            break;

                        // Every non-null host receives showMoreLess with this item's id and
                        // "more".
                        case R.id.show_more:
                            if (CommonUtil.isUserLoggedIn(context)) {
                                if (homeFragment != null) {
                                    homeFragment.showMoreLess(data.itemID, "more");
                                }
                                if (tendersAllFragment != null) {
                                    tendersAllFragment.showMoreLess(data.itemID, "more");
                                }

                                if (tendersBuyFragment != null) {
                                    tendersBuyFragment.showMoreLess(data.itemID, "more");
                                }
                                if (tendersSellFragment != null) {
                                    tendersSellFragment.showMoreLess(data.itemID, "more");
                                }
                                if (tendersServicesFragment != null) {
                                    tendersServicesFragment.showMoreLess(data.itemID, "more");
                                }
                                if (tendersListFragment != null) {
                                    tendersListFragment.showMoreLess(data.itemID, "more");
                                }

                                if (tenderGenericSearchFragment != null) {
                                    tenderGenericSearchFragment.showMoreLess(data.itemID, "more");
                                }
                            } else {
                                description="To perform this action :-";
                                showPreLoginScreen();
                            }
                            break;
                        // Every non-null host receives showMoreLess with this item's id and
                        // "less".
                        case R.id.show_less:
                            if (CommonUtil.isUserLoggedIn(context)) {
                                if (homeFragment != null) {
                                    homeFragment.showMoreLess(data.itemID, "less");
                                }
                                if (tendersAllFragment != null) {
                                    tendersAllFragment.showMoreLess(data.itemID, "less");
                                }
                                if (tendersBuyFragment != null) {
                                    tendersBuyFragment.showMoreLess(data.itemID, "less");
                                }
                                if (tendersSellFragment != null) {
                                    tendersSellFragment.showMoreLess(data.itemID, "less");
                                }
                                if (tendersServicesFragment != null) {
                                    tendersServicesFragment.showMoreLess(data.itemID, "less");
                                }
                                if (tendersListFragment != null) {
                                    tendersListFragment.showMoreLess(data.itemID, "less");
                                }

                                if (tenderGenericSearchFragment != null) {
                                    tenderGenericSearchFragment.showMoreLess(data.itemID, "less");
                                }
                            } else {
                                description="To perform this action :-";
                                showPreLoginScreen();
                            }
                            break;
                    }
                    // Returning true marks the menu click as consumed for every item, including
                    // ids this switch does not handle.
                    return true;
                });
                popup.show();
            } else {
                // Logged out when the menu icon is tapped: the overlay explains that options need
                // a login.
                description="To access more options :-";
                showPreLoginScreen();
            }
        });
    }

    /**
     * Returns true, after showing a toast, only when document is a valid string equal to "hidden"
     * in any case. Any other value, or an invalid string, returns false.
     */
    private boolean isValidDownloadUrl(TenderListingResponse.Data data) {
        if (CommonUtil.isValidString(data.document)) {
            if (data.document.equalsIgnoreCase("hidden")) {
                CommonUtil.showToast(context, "Document not Available");
                return true;
            }
        }

        return false;
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it. When offline it does nothing.
     */
    private void downloadFile(String url) {
        if(CommonUtil.isInternetConnectivityAvailable(context)) {
            try {
                // The value "hidden", in any case, counts as no document, the same as an invalid
                // string.
                if (CommonUtil.isValidString(url) && !url.equalsIgnoreCase("hidden")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(browserIntent);
                } else {
                    CommonUtil.showToast(context, "Document not available!");
                }
            } catch (Exception e) {
                // Any failure to parse or launch, such as no app able to open the URI, ends in the
                // same "not available" toast.
                e.printStackTrace();
                CommonUtil.showToast(context, "Document not available!");
            }
        }
    }

    /**
     * Below Android M, permissions are granted at install, so the result is true without checking.
     * From M on, it reflects the runtime grant of external storage write.
     */
    private boolean checkIfAllPermissionGiven() {
        boolean isAllGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return isAllGranted;
    }

    /**
     * Sends the bookmark change to every non-null host, then updates the local flag and redraws
     * all rows. The add request carries the item id and "tender"; the remove request also carries
     * "bookmark".
     */
    private void setBookmarks(boolean isAdded, TenderListingResponse.Data data) {

        if (isAdded) {
            DeleteItemRequest item = new DeleteItemRequest(data.itemID, "tender");

            if (homeFragment != null) {
                homeFragment.addBookmarks(item);
            }
            if (tendersAllFragment != null) {
                tendersAllFragment.addBookmarks(item);
            }
            if (tendersBuyFragment != null) {
                tendersBuyFragment.addBookmarks(item);
            }
            if (tendersSellFragment != null) {
                tendersSellFragment.addBookmarks(item);
            }
            if (tendersServicesFragment != null) {
                tendersServicesFragment.addBookmarks(item);
            }
            if (tendersListFragment != null) {
                tendersListFragment.addBookmarks(item);
            }
            if (tenderGenericSearchFragment != null) {
                tenderGenericSearchFragment.addBookmarks(item);
            }
            // The flag is set locally right away, so rebinding keeps the filled icon without
            // waiting for the hosts.
            data.isBookmarked = "Y";
            // notifyDataSetChanged rebinds every row, not just this one.
            notifyDataSetChanged();
        } else {
            DeleteItemRequest item = new DeleteItemRequest(data.itemID, "tender", "bookmark");

            if (homeFragment != null) {
                homeFragment.removeBookmarks(item);
            }
            if (tendersAllFragment != null) {
                tendersAllFragment.removeBookmarks(item);
            }
            if (tendersBuyFragment != null) {
                tendersBuyFragment.removeBookmarks(item);
            }
            if (tendersSellFragment != null) {
                tendersSellFragment.removeBookmarks(item);
            }
            if (tendersServicesFragment != null) {
                tendersServicesFragment.removeBookmarks(item);
            }
            if (tendersListFragment != null) {
                tendersListFragment.removeBookmarks(item);
            }
            if (tenderGenericSearchFragment != null) {
                tenderGenericSearchFragment.removeBookmarks(item);
            }
            // The flag is cleared locally so the next bind shows the empty icon.
            data.isBookmarked = "N";
            notifyDataSetChanged();
        }
    }

    /**
     * Shows one pre-login overlay, checking hosts in this order: home, the four tab hosts, the
     * list host, then search. Only the first match is used. Every branch hides the bottom bar by
     * casting context to MainActivity, so context must be that activity whenever a host is set.
     */
    private void showPreLoginScreen() {
        String title = context.getResources().getString(R.string.tenders);

        if (homeFragment != null) {
            // The home host's overlay views are instance fields.
            homeFragment.preloginClose.setVisibility(View.VISIBLE);
            homeFragment.preLoginLayout.setVisibility(View.VISIBLE);
            homeFragment.preloginTitle.setText(title);
            homeFragment. preloginDescription.setText(description);
            ((MainActivity)context).hideBottomNavigation();
        } else if (tendersAllFragment != null || tendersBuyFragment != null || tendersSellFragment != null || tendersServicesFragment != null) {
            // The tab hosts share one overlay, reached through static fields of TendersFragment.
            TendersFragment.closePreLogin.setVisibility(View.VISIBLE);
            TendersFragment.preloginScreen.setVisibility(View.VISIBLE);
            TendersFragment.preloginTitle.setText(title);
            TendersFragment.preloginDescription.setText(description);
            ((MainActivity)context).hideBottomNavigation();
        } else if (tendersListFragment != null) {
            // The list host's overlay is also reached through static fields.
            TendersListFragment.closePreLogin.setVisibility(View.VISIBLE);
            TendersListFragment.preloginLayout.setVisibility(View.VISIBLE);
            TendersListFragment.preloginTitle.setText(title);
            TendersListFragment.preloginDescription.setText(description);
            ((MainActivity)context).hideBottomNavigation();
        } else if (tenderGenericSearchFragment != null) {
            // The search host's overlay is likewise reached through static fields.
            TenderGenericSearchFragment.closePreLogin.setVisibility(View.VISIBLE);
            TenderGenericSearchFragment.preloginLayout.setVisibility(View.VISIBLE);
            TenderGenericSearchFragment.preloginTitle.setText(title);
            TenderGenericSearchFragment.preloginDescription.setText(description);
            ((MainActivity)context).hideBottomNavigation();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so clear and isEmpty work before any data is set.
        return tenders == null ? 0 : tenders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The id -1 is the footer marker set in addLoadingFooter.
        return (tenders.get(position).itemID == -1) ? LOADING : ITEM;
    }

    /**
     * The insert is posted to the main thread after 100 ms, so the list and its change notice stay
     * together on that thread. The row is not in the list when this method returns.
     */
    public void add(TenderListingResponse.Data data) {
        handler.postDelayed(() -> {
            tenders.add(data);
            notifyItemInserted(tenders.size() - 1);
        }, 100);

    }

    /**
     * A null list is ignored. Each item is posted separately with the same delay, so all of them
     * appear in the order given.
     */
    public void addAll(List<TenderListingResponse.Data> list) {
        if (list == null) {
            return;
        }
        for (TenderListingResponse.Data data : list) {
            add(data);
        }
    }

    /**
     * Updates the alert flag on every row whose itemID matches and redraws after each match. The
     * flag is stored in lower case, "y" or "n", which the set-alert checks compare ignoring case.
     */
    public void changeItem(boolean alert, int itemId) {
        for (TenderListingResponse.Data data : tenders) {
            if (data.itemID == itemId) {
                if (alert) {
                    data.isSetAlert = "Y".toLowerCase();
                } else {
                    data.isSetAlert = "N".toLowerCase();
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the live list itself, so changes made through it skip the adapter's change notices.
     */
    public List<TenderListingResponse.Data> getArrayList() {
        return tenders;
    }

    /**
     * Removes the first element equal to r and notifies that position; an element not in the list
     * changes nothing.
     */
    public void remove(TenderListingResponse.Data r) {
        int position = tenders.indexOf(r);
        if (position > -1) {
            tenders.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes rows one at a time from the front, so each removal is notified separately. Clearing
     * the flag stops a later removeLoadingFooter from removing a real row; rows still waiting to
     * be added are dropped too.
     */
    public void clear() {
        isLoadingAdded = false;
        handler.removeCallbacksAndMessages(null);
        // Each remove shrinks the list by one, so the loop always takes the current first row
        // until none remain.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * True for a null list as well as an empty one.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Sets the flag at once, but the footer row itself is appended through the same delayed add as
     * a normal row.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        // Data is an inner class, so it needs an enclosing TenderListingResponse instance to be
        // created.
        TenderListingResponse.Data data = new TenderListingResponse().new Data();
        data.itemID = -1;
        add(data);
    }

    /**
     * Clears the flag and removes the last row only if that row is the -1 footer; otherwise only
     * the flag changes.
     */
    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;

            int position = tenders.size() - 1;
            TenderListingResponse.Data result = getItem(position);

            // Guards against removing a real tender when the last row is not the footer.
            if (result != null && result.itemID == -1) {
                tenders.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Index lookup straight into the list; an out-of-range position throws.
     */
    public TenderListingResponse.Data getItem(int position) {
        return tenders.get(position);
    }

    /**
     * Holder for the footer row; it keeps no view references because nothing is bound.
     */
    private class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up each tender row view once, so binds do not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView publishedOn, grade, quantity, location, daysLeft, tenderDate;
        TextView buyBtn;
        LinearLayout linearLayout;
        ImageView imgMenu;
        ImageView bookmarkOff, bookmarkOn;
        ImageView download;
        RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.bg_image);
            title = itemView.findViewById(R.id.title);
            publishedOn = itemView.findViewById(R.id.published_on);
            grade = itemView.findViewById(R.id.txt_grade);
            quantity = itemView.findViewById(R.id.quantity);
            daysLeft = itemView.findViewById(R.id.no_of_days_left);
            tenderDate = itemView.findViewById(R.id.tender_date);
            buyBtn = itemView.findViewById(R.id.buy_btn);
            location = itemView.findViewById(R.id.location);
            linearLayout = itemView.findViewById(R.id.relative_tenders_home);
            imgMenu = itemView.findViewById(R.id.options_icon);
            bookmarkOff = itemView.findViewById(R.id.bookmark);
            bookmarkOn = itemView.findViewById(R.id.bookmark_on);
            download = itemView.findViewById(R.id.download);
            layout = itemView.findViewById(R.id.tender_layout);
        }
    }
}
