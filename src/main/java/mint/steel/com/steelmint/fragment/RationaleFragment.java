/*
 * Shows the rationale web page for a price item inside a WebView, or a pre-login panel with login
 * and buy-now buttons when the user is not logged in. On first view creation it binds views, reads
 * the page URL from the serialized PriceListData stored under "prices" in the arguments, wires
 * clicks and then loads the URL. That order matters because the WebView and the URL must both be
 * set before loading. Login and buy-now both open LoginActivity with a FRAGMENT_NAME extra and
 * then pop this screen.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.SuperActivity;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.util.CommonUtil;

public class RationaleFragment extends SuperFragment implements View.OnClickListener {
    Bundle bundle = new Bundle();
    View view;
    WebView webView;
    String url;
    ProgressDialog progressDialog;
    TextView titleDescription,title;
    RelativeLayout closeScreen, mainLayout, buyNow, login, preloginLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so later calls return the same view and skip
        // binding and reloading the page.
        if (view == null) {
            view = inflater.inflate(R.layout.rational_fragment, container, false);
            initializeUI();
            getDataFromBundle();
            clickListeners();
            setUpWebView();
        }
        return view;
    }

    private void setUpWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            // Loading the link here and returning true keeps every followed link inside this
            // WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            public void onPageFinished(WebView view, String url) {

            }

        });
        // Downloads are handed to an external app through ACTION_VIEW with the reported MIME type.
        // resolveActivity is checked first because startActivity throws when no app matches.
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> {
            CommonUtil.showToast(getActivity(),"Opening file in Browser");
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse(downloadUrl), mimetype);
            if (i.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(i);
            } else
                Toast.makeText(getActivity(), "No application to open this type of file...", Toast.LENGTH_SHORT).show();
        });
        webView.loadUrl(url);
    }


    private void getDataFromBundle() {
        // With no arguments, url stays unset. Any exception, such as a missing "prices" entry, is
        // caught and also leaves url unset.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                PriceListData priceListData = (PriceListData) bundle.getSerializable("prices");
                url = priceListData.rationale;
                Log.d("rational", "webView" + url);
            }

        } catch (Exception e) {

        }

    }

    private void initializeUI() {
        webView = (WebView) view.findViewById(R.id.webview);
        mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        preloginLayout = (RelativeLayout) view.findViewById(R.id.pre_login_layout);
        closeScreen = (RelativeLayout) view.findViewById(R.id.img_close_pre_log_in);
        title = (TextView) view.findViewById(R.id.pre_header_title);
        titleDescription=(TextView) view.findViewById(R.id.pre_dscrp);
        buyNow = (RelativeLayout) view.findViewById(R.id.relative_buy_now);
        login = (RelativeLayout) view.findViewById(R.id.relative_log_in);
        titleDescription.setText("To access rationale:-");
        // Logged-out users get the pre-login panel with its title and close button hidden. For
        // logged-in users the visibilities stay as inflated.
        if (!CommonUtil.isUserLoggedIn(getActivity())) {
            mainLayout.setVisibility(View.GONE);
            preloginLayout.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            closeScreen.setVisibility(View.GONE);
        }
    }

    private void clickListeners() {

        login.setOnClickListener(this);
        buyNow.setOnClickListener(this);
        closeScreen.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close_pre_log_in:
                // Close first moves the shared pager in PriceDetailsFragment back to its first
                // page, then leaves this screen.
                PriceDetailsFragment.viewPager.setCurrentItem(0);
                Objects.requireNonNull(getActivity()).onBackPressed();
                break;
            case R.id.relative_log_in:
                // The bundle field is shared by both buttons, and putString replaces FRAGMENT_NAME
                // on each click, so the extra always names the button just pressed. LoginActivity
                // starts without finishing the host, then this screen is popped.
                bundle.putString("FRAGMENT_NAME", "LoginFragment");
                Objects.requireNonNull(((SuperActivity) getActivity())).goToActivityWithoutFinish(getContext(), bundle, LoginActivity.class);
                Objects.requireNonNull(getActivity()).onBackPressed();
                break;
            case R.id.relative_buy_now:
                bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
                Objects.requireNonNull(((SuperActivity) getActivity())).goToActivityWithoutFinish(getContext(), bundle, LoginActivity.class);
                Objects.requireNonNull(getActivity()).onBackPressed();
                break;
        }

    }

    @Override
    public void reloadActivity(String tag) {
    }
}
