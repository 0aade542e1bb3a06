/*
 * A bottom sheet that shows GenericFilterItem options in a MultiLevelRecyclerView through
 * GenericFilterAdapter, with an optional item preselected, and returns the user's choice. Builder
 * collects the activity, title, items, callback and preselection, and show inflates the layout and
 * fills the list. Apply reads the adapter's selected item, closes the sheet, then passes the item
 * and the title to GenericFilterCallback; close just hides the sheet.
 */
package mint.steel.com.steelmint.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorverel.MultiLevelRecyclerView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.GenericFilterAdapter;
import mint.steel.com.steelmint.interfaces.GenericFilterCallback;
import mint.steel.com.steelmint.model.GenericFilterItem;
import mint.steel.com.steelmint.util.AnimationUtility;
import mint.steel.com.steelmint.util.CommonUtil;

public class GenericFilterPrompt implements View.OnClickListener {

    private TextView txtPickerTitle;
    private Activity activity;
    private BottomSheetDialog bottomSheet;
    private MultiLevelRecyclerView recyclerView;
    private GenericFilterCallback listener;
    private GenericFilterAdapter adapter;
    private List<GenericFilterItem> itemList;
    /**
     * Passed to the adapter to mark the current choice; null when Builder.setSelectedItem is never
     * called.
     */
    private GenericFilterItem selectedItem;
    private String title;

    GenericFilterPrompt(Activity activity, String title, List<GenericFilterItem> itemList, GenericFilterCallback listener, GenericFilterItem selectedItem) {
        this.activity = activity;
        this.title = title;
        this.itemList = itemList;
        this.listener = listener;
        this.selectedItem = selectedItem;
    }

    public void show() {
        bottomSheet = new BottomSheetDialog(activity) {
            @Override
            public void onBackPressed() {
                // Defers to the dialog's default back handling, which follows the non-cancelable
                // setting applied in show.
                super.onBackPressed();
            }
        };
        View layout = activity.getLayoutInflater().inflate(R.layout.dialog_generic_filters, null);
        initUI(layout);
        setData();
        bottomSheet.setCancelable(false);
        bottomSheet.setContentView(layout);
        bottomSheet.show();
    }

    private void initUI(View layout) {
        txtPickerTitle = layout.findViewById(R.id.txt_filter_title);
        layout.findViewById(R.id.btn_apply_filter).setOnClickListener(this);
        layout.findViewById(R.id.img_filter_close).setOnClickListener(this);
        recyclerView = layout.findViewById(R.id.recycler_filter);
    }

    private void setData() {
        adapter = new GenericFilterAdapter(activity, itemList, selectedItem);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        if (CommonUtil.isValidString(title)) {
            // Currency, in any case, is shown with a string resource and other titles as given;
            // the callback still receives the raw title.
            if (title.equalsIgnoreCase("Currency")) {
                txtPickerTitle.setText(R.string.title_currency_filter);
            } else {
                txtPickerTitle.setText(title);
            }
        }
        // Set after the adapter is attached: items toggle on click and accordion mode is off.
        recyclerView.setToggleItemOnClick(true);
        recyclerView.setAccordion(false);
    }

    public void hide() {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_filter_close:
                hide();
                break;
            case R.id.btn_apply_filter:
                // Without a selection the apply button shakes and the sheet stays open.
                GenericFilterItem item = adapter.getSelectedItem();
                if (item != null) {
                    // The sheet is dismissed before the callback runs.
                    hide();
                    if (listener != null) {
                        listener.onFilterSelected(item, title);
                    }
                } else {
                    AnimationUtility.shakeView(view, activity);
                }
                break;
        }
    }

    public static class Builder {
        private Activity activity;
        private String title;
        private GenericFilterCallback listener;
        private GenericFilterItem selectedItem;
        private List<GenericFilterItem> itemList;

        /**
         * listener starts null, and selectedItem stays null unless setSelectedItem is called.
         */
        public Builder(Activity activity, String title, List<GenericFilterItem> itemList) {
            this.activity = activity;
            this.title = title;
            this.itemList = itemList;
            this.listener = null;
        }

        public Builder setListener(GenericFilterCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectedItem(GenericFilterItem item) {
            this.selectedItem = item;
            return this;
        }

        public GenericFilterPrompt create() {
            return new GenericFilterPrompt(activity, title, itemList, listener, selectedItem);
        }
    }
}
