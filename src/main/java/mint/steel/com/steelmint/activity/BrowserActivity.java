/*
 * Shows a web page in a WebView, with a header title, a progress bar and pull-to-refresh. onCreate
 * builds the page URL from intent extras, after setupActionBar and setupWebView have bound the
 * views that the WebView callbacks use. When a "fab" extra is present, it appends section, item
 * and access-token parameters to the URL. The chrome client feeds the page title and load progress
 * into the header and progress bar. The web client stops the refresh spinner and hands non-web
 * links to other apps. Back goes to MainActivity, walks the WebView history when navigation is
 * allowed, or closes the screen.
 */
package mint.steel.com.steelmint.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.util.CommonUtil;

public class BrowserActivity extends SuperActivity implements SwipeRefreshLayout.OnRefreshListener {


    private WebView webView;
    private String url;
    private TextView mTitle;
    private SwipeRefreshLayout swipeLayout;
    private ProgressBar pbWebPageProgress;
    private boolean allowNavigation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Any exception thrown while building the screen is caught below, and only a toast is
        // shown.
        try {
            setContentView(R.layout.activity_browser);
            // Binds mTitle here, so onReceivedTitle has a view to write to once loading starts.
            setupActionBar();
            setupWebView();

            if (getIntent() != null && getIntent().hasExtra("fab")) {
                url = getIntent().getStringExtra("load_url");
                url = url + "?deviceType=android&isNewApp=Y&sectionName=" + getIntent().getStringExtra("fab") + "&itemID=" + getIntent().getIntExtra("item_id", 0) + "&resourceType=app&accessToken=" + CommonUtil.getAccessToken(this);

                // log the url without the access token
                Log.d("url", "url" + url.substring(0, url.indexOf("&accessToken=")));
            } else if (getIntent() != null && getIntent().hasExtra("load_url")) {

                // Without "fab", load_url is loaded unchanged.
                url = getIntent().getStringExtra("load_url");
            }
            // These views must be bound before setWebPageProgress and loadUrl run below, because
            // both the progress callbacks and the page callbacks touch them.
            pbWebPageProgress = (ProgressBar) findViewById(R.id.pb_webpage_progress);
            swipeLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh_webpage);
            swipeLayout.setOnRefreshListener(this);
            // -1 lies outside 0–99, so the bar starts hidden and the refresh spinner off.
            setWebPageProgress(-1);
            webView.loadUrl(url);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Wrong parameters...", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupWebView() {
        webView = (WebView) findViewById(R.id.wv_content);
        if (getIntent() != null) {
            // allow_navigation defaults to false, which makes back close the screen instead of
            // walking page history.
            allowNavigation = getIntent().getBooleanExtra("allow_navigation", false);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();

        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheEnabled(false);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Uses hardware layers from KitKat on and software layers from Honeycomb up to KitKat.
        // Older versions keep the default layer type.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                // The page's own title replaces the intent title or "Web Page" default once it
                // arrives.
                mTitle.setText(title);
                super.onReceivedTitle(view, title);
            }

            public void onProgressChanged(WebView view, int progress) {
                setWebPageProgress(progress);
                super.onProgressChanged(view, progress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A newly started load clears the pull-to-refresh spinner, since the progress bar
                // reports loading from here on.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                super.onPageStarted(view, url, favicon);

            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Null, http and https URLs stay inside this WebView.
                if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return false;
                }

                // Otherwise allow the OS to handle it
                try {
                    // Any other scheme, such as mailto: or tel:, is handed to an app that handles
                    // ACTION_VIEW. If none exists or the URI fails, the exception is swallowed and
                    // the tap does nothing. Returning true keeps the WebView from loading the URL
                    // itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                } catch (Exception e) { //Default way of handling broken link
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("on finish");
                swipeLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Only 0–99 shows the bar, with a floor of 10 so a just-started load is visible: progress 3
     * displays as 10, and 45 as 45. 100 or a negative value hides the bar and stops the refresh
     * spinner.
     */
    private void setWebPageProgress(int progress) {
        if (progress >= 0 && progress < 100) {
            pbWebPageProgress.setVisibility(View.VISIBLE);
            pbWebPageProgress.setProgress(Math.max(progress, 10));
        } else {
            pbWebPageProgress.setVisibility(View.INVISIBLE);
            swipeLayout.setRefreshing(false);
        }
    }

    private void setupActionBar() {
        // The header back arrow goes through onBackPressed, so it follows the same rules as the
        // system back key.
        findViewById(R.id.relative_back).setOnClickListener(view -> onBackPressed());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.txt_header_title);
        // Stays "Web Page" unless a title extra is given.
        String title = "Web Page";
        if (getIntent() != null && getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        mTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        // An isFromShareLink extra always leads to MainActivity and is checked before any page
        // history.
        if (getIntent() != null && getIntent().hasExtra("isFromShareLink")) {

            gotoActivity(MainActivity.class, null);
        } else if (allowNavigation && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh wipes cache, form data, history and SSL choices before reloading, so back
        // history restarts from the reloaded page.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();
        webView.reload();
    }


    @Override
    protected void onDestroy() {
        // Clears the same WebView data as onRefresh when the screen is destroyed.
        super.onDestroy();
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();
    }

}
