/*
 * Lets the user pick filter and sort options from a tree of FilterItem objects and returns the
 * edited tree to the caller as the "filter_list" result extra. The tree comes either from the
 * launching intent or, when that is absent or empty, from a cached JSON file that
 * GetFilterFromFileTask parses off the main thread. Top-level filters become radio buttons whose
 * ids equal their list index; checking one feeds its sub-filters to the expandable list adapter,
 * whose item taps call back into updateItemState and toggleGroup. A sorted snapshot of checked
 * names taken at load time is compared with the current one on back press to decide whether to ask
 * about unsaved changes.
 */
package mint.steel.com.steelmint.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.FilterListExpandableAdapter;
import mint.steel.com.steelmint.customviews.FilterTypeRadioButton;
import mint.steel.com.steelmint.customviews.PresetRadioGroup;
import mint.steel.com.steelmint.model.Commodity;
import mint.steel.com.steelmint.model.FilterItem;
import mint.steel.com.steelmint.model.GenericFilter;
import mint.steel.com.steelmint.model.Region;
import mint.steel.com.steelmint.util.CommonUtil;

public class FilterSortActivity extends AppCompatActivity implements PresetRadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Root of the filter tree; item state is changed in place, so the same objects are what apply
     * returns.
     */
    private ArrayList<FilterItem> filterList;
    private ExpandableListView elv;
    private View progress;
    private FilterListExpandableAdapter adapter;
    /**
     * Index into filterList of the top-level filter whose sub-filters the adapter is showing; kept
     * in step with the radio button id.
     */
    private int selectedFilter = 0;
    private boolean isBackPressed = false;
    /**
     * Sorted names of checked items at load time; stays null until the posted snapshot in
     * copyBluePrint has run.
     */
    private ArrayList<String> backupBlueprint = null;
    /**
     * When true (the default), toggling a second-level item also checks or clears its children,
     * and toggling a third-level item clears its parent.
     */
    private boolean isEmbeddedSelection = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_sort);

        if (getIntent() != null) {
            if (getIntent().hasExtra("filter_list")) {
                filterList = (ArrayList<FilterItem>) getIntent().getSerializableExtra("filter_list");
            }
            // Read even when filter_list is absent, so it also applies to filters loaded from the
            // cache file.
            isEmbeddedSelection = getIntent().getBooleanExtra("isEmbeddedSelection", true);
        }

        setupActionBar();

        progress = findViewById(R.id.ll_loading_panel);

        // An empty list is handled the same way as a missing one: the activity falls back to
        // loading by section name.
        if (filterList == null || filterList.isEmpty()) {
            String section = getIntent().getStringExtra("section");
            if (CommonUtil.isValidString(section)) {
                progress.setVisibility(View.VISIBLE);
                // Filters are shown later from onFilterLoaded, once the task delivers them.
                new GetFilterFromFileTask(this, section).execute();
            } else {
                finish();
                Toast.makeText(this, "Invalid Filters...", Toast.LENGTH_SHORT).show();
            }
        } else {
            initFilters();
        }
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.txt_header_title);
        toolbar_title.setText("Filter & sort");
        View back_layout = toolbar.findViewById(R.id.relative_back);
        back_layout.setOnClickListener(v -> onBackPressed());
        setSupportActionBar(toolbar);
    }


    /**
     * Called on the main thread from the loader task; a null or empty result closes the screen,
     * since there is nothing to edit.
     */
    public void onFilterLoaded(ArrayList<FilterItem> filterList) {

        progress.setVisibility(View.GONE);

        if (filterList == null || filterList.isEmpty()) {
            finish();
            Toast.makeText(this, "Invalid Filters...", Toast.LENGTH_SHORT).show();
        } else {
            this.filterList = filterList;
            initFilters();
        }

    }

    private void initFilters() {

        /**
         * make backup blueprint to compare before exit
         */
        copyBluePrint(filterList);

        // Starts empty; onCheckedChanged fills it when a radio button is checked below.
        adapter = new FilterListExpandableAdapter(this, new ArrayList<>());

        findViewById(R.id.btn_apply_filter).setOnClickListener(this);
        findViewById(R.id.btn_reset_filter).setOnClickListener(this);

        elv = (ExpandableListView) findViewById(R.id.lv_detail_list);
        elv.setAdapter(adapter);

        // Indicator offsets are given in dp and converted to pixels; at density 2.0 they become 48
        // and 16 px.
        final float scale = getResources().getDisplayMetrics().density;

        int indicatorLeft = (int) (24 * scale);
        int indicatorRight = (int) (8 * scale);

        // Posted because the list has no width until it is laid out; with a width of 1080 px and
        // density 2.0, the indicator sits between x 1032 and 1064.
        elv.post(() -> elv.setIndicatorBounds(elv.getWidth() - indicatorLeft, elv.getWidth() - indicatorRight));

        PresetRadioGroup rg = (PresetRadioGroup) findViewById(R.id.rg_master_list);
        rg.setOnCheckedChangeListener(this);

        int i = 0, sort_position = -1;

        for (FilterItem item : filterList) {
            FilterTypeRadioButton radioButton = new FilterTypeRadioButton(this);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            radioButton.setValue(item.getFilterName());

            if (item.getFilterName().equalsIgnoreCase("sortby") || item.getFilterName().equalsIgnoreCase("sort by")) {
                sort_position = i;
            }

            // The id is the list index, which is what lets onCheckedChanged look up
            // filterList.get(id).
            radioButton.setId(i);
            rg.addView(radioButton, i, lp);
            i++;
        }

        // With is_sort true, the sort entry is preselected only if it exists and is not the last
        // entry; in every other is_sort case the button at index 1 is checked, and without the
        // extra the first one is.
        if (getIntent() != null && getIntent().hasExtra("is_sort")) {
            if (getIntent().getBooleanExtra("is_sort", false) && sort_position >= 0 && sort_position < filterList.size() - 1) {
                ((FilterTypeRadioButton) rg.getChildAt(sort_position)).setChecked(true);
            } else {
                ((FilterTypeRadioButton) rg.getChildAt(1)).setChecked(true);
            }
        } else {
            ((FilterTypeRadioButton) rg.getChildAt(0)).setChecked(true);
        }
    }


    /**
     * Posted to the main looper, so the snapshot is taken after the current message finishes
     * rather than inline.
     */
    private void copyBluePrint(ArrayList<FilterItem> filterList) {

        new Handler().post(() -> {
            backupBlueprint = new ArrayList<>();
            addSelectedToList(filterList, backupBlueprint);
            Collections.sort(backupBlueprint);
        });
    }

    /**
     * Walks the whole tree depth-first and collects the name of every checked item at any level;
     * duplicate names are kept, so the sorted lists compare as multisets.
     */
    private void addSelectedToList(ArrayList<FilterItem> filterList, ArrayList<String> outputList) {
        if (filterList == null || filterList.isEmpty()) {
            return;
        }

        for (FilterItem item : filterList) {

            if (item.isChecked()) {
                outputList.add(item.getFilterName());
            }
            addSelectedToList(item.getSub_filters(), outputList);
        }

    }


    @Override
    public void onCheckedChanged(View parent, View currentButton, boolean isChecked, int id) {

        // The id range check ignores any button whose id is not an index into filterList. Filters
        // without sub-levels change selectedFilter and leave the adapter showing an empty list.
        if (id >= 0 && id < filterList.size()) {

            FilterItem selectedFilterItem = filterList.get(id);
            selectedFilter = id;

            if (selectedFilterItem.hasSubLevels()) {
                ArrayList<FilterItem> selectedList;
                selectedList = selectedFilterItem.getSub_filters();
                adapter.setDataItems(selectedList);
            } else {
                adapter.setDataItems(new ArrayList<>());
            }
        }
    }


    /**
     * Toggles the checked state of a clicked item in the currently selected filter
     * and refreshes the list.
     */
    public void updateItemState(int groupPosition, int childPosition, boolean hasSecondLevelData) {


        // When true, groupPosition indexes the selected filter's own sub-filters; otherwise it
        // indexes those and childPosition indexes one level below.
        if (hasSecondLevelData) {

            FilterItem group = filterList.get(selectedFilter);

            FilterItem child = group.getSub_filters().get(groupPosition);

            // For a single-choice filter this branch runs even when embedded selection is off.
            if (isEmbeddedSelection || group.isSingleChoice()) {
                /*hard select*/

                if (group.isSingleChoice() && !child.isChecked()) {
                    for (FilterItem innerItem : group.getSub_filters()) {
                        innerItem.setChecked(false);
                    }
                    child.setChecked(true);

                    adapter.setDataItems(filterList.get(selectedFilter).getSub_filters());
                    return;
                }


                child.setChecked(!child.isChecked());
                ArrayList<FilterItem> dataList = child.getSub_filters();

                // Cascades the new state downward, so checking a group with three children checks
                // all four items.
                if (child.hasSubLevels()) {
                    // n th -> select/deselect all children
                    for (FilterItem data : dataList) {
                        data.setChecked(child.isChecked());
                    }
                }

            } else {
                /*soft/light select*/
                child.setChecked(!child.isChecked());

                adapter.setDataItems(filterList.get(selectedFilter).getSub_filters());
                return;

            }

        } else {
            // Third-level tap: group is the second-level item and child is the item under it.
            FilterItem group = filterList.get(selectedFilter).getSub_filters().get(groupPosition);

            FilterItem child = group.getSub_filters().get(childPosition);
            child.setChecked(!child.isChecked());

            if (isEmbeddedSelection) {
                // hard select
                if (group.isChecked()) {
                    group.setChecked(false);
                }
            } else {
                /*soft/light select*/

                adapter.setDataItems(filterList.get(selectedFilter).getSub_filters());
                return;

            }
        }

        adapter.setDataItems(filterList.get(selectedFilter).getSub_filters());


    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_apply_filter) {
            Intent returnIntent = new Intent();
            // The edited tree is returned as the same extra key it was received under.
            returnIntent.putExtra("filter_list", filterList);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } else if (v.getId() == R.id.btn_reset_filter) {
            resetFilters();
        }

    }

    /**
     * Clears every level of every top-level filter, not just the one on screen, then refreshes the
     * visible list.
     */
    private void resetFilters() {

        for (FilterItem item : filterList) {
            clearFilter(item);
        }

        adapter.setDataItems(filterList.get(selectedFilter).getSub_filters());

    }


    private void clearFilter(FilterItem filter) {
        filter.setChecked(false);
        if (filter.hasSubLevels()) {
            for (FilterItem sub : filter.getSub_filters()) {
                clearFilter(sub);
            }
        }
    }

    public void toggleGroup(int groupPosition) {

        // Expansion is animated; collapsing is not.
        if (elv.isGroupExpanded(groupPosition)) {
            elv.collapseGroup(groupPosition);
        } else {
            elv.expandGroup(groupPosition, true);
        }
    }


    @Override
    public void onBackPressed() {

        if (isBackPressed) {
            return;
        }

        new Handler().post(() -> {

            ArrayList<String> currentBlueprint = new ArrayList<>();

            // Builds the current snapshot the same way as copyBluePrint, so only the set of
            // checked names matters and expansion or ordering changes do not count as edits.
            addSelectedToList(filterList, currentBlueprint);

            Collections.sort(currentBlueprint);

            // filters still loading: nothing to compare against
            if (backupBlueprint == null || backupBlueprint.equals(currentBlueprint)) {
                super.onBackPressed();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("You have made some changes in filters, do you want to apply them ?");
                // Routes through the apply button's click handler, so the result is set and the
                // activity finishes exactly as a normal apply would.
                builder.setPositiveButton("Apply Changes", (dialog, which) -> findViewById(R.id.btn_apply_filter).performClick());

                // Calls the activity's own back behaviour, skipping this override and its change
                // check.
                builder.setNegativeButton("Discard", (dialog, which) -> FilterSortActivity.super.onBackPressed());
                builder.setOnCancelListener(dialog -> isBackPressed = false);

                builder.create().show();
            }
        });


        // Set synchronously, before the posted comparison runs, so a second back press in the
        // meantime is ignored and cannot open a second dialog or finish twice. It is reset when
        // the dialog is dismissed without a choice, so back works again afterwards.
        isBackPressed = true;

    }


    /**
     * Static, holding only a weak reference to the activity, so a task still running does not keep
     * a closed activity in memory.
     */
    private static class GetFilterFromFileTask extends AsyncTask<Void, Void, ArrayList<FilterItem>> {

        private String key;
        private WeakReference<FilterSortActivity> activityRef;
        private final String TAG = getClass().getSimpleName();
        private Set<String> singleChoiceFilters;

        GetFilterFromFileTask(FilterSortActivity activity, String section) {
            this.key = section;
            this.activityRef = new WeakReference<>(activity);

            singleChoiceFilters = new HashSet<>();
            singleChoiceFilters.add("sortby");
            singleChoiceFilters.add("tendertype");
            singleChoiceFilters.add("status");
            singleChoiceFilters.add("date");
        }

        @Override
        protected ArrayList<FilterItem> doInBackground(Void... aVoid) {

            FilterSortActivity activity = activityRef.get();

            // Nothing is read if the activity is already gone or finishing.
            if (activity == null || activity.isFinishing()) {
                Log.d("TAG", "doInBackground: Activity finished...");
                return null;
            }

            // The section name is mapped to a file in the app cache directory through getFileName.
            File file = new File(activity.getApplication().getCacheDir(), getFileName(key));

            try {
                if (file.exists() && file.isFile()) {

                    ArrayList<FilterItem> filters = new ArrayList<>();

                    // Only this section is parsed; any other key, or a missing file, falls through
                    // to return null, and onFilterLoaded then closes the screen.
                    if ("tenders/filters".equals(key)) {

                        GenericFilter filterData;
                        try (FileReader reader = new FileReader(file)) {
                            filterData = new Gson().fromJson(reader, GenericFilter.class);
                        }

                        // A null node in the parsed data stops building here but keeps what was
                        // added. A null data object yields an empty list, which is treated as
                        // invalid; a null others map keeps Commodity and Region only.
                        try {
                            filters.add(new FilterItem("Commodity", "commodityID", getCommodities(filterData.getData().getCommodity())));
                            filters.add(new FilterItem("Region", "regionID", getRegions(filterData.getData().getRegion())));

                            filters.addAll(getOtherFiltersList(filterData.getData().getOthers()));
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        return filters;
                    }
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }

            return null;
        }


        /**
         * Recursive: a leaf whose sub-commodity list is null gets null children. Selectability is
         * true when getIsSelectable equals "y" in any case.
         */
        private ArrayList<FilterItem> getCommodities(List<Commodity> commodityList) {

            if (commodityList == null)
                return null;

            ArrayList<FilterItem> result = new ArrayList<>();

            for (Commodity item : commodityList) {
                ArrayList<FilterItem> childData = getCommodities(item.getSub_commodity());
                FilterItem groupItem = new FilterItem(item.getName(), String.valueOf(item.getId()), childData, false, item.getIsSelectable().equalsIgnoreCase("y"));

                result.add(groupItem);
            }

            return result;
        }


        /**
         * Same recursion and selectability rule as getCommodities, applied to regions.
         */
        private ArrayList<FilterItem> getRegions(List<Region> regionList) {

            if (regionList == null)
                return null;

            ArrayList<FilterItem> result = new ArrayList<>();

            for (Region region : regionList) {
                ArrayList<FilterItem> childData = getRegions(region.getSub_region());
                FilterItem groupItem = new FilterItem(region.getName(), String.valueOf(region.getId()), childData, false, region.getIsSelectable().equalsIgnoreCase("y"));

                result.add(groupItem);
            }

            return result;
        }


        /**
         * Each entry becomes a top-level filter whose children are leaves, with the inner map
         * value as the label and the inner key as the id. HashMap iteration sets the order of both
         * levels.
         */
        private ArrayList<FilterItem> getOtherFiltersList(HashMap<String, HashMap<String, String>> allOthers) {

            ArrayList<FilterItem> list = new ArrayList<>();

            for (String key : allOthers.keySet()) {

                HashMap<String, String> filterItems = allOthers.get(key);

                if (filterItems != null) {

                    ArrayList<FilterItem> subFilterItems = new ArrayList<>();
                    for (String itemKey : filterItems.keySet()) {
                        subFilterItems.add(new FilterItem(filterItems.get(itemKey), itemKey, null));
                    }

                    // For example, a key of "sortBy" lowercases to "sortby", so that filter is
                    // built in single-choice mode.
                    if (singleChoiceFilters.contains(key.toLowerCase())) {
                        list.add(new FilterItem(CommonUtil.camelToTitleCase(key), key, subFilterItems, true));
                    } else {
                        list.add(new FilterItem(CommonUtil.camelToTitleCase(key), key, subFilterItems));
                    }
                }

            }

            return list;
        }


        /**
         * Slashes become underscores, so "tenders/filters" maps to "tenders_filters.json".
         */
        private String getFileName(String section) {
            return section.replace("/", "_") + ".json";
        }

        @Override
        protected void onPostExecute(ArrayList<FilterItem> filterItems) {
            super.onPostExecute(filterItems);

            FilterSortActivity activity = activityRef.get();

            if (activity == null || activity.isFinishing()) {
                Log.d(TAG, "onPostExecute: Activity finished...");
            } else {
                activity.onFilterLoaded(filterItems);
            }
        }

    }


}
