/*
 * Shows a PDF downloaded from a URL passed in the fragment arguments, under a header with a title
 * and a back button. onCreateView binds the views and calls getDataFromBundle to fill url, title
 * and isDeepLink. It then calls setData, which sets the header text and starts RetrivePDFfromUrl.
 * That task opens the URL on a background thread and hands the stream to the PDFView on the main
 * thread. The back button pops the previous screen, except after a notification open, where it
 * replaces the screen with a new HomeFragment.
 */
package mint.steel.com.steelmint.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.util.CommonUtil;

public class PdfViewFragment extends Fragment {
    View view;
    String url= "";
    String title= "";
    TextView txtTitle;
    RelativeLayout backButton;
    PDFView pdfView;
    private ProgressBar progress;
    View webViewHeader;
    boolean hideBottomNavigation;
    /**
     * Static flag visible to other classes; it is set to true each time this fragment builds its
     * view and is never reset here.
     */
    public static Boolean viewAndArchieve = false;
    private boolean isDeepLink;
    private String removePdfTopIcon = "javascript:(function() {document.querySelector('[role=\"toolbar\"]').remove();})()";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pdf_view, container, false);
        backButton = (RelativeLayout)view.findViewById(R.id.relative_back);
        txtTitle = (TextView) view.findViewById(R.id.txt_header_title);
        pdfView= (PDFView)view.findViewById(R.id.idPDFView);
        webViewHeader = view.findViewById(R.id.toolbar);
        progress = view.findViewById(R.id.progress);
        // Must run before setData, which reads url and title; it also changes webViewHeader, so
        // the views above must already be bound.
        getDataFromBundle();
        viewAndArchieve = true;
        setData();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDeepLink is only set for notification arguments, so regular opens pop the back
                // stack and notification opens go to home.
                if(!isDeepLink) {
                    requireActivity().onBackPressed();
                }else{
                    HomeFragment fragmentHome = new HomeFragment();
                    ((MainActivity) requireActivity()).gotoFragment(fragmentHome, null, null, getActivity());
                }
            }
        });
        return view;
    }

    /**
     * Two argument layouts are read: a notification payload using "promotion_url" and "title", or
     * a regular one using "BUNDLE_WEBVIEW_URL" and an optional "WEBVIEW_TITLE". With no arguments,
     * url and title keep their empty defaults and the toolbar visibility is left unchanged.
     */
    private void getDataFromBundle() {
        Bundle extras = getArguments();

        if(extras != null){
            if(extras.containsKey("NOTIFICATION_DATA")){
                url = (String) extras.get("promotion_url");
                title = (String)extras.get("title");
                // The PDF URL is also what identifies the notification when its count is updated.
                CommonUtil.updateNotificationCount(url);
                isDeepLink = true;
                if(getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).hideBottomNavigation();
                }
            }else {
                url = extras.getString("BUNDLE_WEBVIEW_URL");
                if (extras.containsKey("WEBVIEW_TITLE"))
                    title = extras.getString("WEBVIEW_TITLE");
                else
                    title = "";
            }
            // A missing key reads as false, so only an explicit true or the title "logistics" in
            // any case hides the bottom navigation.
            hideBottomNavigation = extras.getBoolean("HIDE_BOTTOM_NAVIGATION");
            if(hideBottomNavigation || "logistics".equalsIgnoreCase(title)){
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).hideBottomNavigation();
                }
            }

            // Only the title "Log in" in any case hides the toolbar; every other title, including
            // an empty one, shows it.
            if(CommonUtil.isValidString(title) && title.equalsIgnoreCase("Log in")){
                webViewHeader.setVisibility(View.GONE);
            }else{
                webViewHeader.setVisibility(View.VISIBLE);
            }

        }
    }

    private void setData() {
        // An empty or invalid title falls back to the R.string.back text.
        txtTitle.setText(CommonUtil.isValidString(title)?title:getString(R.string.back));
        Log.d("UrlTitle","url"+url+"title"+title);
        new RetrivePDFfromUrl().execute(url);
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    // Async Task is used to load the PDF file as stream value
    class RetrivePDFfromUrl extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {

            // Opens a connection to the url where the PDF file is present.
            InputStream inputStream = null;
            try {

                // A malformed or empty URL throws MalformedURLException, which is an IOException,
                // so it ends in the catch below with a null result.
                URL url = new URL(strings[0]);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Any status other than 200 leaves inputStream null without throwing, so the
                // result is null for error and redirect responses alike.
                if (urlConnection.getResponseCode() == 200) {
                    // if the response code is 200 the connection is
                    // successful and the input stream is read.
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // after the execution of the async
            // task the pdf is loaded in the pdf view.
            DefaultLinkHandler linkHandler = new DefaultLinkHandler(pdfView);
            // Runs on the main thread after doInBackground; DefaultLinkHandler passes taps on
            // links inside the document to the library's default handling.
            pdfView.fromStream(inputStream).linkHandler(linkHandler).load();
            hideProgress();
        }
    }
}
