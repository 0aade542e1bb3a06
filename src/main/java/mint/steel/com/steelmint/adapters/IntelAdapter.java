/*
 * Shows Intel items as rows. Every row gets the header, title, description and a reformatted
 * publish time. Items whose isAd is "y" show an ad image that can open its link. Other items show
 * an "n of total" counter and either an embedded YouTube player in a WebView or an image loaded
 * with Picasso. The share icon hands the href, the description cut to 300 characters, the image
 * URL and the item id to CommonUtil.createBranchLink. The list is held by reference: updateList
 * swaps it without notifying, while updateDataItems swaps it and notifies.
 */
package mint.steel.com.steelmint.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.Intel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class IntelAdapter extends RecyclerView.Adapter<IntelAdapter.ViewHolder> {

    private Context context;
    private List<Intel> intelList;

    public IntelAdapter(Context context, List<Intel> intelList) {
        this.context = context;
        this.intelList = intelList;
    }

    /**
     * No notify call is made here, so the caller must refresh the RecyclerView itself;
     * updateDataItems does both steps.
     */
    public void updateList(List<Intel> intels) {
        this.intelList = intels;
    }

    /**
     * Static nested holder; it looks up every view once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView title;
        public TextView description;
        public TextView time;
        public TextView pageNumber;

        public ImageView imghead;
        public WebView vidhead;
        public ImageView imgshare;
        public ImageView adimg;
        public SteelMintTextView preHeaderTitle;

        public ViewHolder(View view) {
            super(view);
            imgshare = view.findViewById(R.id.intel_share);
            preHeaderTitle = view.findViewById(R.id.pre_header_title);
            adimg = view.findViewById(R.id.ad_img_intel);
            pageNumber = view.findViewById(R.id.intel_description_num);
            imghead = view.findViewById(R.id.intel_img);
            vidhead = view.findViewById(R.id.intel_vid);
            title = view.findViewById(R.id.intel_title);
            description = view.findViewById(R.id.intel_description);
            time = view.findViewById(R.id.intel_time);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params but not attached, because
        // RecyclerView attaches it.
        View imageLandingPageLayoutView = LayoutInflater.from(this.context)
                .inflate(R.layout.row_item_intel, parent, false);
        return new ViewHolder(imageLandingPageLayoutView);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Intel data = intelList.get(position);

        holder.preHeaderTitle.setText(context.getResources().getString(R.string.pre_intel_heading));
        holder.title.setText(data.getTitle());
        holder.description.setText(data.getDescription());

        // In the input pattern "MM" means month and "mm" means minutes.
        holder.time.setText(CommonUtil.getFormattedDate(data.getDatePublished(), "yyyy-MM-dd HH:mm:ss", " d MMM, h:mm a").trim());

        // The isAd check ignores case, so "Y" and "y" both count as ads.
        if (data.getIsAd().equalsIgnoreCase("y")) {

            // The ad image is loaded only when an ad action is present and non-empty.
            if (data.getAdAction() != null && !data.getAdAction().equalsIgnoreCase("")) {
                Picasso.get()
                        .load(data.getAdImage())
                        .into(holder.adimg);
            }

            // Only the exact, case-sensitive action "open_screen" gets a click handler; it views
            // the ad image URL.
            if (data.getAdAction() != null && data.getAdAction().equals("open_screen")) {
                holder.adimg.setOnClickListener(v -> {
                    Uri uriUrl = Uri.parse(data.getAdImage());
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    // NEW_TASK is needed because context need not be an Activity.
                    launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no activity in this package can handle the intent, startActivity throws
                    // ActivityNotFoundException and the catch retries with no package set.
                    launchBrowser.setPackage("com.android.chrome");
                    try {
                        context.startActivity(launchBrowser);
                    } catch (ActivityNotFoundException ex) {
                        // Chrome browser presumably not installed so allow user to choose instead
                        launchBrowser.setPackage(null);
                        context.startActivity(launchBrowser);
                    }
                });
            }
        } else {
            // The counter is one-based and counts every list entry, ads included; for example,
            // position 0 in a list of 5 shows "1 of 5".
            holder.pageNumber.setText(String.format(Locale.getDefault(),"%d of %d",position + 1, intelList.size()));

            //if its video we are handling this case
            if (data.getType().equalsIgnoreCase("video")) {
                // Any exception while setting up the WebView is printed and swallowed, leaving the
                // row bound without a video.
                try {
                    holder.imghead.setVisibility(View.GONE);
                    holder.vidhead.setVisibility(View.VISIBLE);
                    String unencodedHtml = "https://www.youtube.com/embed/" + getYoutubeId(data.getVideoUrl()) + "?autoplay=1&vq=small";
                    String ytLink = unencodedHtml;
                    WebSettings ws = holder.vidhead.getSettings();
                    ws.setJavaScriptEnabled(true);
                    holder.vidhead.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                    ws.setBuiltInZoomControls(true);
                    ws.setUseWideViewPort(true);
                    ws.setLoadWithOverviewMode(true);
                    // A plain WebViewClient keeps page loads inside this WebView instead of
                    // handing them to another app.
                    holder.vidhead.setWebViewClient(new WebViewClient());
                    holder.vidhead.loadUrl(ytLink);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Both views get an explicit visibility so a recycled video row does not keep
                // showing its WebView.
                holder.vidhead.setVisibility(View.GONE);
                holder.imghead.setVisibility(View.VISIBLE);
                if (data.getImageUrl() != null && !data.getImageUrl().equalsIgnoreCase("")) {
                    Picasso.get()
                            .load(data.getImageUrl())
                            .into(holder.imghead);
                }
            }
        }
        holder.imgshare.setOnClickListener(v -> {
            String imagePath = data.getImageUrl();
            String vPath = data.getVideoUrl();
            String description = data.getDescription();
            String href = data.getHref();

            // Long descriptions are cut to their first 300 characters; for example, 450 characters
            // become 300.
            if (description.length() > 300) {
                description = description.substring(0, 300);
            }
            CommonUtil.createBranchLink(context, href, description, data.getImageUrl(), "intel", data.getItemID());
        });
    }

    @Override
    public int getItemCount() {
        if (intelList != null) {
            return intelList.size();
        } else {
            return 0;
        }
    }

    /**
     * notifyDataSetChanged makes every visible row rebind against the new list.
     */
    public void updateDataItems(List<Intel> newIntelList) {
        this.intelList = newIntelList;
        notifyDataSetChanged();
    }

    // Extracts the 11-character video id from a YouTube link
    private String getYoutubeId(String youtubeUrl) {
        // Group 1 captures exactly 11 word or hyphen characters after youtu.be/ or after a
        // youtube.com path ending in a non-word character (such as "v=" or "/embed/"). The
        // lookahead requires a non-id character or the end after them. The negative lookahead
        // skips matches inside an HTML anchor's attribute or text.
        String expression = "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(youtubeUrl);
        // find() takes the first match anywhere in the string; with no match the method returns
        // null.
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }
}
