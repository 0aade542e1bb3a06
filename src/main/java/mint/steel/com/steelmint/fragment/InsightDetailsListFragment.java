/*
 * Shows one insight article: title, commodity, date, read count, an image or video thumbnail, the
 * HTML body in a WebView, and a list of related prices. The caller supplies the item through
 * setItem before the view is built. onCreateView binds the views, sets up the WebView, fills the
 * views through setViewData, and starts two background requests: one for the view count and one
 * for related prices. Their replies come back to onSuccessResponse or onErrorResponse, chosen by
 * request tag, and a "prices" reply fills the recycler through PriceAdapter. The adapter reports
 * clicks and actions back through the MultiLevelRecyclerCallback methods, which open price details
 * or send a portfolio add or remove request that shows a blocking dialog until its reply arrives.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ahmadnemati.clickablewebview.ClickableWebView;
import com.ahmadnemati.clickablewebview.listener.OnWebViewClicked;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorverel.MultiLevelRecyclerView;
import com.squareup.picasso.Transformation;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.BrowserActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.SlidingDetailsActivity;
import mint.steel.com.steelmint.adapters.PriceAdapter;
import mint.steel.com.steelmint.constants.APIKeys;
import mint.steel.com.steelmint.customviews.SocialSharingView;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.model.InsightListingModel;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest;
import mint.steel.com.steelmint.model.RelatedPricesRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.RoundedCornersTransformation;
import mint.steel.com.steelmint.util.SteelMintLog;
import mint.steel.com.steelmint.util.Tracker;

/**
 * Acts as the PriceAdapter callback, so price-row clicks and actions arrive in onItemClicked and
 * onItemAction.
 */
public class InsightDetailsListFragment extends SuperFragment implements MultiLevelRecyclerCallback<PriceListData> {
    public ClickableWebView webViewDescription;
    private ImageView insightimage,imageVideoPlayIcon;
    private TextView insightCummodity;
    private TextView insightTitle;
    private TextView insightTime;
    private TextView insightRead;
    private PriceListData data;
    /**
     * Set by setItem and read in onCreateView, the FAB click, callRelatedPricesAPI and the image
     * click handlers. If it is still null when the view is built, the share content is skipped and
     * the try block at the end of onCreateView swallows the failed API calls.
     */
    private InsightListingModel.Data dataModel;
    /**
     * Kept so onDestroyView and onDetach can cancel them; the portfolio task in changePortfolio is
     * a local and is not stored here.
     */
    private BackgroundTask backgroundTaskRelative, backgroundTaskUpdateCount;
    private MultiLevelRecyclerView pricesRecyclerView;
    private RelativeLayout progressBar;
    /**
     * Holds the dialog currently shown by showProgressDialog; hideProgressDialog sets it back to
     * null after dismissing it.
     */
    private ProgressDialog progressDialog;
    public int pos;
    private SocialSharingView socialSharingView;
    private FloatingActionButton floatingActionButton;
    private RelativeLayout relativeLogin,preLoginScreen,relativebuyNow,imageLayoutRL;
    private TextView timeToRead, buyNowTextView;

    private final int radius = 25;
    private final int margin = 5;
    /**
     * Picasso transformation that rounds all four corners using the radius and margin above.
     */
    private final Transformation transformation = new RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL);

    /**
     * Returns a fragment with no item; setItem must be called before it is shown, because
     * onCreateView reads dataModel.
     */
    public static InsightDetailsListFragment newInstance() {
        return new InsightDetailsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.insight_details_list_fragment, container, false);

        insightimage = view.findViewById(R.id.insight_heading);
        insightCummodity = view.findViewById(R.id.insight_cummodity);
        insightTitle = view.findViewById(R.id.insight_title);
        insightTime = view.findViewById(R.id.insight_time);
        insightRead = view.findViewById(R.id.insight_read);
        webViewDescription =  view.findViewById(R.id.webView_insight_description);
        pricesRecyclerView = view.findViewById(R.id.prices_recycler);
        progressBar = view.findViewById(R.id.progress_bar);
        socialSharingView = view.findViewById(R.id.share_container);
        floatingActionButton = view.findViewById(R.id.fab);
        preLoginScreen = view.findViewById(R.id.layout_pre_login);
        relativebuyNow =view.findViewById(R.id.relative_buy_now);
        relativeLogin =view.findViewById(R.id.relative_log_in);
        progressBar =view.findViewById(R.id.progress_bar);
        buyNowTextView =view.findViewById(R.id.buyNowTextView);
        imageLayoutRL = view.findViewById(R.id.image_layout);
        imageVideoPlayIcon = view.findViewById(R.id.iv_play_video);
        timeToRead = view.findViewById(R.id.time_to_read_txt);

        // Share content is set only when an item is present and it has a non-empty main image URL.
        if (dataModel!=null && CommonUtil.isValidString(dataModel.mainImageURL)){
            socialSharingView.setShareContent(dataModel.href,
                    dataModel.description, dataModel.mainImageURL, "insights", dataModel.itemID);
        }

        WebSettings webSettings = webViewDescription.getSettings();

        // The FAB is shown only when the "fab" preference holds a non-empty string, and the click
        // handler below uses that same string as the URL to load.
        if (!CommonUtil.isValidString(CommonUtil.readPrefString(getActivity(),"fab"))){
            floatingActionButton.setVisibility(View.GONE);
        }

        // Scripts in the loaded HTML may run. Built-in zoom controls are off, so text size comes
        // only from setTextZoom in setSelectedFont or setFontSize.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webViewDescription.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewDescription.setScrollbarFadingEnabled(true);
        webViewDescription.setLongClickable(false);
        webViewDescription.setHapticFeedbackEnabled(false);
        // The clickable web view reports a tapped path; empty or missing paths are ignored, and
        // any other path opens SlidingDetailsActivity.
        webViewDescription.setOnWebViewClickListener(new OnWebViewClicked() {
            @Override
            public void onClick(String imgPath) {
                if (CommonUtil.isValidString(imgPath)) {
                    Intent intent = new Intent(getActivity(), SlidingDetailsActivity.class);
                    intent.putExtra("imagepath", imgPath);
                    startActivity(intent);
                }
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dataModel.itemID is read when the button is tapped, not when the listener is
                // created.
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("title", getString(R.string.insights));
                intent.putExtra("fab", "insights");
                intent.putExtra("item_id", dataModel.itemID);
                intent.putExtra("load_url", CommonUtil.readPrefString(getActivity(), "fab"));
                startActivity(intent);
            }

        });

        // Asks MainActivity to show the login flow with the named target fragment, then taps the
        // parent fragment's back button through setBackListener.
        relativeLogin.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "LoginFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
            setBackListener();

        });


        // Uses the same goToLoginScreen route as the login button but names
        // PackageSelectionFragment as the target.
        relativebuyNow.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
            ((MainActivity) Objects.requireNonNull(getActivity())).goToLoginScreen(getActivity(), bundle);
            setBackListener();

        });
        // The WebViewClient is installed before setViewData loads the HTML, so links in the
        // article body go through shouldOverrideUrlLoading from the first load.
        setupWebView();
        setViewData(dataModel);
        setSelectedFont(webSettings);
        // The view-count and related-prices calls are guarded because dataModel may be null, and a null dataModel must
        // not stop the view from being returned.
        try {
            callAPIUpdateCount(dataModel.itemID);
            // Both calls share one try block, so if callAPIUpdateCount throws, related prices are
            // not requested either.
            callRelatedPricesAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setSelectedFont(WebSettings webSettings) {

        // Maps the stored index to a zoom percentage: 0→110, 1→90, 2→150, 3→165. For example, a
        // stored 2 draws text at 150%. Any other stored value throws IllegalStateException, and
        // that exception leaves onCreateView, because this call is outside its try block.
        int selectedFontSize = CommonUtil.getIntPrefs(getActivity(), "font_insight");

        switch (selectedFontSize) {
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
     * The argument must be non-null, because its title is read for the log line; call this before
     * the view is created.
     */
    public void setItem(InsightListingModel.Data dataModel) {
        this.dataModel = dataModel;
        Log.d("setDummyItem:", "Title" + this.dataModel.title);

    }

    /**
     * Returns the same object that was passed to setItem, or null if setItem was never called.
     */
    public InsightListingModel.Data getItem() {
        return this.dataModel;
    }

    private void setupWebView() {
        webViewDescription.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webViewDescription.getProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto:")) {
                    try {
                        List<String> toList = new ArrayList<>();
                        List<String> ccList = new ArrayList<>();
                        List<String> bccList = new ArrayList<>();
                        String subject = null;
                        String body = null;
                        String rest = url.replaceFirst("mailto:", "").replaceFirst("\\?", "&");
                        String[] split = rest.split("&");
                        // With no query there is only one part, so the whole remainder is split on
                        // commas into recipients. Recipient addresses are not URL-decoded; only
                        // parameter values are.
                        if (split.length >= 2) {
                            toList.addAll(Arrays.asList(split[0].split(",")));
                            // starting from argument 1
                            for (int i = 1; i < split.length; i++) {
                                String[] parameter = split[i].split("=");
                                // A field with no "=" or with more than one "=" is dropped, and
                                // keys other than cc, bcc, subject and body are ignored.
                                if (parameter.length == 2) {
                                    String key = parameter[0];
                                    // URLDecoder turns %XX escapes into characters and "+" into a
                                    // space.
                                    String value = URLDecoder.decode(parameter[1], "UTF-8");
                                    if (key.equals("cc")) {
                                        ccList.addAll(Arrays.asList(value.split(",")));
                                    } else if (key.equals("bcc")) {
                                        bccList.addAll(Arrays.asList(value.split(",")));
                                    } else if (key.equals("subject")) {
                                        subject = value;
                                    } else if (key.equals("body")) {
                                        body = value;
                                    }
                                }
                            }
                        }
                        else {
                            toList.addAll(Arrays.asList(rest.split(",")));
                        }
                        Intent email = new Intent(Intent.ACTION_SEND);
                        // The "message/rfc822" type asks for apps that handle mail messages.
                        email.setType("message/rfc822");
                        email.putExtra(Intent.EXTRA_EMAIL, toList.toArray(new String[0]));
                        if (ccList.size() > 0) {
                            email.putExtra(Intent.EXTRA_CC, ccList.toArray(new String[0]));
                        }
                        if (bccList.size() > 0) {
                            email.putExtra(Intent.EXTRA_BCC, bccList.toArray(new String[0]));
                        }
                        if (subject != null) {
                            email.putExtra(Intent.EXTRA_SUBJECT, subject);
                        }
                        if (body != null) {
                            email.putExtra(Intent.EXTRA_TEXT, body);
                        }
                        // Checking resolveActivity first keeps startActivity from failing when no
                        // mail app is installed; a toast is shown in that case.
                        if (email.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(email);
                        } else {
                            Toast.makeText(getActivity(), "No mail application found...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any parsing or decoding failure is only printed, and no intent is sent.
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
                // Reports the URL as handled in every branch, including the error toasts.
                return true;
            }
        });
        // Downloads are handed to whatever app can view the URL with the reported MIME type, or a
        // toast is shown if none can.
        webViewDescription.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse(url), mimetype);
            if (i.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(i);
            } else {
                Toast.makeText(getActivity(), "No application to open this type of file...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns early when the fragment has no activity. The Tracker block is wrapped in try because
     * it dereferences finalDataModel before the null check below. For commodity "Iron Ore" and
     * region "North India", the event name is "N_Iron_Ore_North_India", and the same string is
     * also sent as the second argument.
     */
    private void setViewData(InsightListingModel.Data finalDataModel) {
        if (getActivity() == null) {
            return;
        }
        try {
            if (CommonUtil.isValidString(finalDataModel.fbCommodity) && CommonUtil.isValidString((finalDataModel.regionName)))
                Tracker.sendEventFirebase(("N_" + finalDataModel.fbCommodity.replaceAll("\\s+", "_") + "_" + finalDataModel.regionName.replaceAll("\\s+", "_")), String.format("N_%s_%s", finalDataModel.fbCommodity.replaceAll("\\s+", "_"), finalDataModel.regionName.replaceAll("\\s+", "_")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (finalDataModel != null) {
            // A description equal to "hidden", in any case, means the body is withheld: the
            // WebView is hidden and the pre-login panel with Buy Now is shown. Logged-in users see
            // "Upgrade" on that button and no login button.
            if (finalDataModel.description.equalsIgnoreCase("hidden")) {
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    buyNowTextView.setText("Upgrade");
                    relativeLogin.setVisibility(View.GONE);
                } else {
                    relativeLogin.setVisibility(View.VISIBLE);
                }

                relativebuyNow.setVisibility(View.VISIBLE);
                preLoginScreen.setVisibility(View.VISIBLE);
                webViewDescription.setVisibility(View.GONE);

            } else {
                webViewDescription.setVisibility(View.VISIBLE);
                preLoginScreen.setVisibility(View.GONE);
            }

            insightTitle.setText(finalDataModel.title);
            if (CommonUtil.isValidString(finalDataModel.timeToRead)) {
                timeToRead.setText(finalDataModel.timeToRead);
            }
            // Reformats the timestamp from "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy HH:mm" and
            // appends " IST ", or clears the field when there is no date.
            if (CommonUtil.isValidString(finalDataModel.datePublished))
                insightTime.setText(CommonUtil.formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy HH:mm", finalDataModel.datePublished) + " IST ");
            else insightTime.setText("");
            // A count of zero shows the literal "0 Read"; any other count is formatted through the
            // insight_read string resource.
            if(finalDataModel.noOfReads==0){
                insightRead.setText("0 Read");
            }
            else
                insightRead.setText(getActivity().getResources().getString(R.string.insight_read,finalDataModel.noOfReads));
            insightCummodity.setText(finalDataModel.commodityName);
            String description = finalDataModel.description;
            // Loads the body only when it is non-empty and is not the "hidden" marker, which keeps
            // the withheld case from being rendered as text.
            if (CommonUtil.isValidString(description) && !description.equalsIgnoreCase("hidden")) {
                // loadDataWithBaseURL with "text/html" renders the server HTML directly and does
                // not set a base URL.
                webViewDescription.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
            }
            // The image URL is read from the dataModel field, which is the same object passed in
            // from onCreateView. Disk and memory caching are off, so each open fetches the image
            // again. The view is only ever made visible here, never hidden.
            if (finalDataModel.mainImageURL != null && !finalDataModel.mainImageURL.equalsIgnoreCase("")) {

                insightimage.setVisibility(View.VISIBLE);

                Glide.with(getActivity())
                        .load(dataModel.mainImageURL)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(insightimage);


            }
            // The play icon is shown only for thumbnailType "video". When thumbnailType is empty,
            // the layout's default visibility is kept.
            if (CommonUtil.isValidString(finalDataModel.thumbnailType)) {
                if (finalDataModel.thumbnailType.equalsIgnoreCase("video") ){
                    imageVideoPlayIcon.setVisibility(View.VISIBLE);
                }
                else
                    imageVideoPlayIcon.setVisibility(View.GONE);
            }

            // The tap handlers on the image and the play icon are attached only for logged-in
            // users. Both open SlidingDetailsActivity with videoURL for video thumbnails and
            // mainImageURL otherwise, and pass an empty string when the chosen URL is missing. The
            // try blocks catch failures such as a null thumbnailType.
            if (CommonUtil.isUserLoggedIn(getActivity())) {
                insightimage.setOnClickListener(v->{

                    try {

                        String imagePath = "";
                        if (finalDataModel.thumbnailType.equalsIgnoreCase("video") ){
                            if (CommonUtil.isValidString(finalDataModel.videoURL)){
                                imagePath = finalDataModel.videoURL;
                            }
                        }else {
                            if (CommonUtil.isValidString(finalDataModel.mainImageURL)){
                                imagePath = finalDataModel.mainImageURL;
                            }
                        }

                        Intent intent = new Intent(getActivity(), SlidingDetailsActivity.class);
                        intent.putExtra("imagepath", imagePath);
                        startActivity(intent);

                    }catch (Exception e){
                        e.printStackTrace();
                    }


                });

                // Uses the same path choice as the image tap handler above.
                imageVideoPlayIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {

                            String imagePath = "";
                            if (finalDataModel.thumbnailType.equalsIgnoreCase("video") ){
                                if (CommonUtil.isValidString(finalDataModel.videoURL)){
                                    imagePath = finalDataModel.videoURL;
                                }
                            }else {
                                if (CommonUtil.isValidString(finalDataModel.mainImageURL)){
                                    imagePath = finalDataModel.mainImageURL;
                                }
                            }

                            Intent intent = new Intent(getActivity(), SlidingDetailsActivity.class);
                            intent.putExtra("imagepath", imagePath);
                            startActivity(intent);

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
            }

        }
    }

    public String getYoutubeId(String youTubeUrl) {
        String pattern = "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return null;
        }
    }

    /**
     * Does nothing when offline. Otherwise it POSTs a related-prices query for this insight's
     * itemID in section "insight" under the tag "prices", and the reply arrives in
     * onSuccessResponse or onErrorResponse.
     */
    public void callRelatedPricesAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            RelatedPricesRequest relatedPricesRequest = new RelatedPricesRequest();
            // Filters is an inner class, so it needs an enclosing RelatedPricesRequest instance;
            // the first instance exists only for this, and the variable is then replaced at the
            // next step.
            RelatedPricesRequest.Filters filters = relatedPricesRequest.new Filters();
            filters.relatedItemID = dataModel.itemID;
            filters.relatedSection = "insight";
            String accessToken = CommonUtil.getAccessToken(getActivity());
            relatedPricesRequest = new RelatedPricesRequest(accessToken, "Currency", filters, "relatedPrices", 1);
            String jsonString = APIUtils.getJson(relatedPricesRequest);
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            APIRequestDetails requestDetails = new APIRequestDetails("POST",
                    "prices", jsonString, params);
            backgroundTaskRelative = new BackgroundTask(getActivity(), this, "prices", requestDetails);
            backgroundTaskRelative.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * commentId receives the insight's itemID from onCreateView. The token parameters, the visitor
     * id (stored as an int preference) and the item id are put in one map, which is sent both as
     * the JSON body and as the request params. The "insights/updateViewCount" tag matches no case
     * in onSuccessResponse, so a successful reply only reaches the superclass.
     */
    private void callAPIUpdateCount(long commentId) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity()) ) {
            String jsonString;

            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            params.put(Constants.VISITOR_ID,String.valueOf(CommonUtil.getIntPrefs(getContext(), Constants.VISITOR_ID)));
            params.put(APIKeys.ITEM_ID_INSIGHT_DETAILS,String.valueOf(commentId));

            jsonString = APIUtils.getJson(params);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "insights/updateViewCount", jsonString, params);
            backgroundTaskUpdateCount = new BackgroundTask(getActivity(), this, "insights/updateViewCount", requestDetails);
            backgroundTaskUpdateCount.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    /**
     * Passes the price under the "prices" key and this class's name to MainActivity.gotoFragment;
     * nothing happens when the fragment has no activity.
     */
    public void gotoPriceDetails(PriceListData priceListData) {
        Bundle args = new Bundle();
        args.putSerializable("prices", priceListData);

        if (getActivity() != null) {
            ((MainActivity) getActivity()).gotoFragment(new PriceDetailsFragment(), args, getClass().getName(), getActivity());
        }
    }

    /**
     * Dispatches on the request tag. Any exception, such as a JSON parse failure or a missing
     * activity, is logged and not rethrown.
     */
    @Override
    public void onSuccessResponse(Object result, String requestTag) {
        super.onSuccessResponse(result, requestTag);
        try {
            switch (requestTag) {
                case "prices":
                    Type type = new TypeToken<PriceListingResponse>() {
                    }.getType();
                    PriceListingResponse priceListingResponse = new Gson().fromJson(result.toString(), type);
                    if (priceListingResponse != null && priceListingResponse.getStatus() != null) {
                        // Status code 1001 fills the list; any other code shows the server's
                        // message as a toast. A null response or a missing status is ignored.
                        if (priceListingResponse.getStatus().getCode() == 1001) {
                            setAdapter(priceListingResponse.getData());
                        } else {
                            CommonUtil.showToast(getActivity(), priceListingResponse.getStatus().getMessage());
                        }
                    }
                    break;
                case "portfolio/addItem":
                    // The dialog is hidden before parsing, so it is dismissed even if the parse or
                    // the status display below throws.
                    hideProgressDialog();
                    Type type1 = new TypeToken<ListingStatus>() {
                    }.getType();
                    ListingStatus listingStatus = new Gson().fromJson(result.toString(), type1);
                    ((MainActivity) getActivity()).showPortfolioStatus(listingStatus.status.getMessage());
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            SteelMintLog.printStackTrace(e);
        }
    }

    /**
     * A prices error hides the progress bar, and a portfolio error hides the dialog and shows the
     * status message. Other tags are passed only to the superclass.
     */
    @Override
    public void onErrorResponse(Status status, String requestTag) {
        super.onErrorResponse(status, requestTag);
        if (requestTag.equals("prices")) {
            progressBar.setVisibility(View.GONE);
        } else if (requestTag.equalsIgnoreCase("portfolio/addItem")) {
            hideProgressDialog();
            CommonUtil.showToast(getActivity(), status.getMessage());
        }
    }

    /**
     * Each call creates a new layout manager and a new adapter, with this fragment passed as the
     * adapter's callback.
     */
    private void setAdapter(List<PriceListData> array) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        pricesRecyclerView.setLayoutManager(linearLayoutManager);

        PriceAdapter priceAdapter = PriceAdapter.getInstance(getActivity(), array, InsightDetailsListFragment.this);
        pricesRecyclerView.setAdapter(priceAdapter);
        priceAdapter.notifyDataSetChanged();


    }

    /**
     * cancel(true) allows the running request threads to be interrupted. Cancelling a task that
     * has already finished has no effect, so it is harmless that onDetach repeats this.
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

    @Override
    public void onItemClicked(PriceListData data) {
        gotoPriceDetails(data);
    }

    /**
     * "actionShowMore" expands or collapses the group at the position. The portfolio actions build
     * an item with flag 1 to add or 0 to remove. Unknown actions are ignored.
     */
    @Override
    public void onItemAction(PriceListData data, int position, String action) {
        switch (action) {
            case "actionShowMore":
                pricesRecyclerView.toggleItemsGroup(position);
                break;

            case "actionAddToPortfolio":
                PricesAddPortfolioRequest.PortfolioItem portfolioItem = new PricesAddPortfolioRequest.PortfolioItem(data.itemID, data.priceType, 1);
                changePortfolio(portfolioItem);
                break;

            case "actionRemoveFromPortfolio":
                portfolioItem = new PricesAddPortfolioRequest.PortfolioItem(data.itemID, data.priceType, 0);
                changePortfolio(portfolioItem);
                break;
        }
    }

    /**
     * Offline calls do nothing and show no dialog. Otherwise the flag chooses the dialog text, and
     * the dialog stays up until the "portfolio/addItem" reply reaches onSuccessResponse or
     * onErrorResponse.
     */
    public void changePortfolio(PricesAddPortfolioRequest.PortfolioItem portfolioItem) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            if (portfolioItem.getFlag() == 1) {
                showProgressDialog("Adding to portfolio...");
            } else {
                showProgressDialog("Removing from portfolio...");
            }
            PricesAddPortfolioRequest requestBean = new PricesAddPortfolioRequest(portfolioItem, "price");
            String jsonString = APIUtils.getJson(requestBean);
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            APIRequestDetails pricesRequestDetails = new APIRequestDetails("POST", "portfolio/addItem", jsonString, params);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "portfolio/addItem", pricesRequestDetails);
            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        // Not cancelable, so the user cannot dismiss it; only hideProgressDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Dismisses only a dialog that is showing, then clears the reference so a later call does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Index of the last choice made in setFontSize, preselected the next time the dialog opens. It
     * starts at 0 and is only kept in memory.
     */
    int checkedFontSizeItem = 0;
    /**
     * Opens a single-choice dialog. A choice sets the zoom at once (0→110, 1→130, 2→150, 3→165)
     * and closes the dialog; Cancel leaves the zoom unchanged.
     */
    public void setFontSize(WebSettings webSettings) {
        String[] fontSizeItems = {"Normal", "Regular", "Large", "Extra Large"};
        // Throws NullPointerException if the fragment is not attached to an activity.
        Context c = (Context) Objects.requireNonNull(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("Select Text Size");
        builder.setSingleChoiceItems(fontSizeItems, checkedFontSizeItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkedFontSizeItem = which;
                switch (which) {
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
                        throw new IllegalStateException("Unexpected value: " + which);
                }
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
    /**
     * After the login or buy-now navigation, simulates a tap on the parent's back button when the
     * parent is an InsightListDescriptionFragment; otherwise it does nothing.
     */
    private void setBackListener() {

        if (getParentFragment() instanceof InsightListDescriptionFragment) {
            ((InsightListDescriptionFragment) getParentFragment()).backBtn.performClick();
        }

    }
}
