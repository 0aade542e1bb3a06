/*
 * Shows a web page, or a document opened through a viewer URL, inside a WebView with a title bar
 * and back button. getDataFromBundle reads the URL, title and flags from the arguments and sets
 * the visibility of the header and bottom navigation. setData then builds the final URL from the
 * stored source URL, and setUpWebView configures the WebView and loads it. Arguments that carry
 * notification data are treated as a deep link, so the back button opens HomeFragment instead of
 * going back. After a login, reloadActivity runs setData again so that the URL is rebuilt.
 */
package mint.steel.com.steelmint.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.WebAppInterface;

public class WebViewFragment extends SuperFragment {

    WebView webView;
    String url = "";
    /**
     * Keeps the URL exactly as it came from the arguments, so each setData call starts again from
     * it and query parameters are not added twice.
     */
    private String sourceUrl = "";
    String title = "";
    RelativeLayout backButton;
    TextView txtTitle;
    View view, webViewHeader;
    boolean hideBottomNavigation;
    private ProgressBar progress;
    /**
     * A static flag shared by all instances; it is set to true each time the view is created, and
     * nothing in this class resets it.
     */
    public static Boolean viewAndArchieve = false;
    /**
     * A javascript: URL that removes the first element with role="toolbar" from the loaded page.
     */
    private String removePdfTopIcon = "javascript:(function() {" +
            "document.querySelector('[role=\"toolbar\"]').remove();})()";
    private boolean isDeepLink;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_webview, container, false);

        backButton = view.findViewById(R.id.relative_back);
        txtTitle = view.findViewById(R.id.txt_header_title);
        webView = view.findViewById(R.id.webview);
        webViewHeader = view.findViewById(R.id.toolbar);
        progress = view.findViewById(R.id.progress);

        // Views are looked up first because getDataFromBundle sets the header's visibility.
        // setData runs after getDataFromBundle because it reads title and sourceUrl.
        getDataFromBundle();
        viewAndArchieve = true;
        setData();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDeepLink is true only when the arguments came from a notification.
                if (!isDeepLink) {
                    requireActivity().onBackPressed();
                } else {
                    HomeFragment fragment = new HomeFragment();
                    ((MainActivity) requireActivity()).gotoFragment(fragment, null, null, getActivity());
                }
            }
        });

        return view;
    }

    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("NOTIFICATION_DATA")) {
                url = (String) bundle.get("promotion_url");
                title = (String) bundle.get("title");

                CommonUtil.updateNotificationCount(url);
                isDeepLink = true;

                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).hideBottomNavigation();
                }
            } else {
                url = bundle.getString("BUNDLE_WEBVIEW_URL");
                // A missing title becomes "" rather than null here.
                title = bundle.containsKey("WEBVIEW_TITLE") ? bundle.getString("WEBVIEW_TITLE") : "";
            }
            sourceUrl = url;
            hideBottomNavigation = bundle.getBoolean("HIDE_BOTTOM_NAVIGATION");
            // The bottom navigation is hidden if the flag is set or if the title matches
            // "logistics", ignoring case.
            if ((hideBottomNavigation || title.equalsIgnoreCase("logistics")))
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).hideBottomNavigation();
                }
            // A "Log in" page hides the header toolbar; every other title shows it.
            if (CommonUtil.isValidString(title) && title.equalsIgnoreCase("Log in")) {
                webViewHeader.setVisibility(View.GONE);
            } else {
                webViewHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setData() {
        txtTitle.setText(CommonUtil.isValidString(title) ? title : getString(R.string.back));
        // Resetting from sourceUrl makes repeated calls give the same base URL. For example, a
        // second call after login adds "&deviceType=android" once and then the token.
        url = sourceUrl;

        /* URL as logged, without the access token */
        String loggedUrl = null;
        /* for the logistics we need to add device type android in the URL */
        if (title.equalsIgnoreCase("logistics")) {
            // Parameters are joined with "&", so the source URL is expected to contain a query
            // already. For example, ".../track?id=1" becomes ".../track?id=1&deviceType=android".
            url = url + "&deviceType=android";
            // The URL is captured before the access token is added, and this copy is the one
            // written to the log.
            loggedUrl = url;
            if (getActivity() != null && CommonUtil.isUserLoggedIn(getActivity())) {
                url = url + "&accessToken=" + CommonUtil.getAccessToken(getActivity());
            }
            Log.d("logiscticsURL", "logistics" + loggedUrl);
        } else if (CommonUtil.isValidString(url)) { /* open doc and pdf files through the Google Docs viewer */
            // The extension includes the dot and is compared ignoring case. For example,
            // ".../report.PDF" gives ".PDF", which matches, so the URL is wrapped in the viewer
            // URL.
            String extension = url.substring(url.lastIndexOf("."));
            Log.d("extensionURL", "extension" + extension);
            if (extension.equalsIgnoreCase(".doc") ||
                    (extension.equalsIgnoreCase(".docx") ||
                            (extension.equalsIgnoreCase(".pdf")))) {
                url = "https://docs.google.com/gview?embedded=true&url=" + url;
            }
        }
        Log.d("UrlTitle", "url" + (loggedUrl != null ? loggedUrl : url) + "title" + title);
        setUpWebView(url);
    }

    private void setUpWebView(final String urlPdf) {
        // The progress bar stays visible until onPageFinished runs after onPageStarted for this
        // client.
        showProgress();
        webView.invalidate();
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // From API 21, the WebView refuses HTTP content inside HTTPS pages. From API 19, it uses a
        // hardware layer; below that, a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Page scripts can reach WebAppInterface under the name "android".
        webView.addJavascriptInterface(new WebAppInterface(getActivity()), "android");
        webView.setWebViewClient(new WebViewClient() {

            // Each setUpWebView call installs a new client, so this flag starts as false for every
            // load.
            boolean checkOnPageStartedCalled = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                checkOnPageStartedCalled = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // If a page finishes without having started on this client, the whole setup and
                // load run again with the same URL.
                if (checkOnPageStartedCalled) {
                    /* remove the pdf top icon shown in the android viewer*/
                    webView.loadUrl(removePdfTopIcon);

                    hideProgress();
                } else {
                    setUpWebView(urlPdf);
                }
            }
        });
        webView.loadUrl(urlPdf);
    }

    @Override
    public void reloadActivity(String screenFrom) {
        // Only a "login" trigger rebuilds the page, so a logistics URL can get the new access
        // token. screenFrom must not be null.
        if (webView != null && screenFrom.equalsIgnoreCase("login")) {
            setData();
            Log.d("TAG", "reloadActivity: URL : " + webView.getUrl());
        }
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }
}
