/*
 * Shows a list of report entries in a RecyclerView, with a placeholder entry whose itemID is -1
 * acting as a loading footer. On bind, setData fills the row and picks one of three access states:
 * logged out, locked ("hidden" main file) or viewable. setListeners then wires clicks that
 * navigate through the host activity or pass bookmark changes to whichever host fragments are
 * non-null. The adapter changes the list it was given in place. add defers each insertion by 100
 * ms on a Handler, while remove, clear and removeLoadingFooter act at once.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.activity.SuperActivity;
import mint.steel.com.steelmint.fragment.AuthorDetailsFragment;
import mint.steel.com.steelmint.fragment.PdfViewFragment;
import mint.steel.com.steelmint.fragment.ReportByAuthorTabFragment;
import mint.steel.com.steelmint.fragment.ReportsArchiveFragment;
import mint.steel.com.steelmint.fragment.ReportsFragment;
import mint.steel.com.steelmint.fragment.WebViewFragment;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.ReportListingModel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.RoundedCornersTransformation;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Each of the three fragment references may be null, and bookmark clicks, menu items and "view
 * archives" all depend on which ones are set.
 */
public class ReportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types come from getItemViewType: LOADING for the itemID == -1 footer, ITEM for
     * everything else.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Radius and margin for the rounded-corner transformation, which is applied only to the author
     * image.
     */
    final int radius = 10;
    final int margin = 5;
    final Transformation transformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL);
    /**
     * Host fragments; calls go to every non-null one, so more than one can receive the same event.
     */
    ReportsArchiveFragment reportArchiveFragment;
    ReportByAuthorTabFragment reportByAuthorTabFragment;
    private List<ReportListingModel.Data> reportList;
    private ReportsFragment reportsFragment;
    private Context context;
    /**
     * Set by addLoadingFooter and checked by removeLoadingFooter, so the footer is removed only
     * after it was requested.
     */
    private boolean isLoadingAdded = false;

    /**
     * Leaves all host fragments null: bookmark icons still follow data.isBookmarked, but bookmark
     * clicks do nothing and "view archives" has no receiver.
     */
    public ReportsAdapter(Context context, List<ReportListingModel.Data> reportList) {
        this.context = context;
        this.reportList = reportList;
    }

    /**
     * Passes null for any host that does not apply, for example reportsFragment and
     * reportByAuthorTabFragment when shown from the archive.
     */
    public ReportsAdapter(Context context, ReportsFragment reportsFragment, ReportsArchiveFragment reportArchiveFragment, ReportByAuthorTabFragment reportByAuthorTabFragment, List<ReportListingModel.Data> reportList) {
        this.context = context;
        this.reportsFragment = reportsFragment;
        this.reportArchiveFragment = reportArchiveFragment;
        this.reportList = reportList;
        this.reportByAuthorTabFragment = reportByAuthorTabFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for an unknown view type; getItemViewType returns only ITEM or LOADING.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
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
     * Inflates the full report row; the LOADING branch above uses item_loading instead.
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_reports, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Fetched before the type switch, so for the footer this is the itemID -1 placeholder,
        // which is not used.
        final ReportListingModel.Data data = reportList.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final ViewHolder reportHolder = (ViewHolder) holder;
                // Listeners are set again on every bind, so each lambda captures this row's data
                // and its position at bind time.
                setData(reportHolder, data);
                setListeners(reportHolder, data, position);
                Log.d("LoadingData", "data");

                break;

            case LOADING:
                Log.d("Loading", "Nothing");
                break;
        }
    }

    /**
     * Binds one report row; any field it reads without a null check must be non-null: isBookmarked
     * (when shown), timeToRead, authorDetails and mainFileUrl (when logged in).
     */
    private void setData(final ViewHolder reportHolder, final ReportListingModel.Data data) {
        // Picasso is called only for a non-empty cover URL, and fit() scales the image to the
        // view's size.
        if (data.coverImageURL != null && !data.coverImageURL.equalsIgnoreCase("")) {
            Picasso.get()
                    .load(data.coverImageURL)
                    .fit()
                    .into(reportHolder.imageReport);
        }

        // Opens SlidingDetailsActivity with the cover URL under "imagepath", or "" when
        // CommonUtil.isValidString rejects it.
        reportHolder.imageReport.setOnClickListener(view -> {

            String mCoverImage;

            if (CommonUtil.isValidString(data.coverImageURL)) {
                mCoverImage = data.coverImageURL;
            } else {
                mCoverImage = "";
            }

            Intent intent;
            intent = new Intent(context, SlidingDetailsActivity.class);
            intent.putExtra("imagepath", mCoverImage);
            context.startActivity(intent);
        });

        // A plain ReportsFragment (not the bookmarks view) hides both bookmark icons; otherwise
        // "Y" in any case shows the filled icon and any other value shows the empty one.
        if (reportsFragment != null && !reportsFragment.isFromBookmarks) {
            reportHolder.reportsBookmarkOn.setVisibility(View.GONE);
            reportHolder.reportBookmarkoff.setVisibility(View.GONE);
        } else if (data.isBookmarked.equalsIgnoreCase("Y")) {
            reportHolder.reportsBookmarkOn.setVisibility(View.VISIBLE);
            reportHolder.reportBookmarkoff.setVisibility(View.GONE);
        } else {
            reportHolder.reportsBookmarkOn.setVisibility(View.GONE);
            reportHolder.reportBookmarkoff.setVisibility(View.VISIBLE);
        }

        if (reportList != null) {
            // "hidden" suppresses the text; for example "5 min" becomes "5 min read".
            if (!data.timeToRead.equalsIgnoreCase("hidden")) {
                reportHolder.timeToReadText.setText(data.timeToRead + " read");
            }

            if (data.typeOfReport != null) {
                // For example "weekly" becomes "Weekly".
                reportHolder.reportTypeText.setText(capitalize(data.typeOfReport));
            }

            if (data.title != null) {
                reportHolder.reportTitleText.setText(data.title);
            }

            if (data.authorDetails.name != null) {
                reportHolder.authorNameText.setText(data.authorDetails.name);
            }

            if (data.authorDetails.imageURL != null) {
                // An empty author image URL is skipped, leaving the image view as it was.
                if (!data.authorDetails.imageURL.isEmpty()) {
                    Picasso.get().load(data.authorDetails.imageURL).transform(transformation).into(reportHolder.authorImage);
                }
            }

            if (data.datePublished != null) {
                reportHolder.authorDateText.setText(data.datePublished);
            }

            // Logged out: only the buy/login panel shows, and the read-time row stays INVISIBLE so
            // it still takes up layout space.
            if (!CommonUtil.isUserLoggedIn(context)) {
                reportHolder.viewReport.setVisibility(View.GONE);
                reportHolder.upgradeToAccessLayout.setVisibility(View.GONE);
                reportHolder.timeReadRelative.setVisibility(View.INVISIBLE);
                reportHolder.buyLoginAccessToLayout.setVisibility(View.VISIBLE);
            } else {
                reportHolder.buyLoginAccessToLayout.setVisibility(View.GONE);

                // "hidden" as the main file URL marks a report the user cannot open, so the
                // upgrade panel replaces the View Report button.
                if (data.mainFileUrl.equalsIgnoreCase("hidden")) {
                    reportHolder.viewReport.setVisibility(View.GONE);
                    reportHolder.timeReadRelative.setVisibility(View.INVISIBLE);
                    reportHolder.upgradeToAccessLayout.setVisibility(View.VISIBLE);
                } else {
                    reportHolder.upgradeToAccessLayout.setVisibility(View.GONE);
                    reportHolder.timeReadRelative.setVisibility(View.VISIBLE);
                    reportHolder.viewReport.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest unchanged, for example "mARKET"
     * becomes "MARKET"; null and "" are returned as they are.
     */
    public static String capitalize(String str) {
        if (str != null && !str.isEmpty()) {
            return str.substring(0, 1).toUpperCase() + str.substring(1);
        }
        return str;
    }

    /**
     * Does nothing offline; for an add, the request carries the itemID and "report", and a removal
     * adds "bookmark"; the author-tab fragment gets no position.
     */
    private void setBookmark(ReportListingModel.Data data, boolean isAdd, int pos) {
        if (CommonUtil.isInternetConnectivityAvailable(context)) {
            if (isAdd) {
                DeleteItemRequest deleteItemRequest = new DeleteItemRequest(data.itemID, "report");

                if (reportsFragment != null) {
                    reportsFragment.addBookmarks(deleteItemRequest, pos);
                }

                if (reportArchiveFragment != null) {
                    reportArchiveFragment.addBookmarks(deleteItemRequest, pos);
                }

                if (reportByAuthorTabFragment != null) {
                    reportByAuthorTabFragment.addBookmarks(deleteItemRequest);
                }
            } else {
                DeleteItemRequest deleteItemRequest = new DeleteItemRequest(data.itemID, "report", "bookmark");

                if (reportsFragment != null) {
                    reportsFragment.removeBookmarks(deleteItemRequest, pos);
                }

                if (reportArchiveFragment != null) {
                    reportArchiveFragment.removeBookmarks(deleteItemRequest, pos);
                }

                if (reportByAuthorTabFragment != null) {
                    reportByAuthorTabFragment.removeBookmarks(deleteItemRequest);
                }
            }
        }
    }

    /**
     * Wires every click on a row; most handlers cast context to MainActivity, so the adapter must
     * be created with that activity as context.
     */
    private void setListeners(final ViewHolder holder, final ReportListingModel.Data data, final int pos) {

        // Sends "<parentEvent>_buy_now" only when a ReportsFragment with a valid parent event is
        // attached, then opens package selection through goToLoginScreen.
        holder.buyNowButton.setOnClickListener(view -> {
            if (reportsFragment != null) {
                if (CommonUtil.isValidString(reportsFragment.getParentEvent())) {
                    Tracker.sendEvent(reportsFragment.getParentEvent() + "_buy_now");
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) Objects.requireNonNull(context)).goToLoginScreen(context, bundle);
        });

        // Same flow as Buy Now, but the event ends in "_log_in" and the bundle asks for
        // LoginFragment.
        holder.loginButton.setOnClickListener(view -> {
            if (reportsFragment != null) {
                if (CommonUtil.isValidString(reportsFragment.getParentEvent())) {
                    Tracker.sendEvent(reportsFragment.getParentEvent() + "_log_in");
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) Objects.requireNonNull(context)).goToLoginScreen(context, bundle);
        });

        // Passes the whole report Data, not just the author, as a Serializable under
        // "authorDetails", along with the bound position.
        holder.authorNameText.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("authorDetails", data);
            bundle.putInt("position", pos);
            ((MainActivity) context).gotoFragment(new AuthorDetailsFragment(), bundle, "ReportsFragment", context);
        });

        // Goes through SuperActivity to start LoginActivity on the package selection screen,
        // leaving the current activity open.
        holder.upgradeToAccessLayout.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((SuperActivity) context).goToActivityWithoutFinish(context, bundle, LoginActivity.class);
        });

        // The report's main file URL is passed to PdfViewFragment; this button is visible only
        // when that URL is not "hidden".
        holder.viewReport.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_WEBVIEW_URL", data.mainFileUrl);
            bundle.putString("WEBVIEW_TITLE", data.title);
            ((MainActivity) context).gotoFragment(new PdfViewFragment(), bundle, "ReportsAdapter", context);
        });

        holder.menubar.setOnClickListener(view -> {

            // Reuses the shared insight menu: show_more becomes "show sample", show_less becomes
            // "view archives", and set_an_alert becomes "share".
            ContextThemeWrapper ctx = new ContextThemeWrapper(context, R.style.popup);
            PopupMenu popup = new PopupMenu(ctx, holder.menubar);
            popup.getMenuInflater().inflate(R.menu.insight_menu, popup.getMenu());

            MenuItem show_more = popup.getMenu().findItem(R.id.show_more);
            MenuItem show_less = popup.getMenu().findItem(R.id.show_less);
            MenuItem set_an_alert = popup.getMenu().findItem(R.id.set_an_alert);

            popup.getMenu().findItem(R.id.set_an_alert).setVisible(true);

            show_more.setTitle(context.getString(R.string.show_sample));
            show_less.setTitle(context.getString(R.string.view_archives));
            set_an_alert.setTitle(context.getString(R.string.share));

            // In the archive view and the bookmarks view, only the share item remains.
            if (reportArchiveFragment != null) {
                show_less.setVisible(false);
                show_more.setVisible(false);
            } else if (reportsFragment != null && reportsFragment.isFromBookmarks) {
                show_less.setVisible(false);
                show_more.setVisible(false);
            }

            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.show_more:
                        // Opens the sample in a WebViewFragment; without a valid sample URL it
                        // shows a toast instead.
                        if (CommonUtil.isValidString(data.sampleFileURL)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_WEBVIEW_URL", data.sampleFileURL);
                            bundle.putString("WEBVIEW_TITLE", data.title);
                            ((MainActivity) context).gotoFragment(new WebViewFragment(), bundle, "ReportsAdapter", context);
                        } else {
                            CommonUtil.showToast(context, context.getString(R.string.sample_unavailable));
                        }
                        break;

                    case R.id.show_less:
                        // Only ReportsFragment receives the report_id; the other hosts are called
                        // with a null bundle.
                        if (reportsFragment != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("report_id", data.reportID);
                            reportsFragment.gotoReportsDetail(bundle);
                        }

                        if (reportArchiveFragment != null) {
                            reportArchiveFragment.gotoReportsDetail(null);
                        }

                        if (reportByAuthorTabFragment != null) {
                            reportByAuthorTabFragment.gotoReportsDetail(null);
                        }
                        break;

                    case R.id.set_an_alert:
                        // Any exception while building the share link is logged and shown as a
                        // short toast, so the menu click never throws.
                        try {
                            CommonUtil.createBranchLink(context, data.title, data.description, data.coverImageURL, "report", data.reportID);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                // Returns true for every item, so the popup treats each click as handled.
                return true;
            });
            popup.show();
        });

        // Removes the bookmark. Icons are switched before the request is sent, and setBookmark
        // checks connectivity again. For ReportsFragment this works only in the bookmarks view,
        // and only for a logged-in user.
        holder.reportsBookmarkOn.setOnClickListener(view -> {
            if (CommonUtil.isInternetConnectivityAvailable(context)) {
                //bookmark off
                if (reportsFragment != null && reportsFragment.isFromBookmarks) {
                    if (reportsFragment.userIsLoggedIn()) {

                        holder.reportBookmarkoff.setVisibility(View.VISIBLE);
                        holder.reportsBookmarkOn.setVisibility(View.GONE);
                        setBookmark(data, false, pos);
                    }
                }

                if (reportArchiveFragment != null) {
                    if (reportArchiveFragment.userIsLoggedIn()) {
                        holder.reportBookmarkoff.setVisibility(View.VISIBLE);
                        holder.reportsBookmarkOn.setVisibility(View.GONE);
                        setBookmark(data, false, pos);

                        // Marking the archive copy "N" and refreshing keeps setData from showing
                        // the filled icon again on the next bind.
                        data.isBookmarked = "N";
                        notifyDataSetChanged();
                    }
                }

                if (reportByAuthorTabFragment != null) {
                    if (reportByAuthorTabFragment.userIsLoggedIn()) {
                        holder.reportBookmarkoff.setVisibility(View.VISIBLE);
                        holder.reportsBookmarkOn.setVisibility(View.GONE);
                        // The author tab records the change through CommonUtil with a lowercase
                        // "n" instead of changing data.isBookmarked.
                        CommonUtil.updateBookmarkStatus(data.itemID, "n", "report");

                        setBookmark(data, false, pos);
                    }
                }
            }
        });

        // Adds a bookmark, mirroring the removal handler above: same host checks, "Y" for the
        // archive, and lowercase "y" for the author tab.
        holder.reportBookmarkoff.setOnClickListener(v -> {
            if (CommonUtil.isInternetConnectivityAvailable(context)) {
                //bookmark on
                if (reportsFragment != null && reportsFragment.isFromBookmarks) {
                    if (reportsFragment.userIsLoggedIn()) {
                        holder.reportBookmarkoff.setVisibility(View.GONE);
                        holder.reportsBookmarkOn.setVisibility(View.VISIBLE);
                        setBookmark(data, true, pos);
                    }
                }

                if (reportArchiveFragment != null) {
                    if (reportArchiveFragment.userIsLoggedIn()) {
                        holder.reportBookmarkoff.setVisibility(View.GONE);
                        holder.reportsBookmarkOn.setVisibility(View.VISIBLE);
                        setBookmark(data, true, pos);
                        data.isBookmarked = "Y";
                        notifyDataSetChanged();
                    }
                }

                if (reportByAuthorTabFragment != null) {
                    if (reportByAuthorTabFragment.userIsLoggedIn()) {
                        holder.reportBookmarkoff.setVisibility(View.GONE);
                        holder.reportsBookmarkOn.setVisibility(View.VISIBLE);
                        CommonUtil.updateBookmarkStatus(data.itemID, "y", "report");

                        setBookmark(data, true, pos);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but getItemViewType and onBindViewHolder still index it
        // directly.
        return (reportList == null) ? 0 : reportList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry with itemID -1 renders as the loading footer, wherever it sits in the list.
        return (reportList.get(position).itemID == -1 ? LOADING : ITEM);
    }

    /**
     * Posts the insert 100 ms later on a Handler bound to the calling thread's Looper, so the item
     * is not in reportList right after add returns; the insert index is read when the task runs.
     */
    public void add(ReportListingModel.Data data) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reportList.add(data);
                notifyItemInserted(reportList.size() - 1);
            }
        }, 100);
    }

    /**
     * A null list is ignored; each item gets its own delayed post, and since all delays are equal
     * they are inserted in list order.
     */
    public void addAll(List<ReportListingModel.Data> mc) {
        if (mc == null) return;
        for (ReportListingModel.Data item : mc) {
            add(item);
        }
    }

    /**
     * Finds the first match by equals; an absent item is a no-op.
     */
    public void remove(ReportListingModel.Data data) {
        int position = reportList.indexOf(data);
        if (position > -1) {
            reportList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes from index 0 one item at a time, sending a separate removal notice for each; inserts
     * still pending from add arrive after clear returns.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * The flag is set at once, but the placeholder reaches the list only when the delayed add
     * runs.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        ReportListingModel.Data data = new ReportListingModel().new Data();
        data.itemID = -1;
        add(data);
    }

    /**
     * Clears the flag even when the last entry is not the footer, for example if called within 100
     * ms of addLoadingFooter; while the flag is set the list must be non-empty, since getItem(-1)
     * would throw.
     */
    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;

            int position = reportList.size() - 1;
            ReportListingModel.Data result = getItem(position);

            if (result != null && result.itemID == -1) {
                reportList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * No bounds check; an out-of-range position throws from the list.
     */
    public ReportListingModel.Data getItem(int position) {
        return reportList.get(position);
    }

    /**
     * Plain holder for the footer row; binding it only logs.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the row's child views once per inflated row so that binds skip the findViewById
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageReport, lockImage, reportBookmarkoff, reportsBookmarkOn, menubar, authorImage;
        TextView reportTitleText, reportTypeText, authorNameText, authorDateText, timeToReadText;
        LinearLayout viewReport, nonSpecialReportLayout, specialReportLayout, viewReportLayout, holderLayout;
        RelativeLayout timeReadRelative, buyThisReportLayout, upgradeToAccessLayout, viewReports,buyLoginAccessToLayout,buyNowButton,loginButton;
        View specialViewDivider, dividerView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageReport = (ImageView) itemView.findViewById(R.id.image_report);
            lockImage = (ImageView) itemView.findViewById(R.id.lock_image);
            reportBookmarkoff = itemView.findViewById(R.id.report_bookmarkoff);
            reportsBookmarkOn = itemView.findViewById(R.id.report_bookmarkon);
            menubar = itemView.findViewById(R.id.menubar);
            reportTitleText = itemView.findViewById(R.id.report_title_txt);
            reportTypeText = itemView.findViewById(R.id.report_type_txt);
            authorNameText = itemView.findViewById(R.id.author_name_txt);
            authorDateText = itemView.findViewById(R.id.author_date_txt);
            timeToReadText = itemView.findViewById(R.id.time_to_read_txt);
            timeToReadText = itemView.findViewById(R.id.time_to_read_txt);
            timeReadRelative = itemView.findViewById(R.id.Relative_time_read);
            viewReportLayout = itemView.findViewById(R.id.view_report_layout);
            buyThisReportLayout = itemView.findViewById(R.id.buy_this_report_layout);
            upgradeToAccessLayout = itemView.findViewById(R.id.upgrade_to_access_layout);
            specialReportLayout = itemView.findViewById(R.id.special_report_layout);
            nonSpecialReportLayout = itemView.findViewById(R.id.non_special_report_layout);
            holderLayout = itemView.findViewById(R.id.holder_main_layout);
            dividerView = itemView.findViewById(R.id.report_divider_view);
            viewReport = itemView.findViewById(R.id.view_report_linear_layout);
            specialViewDivider = itemView.findViewById(R.id.special_report_view);
            authorImage = itemView.findViewById(R.id.profile_image);

            // The pre-login panel and its Buy Now and Log In buttons, shown by setData only for
            // logged-out users.
            buyLoginAccessToLayout=itemView.findViewById(R.id.pre_login_assessment);
            buyNowButton=itemView.findViewById(R.id.assessment_buy_now);
            loginButton=itemView.findViewById(R.id.assessment_log_in);
        }
    }
}
