/*
 * Binds trending-detail items into a RecyclerView, turning each item into one of three cards
 * inside a single row layout: a clickable ad image, an intel card with an image or embedded
 * YouTube video, or an insight card with author, date, read count, commodity and an HTML
 * description in a WebView. onCreateViewHolder inflates the row and ViewHolder caches its views.
 * onBindViewHolder picks the card from the item's intelOrInsight and isAd fields, shows that
 * section and hides the other two. Visibility is set again on every bind because rows are
 * recycled. getYoutubeId supplies the id for the video case.
 */
package mint.steel.com.steelmint.adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.TrendingDetailsFragment;
import mint.steel.com.steelmint.fragment.WebViewFragment;
import mint.steel.com.steelmint.model.TrendingDetailsModel;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.SteelMintLog;

/**
 * The list is kept by reference, so changes the caller makes to it are seen on the next bind or
 * count.
 */
public class TrendingDetailsAdapter extends RecyclerView.Adapter<TrendingDetailsAdapter.ViewHolder> {
    Context context;
    List<TrendingDetailsModel.Data> trendingList;
    TrendingDetailsFragment trendingDetailsFragment;

    /**
     * Leaves context, list and fragment null; with a null list getItemCount returns 0, so no row
     * is bound through this instance.
     */
    public TrendingDetailsAdapter(Context context) {
    }

    public TrendingDetailsAdapter(Context context, TrendingDetailsFragment trendingDetailsFragment, List<TrendingDetailsModel.Data> trendingList) {
        this.context = context;
        this.trendingDetailsFragment = trendingDetailsFragment;
        this.trendingList = trendingList;
    }

    @NonNull
    @Override
    public TrendingDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned row itself.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View trendingView = null;
        if (layoutInflater != null) {
            trendingView = layoutInflater.inflate(R.layout.adapter_trending_details, parent, false);
        }
        return new TrendingDetailsAdapter.ViewHolder(trendingView);
    }


    @Override
    public void onBindViewHolder(@NonNull TrendingDetailsAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // A case-insensitive match on "intel" selects the ad or intel card, and any other value
        // falls to the insight card. A null list cannot reach the else branch in practice, since
        // it gives a count of zero and bind is not called.
        if (trendingList != null && trendingList.get(position).intelOrInsight.equalsIgnoreCase("intel")) {
            // An isAd of "y" or "Y" shows only the ad image.
            if (trendingList.get(position).isAd.equalsIgnoreCase("y")) {
                holder.adimg.setVisibility(View.VISIBLE);
                holder.intelLayout.setVisibility(View.GONE);
                holder.insightLayout.setVisibility(View.GONE);
                Picasso.get().load(trendingList.get(position).ad_image).into(holder.adimg);
                // The lambda captures this bind's position, so a tap opens that item's
                // url_screen_name in a WebViewFragment under BUNDLE_WEBVIEW_URL; the cast needs
                // context to be a MainActivity.
                holder.adimg.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_WEBVIEW_URL", trendingList.get(position).url_screen_name);
                    ((MainActivity) context).gotoFragment(new WebViewFragment(), bundle, trendingDetailsFragment.getClass().getName(), context);
                });
            } else {
                holder.intelLayout.setVisibility(View.VISIBLE);
                holder.adimg.setVisibility(View.GONE);
                holder.insightLayout.setVisibility(View.GONE);

                holder.title.setText(trendingList.get(position).title);
                holder.description.setText(trendingList.get(position).description);
                // The image is used only when thumbnailType is "image" and the URL passes
                // isValidString; an image type without a valid URL also falls to the video branch.
                if (trendingList.get(position).thumbnailType.equalsIgnoreCase("image") && CommonUtil.isValidString(trendingList.get(position).mainImageURL)) {
                    holder.vidhead.setVisibility(View.GONE);
                    holder.imghead.setVisibility(View.VISIBLE);
                    Picasso.get().load(trendingList.get(position).mainImageURL).into(holder.imghead);
                } else {
                    // A null videoURL makes Pattern.matcher throw NullPointerException, which this
                    // catch logs so the bind continues.
                    try {

                        holder.imghead.setVisibility(View.GONE);
                        holder.vidhead.setVisibility(View.VISIBLE);
                        String vid = getYoutubeId(trendingList.get(position).videoURL);
                        WebSettings webSettings = holder.vidhead.getSettings();
                        String url = "https://www.youtube.com/embed/" + vid + "?autoplay=1&vq=small";
                        webSettings.setJavaScriptEnabled(true);
                        holder.vidhead.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                        webSettings.setBuiltInZoomControls(true);
                        webSettings.setUseWideViewPort(true);
                        webSettings.setLoadWithOverviewMode(true);
                        // A plain WebViewClient keeps the embed page loading inside this WebView
                        // instead of handing it to another app.
                        holder.vidhead.setWebViewClient(new WebViewClient());
                        holder.vidhead.loadUrl(url);
                    } catch (Exception e) {
                        SteelMintLog.printStackTrace(e);
                    }
                }


            }
        } else {
            holder.insightLayout.setVisibility(View.VISIBLE);
            holder.adimg.setVisibility(View.GONE);
            holder.intelLayout.setVisibility(View.GONE);

            holder.insightTitle.setText(trendingList.get(position).title);
            holder.insightAuthor.setText(trendingList.get(position).authorDetails.name);
            // postedDateTime is formatted with the pattern dd MMM yyyy HH:mm and gets the literal
            // suffix IST.
            holder.insightTime.setText(String.format("%s IST", CommonUtil.formatDate(null, "dd MMM yyyy HH:mm", trendingList.get(position).postedDateTime)));
            // When there is no main image, insightimage is hidden and insightVideo is not set.
            if (trendingList.get(position).mainImageURL != null && !trendingList.get(position).mainImageURL.equalsIgnoreCase("")) {
                holder.insightVideo.setVisibility(View.GONE);
                holder.insightimage.setVisibility(View.VISIBLE);
                Picasso.get().load(trendingList.get(position).mainImageURL).into(holder.insightimage);
            } else {
                // Cancelling the request and clearing the drawable stops a recycled row from
                // showing an earlier item's image or a late-arriving one.
                Picasso.get().cancelRequest(holder.insightimage);
                holder.insightimage.setImageDrawable(null);
                holder.insightimage.setVisibility(View.GONE);
            }
            if (trendingList.get(position).authorDetails.imageURL != null && !trendingList.get(position).authorDetails.imageURL.equalsIgnoreCase("")) {
                Picasso.get().load(trendingList.get(position).authorDetails.imageURL).into(holder.insightAuthimg);
            } else {
                Picasso.get().cancelRequest(holder.insightAuthimg);
                holder.insightAuthimg.setImageDrawable(null);
            }
            // A count of zero gets the fixed text "0 Read"; any other count is formatted through
            // the insight_read string resource.
            if (trendingList.get(position).noOfReads == 0) {
                holder.insightRead.setText("0 Read");
            } else {
                holder.insightRead.setText(context.getResources().getString(R.string.insight_read, trendingList.get(position).noOfReads));
            }
            holder.insightCummodity.setText(CommonUtil.getCommodityName(trendingList.get(position).commodityID, "DB_REFERENCE_HOME"));

            //webview
            final String mimeType = "text/html";
            final String encoding = "UTF-8";
            final String html = trendingList.get(position).description;

            // A dialog is built on every insight bind but shown only for position 0, so only the
            // top item's description load shows the Loading message.
            ProgressDialog progressDialog = new ProgressDialog(context);

            if (position == 0) {
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }


            holder.webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadDataWithBaseURL("", html, mimeType, encoding, "");
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
            holder.webView.loadDataWithBaseURL("", html, mimeType, encoding, "");

        }

    }

    /**
     * Returns group 1 of the first case-insensitive match, an 11-character run of letters, digits,
     * underscores or hyphens after youtu.be/ or after a youtube.com path and a separator, or null
     * when nothing matches. The lookaheads reject a run followed by more id characters or a URL
     * sitting inside an HTML tag attribute or before a closing anchor. The pattern is compiled on
     * each call.
     */
    public String getYoutubeId(String youtubeUrl) {
        String video_id = null;
        String pattern = "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(youtubeUrl);
        if (matcher.find()) {
            video_id = matcher.group(1);

        }
        return video_id;
    }

    @Override
    public int getItemCount() {
        // Returns the list size, or 0 for a null or empty list.
        if (trendingList != null && trendingList.size() > 0) {
            return trendingList.size();
        } else {
            return 0;
        }
    }

    /**
     * Caches the views of the ad, intel and insight sections of the one row layout, looked up once
     * per holder rather than on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //intelcard
        ImageView adimg, imghead;
        LinearLayout intelCard;
        WebView vidhead;
        TextView title, description;
        WebView webView;

        //insight
        ImageView insightimage, insightAuthimg;
        WebView insightVideo;
        TextView insightCummodity, insightTitle, insightAuthor, insightTime, insightRead;
        LinearLayout parentLayout, insightLayout, intelLayout;
        RelativeLayout imageLayout, authorLayout;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            adimg = itemView.findViewById(R.id.ad_img_intel);
            intelCard = itemView.findViewById(R.id.intel_card);
            imghead = itemView.findViewById(R.id.intel_img);
            vidhead = itemView.findViewById(R.id.intel_vid);
            title = itemView.findViewById(R.id.intel_title);
            description = itemView.findViewById(R.id.intel_description);
            insightimage = itemView.findViewById(R.id.insight_heading);
            insightVideo = itemView.findViewById(R.id.insight_headvid);
            insightCummodity = itemView.findViewById(R.id.insight_cummodity);
            insightTitle = itemView.findViewById(R.id.insight_title);
            insightAuthor = itemView.findViewById(R.id.insight_author);
            insightAuthimg = itemView.findViewById(R.id.authimg);
            insightTime = itemView.findViewById(R.id.insight_time);
            insightRead = itemView.findViewById(R.id.insight_read);
            webView = itemView.findViewById(R.id.webView_insight_description);

            parentLayout = itemView.findViewById(R.id.parent_layout);
            imageLayout = itemView.findViewById(R.id.image_layout);
            authorLayout = itemView.findViewById(R.id.author_layout);
            insightLayout = itemView.findViewById(R.id.insight_layout);
            intelLayout = itemView.findViewById(R.id.intel_layout);


        }
    }
}
