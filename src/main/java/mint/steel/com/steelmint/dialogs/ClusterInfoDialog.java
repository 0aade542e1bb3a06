/*
 * A bottom sheet that lists the items of one cluster in a RecyclerView, choosing the adapter by
 * the title string and showing the title in camel case. Callers build it with Builder, which holds
 * the activity, title, item list and an optional MultiLevelRecyclerCallback, then call show. hide
 * dismisses it and clears the reference, so calling hide again does nothing.
 */
package mint.steel.com.steelmint.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.InsightAdapter;
import mint.steel.com.steelmint.adapters.PriceItemsAdapter;
import mint.steel.com.steelmint.adapters.TendersHomeAdapter;
import mint.steel.com.steelmint.adapters.UpcomingEventsHomeAdapter;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.util.CommonUtil;

public class ClusterInfoDialog implements View.OnClickListener {

    private TextView txtPickerTitle;
    private Activity activity;
    private BottomSheetDialog bottomSheet;
    private RecyclerView recyclerView;
    private MultiLevelRecyclerCallback listener;
    /**
     * Raw list: setData hands this same list to whichever adapter it picks, so its element type
     * must suit the adapter for the title.
     */
    private List itemList;
    private String title;

    ClusterInfoDialog(Activity activity, String title, List itemList, MultiLevelRecyclerCallback listener) {
        this.activity = activity;
        this.title = title;
        this.itemList = itemList;
        this.listener = listener;
    }

    public void show() {
        // setCancelable(false) below turns off the default cancel paths, so this override is what
        // lets back close the sheet.
        bottomSheet = new BottomSheetDialog(activity) {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
        View layout = activity.getLayoutInflater().inflate(R.layout.dialog_cluster_info, null);
        initUI(layout);
        setData();
        bottomSheet.setCancelable(false);
        bottomSheet.setContentView(layout);
        bottomSheet.show();
    }

    private void initUI(View layout) {
        txtPickerTitle = layout.findViewById(R.id.txt_filter_title);
        layout.findViewById(R.id.img_filter_close).setOnClickListener(this);
        recyclerView = layout.findViewById(R.id.recycler_cluster_item);
    }

    private void setData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        if (CommonUtil.isValidString(title))
            txtPickerTitle.setText(CommonUtil.toCamelCase(title));
        // Matching is exact and case-sensitive on event, price, tender or insights; any other
        // title leaves the list without an adapter, and the switch needs a non-null title. Events
        // get no callback.
        switch (title) {
            case "event":
                UpcomingEventsHomeAdapter eventsAdapter = new UpcomingEventsHomeAdapter(activity, itemList);
                recyclerView.setAdapter(eventsAdapter);
                break;
            case "price":
                PriceItemsAdapter priceItemsAdapter = new PriceItemsAdapter(activity, itemList, listener);
                recyclerView.setAdapter(priceItemsAdapter);
                break;
            case "tender":
                TendersHomeAdapter tendersAdapter = new TendersHomeAdapter(activity, itemList, listener);
                recyclerView.setAdapter(tendersAdapter);
                break;
            case "insights":
                // InsightAdapter gets null for its second and third arguments.
                InsightAdapter insightAdapter = new InsightAdapter(activity, null, null, itemList, listener);
                recyclerView.setAdapter(insightAdapter);
                break;
        }
    }

    public void hide() {
        // The null check means only the first call dismisses; a later show builds a new sheet.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_filter_close) {
            hide();
        }
    }

    public static class Builder {
        private Activity activity;
        private String title;
        private List itemList;
        private MultiLevelRecyclerCallback callback;

        /**
         * The callback starts null and is only set through setListener.
         */
        public Builder(Activity activity, String title, List itemList) {
            this.activity = activity;
            this.title = title;
            this.itemList = itemList;
            this.callback = null;
        }

        public Builder setListener(MultiLevelRecyclerCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each call makes a new dialog sharing the same list instance.
         */
        public ClusterInfoDialog create() {
            return new ClusterInfoDialog(activity, title, itemList, callback);
        }
    }
}
