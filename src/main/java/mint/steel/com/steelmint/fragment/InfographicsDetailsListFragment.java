/*
 * Shows the details of one infographic item. setItem stores the data before the view exists, and
 * onCreateView binds the views, sets up the clickable WebView, fills in the item's fields and
 * applies the saved text zoom. Links in the HTML description are handed to other apps: mailto
 * links become an e-mail intent, and downloads open in a viewer. Taps on the description or the
 * header image open SlidingDetailsActivity. Network requests run as BackgroundTask instances with
 * this fragment as the callback, and the response handlers choose what to do by the endpoint
 * string that was passed to the task.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ahmadnemati.clickablewebview.ClickableWebView;
import com.ahmadnemati.clickablewebview.listener.OnWebViewClicked;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Transformation;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.customviews.SocialSharingView;
import mint.steel.com.steelmint.model.InfographicsListingModel;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.RoundedCornersTransformation;
import mint.steel.com.steelmint.util.SteelMintLog;

public class InfographicsDetailsListFragment extends SuperFragment {

    private ImageView insightimage;
    private ImageView imageVideoPlayIcon;
    private TextView insightTitle, insightTime, insightRead, insightCummodity;
    public ClickableWebView webViewDescription;
    public int pos;
    private ProgressDialog progressDialog;
    private SocialSharingView socialSharingView;
    private RelativeLayout progressBar;
    private InfographicsListingModel.Data dataModel;
    /**
     * Kept in fields so that onDestroyView and onDetach can cancel them.
     */
    private BackgroundTask backgroundTaskRelative, backgroundTaskUpdateCount;
    private final int radius = 25;
    private final int margin = 5;
    /**
     * Rounds all four corners using the radius of 25 and margin of 5 declared above.
     */
    private final Transformation transformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL);
    /**
     * Index of the option preselected in the setFontSize dialog. It starts at 0 ("Normal") and is
     * updated each time the user picks an option.
     */
    int checkedFontSizeItem = 0;

    public InfographicsDetailsListFragment() {
    }

    /**
     * The fragment starts with no data, so setItem must be called before the view is created,
     * because onCreateView reads dataModel.
     */
    public static InfographicsDetailsListFragment newInstance() {
        InfographicsDetailsListFragment fragment = new InfographicsDetailsListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.infographics_details_listing_page, container, false);
        // FLAG_SECURE is set on the host activity's window, not just this view, so it blocks
        // screenshots of the whole screen. Nothing here clears it.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        insightimage = (ImageView) rootView.findViewById(R.id.insight_heading);
        insightCummodity = (TextView) rootView.findViewById(R.id.insight_cummodity);
        insightTitle = (TextView) rootView.findViewById(R.id.insight_title);
        insightTime = (TextView) rootView.findViewById(R.id.insight_time);
        insightRead = (TextView) rootView.findViewById(R.id.insight_read);
        webViewDescription = (ClickableWebView) rootView.findViewById(R.id.webView_insight_description);
        progressBar = (RelativeLayout) rootView.findViewById(R.id.progress_bar);
        socialSharingView = (SocialSharingView) rootView.findViewById(R.id.share_container);
        progressBar = (RelativeLayout) rootView.findViewById(R.id.progress_bar);
        imageVideoPlayIcon = (ImageView) rootView.findViewById(R.id.iv_play_video);
        // Share content is set only when an item with a valid description image exists; otherwise
        // the share view keeps its defaults.
        if (dataModel != null && CommonUtil.isValidString(dataModel.descriptionImage)) {
            socialSharingView.setShareContent(dataModel.href, dataModel.description, dataModel.descriptionImage, "insights", dataModel.itemID);
        }
        final WebSettings webSettings = webViewDescription.getSettings();
        // JavaScript lets the HTML description run its scripts. Long-click and haptics are turned
        // off so that holding the content gives no selection menu.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webViewDescription.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewDescription.setScrollbarFadingEnabled(true);
        webViewDescription.setLongClickable(false);
        webViewDescription.setHapticFeedbackEnabled(false);
        // ClickableWebView reports a tapped URL, which is passed to SlidingDetailsActivity as
        // "imagepath". Invalid strings are ignored.
        webViewDescription.setOnWebViewClickListener(new OnWebViewClicked() {
            @Override
            public void onClick(String url) {
                if (CommonUtil.isValidString(url)) {
                    Intent intent = new Intent(getActivity(), SlidingDetailsActivity.class);
                    intent.putExtra("imagepath", url);
                    startActivity(intent);
                }
            }
        });
        // The WebViewClient is installed before setViewData loads the HTML, so links in the loaded
        // content already go through shouldOverrideUrlLoading. Text zoom is applied last.
        setupWebView();
        setViewData(dataModel);
        setSelectedFont(webSettings);
        return rootView;
    }

    /**
     * Maps the saved "font_insight" index to a text zoom percentage: 0→110, 1→90, 2→150, 3→165.
     * For example, a stored 2 renders text at 150%. Any other stored value throws
     * IllegalStateException out of onCreateView.
     */
    private void setSelectedFont(WebSettings webSettings) {
        int font = CommonUtil.getIntPrefs(getActivity(), "font_insight");
        switch (font) {
            case 0:
                webSettings.setTextZoom(110);
                break;
            case 1:
                webSettings.setTextZoom(90);
                break;
            case 2:
                webSettings.setTextZoom(150);
                break;
            case 3:
                webSettings.setTextZoom(165);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + checkedFontSizeItem);
        }
    }

    /**
     * A null argument throws NullPointerException from the log line, because it reads
     * dataModel.title.
     */
    public void setItem(InfographicsListingModel.Data data) {
        this.dataModel = data;
        Log.d("setDummyItem:", "Title" + dataModel.title);
    }

    public InfographicsListingModel.Data getItem() {
        return this.dataModel;
    }

    /**
     * Every link and download from the description is routed to an external app, so the WebView
     * only ever shows the HTML that was loaded into it.
     */
    private void setupWebView() {
        webViewDescription.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                webViewDescription.getProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto:")) {
                    // Turn a mailto: link into an e-mail send intent
                    try {
                        // Only the first "?" is turned into "&", so the address list and the query
                        // parameters can all be split on "&".
                        String recipientList = url.replaceFirst("mailto:", "").replaceFirst("\\?", "&");
                        final List<String> to = new ArrayList<>();
                        final List<String> cc = new ArrayList<>();
                        final List<String> bcc = new ArrayList<>();
                        String subject = null;
                        String body = null;
                        String[] params = recipientList.split("&");
                        if (params.length < 2) {
                            // With no query part, the whole string is split on commas into
                            // recipients. Recipient addresses are never URL-decoded, so escapes in
                            // them stay as written.
                            to.addAll(Arrays.asList(recipientList.split(",")));
                        } else {
                            to.addAll(Arrays.asList(params[0].split(",")));
                            for (int i = 1; i < params.length; i++) {
                                String param[] = params[i].split("=");
                                // A segment with no "=", or with more than one (for example
                                // "body=a=b" splits into three parts), is skipped. Names other
                                // than cc, bcc, subject and body are ignored.
                                if (param.length == 2) {
                                    String name = param[0];
                                    // Turns %XX escapes and "+" into characters. A malformed
                                    // escape throws IllegalArgumentException, which is caught
                                    // below, and then no mail intent is started.
                                    String value = URLDecoder.decode(param[1], "UTF-8");
                                    if (name.equals("cc")) {
                                        cc.addAll(Arrays.asList(value.split(",")));
                                    } else if (name.equals("bcc")) {
                                        bcc.addAll(Arrays.asList(value.split(",")));
                                    } else if (name.equals("subject")) {
                                        subject = value;
                                    } else if (name.equals("body")) {
                                        body = value;
                                    }
                                }
                            }
                        }

                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type narrows resolution to apps that declare they
                        // handle mail.
                        intent.setType("message/rfc822");

                        intent.putExtra(Intent.EXTRA_EMAIL, to.toArray(new String[0]));

                        if (cc.size() > 0) {
                            intent.putExtra(Intent.EXTRA_CC, cc.toArray(new String[0]));
                        }

                        if (bcc.size() > 0) {
                            intent.putExtra(Intent.EXTRA_BCC, bcc.toArray(new String[0]));
                        }
                        if (subject != null) {
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        }

                        if (body != null) {
                            intent.putExtra(Intent.EXTRA_TEXT, body);
                        }
                        // Checking resolveActivity first shows a toast instead of throwing
                        // ActivityNotFoundException when no mail app is installed.
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "No mail application found...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A scheme no app handles is reported with a toast instead of being opened.
                    try {
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "No application found to open this link...", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning true stops the WebView from navigating itself for any URL, so the
                // description page stays loaded.
                return true;
            }
        });

        // Opens the download URL with its reported MIME type in an external app; this fragment
        // never fetches the file itself. A toast is shown when no app matches that type.
        webViewDescription.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            Intent objIntent = new Intent(Intent.ACTION_VIEW);
            objIntent.setDataAndType(Uri.parse(url), mimeType);
            if (objIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(objIntent);
            } else {
                Toast.makeText(getActivity(), "No application to open this type of file...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns early while detached, since getActivity() is null then. A null model leaves every
     * view as inflated.
     */
    private void setViewData(InfographicsListingModel.Data dataModel) {
        if (getActivity() == null) {
            return;
        }
        if (dataModel != null) {

            webViewDescription.setVisibility(View.VISIBLE);
            insightTitle.setText(dataModel.title);
            if (CommonUtil.isValidString(dataModel.publishDate)) {
                // Converts the date from the "yyyy-MM-dd HH:mm:ss" pattern to "dd MMM yyyy HH:mm"
                // and appends " IST ".
                insightTime.setText(CommonUtil.formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy HH:mm", dataModel.publishDate) + " IST ");
            } else {
                // The raw value is shown as is; string concatenation renders a null date as "null
                // IST".
                insightTime.setText(dataModel.publishDate + " IST");
            }
            insightCummodity.setText(dataModel.commodityName);
            String description = dataModel.description;
            // A description equal to "hidden" in any letter case is not loaded, so the WebView
            // stays visible but blank.
            if (CommonUtil.isValidString(description) && !description.equalsIgnoreCase("hidden")) {
                webViewDescription.loadData(description, "text/html", "UTF-8");
            }
            if (dataModel.descriptionImage != null && !dataModel.descriptionImage.equalsIgnoreCase("")) {
                insightimage.setVisibility(View.VISIBLE);
                // With the disk cache off and the memory cache skipped, the image is fetched from
                // the network each time it is shown.
                Glide.with(getActivity()).load(this.dataModel.descriptionImage).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(insightimage);
            }
            // Only logged-in users can open the full image. If the image string is invalid, an
            // empty "imagepath" is passed.
            if (CommonUtil.isUserLoggedIn(getActivity())) {
                insightimage.setOnClickListener(view -> {
                    try {
                        String url = "";
                        if (CommonUtil.isValidString(dataModel.descriptionImage)) {
                            url = dataModel.descriptionImage;
                        }
                        Intent intent = new Intent(getActivity(), SlidingDetailsActivity.class);
                        intent.putExtra("imagepath", url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Returns the 11-character ID in capture group 1, matching case-insensitively, or null. The ID
     * must follow youtu.be/ or a youtube.com path ending in a non-word character such as "=", and
     * be followed by a non-ID character or the end of the string. The negative lookahead rejects a
     * match that sits inside an HTML tag attribute or an anchor's text.
     */
    public String getYoutubeId(String youtubeUrl) {
        String pattern = "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(youtubeUrl);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * The header map, with the access token, visitor ID and item ID added, is also serialized as
     * the JSON body. Offline, the method does nothing. The reply arrives as
     * "insights/updateViewCount", which onSuccessResponse has no case for.
     */
    private void callAPIUpdateCount(long insightId) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            HashMap<String, String> mapHeader = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            mapHeader.put(Constants.VISITOR_ID, String.valueOf(CommonUtil.getIntPrefs(getContext(), Constants.VISITOR_ID)));
            mapHeader.put(APIKeys.ITEM_ID_INSIGHT_DETAILS, String.valueOf(insightId));
            String deviceReqestJson = APIUtils.getJson(mapHeader);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "insights/updateViewCount", deviceReqestJson, mapHeader);
            backgroundTaskUpdateCount = new BackgroundTask(getActivity(), this, "insights/updateViewCount", requestDetails);
            // On the thread pool executor, this task can run in parallel with other
            // BackgroundTasks instead of queuing behind them.
            backgroundTaskUpdateCount.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The url argument is the endpoint tag given to BackgroundTask, not a full address. Parse
     * errors and a failed cast to MainActivity are caught and logged rather than crashing.
     */
    @Override
    public void onSuccessResponse(Object response, String url) {
        super.onSuccessResponse(response, url);
        try {
            switch (url) {
                case "prices":
                    Type type = new TypeToken<PriceListingResponse>() {
                    }.getType();
                    PriceListingResponse responseListing = new Gson().fromJson(response.toString(), type);
                    if (responseListing != null && responseListing.getStatus() != null) {
                        // Status code 1001 counts as success; any other code shows the server's
                        // message as a toast.
                        if (responseListing.getStatus().getCode() == 1001) {
                            responseListing.getData();
                        } else {
                            CommonUtil.showToast(getActivity(), responseListing.getStatus().getMessage());
                        }
                    }
                    break;
                case "portfolio/addItem":
                    // The dialog is hidden before parsing, so it is dismissed even if parsing
                    // fails.
                    hideProgressDialog();
                    Type dataType = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus portfolioListingResponse = new Gson().fromJson(response.toString(), dataType);
                    ((MainActivity) getActivity()).showPortfolioStatus(portfolioListingResponse.status.getMessage());
                    break;
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * For "prices", only the progress overlay is hidden. For "portfolio/addItem", the blocking
     * dialog is closed and the error message is shown. Other endpoints get only the superclass
     * handling.
     */
    @Override
    public void onErrorResponse(Status status, String url) {
        super.onErrorResponse(status, url);
        if (url.equals("prices")) {
            progressBar.setVisibility(View.GONE);
        } else if (url.equalsIgnoreCase("portfolio/addItem")) {
            hideProgressDialog();
            CommonUtil.showToast(getActivity(), status.getMessage());
        }
    }

    /**
     * cancel(true) also interrupts a running task, so results stop arriving once the views are
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (backgroundTaskRelative != null) {
            backgroundTaskRelative.cancel(true);
        }
        if (backgroundTaskUpdateCount != null) {
            backgroundTaskUpdateCount.cancel(true);
        }
    }

    /**
     * The same cancellation is repeated here for the case where the fragment is detached without a
     * separate view teardown.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (backgroundTaskRelative != null) {
            backgroundTaskRelative.cancel(true);
        }
        if (backgroundTaskUpdateCount != null) {
            backgroundTaskUpdateCount.cancel(true);
        }
    }

    /**
     * A flag of 1 means add and any other value means remove; the flag only changes the dialog
     * text here. The task is not stored in a field, so onDestroyView does not cancel it. Offline,
     * no dialog is shown and no request is sent.
     */
    public void changePortfolio(PricesAddPortfolioRequest.PortfolioItem item) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (item.getFlag() == 1) {
                showProgressDialog("Adding to portfolio...");
            } else {
                showProgressDialog("Removing from portfolio...");
            }
            // The item is wrapped with the type "price", and the reply comes back tagged
            // "portfolio/addItem".
            PricesAddPortfolioRequest addPortfolioRequest = new PricesAddPortfolioRequest(item, "price");
            HashMap<String, String> mapHeader = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            String jsonRequest = APIUtils.getJson(addPortfolioRequest);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "portfolio/addItem", jsonRequest, mapHeader);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "portfolio/addItem", requestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The dialog cannot be cancelled, so only hideProgressDialog closes it. Each call creates a
     * new dialog and overwrites the reference.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Clearing the reference after dismissing means a repeated call does nothing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Picking an option applies zoom 110, 130, 150 or 165 percent and closes the dialog. The
     * choice is kept only in checkedFontSizeItem and is not written to the "font_insight"
     * preference. Cancel closes the dialog without changing anything.
     */
    public void setFontSize(final WebSettings webSettings) {
        final CharSequence[] options = {"Normal", "Regular", "Large", "Extra Large"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Text Size");

        builder.setSingleChoiceItems(options, checkedFontSizeItem, (DialogInterface.OnClickListener) (dialog, item) -> {
            checkedFontSizeItem = item;
            switch (item) {
                case 0:
                    webSettings.setTextZoom(110);
                    dialog.dismiss();
                    break;
                case 1:
                    webSettings.setTextZoom(130);
                    dialog.dismiss();
                    break;
                case 2:
                    webSettings.setTextZoom(150);
                    dialog.dismiss();
                    break;
                case 3:
                    webSettings.setTextZoom(165);
                    dialog.dismiss();
                    break;

                default:
                    throw new IllegalStateException("Unexpected value: " + checkedFontSizeItem);
            }

        });

        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
