/*
 * Lets the user pick a second price to compare against the first price passed in the fragment
 * arguments, then opens a graph of the two. onCreateView requests the "prices/compare/filter"
 * data, and onSuccessResponse turns it into two parallel trees: masterFilterList, the full tree
 * down to grades and sub-grades, and a display tree limited to commodity levels, stored as
 * selectionWiseFilters entry 0. Tapping a row opens the filter panel through showNextFilter; each
 * pick in onItemClicked updates the rows in filterItems and pushes the next level's list onto
 * selectionWiseFilters. Picking a period enables the time range button, and the prompt's
 * onTimeRangeChanged builds a ComparePricesRequest and starts PriceCompareGraphActivity. The
 * parent ComparisonFragment gets the allowed date range, or -2 for both ends when it could not be
 * loaded.
 */
package mint.steel.com.steelmint.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.PriceCompareGraphActivity;
import mint.steel.com.steelmint.adapters.CompareItemsAdapter;
import mint.steel.com.steelmint.adapters.FilterListPriceCompareAdapter;
import mint.steel.com.steelmint.constants.IntentKeys;
import mint.steel.com.steelmint.dialogs.ChangeTimelinePrompt;
import mint.steel.com.steelmint.interfaces.PriceComparisonPromptsCallback;
import mint.steel.com.steelmint.model.ComparePricesRequest;
import mint.steel.com.steelmint.model.PriceCompareFilterItem;
import mint.steel.com.steelmint.model.PriceCompareFilterResponse;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;

import pl.openrnd.multilevellistview.ItemInfo;
import pl.openrnd.multilevellistview.MultiLevelListView;
import pl.openrnd.multilevellistview.OnItemClickListener;

/**
 * Its three interfaces feed one flow: onClick serves the close icon and the time range button,
 * onItemClicked takes picks from the filter list, and onTimeRangeChanged comes back from
 * ChangeTimelinePrompt. The adapter gets this fragment in its constructor, and showNextFilter is
 * public.
 */
public class ComparisonItemsFragment extends SuperFragment implements View.OnClickListener,
        OnItemClickListener, PriceComparisonPromptsCallback {
    View view;
    private TextView price1Description;
    private TextView price2Description;
    private Button btnSelectTimeRange;
    private RecyclerView recyclerView;
    private CompareItemsAdapter compareItemsAdapter;
    private PriceListData firstPriceItem;

    /**
     * Rows shown by compareItemsAdapter, in a fixed order: index 0 Commodity, index 1 Size or
     * Grade, index 2 Sub-Grade only when the picked grade has children, and Period last. A
     * selectedId of -1 marks a row not yet picked, and getCompareObject skips such rows.
     */
    private List<CompareItemsAdapter.CompareItem> filterItems;
    private FilterListPriceCompareAdapter filtersAdapter;

    private String selectedPeriod = null;
    private String graphTitlePrice1 = null;
    private String graphTitlePrice2 = null;

    private PriceCompareFilterResponse.Data compareMappingData;
    /**
     * Full tree with the same order as the display tree, so an index path taken from the display
     * tree reaches the same node here.
     */
    private List<PriceCompareFilterItem> masterFilterList;
    /**
     * Stack of option lists: entry 0 is the display tree, 1 the grades under the picked commodity,
     * then the sub-grade list if there is one, and the period list last.
     */
    private List<List<PriceCompareFilterItem>> selectionWiseFilters;

    private RelativeLayout filterDialog;
    private TextView filterTitle;
    private ImageView imgFilterClose;
    private MultiLevelListView filterListView;

    private String fromDateText, toDateText;
    private View progressBar, errorView;

    /**
     * -1 until setDateRange parses the server range into epoch millis; both values go to the
     * prompt and to the graph activity.
     */
    private long minDateRange = -1;
    private long maxDateRange = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The calls run in this order because setupData uses the views found by initializeUI and
        // calls setPrice1, which reads the firstPriceItem set by getDataFromBundle.
        view = inflater.inflate(R.layout.fragment_compare, container, false);

        initializeUI();
        getDataFromBundle();
        setupData();
        setListeners();
        getCompareFiltersAPI();

        return view;
    }

    private void getDataFromBundle() {
        if (getArguments() != null) {
            // The "prices" argument is cast directly, so an argument of another type throws
            // ClassCastException here.
            firstPriceItem = (PriceListData) getArguments().get("prices");
        }

        if (firstPriceItem == null)
            CommonUtil.showToast(getActivity(), getString(R.string.something_went_wrong));
    }

    private void initializeUI() {
        errorView = view.findViewById(R.id.ll_error_text);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_compare);
        price1Description = (TextView) view.findViewById(R.id.txt_price_1);
        price2Description = (TextView) view.findViewById(R.id.txt_price_2);
        btnSelectTimeRange = (Button) view.findViewById(R.id.btn_select_time_range);
        filterDialog = (RelativeLayout) view.findViewById(R.id.dialog_filters);
        progressBar = view.findViewById(R.id.progress_compare);
        filterTitle = (TextView) view.findViewById(R.id.txt_filter_title);
        imgFilterClose = (ImageView) view.findViewById(R.id.img_filter_close);
        filterListView = (MultiLevelListView) view.findViewById(R.id.mllv_filter);

        errorView.setVisibility(View.GONE);
        // Retry sends the filter request again; the lambda parameter hides the view field only
        // inside this lambda.
        view.findViewById(R.id.btn_retry).setOnClickListener(view -> getCompareFiltersAPI());
    }

    private void setupData() {
        filtersAdapter = new FilterListPriceCompareAdapter(getContext());
        filterListView.setAdapter(filtersAdapter);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);

        compareItemsAdapter = new CompareItemsAdapter(getContext(), this, new ArrayList<>());
        recyclerView.setAdapter(compareItemsAdapter);

        filterItems = new ArrayList<>();

        // Stays disabled until a period is picked in onItemClicked, because the prompt needs
        // selectedPeriod.
        btnSelectTimeRange.setEnabled(false);
        setPrice1();
    }

    private void setListeners() {
        btnSelectTimeRange.setOnClickListener(this);
        imgFilterClose.setOnClickListener(this);
        filterListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_filter_close:
                filterDialog.setVisibility(View.GONE);
                break;

            case R.id.btn_select_time_range:
                ChangeTimelinePrompt prompt = new ChangeTimelinePrompt(getActivity(), false, selectedPeriod, null, null,
                        this, minDateRange, maxDateRange);
                prompt.setDismissDialogOnTimeChange(false);
                prompt.show();
                break;
        }
    }

    /**
     * Does nothing when there is no connection. The result comes back to onActivityResult under
     * REQUEST_CODE_SHOW_GRAPH.
     */
    private void compareItems() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            Intent graphIntent = new Intent(getContext(), PriceCompareGraphActivity.class);
            graphIntent.putExtra("compareObject", getCompareObject(null));
            graphIntent.putExtra("priceItem1", graphTitlePrice1);
            graphIntent.putExtra("priceItem2", graphTitlePrice2);
            graphIntent.putExtra("minDateRange", minDateRange);
            graphIntent.putExtra("maxDateRange", maxDateRange);
            graphIntent.putExtra(IntentKeys.CURRENCY, firstPriceItem.currency.name);
            startActivityForResult(graphIntent, PriceCompareGraphActivity.REQUEST_CODE_SHOW_GRAPH);
        }
    }

    /**
     * Rows are read in list order, so a later row overwrites an earlier one: when both Size or
     * Grade and Sub-Grade are picked, the Sub-Grade id and price type end up in price2. The title
     * falls back to "Price1 vs Price2" when null, which is what compareItems passes.
     */
    private ComparePricesRequest getCompareObject(String title) {
        // Create First Price Object
        ComparePricesRequest.PriceComparisonItem price1 = new ComparePricesRequest.PriceComparisonItem(
                firstPriceItem.commodityID, firstPriceItem.priceType, firstPriceItem.itemID
        );
        // Create Second Price Object
        ComparePricesRequest.PriceComparisonItem price2 = new ComparePricesRequest.PriceComparisonItem();
        String period = "";

        for (CompareItemsAdapter.CompareItem item : filterItems) {
            if (item.selectedId == -1)
                continue;

            switch (item.name) {
                case "Commodity":
                case "Sub Commodity":
                case "Sub sub Commodity":
                    price2.setCommodityID(item.selectedId);
                    break;

                case "Size or Grade":
                case "Sub-Grade":
                    price2.setRelationID(item.selectedId);
                    price2.setTradeType(item.getPriceType());
                    break;

                case "Period":
                    period = item.value;
                    break;
            }
        }

        // Lowercases the picked period label when it is valid. It stays "" when no Period row has
        // been picked.
        period = CommonUtil.isValidString(period) ? period.toLowerCase() : period;
        // Build Comparison Object
        ComparePricesRequest comparisonItem = new ComparePricesRequest(price1, price2,
                fromDateText, toDateText, -1, period,
                title == null ? "Price1 vs Price2" : title);
        return comparisonItem;
    }

    /**
     * Matches case-insensitively and expects a non-null code. For example "FOB" gives "Export",
     * and an unknown code such as "XYZ" comes back lowercased as "xyz".
     */
    private String tradeTypeFromCode(String tradeType) {
        String tradeText = tradeType.toLowerCase();

        switch (tradeText) {
            case "f":
                tradeText = "Domestic";
                break;

            case "fob":
                tradeText = "Export";
                break;

            case "cnf":
                tradeText = "Import";
                break;
        }

        return tradeText;
    }

    private void getCompareFiltersAPI() {
        // When offline no request is sent, and the progress and error views are left as they were.
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);

            APIRequestDetails details = new APIRequestDetails("POST",
                    "prices/compare/filter", null,
                    APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
            // The url key given here is the one onSuccessResponse checks. THREAD_POOL_EXECUTOR
            // runs the task alongside other AsyncTasks rather than queuing it behind them.
            new BackgroundTask(getActivity(), ComparisonItemsFragment.this,
                    "prices/compare/filter", details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSuccessResponse(Object responseObject, String urlKey) {
        super.onSuccessResponse(responseObject, urlKey);
        progressBar.setVisibility(View.GONE);
        String response = responseObject.toString();

        try {
            if ("prices/compare/filter".equals(urlKey)) {
                // A parse failure lands in the catch below and is only printed; the progress bar
                // is already hidden and the error view stays hidden.
                compareMappingData = (new Gson()).fromJson(response, PriceCompareFilterResponse.class).getData();

                populateCompareItems();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void populateCompareItems() {
        if (compareMappingData == null)
            return;

        // new Handler() binds to the calling thread's looper, so the tree building runs later as a
        // posted message on that thread.
        new Handler().post(() -> {
            masterFilterList = new ArrayList<>();
            selectionWiseFilters = new ArrayList<>();

            // This local list shadows the filterItems field: it is the display tree for the
            // picker, while this.filterItems below is the list of rows.
            final List<PriceCompareFilterItem> filterItems = new ArrayList<>();
            for (PriceCompareFilterResponse.DropdownValue item : compareMappingData.getDropdownValues()) {
                // Each source item adds one entry to each tree at the same position. That keeps
                // indices aligned between the display tree and masterFilterList, which
                // findSubLists depends on.
                masterFilterList.add(new PriceCompareFilterItem(item.getId(), item.getValue(),
                        item.getType(), getSubCommodities(item.getSubCommodity(), false)));
                filterItems.add(new PriceCompareFilterItem(item.getId(), item.getValue(),
                        item.getType(), getSubCommodities(item.getSubCommodity(), true)));
            }

            selectionWiseFilters.add(filterItems);

            // Starts the rows with an unpicked Commodity row, so the user can only begin from the
            // commodity picker.
            this.filterItems.add(new CompareItemsAdapter.CompareItem("", -1, "Commodity"));
            compareItemsAdapter.updateItems(this.filterItems);

            setDateRange();
        });
    }

    /**
     * Dates are read as yyyy-MM-dd in the default time zone, so each bound becomes local midnight
     * in epoch millis.
     */
    private void setDateRange() {
        String minDate = compareMappingData.getDateRange().getFromDate();
        String maxDate = compareMappingData.getDateRange().getToDate();

        SimpleDateFormat sdfDB = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (CommonUtil.isValidString(minDate) && CommonUtil.isValidString(maxDate)) {
            try {
                minDateRange = Objects.requireNonNull(sdfDB.parse(minDate)).getTime();
                if (CommonUtil.isValidString(maxDate)) {
                    maxDateRange = Objects.requireNonNull(sdfDB.parse(maxDate)).getTime();
                } else {
                    maxDateRange = System.currentTimeMillis();
                }

                if (getParentFragment() instanceof ComparisonFragment) {
                    ((ComparisonFragment) getParentFragment()).setMinDateRange(minDateRange);
                    ((ComparisonFragment) getParentFragment()).setMaxDateRange(maxDateRange);
                }

                // Returns early so the parent is not also given the -2 values below.
                return;
            } catch (ParseException | NullPointerException exc) {
                exc.printStackTrace();
            }
        }

        // Reached when either date is missing or does not parse; -2 tells the parent there is no
        // usable range.
        if (getParentFragment() instanceof ComparisonFragment) {
            ((ComparisonFragment) getParentFragment()).setMinDateRange(-2L);
            ((ComparisonFragment) getParentFragment()).setMaxDateRange(-2L);
        }
    }

    /**
     * forDisplay is true for the commodity picker tree, which keeps only names down to
     * sub-sub-commodity. With false, each sub-commodity gets its sub-sub-commodity tree when it
     * has one, and otherwise its size or grade list. An empty or null input returns null rather
     * than an empty list, so items without children end up with a null child list.
     */
    private List<PriceCompareFilterItem> getSubCommodities(List<PriceCompareFilterResponse.SubCommodity> list, boolean forDisplay) {
        if (list == null || list.isEmpty())
            return null;

        List<PriceCompareFilterItem> newList = new ArrayList<>();
        for (PriceCompareFilterResponse.SubCommodity item : list) {
            if (forDisplay) {
                if (item.getSubSubCommodity() == null || item.getSubSubCommodity().isEmpty())
                    newList.add(new PriceCompareFilterItem(item.getId(), item.getValue(),
                            item.getType(), null));
                else
                    newList.add(new PriceCompareFilterItem(item.getId(), item.getValue(),
                            item.getType(), getSubSubCommodity(item.getSubSubCommodity(), true)));
            } else {
                // Sub-sub-commodities take precedence, as in the display tree, whose paths are
                // walked here: a sub-commodity that has them is a group there, not a pick.
                if (item.getSubSubCommodity() == null || item.getSubSubCommodity().isEmpty())
                    if (item.getSizeORGrades() == null || item.getSizeORGrades().isEmpty())
                        newList.add(new PriceCompareFilterItem(item.getId(), item.getValue(),
                                item.getType(), null));
                    else
                        newList.add(new PriceCompareFilterItem(item.getId(), item.getValue(),
                                item.getType(), getSizeOrGrade(item.getSizeORGrades())));
                else
                    newList.add(new PriceCompareFilterItem(item.getId(), item.getValue(),
                            item.getType(), getSubSubCommodity(item.getSubSubCommodity(), false)));
            }
        }

        return newList;
    }

    /**
     * Display mode gives leaf entries with no children. Otherwise each sub-sub-commodity carries
     * its size or grade list, so a leaf path in the display tree leads to grades in the master
     * tree.
     */
    private List<PriceCompareFilterItem> getSubSubCommodity(List<PriceCompareFilterResponse.SubSubCommodity> list, boolean forDisplay) {
        if (list == null || list.isEmpty())
            return null;

        List<PriceCompareFilterItem> newList = new ArrayList<>();
        for (PriceCompareFilterResponse.SubSubCommodity item : list) {
            if (forDisplay) {
                newList.add(new PriceCompareFilterItem(item.getId(), item.getValue(),
                        item.getType(), null));
            } else {
                newList.add(new PriceCompareFilterItem(item.getId(), item.getValue(),
                        item.getType(), getSizeOrGrade(item.getSizeORGrades())));
            }
        }

        return newList;
    }

    /**
     * Grade entries also pass a price type and subtitle to the item constructor; onItemClicked
     * copies getMetadata and getSubTitle from the picked item into its row.
     */
    private List<PriceCompareFilterItem> getSizeOrGrade(List<PriceCompareFilterResponse.SizeORGrade> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        List<PriceCompareFilterItem> newList = new ArrayList<>();
        for (PriceCompareFilterResponse.SizeORGrade item : list) {
            newList.add(new PriceCompareFilterItem(item.getId(), item.getValue(),
                    item.getType(), getChild(item.getChild()), item.getPriceType(), item.getSubTitle()));
        }

        return newList;
    }

    /**
     * One level only: child entries get a null child list, so they are leaves in the sub-grade
     * picker.
     */
    private List<PriceCompareFilterItem> getChild(List<PriceCompareFilterResponse.Child> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        List<PriceCompareFilterItem> newList = new ArrayList<>();
        for (PriceCompareFilterResponse.Child item : list) {
            newList.add(new PriceCompareFilterItem(item.getId(), item.getValue(),
                    item.getType(), null, item.getPriceType(), item.getSubTitle()));
        }

        return newList;
    }

    /**
     * urlKey is not checked, so any failed request through this callback shows the error view with
     * its retry button, and the parent gets -2 for both ends.
     */
    @Override
    public void onErrorResponse(Status status, String urlKey) {
        super.onErrorResponse(status, urlKey);
        progressBar.setVisibility(View.GONE);

        if (getParentFragment() instanceof ComparisonFragment) {
            ((ComparisonFragment) getParentFragment()).setMinDateRange(-2L);
            ((ComparisonFragment) getParentFragment()).setMaxDateRange(-2L);
        }

        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the option list by row name. The Period case uses the last entry because its index
     * is 2 or 3 depending on whether a Sub-Grade list was pushed. These fixed indices only work
     * because onItemClicked adds a row after pushing its list. Any other name returns without
     * opening the panel.
     */
    public void showNextFilter(CompareItemsAdapter.CompareItem item) {
        switch (item.name) {
            case "Commodity":
                // These level names are the ones onItemClicked checks to see that a pick came from
                // the commodity tree.
                filtersAdapter.setDataItems(new String[]{"Commodity", "subCommodity", "subSubCommodity"},
                        selectionWiseFilters.get(0));
                break;

            case "Size or Grade":
                filtersAdapter.setDataItems(null, selectionWiseFilters.get(1));
                break;

            case "Sub-Grade":
                filtersAdapter.setDataItems(null, selectionWiseFilters.get(2));
                break;

            case "Period":
                filtersAdapter.setDataItems(null, selectionWiseFilters.get(selectionWiseFilters.size() - 1));
                break;

            default:
                return;
        }

        filterTitle.setText(item.name);
        filterDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Group rows only expand or collapse in the list view; only leaf picks change state here.
     */
    @Override
    public void onGroupItemClicked(MultiLevelListView multiLevelListView, View listItem, Object item, ItemInfo itemInfo) {
    }

    @Override
    public void onItemClicked(MultiLevelListView multiLevelListView, View listItem, Object item, ItemInfo itemInfo) {
        ((FilterListPriceCompareAdapter.ViewHolder) listItem.getTag()).rbSelection.setSelected(true);
        PriceCompareFilterItem filterItem = (PriceCompareFilterItem) item;

        // Any pick disables the time range button, and only a period pick enables it again, so
        // changing an earlier choice means picking a period again.
        btnSelectTimeRange.setEnabled(false);
        if (Arrays.asList("Commodity", "subCommodity", "subSubCommodity").contains(filterItem.getName())) {

            // The hierarchy path is split back into parts that findSubLists parses as list
            // indices. For example "0@__@2" becomes ["0", "2"], which reaches the child list of
            // master entry 0, item 2: the grades of that leaf.
            String[] path = (itemInfo.getHierarchyPath("@__@")).split("@__@");
            // Drops lists pushed by earlier picks, keeping only the display tree at entry 0.
            while (selectionWiseFilters.size() > 1)
                selectionWiseFilters.remove(1);

            selectionWiseFilters.add(findSubLists(masterFilterList, path, 0));

            // Closes the panel by running onClick for the close icon.
            imgFilterClose.performClick();
            filterItems.get(0).selectedId = filterItem.getId();
            filterItems.get(0).value = filterItem.getValue();

            // A new commodity clears every later row and adds a fresh unpicked Size or Grade row.
            while (filterItems.size() > 1)
                filterItems.remove(1);
            filterItems.add(new CompareItemsAdapter.CompareItem("", -1, "Size or Grade"));
            compareItemsAdapter.updateItems(filterItems);

            // With no grade yet, price 2 shows only the commodity name and its graph title is
            // empty.
            setPrice2(filterItem.getValue(), null, null);

        } else if ("parent".equalsIgnoreCase(filterItem.getName())) {
            // Keeps the display tree and grade list, and drops any sub-grade and period lists from
            // an earlier grade pick.
            while (selectionWiseFilters.size() > 2)
                selectionWiseFilters.remove(2);

            if (filterItem.hasChilds()) {
                // if child found, then add it to filters to maintain display list
                String[] path = (itemInfo.getHierarchyPath("@__@")).split("@__@");
                // Here the path is relative to the grade list: a path of "3" returns the child
                // list of grade 3.
                selectionWiseFilters.add(findSubLists(selectionWiseFilters.get(1), path, 0));
            }

            // Pushed last so showNextFilter finds it at size - 1: the stack has 4 entries when a
            // sub-grade list exists and 3 when it does not.
            selectionWiseFilters.add(getPeriodList());

            imgFilterClose.performClick();
            filterItems.get(1).selectedId = filterItem.getId();
            filterItems.get(1).value = filterItem.getValue();
            filterItems.get(1).priceType = filterItem.getMetadata();
            filterItems.get(1).subTitle = filterItem.getSubTitle();

            while (filterItems.size() > 2)
                filterItems.remove(2);
            if (filterItem.hasChilds())
                filterItems.add(new CompareItemsAdapter.CompareItem("", -1, "Sub-Grade"));
            filterItems.add(new CompareItemsAdapter.CompareItem("", -1, "Period"));
            compareItemsAdapter.updateItems(filterItems);

            setPrice2(filterItems.get(0).value, filterItem.getValue(), filterItem.getMetadata());

        } else if ("child".equalsIgnoreCase(filterItem.getName())) {
            // Index 2 is the Sub-Grade row, which exists only when the picked grade had children.
            // The later rows are kept, so an earlier period pick still stands.
            imgFilterClose.performClick();
            filterItems.get(2).selectedId = filterItem.getId();
            filterItems.get(2).value = filterItem.getValue();
            filterItems.get(2).priceType = filterItem.getMetadata();
            filterItems.get(2).subTitle = filterItem.getSubTitle();
            compareItemsAdapter.updateItems(filterItems);

            setPrice2(filterItems.get(0).value, filterItem.getValue(), filterItem.getMetadata());

        } else if (Arrays.asList("monthly", "quarterly", "yearly").contains(filterItem.getName())) {
            imgFilterClose.performClick();
            filterItems.get(filterItems.size() - 1).selectedId = filterItem.getId();
            filterItems.get(filterItems.size() - 1).value = filterItem.getValue();
            compareItemsAdapter.updateItems(filterItems);

            // Kept for ChangeTimelinePrompt, which gets it as the current period.
            selectedPeriod = filterItem.getName();

            btnSelectTimeRange.setEnabled(true);
        }
    }

    /**
     * Gives one item per entry of the format map, in the map's iteration order: ids are positions
     * 0, 1, 2 and so on, the value is the map value and the key is the name. Returns null when
     * there is no date range.
     */
    private List<PriceCompareFilterItem> getPeriodList() {
        PriceCompareFilterResponse.DateRange dateRange = compareMappingData.getDateRange();

        if (dateRange != null) {
            List<PriceCompareFilterItem> item = new ArrayList<>();
            int index = 0;
            for (String key : dateRange.getFormat().keySet()) {
                item.add(new PriceCompareFilterItem(index++, dateRange.getFormat().get(key), key, null));
            }
            return item;
        }

        return null;
    }

    /**
     * Each step takes the child list of the element at the next index. An empty path returns the
     * input list. An index out of range throws, and so does a null child list before the path
     * ends.
     */
    private List<PriceCompareFilterItem> findSubLists(List<PriceCompareFilterItem> list, String[] path, int index) {
        if (index < path.length) {
            int idx = Integer.parseInt(path[index]);
            return findSubLists(list.get(idx).getChild(), path, index + 1);
        }

        return list;
    }

    /**
     * Builds the description from the first and last comma-separated parts plus the trade type.
     * For example title "A, B, C" with price type "fob" gives "A | C | Export". A one-part title
     * "A" with "f" gives just "Domestic". The graph title is the full title plus " | " and the
     * subtitle when there is one.
     */
    private void setPrice1() {
        if (firstPriceItem != null) {
            StringBuilder description = new StringBuilder();
            StringBuilder title = new StringBuilder();

            if (CommonUtil.isValidString(firstPriceItem.title)) {
                title.append(firstPriceItem.title);

                final String titles[] = firstPriceItem.title.split(",");
                // Called only when the title is valid, so priceType must be non-null whenever a
                // title is present.
                final String tradeType = tradeTypeFromCode(firstPriceItem.priceType);

                if (titles.length > 1) {
                    description.append(titles[0].trim()).append(" | ").append(titles[titles.length - 1].trim());
                    if (CommonUtil.isValidString(tradeType)) {
                        description.append(" | ").append(tradeType);
                    }
                } else if (CommonUtil.isValidString(tradeType)) {
                    description.append(tradeType);
                }


                if (CommonUtil.isValidString(firstPriceItem.subTitle)) {
                    title.append(" | ").append(firstPriceItem.subTitle);
                }
            }

            // Left empty when there is no valid title; it is sent to the graph as priceItem1.
            graphTitlePrice1 = title.toString();

            if (description.length() > 0)
                price1Description.setText(description.toString());
            else
                price1Description.setText("");
        }
    }

    /**
     * title1 is the commodity name and title2 the grade value. For example "X, Y" with "cnf" gives
     * the description "X | Y | Import" and the graph title "X, Y | Import". One-part "X" with "f"
     * gives the description "Domestic" and the graph title "X | Domestic".
     */
    private void setPrice2(String title1, String title2, String priceType) {
        StringBuilder description = new StringBuilder();
        StringBuilder graphTitle = new StringBuilder();

        if (CommonUtil.isValidString(title2)) {
            graphTitle.append(title2);

            String[] titles = title2.split(",");
            final String tradeType = tradeTypeFromCode(priceType);

            if (titles.length > 1) {
                description.append(titles[0].trim()).append(" | ").append(titles[titles.length - 1].trim());
                if (CommonUtil.isValidString(tradeType)) {
                    description.append(" | ").append(tradeType);
                    graphTitle.append(" | ").append(tradeType);
                }
            } else if (CommonUtil.isValidString(tradeType)) {
                description.append(tradeType);
                graphTitle.append(" | ").append(tradeType);
            }
        } else if (CommonUtil.isValidString(title1)) {
            description.append(title1);
        }

        graphTitlePrice2 = graphTitle.toString();

        if (description.length() > 0)
            price2Description.setText(description.toString());
        else
            price2Description.setText("");
    }

    @Override
    public void onTimeRangeChanged(String fromDate, String toDate) {
        this.fromDateText = fromDate;
        this.toDateText = toDate;

        compareItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from the graph screen makes the parent reload its saved list. Any other
        // request code or result goes to the superclass.
        if ((requestCode == PriceCompareGraphActivity.REQUEST_CODE_SHOW_GRAPH) && (resultCode == (Activity.RESULT_OK))) {
            if (getParentFragment() instanceof ComparisonFragment) {
                ((ComparisonFragment) getParentFragment()).refreshSavedList();
            }

            Log.d("TAG", "onActivityResult: Handled from other fragment");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
