/*
 * Shows a comparison of two price series as a combined chart and a table, built from a comparison
 * request passed in the launching intent. The intent extras fill requestObj, the titles and the
 * timeline bounds, and a POST to prices/compare runs through BackgroundTask; its result comes back
 * to onSuccessResponse, which merges both series into one row per period label before filling the
 * table and the chart. The timeline and title prompts call back into this activity to change the
 * range (refetching) or the name (posting to prices/compare/save). Flags kept on the activity
 * decide the save menu item, whether a download is possible or queued, and the result handed back
 * on exit.
 */
package mint.steel.com.steelmint.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.TableLayoutAdapter;
import mint.steel.com.steelmint.customviews.AxisLabelFormatter;
import mint.steel.com.steelmint.customviews.CompareCustomMarkerView;
import mint.steel.com.steelmint.dialogs.ChangeTimelinePrompt;
import mint.steel.com.steelmint.dialogs.SaveComparisonTitlePrompt;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.interfaces.PriceComparisonPromptsCallback;
import mint.steel.com.steelmint.model.CompareGraphEntry;
import mint.steel.com.steelmint.model.ComparePricesRequest;
import mint.steel.com.steelmint.model.ComparisonGraphResponse;
import mint.steel.com.steelmint.model.JointItem;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;

/**
 * Serves as the callback for both API calls and both dialogs, telling calls apart by the API name
 * string passed to BackgroundTask.
 */
public class PriceCompareGraphActivity extends AppCompatActivity implements CallBackInterface,
        PriceComparisonPromptsCallback {

    public static final int REQUEST_CODE_SHOW_GRAPH = 978;
    private View progressBar;
    private CombinedChart chartView;
    private RecyclerView tableRecyclerView;
    private TextView tvTitle, tvTimeline, tvTableTitlePrice1, tvTableTitlePrice2;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private int REQUEST_WRITE_STORAGE_PERMISSION = 100;

    /**
     * showSaveAction drives the save item's visibility in onCreateOptionsMenu;
     * isChartReadyToDownload is false while a fetch runs and true once a response is drawn;
     * downloadGraphWhenReady queues one download for the next successful fetch.
     */
    private boolean showSaveAction = false, isChartReadyToDownload = false, downloadGraphWhenReady = false;
    /**
     * Comparison parameters (name, dates, assessment type) sent as JSON to both endpoints; edits
     * from the dialogs are written straight into it.
     */
    private ComparePricesRequest requestObj;
    /**
     * Set once a save succeeds, so onBackPressed reports RESULT_OK to the caller.
     */
    private boolean isComparisonEdited = false;
    // negative values mean the timeline can't be changed (-2: unable to change,
    // other negatives: page needs a refresh); otherwise the selectable date range
    private long minFromDate = -1, maxToDate = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_compare_graph);

        // Reset on every creation so a fresh screen reports RESULT_CANCELED unless a save happens.
        isComparisonEdited = false;
        setupActionBar();

        // Views must be bound before setupChart and getDataFromIntent touch them.
        initializeUI();
        setupChart();
        // getDataFromIntent returns true only when it opened the timeline dialog; the first fetch
        // then waits for onTimeRangeChanged instead of running here.
        if(!getDataFromIntent(getIntent())) {
            callCompareItemsAPI();
        }
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        tvTitle = toolbar.findViewById(R.id.txt_header_title);
        tvTitle.setText("Price comparison");
        toolbar.findViewById(R.id.relative_back).setOnClickListener(view -> onBackPressed());
        setSupportActionBar(toolbar);
    }

    private void initializeUI() {
        progressBar = findViewById(R.id.progress_bar);
        chartView = findViewById(R.id.compare_chart);
        tableRecyclerView = findViewById(R.id.recycler_table);
        tvTimeline = findViewById(R.id.tv_timeline_date);
        tvTableTitlePrice1 = findViewById(R.id.txt_val_price_1);
        tvTableTitlePrice2 = findViewById(R.id.txt_val_price_2);
    }

    /**
     * Returns whether the timeline dialog was opened, which onCreate uses to skip its own fetch.
     */
    private boolean getDataFromIntent(Intent data) {
        if (data == null) {
            CommonUtil.showToast(this, "Invalid comparison parameters");
            finish();
            return false;
        }
        // Missing extras default to the current time, so the bounds stay non-negative and the
        // timeline button works; only values sent as negative block it.
        minFromDate = data.getLongExtra("minDateRange", System.currentTimeMillis());
        maxToDate = data.getLongExtra("maxDateRange", System.currentTimeMillis());

        // getting the serialized comparison object which contains necessary comparison
        // details, like name, date range and assessment type
        requestObj = (ComparePricesRequest) data.getSerializableExtra("compareObject");
        // Assumes the compareObject extra is present; its name and dates are read without a null
        // check.
        tvTitle.setText(requestObj.getCompareName());
        tvTimeline.setText(String.format(Locale.getDefault(), "From %s to %s", requestObj.getFromDate(), requestObj.getToDate()));
        setPriceTitles(data.getStringExtra("priceItem1"), data.getStringExtra("priceItem2"));

        // setting up watch, whenever user wants to change the time line
        findViewById(R.id.btn_change_time_range).setOnClickListener(view -> showChangeTimeLineDialog(false));
        boolean isAPIInProgress = false;
        if(data.getBooleanExtra("requestTimelineChange", false)) {
            // A caller can ask for the timeline dialog to open at once, showing the current
            // selection.
            isAPIInProgress = showChangeTimeLineDialog(true);
        }

        // download the graph after API returns if want to be downloaded
        downloadGraphWhenReady = data.getBooleanExtra("requestDownloadGraph", false);

        // save details is displayed for all new comparisons and not displayed for saved comparisons
        showSaveAction = !data.getBooleanExtra("isSavedComparison", false);
        // Rebuilds the menu so onCreateOptionsMenu applies the new showSaveAction.
        invalidateOptionsMenu();

        return isAPIInProgress;
    }

    /**
     * Each label is set only for a valid string, so an empty or missing title keeps whatever the
     * label already shows; onSuccessResponse calls this again with the titles from the server.
     */
    private void setPriceTitles(String price1, String price2) {
        if(CommonUtil.isValidString(price1)) {
            TextView tv = findViewById(R.id.lbl_price_1);
            tv.setText(String.format("Price 1 : %s", price1));
        }
        if(CommonUtil.isValidString(price2)) {
            TextView tv = findViewById(R.id.lbl_price_2);
            tv.setText(String.format("Price 2 : %s", price2));
        }
    }

    /**
     * Returns true only when the dialog is shown; a negative minFromDate shows a toast instead,
     * with -2 and other negatives giving different messages.
     */
    private boolean showChangeTimeLineDialog(boolean showCurrentSelection) {
        if(minFromDate < 0) {
            if(minFromDate == -2)
                CommonUtil.showToast(this, "Unable to change timeline...");
            else
                CommonUtil.showToast(this, "Please refresh page to change timeline...");
            return false;
        }

        new ChangeTimelinePrompt(this, showCurrentSelection, requestObj.getAssessmentType(),
                requestObj.getFromDate(), requestObj.getToDate(), this, minFromDate, maxToDate).show();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else if (item.getItemId() == R.id.download_graph) {
            // Nothing is saved until a response has been drawn; the toast explains why.
            if(!isChartReadyToDownload) {
                CommonUtil.showToast(this, "Chart is not ready to download");
                return true;
            }
            // The download and save branches fall through to the superclass call, so their return
            // value comes from it.
            downloadGraph();
        }
        else if (item.getItemId() == R.id.save_comparison) {
            String title = requestObj.getCompareName();
            PriceComparisonPromptsCallback callback = this;
            // The prompt reports the chosen title through onTitleChanged, which then saves the
            // comparison.
            new SaveComparisonTitlePrompt(this, false, title, callback).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Without the storage permission this only asks for it; the capture then happens in
     * onRequestPermissionsResult, not here.
     */
    private void downloadGraph() {
        if (!checkIfAllPermissionGiven()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_PERMISSION);
            }
        }
        else {
            // Captures the chart view as an image named after the comparison; the toast shows only
            // when a file comes back.
            File bitmap = CommonUtil.saveViewAsBitmap(this, chartView, requestObj.getCompareName());
            if (bitmap != null) {
                CommonUtil.showToast(PriceCompareGraphActivity.this, "The file has been downloaded at pictures/Steelmint");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.price_compare_graph_menu, menu);
        // Hidden for saved comparisons until a timeline change sets showSaveAction again.
        menu.findItem(R.id.save_comparison).setVisible(showSaveAction);
        return true;
    }

    /**
     * Without connectivity the progress bar is hidden and nothing is sent, so the chart keeps its
     * previous state.
     */
    public void callCompareItemsAPI() {
        if (CommonUtil.isInternetConnectivityAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            // Blocks downloads until the new data has been drawn.
            isChartReadyToDownload = false;
            String jsonToPost = getCompareObject();
            // A null body means requestObj is missing, and the screen closes.
            if (jsonToPost == null) {
                CommonUtil.showToast(this, "Invalid comparison parameters");
                finish();
                return;
            }
            String accessToken = CommonUtil.getAccessToken(this);
            HashMap<String, String> hashMap = APIUtils.getParams(accessToken);
            // Added only for this endpoint; saveComparison sends the plain parameters.
            hashMap.put("requiredfor", "comparison");
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "prices/compare", jsonToPost, hashMap);
            // The name passed here comes back as apiName and must match the case labels in
            // onSuccessResponse.
            new BackgroundTask(this, this, "prices/compare", apiRequestDetails)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private String getCompareObject() {
        if (requestObj != null) {
            return APIUtils.getJson(requestObj);
        }
        return null;
    }

    /**
     * Called for both endpoints; anything other than the two known names is ignored.
     */
    @Override
    public void onSuccessResponse(Object responseObject, String apiName) {
        switch (apiName) {
            case "prices/compare":
                progressBar.setVisibility(View.GONE);
                // The raw response is turned back into text and parsed into
                // ComparisonGraphResponse; the same merged list feeds both the table and the chart
                // so their rows line up.
                ComparisonGraphResponse responseObj = new Gson().fromJson(responseObject.toString(),
                        ComparisonGraphResponse.class);
                List<JointItem> items = processItems(responseObj.data.item1, responseObj.data.item2);
                setTableAdapter(items, responseObj.data.currency1, responseObj.data.currency2);
                plotCharts(items, responseObj.data.currency1, responseObj.data.currency2);
                setPriceTitles(responseObj.data.item1Title, responseObj.data.item2Title);
                // Set before the delayed download so downloadGraph's readiness check passes.
                isChartReadyToDownload = true;
                if(downloadGraphWhenReady) {
                    // Waits 2000 ms, the same length as the X animation in setGraphData, before
                    // capturing the chart.
                    chartView.postDelayed(this::downloadGraph, 2000);
                }
                // Cleared so later refetches, such as after a timeline change, don't download
                // again.
                downloadGraphWhenReady = false;
                break;
            case "prices/compare/save":
                progressBar.setVisibility(View.GONE);
                CommonUtil.showToast(this, "Saved successfully...");
                showSaveAction = false;
                // After a save the menu item is hidden and the caller is told on exit that
                // something changed.
                isComparisonEdited = true;
                invalidateOptionsMenu();
                tvTitle.setText(requestObj.getCompareName());
                break;
        }
    }

    /**
     * Returns an empty list when there are no points at all, since get(0) then throws and the
     * catch returns a new list.
     */
    private List<JointItem> processItems(List<ComparisonGraphResponse.ComparisonGraphData.Item> leftItems,
                                         List<ComparisonGraphResponse.ComparisonGraphData.Item> rightItems) {
        List<JointItem> jointItems = new ArrayList<>();
        for(ComparisonGraphResponse.ComparisonGraphData.Item itemObj : leftItems) {
            // Each x is in seconds and becomes milliseconds through x * 1000L; the first series
            // goes into value1 with value2 at 0.0 and isFirst true.
            jointItems.add(new JointItem(itemObj.x, itemObj.y, 0.0,
                    getDisplayableDate(new Date(itemObj.x * 1000L), requestObj.getAssessmentType()), true));
        }
        for(ComparisonGraphResponse.ComparisonGraphData.Item itemObj : rightItems) {
            // Second series points go into value2 with value1 at 0.0 and isFirst false.
            jointItems.add(new JointItem(itemObj.x, 0.0, itemObj.y,
                    getDisplayableDate(new Date(itemObj.x * 1000L), requestObj.getAssessmentType()), false));
        }

        try {
            // Sorted by raw timestamp so points sharing a period label sit next to each other
            // before merging.
            Collections.sort(jointItems, new GraphItemDateWiseComparator());

            // merge items falling on the same displayable date into one row
            List<JointItem> finalItemsList = new ArrayList<>();
            // Seeds the list with the first item; the loop then meets that same item again,
            // matches its own label and rewrites its own value, which changes nothing.
            finalItemsList.add(jointItems.get(0));
            for(JointItem item : jointItems) {
                JointItem prevItem = finalItemsList.get(finalItemsList.size() - 1);
                // Merging is by label, not timestamp: a quarterly point and a second-series point
                // dated in the same quarter become one row; when two points of the same series
                // share a label, the later one wins.
                if(prevItem.displayableDate.equals(item.displayableDate)) {
                    if(item.isFirst) {
                        // prevItem is also an element of jointItems, so this changes that object
                        // in place rather than a copy.
                        prevItem.value1 = item.value1;
                    }
                    else {
                        prevItem.value2 = item.value2;
                    }
                }
                else {
                    finalItemsList.add(item);
                }
            }
            return finalItemsList;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Orders by the raw date field only; items with equal timestamps keep their relative order
     * because Collections.sort is stable.
     */
    public static class GraphItemDateWiseComparator implements Comparator<JointItem> {
        @Override
        public int compare(JointItem o1, JointItem o2) {
            return Long.compare(o1.date, o2.date);
        }
    }

    private void setupChart() {
        chartView.setNoDataTextColor(getResources().getColor(R.color.blue));
        chartView.setNoDataText("loading graph...");
        CompareCustomMarkerView mv = new CompareCustomMarkerView(this, R.layout.compare_chart_marker_annotation);
        mv.setChartView(chartView);
        chartView.setMarker(mv);
        // The right axis carries the second series (the line), so it must be on alongside the left
        // one.
        chartView.getAxisRight().setEnabled(true);
        Legend l = chartView.getLegend();
        l.setEnabled(false);
        chartView.getXAxis().setGranularity(1f);
        chartView.getAxisLeft().setGridColor(ContextCompat.getColor(PriceCompareGraphActivity.this, R.color.zero_gray));
        chartView.getXAxis().setGridColor(ContextCompat.getColor(PriceCompareGraphActivity.this, R.color.zero_gray));
        chartView.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chartView.fitScreen();
        // Lets the left axis range follow the data instead of always starting at zero.
        chartView.getAxisLeft().setStartAtZero(false);
        chartView.setDescription(null);
        // Replaces the loading text set above, so this message is what shows when no data is set.
        chartView.setNoDataText("No Data for Selected Period");
        chartView.invalidate();
    }

    /**
     * An empty list clears the chart, which then shows the no-data text from setupChart.
     */
    private void plotCharts(List<JointItem> items, String currencyItem1, String currencyItem2) {
        if(items.isEmpty()) {
            if(chartView != null)
                chartView.clear();
            return;
        }
        ArrayList<String> xAxis = new ArrayList<>();
        for(JointItem item : items) {
            xAxis.add(item.displayableDate);
        }

        // The row position is the x value for both bars and line, so index n lines up with xAxis
        // label n.
        int index = 0;
        ArrayList<BarEntry> barValues = new ArrayList<>();
        ArrayList<Entry> lineValues = new ArrayList<>();
        for(JointItem item : items) {
            // A value of 0 counts as missing: for example a row with value1 = 0 and value2 = 1500
            // adds only a line point at its index.
            if(item.value1 != 0) {
                // Each entry carries the other series' value as text, or null when it is 0, plus
                // the label and both currencies, and is attached as the entry's data object.
                CompareGraphEntry entryObj = new CompareGraphEntry(new Date(item.date * 1000L),
                        (float) item.value1, String.valueOf(item.value1),
                        item.value2 != 0 ? String.valueOf(item.value2) : null,
                        item.displayableDate, currencyItem1, currencyItem2);
                barValues.add(new BarEntry(index, entryObj.getValue(), entryObj));
            }
            if(item.value2 != 0) {
                CompareGraphEntry entryObj = new CompareGraphEntry(new Date(item.date * 1000L),
                        (float) item.value2, item.value1 != 0 ? String.valueOf(item.value1) : null,
                        String.valueOf(item.value2), item.displayableDate, currencyItem1, currencyItem2);
                lineValues.add(new Entry(index, entryObj.getValue(), entryObj));
            }
            index++;
        }

        setGraphData(barValues, lineValues, xAxis);
    }

    /**
     * Bars hold the first series on the left axis and the line holds the second on the right axis;
     * an empty list skips that data set.
     */
    private void setGraphData(ArrayList<BarEntry> barValues, ArrayList<Entry> lineValues, ArrayList<String> xAxisValues) {
        try {
            // Clears the old data before the new CombinedData is set.
            chartView.clear();
            CombinedData combinedData = new CombinedData();

            if(!barValues.isEmpty()) {
                BarDataSet barDataSet = new BarDataSet(barValues, "Price 1");
                barDataSet.setColor(ContextCompat.getColor(PriceCompareGraphActivity.this, R.color.blue));
                barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                barDataSet.setDrawValues(false);
                List<IBarDataSet> barDataSetList = new ArrayList<>();
                barDataSetList.add(barDataSet);
                BarData barData = new BarData(barDataSetList);
                combinedData.setData(barData);

                XAxis xAxis = chartView.getXAxis();
                // Pads both ends of the x axis by half a bar width so the first and last bars
                // aren't cut off; with the library's default width of 0.85 that is 0.425.
                float barSpace = barData.getBarWidth() / 2f;
                xAxis.setSpaceMin(barSpace);
                xAxis.setSpaceMax(barSpace);
            }

            if(!lineValues.isEmpty()) {
                LineDataSet lineDataSet = new LineDataSet(lineValues, "Price 2");
                lineDataSet.setLineWidth(2f);
                lineDataSet.setDrawCircles(true);
                lineDataSet.setColor(ContextCompat.getColor(PriceCompareGraphActivity.this, R.color.orange));
                lineDataSet.setDrawHighlightIndicators(true);
                lineDataSet.setHighlightEnabled(true);
                lineDataSet.setDrawValues(false);
                lineDataSet.setDrawFilled(false);
                lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

                List<ILineDataSet> lineDataSetList = new ArrayList<>();
                lineDataSetList.add(lineDataSet);
                LineData lineData = new LineData(lineDataSetList);
                combinedData.setData(lineData);
            }

            chartView.setData(combinedData);
            // Maps each integer x position back to its period label from the merged rows.
            chartView.getXAxis().setValueFormatter(new AxisLabelFormatter(xAxisValues));
            chartView.getXAxis().setLabelRotationAngle(-45f);
            chartView.getAxisLeft().setTextColor(ContextCompat.getColor(PriceCompareGraphActivity.this, R.color.blue));
            chartView.getAxisRight().setTextColor(ContextCompat.getColor(PriceCompareGraphActivity.this, R.color.orange));
            // Leaves room below the chart for the labels rotated by -45 degrees.
            chartView.setExtraBottomOffset(50f);
            chartView.setDrawBarShadow(false);
            chartView.animateX(2000);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setTableAdapter(List<JointItem> items, String currencyItem1, String currencyItem2) {
        tvTableTitlePrice1.setText(String.format("Price 1 (%s)", currencyItem1));
        tvTableTitlePrice2.setText(String.format("Price 2 (%s)", currencyItem2));

        // Vertical scrolling is turned off on the table's own layout manager.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tableRecyclerView.setLayoutManager(manager);
        // Gets the same merged rows as the chart.
        TableLayoutAdapter tableLayoutAdapter = new TableLayoutAdapter(this, items);
        tableRecyclerView.setAdapter(tableLayoutAdapter);
    }

    /**
     * Used for both endpoints: hides the progress bar and shows the server message, leaving the
     * chart and flags as they were.
     */
    @Override
    public void onErrorResponse(Status status, String apiName) {
        progressBar.setVisibility(View.GONE);
        CommonUtil.showToast(this, status.getMessage());
    }

    @Override
    public void onTitleChanged(String newTitle) {
        // The new name is kept on requestObj even if the save that follows fails.
        requestObj.setCompareName(newTitle);
        saveComparison();
    }

    /**
     * Without connectivity this does nothing and shows no message.
     */
    private void saveComparison() {
        if(CommonUtil.isInternetConnectivityAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            String jsonToPost = getCompareObject();
            APIRequestDetails apiRequestDetails = new APIRequestDetails("POST", "prices/compare/save",
                    jsonToPost, APIUtils.getParams(CommonUtil.getAccessToken(this)));
            new BackgroundTask(this, this, "prices/compare/save", apiRequestDetails)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onTimeRangeChanged(String fromDate, String toDate) {
        // Only a real change of either date offers saving again; picking the same range only
        // fetches data when none has been loaded yet.
        if(!requestObj.getFromDate().equals(fromDate) || !requestObj.getToDate().equals(toDate)) {
            requestObj.setFromDate(fromDate);
            requestObj.setToDate(toDate);
            showSaveAction = true;
            // The label switches to the Duration format once the user changes the range.
            tvTimeline.setText(String.format(Locale.getDefault(), "Duration : %s - %s",
                    requestObj.getFromDate(), requestObj.getToDate()));
            invalidateOptionsMenu();
            callCompareItemsAPI();
        }
        else if(!isChartReadyToDownload) {
            callCompareItemsAPI();
        }
    }

    /**
     * Before API level 23 the permission is granted at install, so this always returns true there.
     */
    private boolean checkIfAllPermissionGiven() {
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_WRITE_STORAGE_PERMISSION) {
            // On grant this captures the chart directly rather than calling downloadGraph again,
            // using the same file name and toast.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                File bitmap = CommonUtil.saveViewAsBitmap(this, chartView, requestObj.getCompareName());
                if (bitmap != null) CommonUtil.showToast(this, "The file has been downloaded at pictures/Steelmint");
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A denial opens the system settings screen, where the permission can be granted
                // by hand.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            }
        }
    }

    /**
     * For quarterly data the quarter is put into the pattern as a quoted literal, for example May
     * gives month index 4, so (5 + 2) / 3 = 2 and the text is Q2- followed by the four-digit year;
     * monthly gives a short month name and year, and any other type gives the year alone.
     */
    private String getDisplayableDate(Date date, String assessmentType) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        String dateFormat;
        if(assessmentType.equalsIgnoreCase("quarterly")) {
            int quarter = cal.get(Calendar.MONTH) + 1;
            quarter = (quarter + 2) / 3;
            dateFormat = String.format("'Q'%s-yyyy", quarter);
        }
        else if(assessmentType.equalsIgnoreCase("monthly")) {
            dateFormat = "MMM-yyyy";
        }
        else {
            dateFormat = "yyyy";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return sdf.format(date);
    }

    @Override
    public void onBackPressed() {
        // The caller learns through the result code whether a save happened on this screen.
        setResult(isComparisonEdited ? RESULT_OK : RESULT_CANCELED);
        super.onBackPressed();
    }

}
