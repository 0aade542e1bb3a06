/*
 * Shows a fixed empty state by reusing the tender-list layout: the header and scrolling content
 * are hidden and only the no-data text is shown. No request is made and reloadActivity does
 * nothing, so a reload leaves the screen as it is.
 */
package mint.steel.com.steelmint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import mint.steel.com.steelmint.R;

public class LogisticsFragment extends SuperFragment{
    View view;
    TextView textView;
    RelativeLayout header;
    NestedScrollView nestedScrollView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initializeUI needs this inflated view, so it must run after the inflate.
        view = inflater.inflate(R.layout.fragment_list_tenders, container, false);
        initializeUI();
        return view;
    }

    private void initializeUI() {
        textView = view.findViewById(R.id.txt_no_data);
        header = view.findViewById(R.id.header_layout);
        nestedScrollView = view.findViewById(R.id.nested_scroll_view);
        header.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.GONE);
    }

    @Override
    public void reloadActivity(String strReload) {

    }
}
