/*
 * Loads a single page URL, handed in through newInstance, into a WebView with JavaScript, DOM
 * storage and pinch zoom. Without a URL that passes CommonUtil.isValidString, it shows an
 * empty-view message instead. The spinner stays visible from the load call until onPageFinished.
 */
package mint.steel.com.steelmint.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.customviews.EmptyView;
import mint.steel.com.steelmint.util.CommonUtil;

/**
 * Floor-plan tab of EventDetailsActivity (page 7 of EventDetailsPagerAdapter): the event's floor
 * plan page (FloorPlan.webUrl) in a zoomable WebView.
 */
public class EventFloorPlanFragment extends Fragment {

    private static final String ARG_WEB_URL = "floor_plan_web_url";

    private String webUrl;

    public EventFloorPlanFragment() {
        // Required empty public constructor
    }

    /**
     * The URL goes into the arguments Bundle, which the framework keeps when it recreates the
     * fragment, rather than into a field.
     */
    public static EventFloorPlanFragment newInstance(String webUrl) {
        EventFloorPlanFragment fragment = new EventFloorPlanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_WEB_URL, webUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, webUrl stays null, which onCreateView turns into the not-available
        // message.
        if (getArguments() != null) {
            webUrl = getArguments().getString(ARG_WEB_URL);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_floor_plan, container, false);
        WebView webView = view.findViewById(R.id.wv_floor_plan);
        ProgressBar progressBar = view.findViewById(R.id.pb_floor_plan);
        EmptyView customEmptyView = view.findViewById(R.id.empty_view);
        // Hidden up front, so it appears only on the missing-URL path.
        customEmptyView.hide();

        if (!CommonUtil.isValidString(webUrl)) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            customEmptyView.show("Floor plan not available");
            return view;
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with the wide viewport, this lays the page out at its own width and then zooms
        // out so it fits the view.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The spinner is hidden once the page finishes loading.
                progressBar.setVisibility(View.GONE);
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(webUrl);
        return view;
    }
}
