/*
 * Shows one statistics chart full screen, either as a plain bar chart or as a stacked bar chart,
 * depending on which intent extras are present. `onCreate` sets the layout and calls `initUI`,
 * which binds the views and then calls `fetchDataFromIntent`. If the JSON map extra exists, the
 * map, legend list and title are stored in fields and `initUI` draws them with
 * `stackedChildGraph1`. Otherwise the serialized response is read and `initializeMasterList` loads
 * the chart data; only after that does `setupGraph` apply the axis and touch settings.
 */
package mint.steel.com.steelmint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.StatisticsLegendAdapter;
import mint.steel.com.steelmint.customviews.CustomMarkerView;
import mint.steel.com.steelmint.customviews.StackedBarGraphMarker;
import mint.steel.com.steelmint.model.StackedBarGraphEntry;
import mint.steel.com.steelmint.model.StatisticsMainGraphResponse;
import mint.steel.com.steelmint.util.CommonUtil;

public class StatisticsZoomGraphActivity extends SuperActivity {
    BarChart barChart;
    ImageView exitFullScreen;
    TextView mainGraphTitle;
    StatisticsLegendAdapter statisticsLegendAdapter;
    GridLayoutManager mLayoutManager;
    ArrayList<String> legendArrayList = new ArrayList<>();
    LinkedHashMap<String, ArrayList<String>> listLinkedHashMap = new LinkedHashMap<>();
    TextView QtyInMnt;
    private RecyclerView legendRecyclerView;
    private StatisticsMainGraphResponse statisticsMainGraphResponse;
    String graphTitle = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is applied to the window before `super.onCreate` and `setContentView`.
        // Android then blocks screenshots of this screen and shows it blank in the recent-apps
        // view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_zoom_graph_activity);
        initUI();
    }

    /**
     * Fills either the map fields or `statisticsMainGraphResponse`, never both, so `initUI` can
     * tell from the response field which chart to build.
     */
    private void fetchDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if(intent.hasExtra("statistics_linkdinhasmap")){
                // Legend names line up by index with the values in each map entry's list, so the
                // name at position j labels stack segment j.
                legendArrayList = intent.getStringArrayListExtra("statistics_graph_legend_list");
                String dataLinkedHashString = getIntent().getStringExtra("statistics_linkdinhasmap");
                Gson gson = new Gson();
                // The TypeToken keeps the generic type, so Gson builds a LinkedHashMap of string
                // lists. The map keeps the JSON key order, and that order becomes the
                // left-to-right bar order.
                listLinkedHashMap = (LinkedHashMap<String, ArrayList<String>>) gson.fromJson(dataLinkedHashString, new TypeToken<LinkedHashMap<String, ArrayList<String>>>() {
                }.getType());
                graphTitle = intent.getStringExtra("statistics_title");
            }else {
                statisticsMainGraphResponse = (StatisticsMainGraphResponse) intent.getSerializableExtra("data_points");
                // Chart data is loaded here, before `initUI` calls `setupGraph`, so the styling in
                // `setupGraph` is applied to a chart that already holds data.
                initializeMasterList(statisticsMainGraphResponse.data.graphValues);
            }



        }
    }

    private void initUI() {
        barChart = (BarChart) findViewById(R.id.idBarChart);
        exitFullScreen = (ImageView) findViewById(R.id.exit_full_screen_mg);
        mainGraphTitle = (TextView) findViewById(R.id.mainGraph_title);
        QtyInMnt = (TextView) findViewById(R.id.textview_mnt);
        legendRecyclerView = (RecyclerView) findViewById(R.id.legend_recycler_View);
        fetchDataFromIntent();
        // The response field stays null on the map path, so a non-null value means the
        // single-series path was taken.
        if (statisticsMainGraphResponse != null) {
            mainGraphTitle.setText(statisticsMainGraphResponse.data.title);
            setupGraph();
        } else if (listLinkedHashMap != null) {
            stackedChildGraph1(listLinkedHashMap, legendArrayList, graphTitle);
        }
        // Closing the full-screen view behaves like the back button and returns to the previous
        // screen.
        exitFullScreen.setOnClickListener((view) -> super.onBackPressed());

    }

    /**
     * Styles the single-series chart: no legend, no right axis, labels at the bottom and pinch
     * zoom off.
     */
    private void setupGraph() {
        barChart.setNoDataTextColor(getResources().getColor(R.color.main_graph_color));
        barChart.setNoDataText("Loading Graph...");
        barChart.getLegend().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        // A granularity of 1 keeps X labels on whole numbers, matching the integer index each
        // entry uses as its x value.
        barChart.getXAxis().setGranularity(1f);//minimum interval between X-axis labels
        barChart.setPinchZoom(false);
        barChart.setTouchEnabled(true);
        barChart.setPinchZoom(false);
        barChart.getAxisLeft().setGridColor(ContextCompat.getColor(this,R.color.zero_gray));
        barChart.getXAxis().setGridColor(ContextCompat.getColor(this,R.color.zero_gray));
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.fitScreen();
        // Unlike the stacked chart, the left axis does not have to start at zero; its minimum can
        // follow the data.
        barChart.getAxisLeft().setStartAtZero(false);
        barChart.setDescription(null);
        barChart.invalidate();

    }

    /**
     * Builds one bar per graph value at x = i. Every x label is kept even when its bar is dropped,
     * so labels and bar positions stay aligned. If the list is null or empty, only a no-data
     * message is shown.
     */
    private void initializeMasterList(List<StatisticsMainGraphResponse.graphValue> graphValueList) {
        if (graphValueList != null && graphValueList.size() > 0) {
            ArrayList<BarEntry> yValueEntries = new ArrayList<>();
            ArrayList<String> xValueEntries = new ArrayList<>();
            try {
                for (int i = 0; i < graphValueList.size(); i++) {
                    StatisticsMainGraphResponse.graphValue graphObject = graphValueList.get(i);
                    // Only the exact string "0.00" is skipped, which leaves a gap with a label. A
                    // value such as "0" would still be parsed as a zero-height bar.
                    if (!graphObject.y.equalsIgnoreCase("0.00")) {
                        // Thousands separators are removed before parsing, so "1,234.50" becomes
                        // 1234.5.
                        String yValueString = graphObject.y.contains(",") ? graphObject.y.replaceAll(",", "") : graphObject.y;
                        // The x label is stored as the entry's data object, alongside the value.
                        yValueEntries.add(new BarEntry(i, Float.parseFloat(yValueString), graphObject.x));
                    }
                    xValueEntries.add(graphObject.x);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            BarDataSet barDataSets = new BarDataSet(yValueEntries, statisticsMainGraphResponse.data.unitTextToShow);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            barDataSets.setDrawValues(false);
            dataSets.add(barDataSets);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(12f);
            data.setDrawValues(false);
            barDataSets.setColors(ContextCompat.getColor(this, R.color.main_graph_color));
            barChart.setData(data);
            XAxis x = barChart.getXAxis();
            x.setLabelRotationAngle(-45);
            // The formatter maps each x index to the label at that position in the list. For
            // example, x = 2 shows the third graph value's x string.
            x.setValueFormatter(new IndexAxisValueFormatter(xValueEntries));
            barChart.setDrawMarkers(true);
            CustomMarkerView markerView1 = new CustomMarkerView(this, R.layout.chart_marker_annotation, false);
            markerView1.setChartView(barChart);
            barChart.setMarker(markerView1);
            barChart.animateY(200);
            barChart.invalidate();
        } else {
            barChart.setNoDataText("No Data for Selected Period");
            barChart.invalidate();
        }
    }

    /**
     * Draws one stacked bar per map key, in map order, with segment j of each bar coming from
     * position j of that key's list. For example, legend ["A","B"] with entry "Jan" →
     * ["1,000","0.00"] gives bar 0 with stack [1000, 0].
     */
    public void stackedChildGraph1(LinkedHashMap<String, ArrayList<String>> linkedHashMap, ArrayList<String> legendArrayList, String graphTitles) {

        mainGraphTitle.setText(graphTitles);

        barChart.setNoDataTextColor(getResources().getColor(R.color.main_graph_color));
        barChart.setNoDataText("Loading Graph...");
        barChart.getLegend().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.getXAxis().setGranularity(1F);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        // With full-bar highlight off, a tap highlights only the touched stack segment rather than
        // the whole bar.
        barChart.setHighlightFullBarEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.setTouchEnabled(true);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.getAxisLeft().setGridColor(ContextCompat.getColor(this,R.color.zero_gray));
        barChart.getXAxis().setGridColor(ContextCompat.getColor(this,R.color.zero_gray));
        // Fixes the left axis minimum at zero so the base of each stack sits on the axis.
        barChart.getAxisLeft().setAxisMinimum(0F);
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.fitScreen();
        barChart.setDescription(null);
        barChart.invalidate();

        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> xValEntries = new ArrayList<>();
        ArrayList<Integer> index = new ArrayList<>();
        ArrayList<String> legend = new ArrayList<>();
        if (legendArrayList != null && legendArrayList.size() > 0) {
            entries = new ArrayList<>();
            xValEntries = new ArrayList<>();
            // Copies the legend into an array because the dataset takes its stack labels as an
            // array.
            final String[] stackKeysString = new String[legendArrayList.size()];

            float[] arrayLevel;
            for (int i = 0 ; i < legendArrayList.size() ; i++) {
                stackKeysString[i] = legendArrayList.get(i);
            }

            int valueIndex = 0;
            for (Map.Entry<String, ArrayList<String>> entryData : linkedHashMap.entrySet()) {
                String key = entryData.getKey();
                xValEntries.add(key);
                ArrayList<String> stackKeys = new ArrayList<>();
                ArrayList<String> stackValues = new ArrayList<>();
                ArrayList<Integer> stackIdes = new ArrayList<>();
                ArrayList<String> value = entryData.getValue();
                // The stack array has one slot per value. Each value list must be no longer than
                // the legend list, because `legendArrayList.get(j)` is read for every valid
                // non-zero value.
                arrayLevel = new float[value.size()];
                for (int j = 0; j < value.size(); j++) {
                    // Values that are invalid according to `CommonUtil.isValidString`, and exact
                    // "0.00" values, become 0 instead of being removed. This keeps each segment at
                    // the index whose legend name and colour it uses.
                    if (CommonUtil.isValidString(value.get(j)) && !value.get(j).equalsIgnoreCase("0.00")) {
                        String valueString = value.get(j).contains(",") ? value.get(j).replaceAll(",", "") : value.get(j);
                        arrayLevel[j] = Float.parseFloat(valueString);
                        stackKeys.add(legendArrayList.get(j));
                        stackValues.add(valueString);
                        stackIdes.add(j);
                        Log.d("logcat", "log" + stackKeys + valueString + j);
                    } else {
                        arrayLevel[j] = Float.parseFloat("0.0");
                    }
                }
                // Collects only the non-zero segments: their legend names, cleaned value strings
                // and original indexes. It is attached as the entry's data object. In the "Jan"
                // example it holds ["A"], ["1000"], [0].
                StackedBarGraphEntry stackEntry = new StackedBarGraphEntry(stackKeys, stackValues, stackIdes, key);
                entries.add(new BarEntry(valueIndex, arrayLevel, stackEntry));
                Log.d(key + valueIndex, xValEntries.toString()+value.size());
                valueIndex++;

            }

            BarDataSet barDataSets = new BarDataSet(entries, "");

            barDataSets.setDrawIcons(false);
            barDataSets.setDrawValues(false);
            // One colour per legend item, applied to stack segments in order, so segment j is
            // drawn in colour j.
            int[] colors = getColors(legendArrayList.size());
            barDataSets.setColors(colors);

            barDataSets.setStackLabels(stackKeysString);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSets);
            BarData data = new BarData(dataSets);
            data.setDrawValues(false);
            barChart.setData(data);
            XAxis x = barChart.getXAxis();
            x.setLabelRotationAngle(-45);

            x.setValueFormatter(new IndexAxisValueFormatter(xValEntries));
            barChart.setDrawMarkers(true);
            StackedBarGraphMarker markerView = new StackedBarGraphMarker(this, R.layout.stacked_marker_view);
            markerView.setChartView(barChart);
            barChart.setMarker(markerView);
            barChart.animateY(200);
            barChart.invalidate();
            // The legend is laid out in a six-column grid, one cell per legend name.
            mLayoutManager = new GridLayoutManager(this, 6);
            legendRecyclerView.setLayoutManager(mLayoutManager);
            statisticsLegendAdapter = new StatisticsLegendAdapter(this, legendArrayList);
            legendRecyclerView.setAdapter(statisticsLegendAdapter);
        } else if (barChart != null) {
            barChart.setNoDataText("No Data for Selected Period");
            barChart.invalidate();
        }

    }

    /**
     * Takes the first `stackSize` colours from the resource array in order. The array must hold at
     * least that many entries.
     */
    private int[] getColors(int stackSize) {

        int[] listOfColors = getResources().getIntArray(R.array.stackedBarChartLegendColorList);
        int[] colors = new int[stackSize];
        for (int i = 0; i < stackSize; i++) {
            colors[i] = listOfColors[i];
        }
        return colors;
    }


}
