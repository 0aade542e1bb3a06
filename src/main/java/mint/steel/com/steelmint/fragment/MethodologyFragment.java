package mint.steel.com.steelmint.fragment;

import android.graphics.Bitmap;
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

import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.util.CommonUtil;

/**
 * Shows a web page whose address is read from the "methodology" preference; the toolbar and bottom
 * navigation depend on which screen opened it.
 */
public class MethodologyFragment extends SuperFragment implements View.OnClickListener
{
    private WebView webView;
    private Toolbar toolbar;
    private RelativeLayout backBtn;
    private View view;
    private ProgressBar progress;

    private String urlWebView = "";
    private boolean setUpRepeated = false;
    /**
     * Injected after each finished load to delete the first element with role "toolbar"; if no
     * such element exists, querySelector returns null and the script throws inside the page.
     */
    private String removePdfTopIcon = "javascript:(function() {document.querySelector('[role=\"toolbar\"]').remove();})()";
        Bundle bundle = new Bundle();

    public MethodologyFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_methodology, container, false);
        initializeUI();
        setListeners();
        // Must run after initializeUI, because it sets toolbar visibility, and before
        // setUpWebView, which loads urlWebView.
        getDataFromBundle();
        setUpWebView();
        return view;
    }

    private void setListeners()
    {
        backBtn.setOnClickListener(this);
    }

    private void setUpWebView()
    {
        // Shown here and hidden only once onPageFinished has followed an onPageStarted.
        showProgress();
        webView.invalidate();
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);             // This setting enables this function and the web view now behaves according to viewport meta tag.
        webView.getSettings().setAllowFileAccess(true);             // File access is enabled.
        webView.getSettings().setLoadWithOverviewMode(true);        // This setting when true causes the WebView to zoom out if it's content width is greater than the width of the WebView control, by default this is set to false.
        webView.getSettings().setUseWideViewPort(true);             // This setting when set to true the WebView supports Double Tap zooming mechanism.
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setBuiltInZoomControls(true);         // This enables the Zoom controls This sets the zoom control to be supported through gestures. This setting will be ignored if "setSupportZoom" is set to false..
        webView.getSettings().setDisplayZoomControls(false);        // This sets the display zoom control icon to be shown/hidden. This setting will be ignored if "setSupportZoom" is set to false..
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // The client is set after loadUrl, so callbacks for this load still go to the new client,
        // provided both calls run in the same main-thread turn.
        webView.loadUrl(urlWebView);

        webView.setWebViewClient(new WebViewClient()
        {
            // Distinguishes a real page load from a finish with no start; in that case the whole
            // setup and load are repeated once.
            boolean checkOnPageStartedCalled = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                checkOnPageStartedCalled = true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                if (checkOnPageStartedCalled)
                {
                    // Loading a javascript: URL runs the script in the current page, not a
                    // navigation.
                    webView.loadUrl(removePdfTopIcon);
                    hideProgress();
                }
                else if (!setUpRepeated)
                {
                    setUpRepeated = true;
                    setUpWebView();
                }
                else
                    hideProgress();
            }
        });
    }

    private void getDataFromBundle()
    {
        // With no arguments, urlWebView stays "" and the toolbar keeps its layout default.
        bundle = getArguments();
        if (bundle != null)
        {
            urlWebView = CommonUtil.readPrefString(getActivity(), "methodology");
            Log.d("Methodologyurl", "methodology"+urlWebView);
            String sourceScreen = bundle.getString("SOURCE_SCREEN");
            // Only the home screen shows this toolbar and hides the bottom navigation.
            if(CommonUtil.isValidString(sourceScreen) && sourceScreen.equalsIgnoreCase("HomeFragment"))
            {
                toolbar.setVisibility(View.VISIBLE);
                ((MainActivity)Objects.requireNonNull(getActivity())).hideBottomNavigation();
            }
            else
            {
                toolbar.setVisibility(View.GONE);
            }
        }
    }

    private void initializeUI()
    {
        webView = view.findViewById(R.id.webview);
        toolbar = view.findViewById(R.id.toolbar);
        backBtn = view.findViewById(R.id.relative_back);
        progress = view.findViewById(R.id.progress);

        TextView txvTitle = view.findViewById(R.id.txt_header_title);
        txvTitle.setText(R.string.methodology);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.relative_back:
                // A share-link entry has no back stack to return to, so it switches to the explore
                // section instead of popping.
                if (bundle != null && bundle.containsKey("isFromShareLink")) {
                    ((MainActivity)getActivity()).selectExplore();
                } else {
                    getFragmentManager().popBackStackImmediate();
                }
                break;
        }
    }

    @Override
    public void reloadActivity(String mCallingScreen)
    {
        if (webView != null)
        {
            // Only a return from login reloads, presumably so that the page can reflect the
            // signed-in state.
            if(mCallingScreen.equalsIgnoreCase("login"))
            {
                webView.reload();
                Log.d("TAG", "reloadActivity: URL : "+webView.getUrl());
            }
        }

    }

    public void showProgress()
    {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress()
    {
        progress.setVisibility(View.GONE);
    }
}
