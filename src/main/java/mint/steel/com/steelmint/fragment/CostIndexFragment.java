/*
 * Loads a cost-index web page into a WebView. The page URL comes from the costIndex field of the
 * PriceListData passed in the "prices" argument. When the user is not logged in, the main layout
 * is hidden and a pre-login panel appears instead. That panel's login and buy-now buttons open
 * LoginActivity with the inner screen named in a FRAGMENT_NAME extra.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.SuperActivity;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.util.CommonUtil;

public class CostIndexFragment extends SuperFragment implements View.OnClickListener{


    RelativeLayout closeScreen,buyNow,login,mainLayout,preloginLayout;
    TextView title,titleDescription;
    View view;
    String url;
    /**
     * Reused by both buttons; each click overwrites FRAGMENT_NAME before launching, so only the
     * last choice is sent.
     */
    Bundle bundle = new Bundle();
    ProgressDialog progressDialog;

    WebView webView;
    public CostIndexFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_methodology, container, false);
        // The call order matters: views must be bound before listeners are set, and url must be
        // read from the arguments before the WebView loads it.
        initializeUI();
        clickListeners();
        getDataFromBundle();
        setUpWebView();

        return view;
    }



    private void setUpWebView() {

        // JavaScript, zoom controls, a wide viewport and overview mode let full-width pages fit
        // the screen and be zoomed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // browser from handling it, so navigation stays inside the fragment.
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only this deprecated error callback is overridden, and it just shows the
                // description as a toast; the page is not retried.
                CommonUtil.showToast(getActivity(),"Error:" + description);
            }
        });
          webView.loadUrl(url);
        }

    private void getDataFromBundle() {
        // With no arguments, url stays null and setUpWebView still calls loadUrl with it.
        Bundle bundle = getArguments();
        if(bundle!=null) {
            PriceListData priceListData = (PriceListData) bundle.getSerializable("prices");
            url = priceListData.costIndex;

        }

    }

    private void initializeUI(){
        webView  = view.findViewById(R.id.webview);
        mainLayout = view.findViewById(R.id.main_layout);
        preloginLayout = view.findViewById(R.id.pre_login_layout);
        closeScreen = view.findViewById(R.id.img_close_pre_log_in);
        title = view.findViewById(R.id.pre_header_title);
        titleDescription = view.findViewById(R.id.pre_dscrp);
        closeScreen.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        buyNow = view.findViewById(R.id.relative_buy_now);
        login = view.findViewById(R.id.relative_log_in);
        // Only logged-out users see the pre-login panel; its close button and header title are
        // hidden above, so the user cannot dismiss it here.
        if (!CommonUtil.isUserLoggedIn(getActivity())) {
            mainLayout.setVisibility(View.GONE);
            preloginLayout.setVisibility(View.VISIBLE);
            titleDescription.setText("To access cost index:-");

        }

    }

    private void clickListeners(){
        login.setOnClickListener(this);
        buyNow.setOnClickListener(this);


    }

    @Override
    public void reloadActivity(String url) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_buy_now:
                bundle.putString("FRAGMENT_NAME", "PackageSelectionFragment");
                ((SuperActivity) Objects.requireNonNull(getActivity())).goToActivityWithoutFinish(getContext(), bundle, LoginActivity.class);
                break;
            case R.id.relative_log_in:
                bundle.putString("FRAGMENT_NAME", "LoginFragment");
                ((SuperActivity) Objects.requireNonNull(getActivity())).goToActivityWithoutFinish(getContext(), bundle, LoginActivity.class);
                break;
        }
    }
}
