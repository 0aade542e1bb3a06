/*
 * Charts the price or currency series of this tab and lists a price's details. onCreateView
 * inflates once and then, in order, reads the arguments, binds the views, configures the chart,
 * adds the range buttons, fills the details list and requests the graph. The response is stored in
 * points, and plotGraph redraws from points whenever the range changes, so only a change of
 * assessment type sends a new request. The chosen type passes through a preference: readArguments
 * writes the default there and the apply button reads it back, so the panel's choice has effect
 * only once it is written to that preference.
 */
package mint.steel.com.steelmint.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.AssessmentAdapter;
import mint.steel.com.steelmint.adapters.TimelineAdapter;
import mint.steel.com.steelmint.customviews.AxisLabelFormatter;
import mint.steel.com.steelmint.customviews.CustomMarkerView;
import mint.steel.com.steelmint.model.CurrencyModel;
import mint.steel.com.steelmint.model.GraphEntry;
import mint.steel.com.steelmint.model.PriceGraphResponse;
import mint.steel.com.steelmint.model.PriceListData;
import mint.steel.com.steelmint.model.PricesGraphRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.CurrencyUtils;
import mint.steel.com.steelmint.util.SteelMintLog;

/**
 * First tab of the price details: the price graph over a chosen time range and, for a price, its
 * assessment details. A price ("prices" in the arguments) is charted from prices/graph for the
 * chosen assessment type (daily, weekly, ...: the types listed in the price's assessment field);
 * a currency item ("currenciesDataListing") from the currency graph. Points carry a GraphEntry so
 * the marker shows date, value, currency and annotation.
 */
public class AssessmentFragment extends SuperFragment {

    /**
     * Preference key shared by readArguments, which writes the default type, and the apply button,
     * which reads the chosen one.
     */
    private static final String PREF_ASSESSMENT_TYPE = "assessmentType";

    private View view;
    private CombinedChart chart;
    private ProgressBar progressBar;
    private TextView txtAssessmentType;
    private RadioGroup rgRange;
    private View background, assessmentTypeLayout;
    private RecyclerView recyclerAssessmentType;

    private PriceListData price;
    private CurrencyModel.Data currencyData;
    private final List<String> assessmentTypes = new ArrayList<>();
    /**
     * This default stays when the arguments give no types, for example for a currency item. The
     * type is sent in the price request and selects the date formats in plotGraph.
     */
    private String assessmentType = CommonUtil.ASSESSMENT_DAILY;
    /**
     * setupRanges checks the button whose range equals this value.
     */
    private CommonUtil.GraphRange graphRange = CommonUtil.GraphRange.ONE_YEAR;
    /**
     * All points of the last response, oldest first; the range only filters them.
     */
    private final List<PriceGraphResponse.Data> points = new ArrayList<>();
    /**
     * Currency returned with the last graph response; plotGraph prefers it over the price's own
     * currency symbol.
     */
    private String graphCurrency;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a second onCreateView returns it as is, without another
        // request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_assessment, container, false);
            // readArguments has to run before initUI, which reads price and assessmentTypes for
            // the label's visibility and its click listener. setupChart has to run before
            // callGraphAPI, which may clear the chart.
            readArguments();
            initUI();
            setupChart();
            setupRanges();
            setAssessmentDetails();
            callGraphAPI();
        }
        return view;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // The currency item is checked first; if the bundle holds both keys, the currency wins and
        // price stays null.
        if (bundle.getSerializable("currenciesDataListing") instanceof CurrencyModel.Data) {
            currencyData = (CurrencyModel.Data) bundle.getSerializable("currenciesDataListing");
        } else if (bundle.getSerializable("prices") instanceof PriceListData) {
            price = (PriceListData) bundle.getSerializable("prices");
        }
        // Only prices have assessment types, so a currency item stops here.
        if (price == null) {
            return;
        }
        // The types a price is assessed in, e.g. "Daily,Weekly"; the one shown in its details comes
        // first and is the default.
        String detailsType = price.details != null ? price.details.get("Assessment") : null;
        // Example: details Assessment "Weekly" and assessment "Daily, weekly". This gives "Weekly"
        // first; the split yields "Daily" and " weekly", which trim to "Daily" and "weekly".
        // "weekly" matches "Weekly" ignoring case, so the list ends as [Weekly, Daily] and Weekly
        // becomes the default.
        if (CommonUtil.isValidString(detailsType)) {
            assessmentTypes.add(detailsType.trim());
        }
        if (CommonUtil.isValidString(price.assessment)) {
            for (String type : price.assessment.split(",")) {
                if (CommonUtil.isValidString(type) && !containsIgnoreCase(assessmentTypes, type.trim())) {
                    assessmentTypes.add(type.trim());
                }
            }
        }
        if (!assessmentTypes.isEmpty()) {
            assessmentType = assessmentTypes.get(0);
        }
        // Writing the current type lets an apply without a new pick find the same type and skip
        // the reload.
        CommonUtil.writePrefString(getActivity(), PREF_ASSESSMENT_TYPE, assessmentType);
    }

    /**
     * Linear scan with case-insensitive comparison, used to drop duplicate type names.
     */
    private static boolean containsIgnoreCase(List<String> list, String value) {
        for (String item : list) {
            if (item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private void initUI() {
        chart = view.findViewById(R.id.chart_assessment);
        progressBar = view.findViewById(R.id.main_graph_loading);
        txtAssessmentType = view.findViewById(R.id.txt_assessment_type);
        rgRange = view.findViewById(R.id.rg_graph_range);
        background = view.findViewById(R.id.background);
        assessmentTypeLayout = view.findViewById(R.id.layout_currency);
        recyclerAssessmentType = view.findViewById(R.id.recycler_timeline);
        ((TextView) view.findViewById(R.id.title_timeline)).setText("Select Assessment");

        // The type can be changed only when the price has more than one.
        txtAssessmentType.setVisibility(price != null ? View.VISIBLE : View.GONE);
        txtAssessmentType.setText(assessmentType);
        // With one type or none the label has no listener, so the panel cannot be opened.
        if (assessmentTypes.size() > 1) {
            txtAssessmentType.setOnClickListener(v -> openAssessmentTypePanel());
        }
        view.findViewById(R.id.img_close_timeline).setOnClickListener(v -> hidePanel());
        // The apply button always closes the panel. It reloads only when the stored type differs
        // from the current one ignoring case; otherwise the loaded points stay as they are.
        view.findViewById(R.id.relative_apply_timeline).setOnClickListener(v -> {
            hidePanel();
            String selected = CommonUtil.readPrefString(getActivity(), PREF_ASSESSMENT_TYPE);
            if (CommonUtil.isValidString(selected) && !selected.equalsIgnoreCase(assessmentType)) {
                assessmentType = selected;
                txtAssessmentType.setText(assessmentType);
                callGraphAPI();
            }
        });
    }

    private void setupChart() {
        chart.setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.blue));
        chart.setNoDataText("Loading Graph...");
        CustomMarkerView markerView = new CustomMarkerView(getActivity(), R.layout.chart_marker_annotation, true);
        markerView.setChartView(chart);
        chart.setMarker(markerView);
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        // Lets the left axis start near the lowest value instead of being forced down to zero.
        chart.getAxisLeft().setStartAtZero(false);
        chart.getAxisLeft().setGridColor(ContextCompat.getColor(requireContext(), R.color.zero_gray));
        chart.getXAxis().setGridColor(ContextCompat.getColor(requireContext(), R.color.zero_gray));
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 matches the integer x indices set in plotGraph, so no label falls between
        // two points.
        chart.getXAxis().setGranularity(1f);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDescription(null);
        chart.invalidate();
    }

    /**
     * One radio button per time range; changing it redraws from the loaded points.
     */
    private void setupRanges() {
        // Ids start at 1, giving each button a distinct positive id that checkedId can be looked
        // up by. The matching button is checked before the listener is attached, so this setup
        // does not trigger plotGraph.
        CommonUtil.GraphRange[] ranges = CommonUtil.GraphRange.values();
        for (int i = 0; i < ranges.length; i++) {
            RadioButton rb = new RadioButton(getContext());
            rb.setId(i + 1);
            rb.setText(getRangeLabel(ranges[i]));
            rb.setTag(ranges[i]);
            rb.setChecked(ranges[i] == graphRange);
            rgRange.addView(rb);
        }
        rgRange.setOnCheckedChangeListener((group, checkedId) -> {
            View checked = group.findViewById(checkedId);
            // If the check is cleared, checkedId is -1 and no view is found. The tag test also
            // skips any child that is not a range button.
            if (checked != null && checked.getTag() instanceof CommonUtil.GraphRange) {
                graphRange = (CommonUtil.GraphRange) checked.getTag();
                plotGraph();
            }
        });
    }

    /**
     * ALL and any other value share the label "All".
     */
    private static String getRangeLabel(CommonUtil.GraphRange range) {
        switch (range) {
            case WEEKLY:
                return "1W";
            case ONE_MONTH:
                return "1M";
            case THREE_MONTH:
                return "3M";
            case SIX_MONTH:
                return "6M";
            case ONE_YEAR:
                return "1Y";
            case TWO_YEAR:
                return "2Y";
            case YTD:
                return "YTD";
            case ALL:
            default:
                return "All";
        }
    }

    private void openAssessmentTypePanel() {
        recyclerAssessmentType.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAssessmentType.setAdapter(new TimelineAdapter(getActivity(), this, assessmentTypes, assessmentType));
        // The panel slides up from 500 px below its place over one second.
        Animation animation = new TranslateAnimation(0, 0, 500, 0);
        animation.setDuration(1000);
        animation.setFillBefore(true);
        assessmentTypeLayout.startAnimation(animation);
        assessmentTypeLayout.setVisibility(View.VISIBLE);
        background.setVisibility(View.VISIBLE);
    }

    private void hidePanel() {
        Animation animation = new TranslateAnimation(0, 0, 0, 1000);
        animation.setDuration(1000);
        animation.setFillBefore(true);
        assessmentTypeLayout.startAnimation(animation);
        assessmentTypeLayout.setVisibility(View.GONE);
        background.setVisibility(View.GONE);
    }

    /**
     * The price's details (assessment, unit, source, methodology document ...) in server order.
     */
    private void setAssessmentDetails() {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_assessment);
        // The list is hidden for currency items and for prices that have no details.
        if (price == null || price.details == null || price.details.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        LinkedHashMap<String, String> details = price.details;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        // The keys are copied from the LinkedHashMap, so the adapter gets them in insertion order,
        // the order the map was filled.
        recyclerView.setAdapter(new AssessmentAdapter(getActivity(), this, details, new ArrayList<>(details.keySet())));
    }

    private void callGraphAPI() {
        // When offline or with nothing to chart, the old points are dropped as well, so a later
        // range change shows the no-data text instead of stale data.
        if (!CommonUtil.isInternetConnectivityAvailable(getActivity()) || (price == null && currencyData == null)) {
            points.clear();
            chart.clear();
            chart.setNoDataText("No Data for Selected Period");
            chart.invalidate();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        String accessToken = CommonUtil.getAccessToken(getActivity());
        if (price != null) {
            // A price is posted as JSON with its item ID, the listing currency, the price type and
            // the assessment type. A currency is fetched with GET, its item ID appended to the
            // URL. The endpoint constant doubles as the request name that onSuccessResponse
            // matches on.
            PricesGraphRequest request = new PricesGraphRequest(accessToken, price.itemID,
                    CurrencyUtils.getCurrency("currency_price_listing"), price.priceType, assessmentType);
            new BackgroundTask(getActivity(), this, Constants.PRICE_GRAPH, new APIRequestDetails("POST", Constants.PRICE_GRAPH,
                    APIUtils.getJson(request), APIUtils.getParams(accessToken))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new BackgroundTask(getActivity(), this, Constants.CURRENCY_FOREX_GRAPH_API, new APIRequestDetails("GET",
                    Constants.CURRENCY_FOREX_GRAPH_API + currencyData.itemID, null, APIUtils.getParams(accessToken)))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onSuccessResponse(Object response, String requestName) {
        super.onSuccessResponse(response, requestName);
        // A response can arrive after the fragment is detached; the views are not touched then.
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // Responses to other request names get only the superclass handling.
        if (Constants.PRICE_GRAPH.equals(requestName) || Constants.CURRENCY_FOREX_GRAPH_API.equals(requestName)) {
            try {
                // A parse failure leaves points empty, so plotGraph shows the no-data text.
                PriceGraphResponse graphResponse = new Gson().fromJson(response.toString(), PriceGraphResponse.class);
                points.clear();
                if (graphResponse != null && graphResponse.data != null) {
                    points.addAll(graphResponse.data);
                }
                // When the response has no currency, graphCurrency goes back to null and the
                // price's symbol is used.
                graphCurrency = graphResponse != null ? graphResponse.currency : null;
            } catch (Exception e) {
                SteelMintLog.printStackTrace(e);
                points.clear();
            }
            plotGraph();
        }
    }

    @Override
    public void onErrorResponse(Status status, String requestName) {
        super.onErrorResponse(status, requestName);
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        points.clear();
        chart.clear();
        // The server's message is shown when it has one; otherwise the generic no-data text is
        // used.
        chart.setNoDataText(status != null && CommonUtil.isValidString(status.getMessage()) ? status.getMessage() : "No Data for Selected Period");
        chart.invalidate();
    }

    /**
     * Point times come in seconds (as in the other graph responses); values that already look like
     * milliseconds are kept.
     */
    private static long toMillis(long x) {
        // Values below 100000000000 count as seconds. Example: 1700000000 becomes 1700000000000,
        // while 1700000000000 is kept as is.
        return x < 100000000000L ? x * 1000L : x;
    }

    /**
     * The earliest time shown for the range, counted back from the latest point.
     */
    private long getRangeStart(long latest) {
        // For month and year ranges, Calendar.add clamps the day, so going back from the 31st into
        // a shorter month lands on that month's last day.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(latest);
        switch (graphRange) {
            case WEEKLY:
                cal.add(Calendar.DAY_OF_YEAR, -7);
                break;
            case ONE_MONTH:
                cal.add(Calendar.MONTH, -1);
                break;
            case THREE_MONTH:
                cal.add(Calendar.MONTH, -3);
                break;
            case SIX_MONTH:
                cal.add(Calendar.MONTH, -6);
                break;
            case ONE_YEAR:
                cal.add(Calendar.YEAR, -1);
                break;
            case TWO_YEAR:
                cal.add(Calendar.YEAR, -2);
                break;
            case YTD:
                cal.set(Calendar.DAY_OF_YEAR, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                break;
            case ALL:
            default:
                // Long.MIN_VALUE lets every point pass the filter in plotGraph.
                return Long.MIN_VALUE;
        }
        return cal.getTimeInMillis();
    }

    private void plotGraph() {
        chart.clear();
        if (points.isEmpty()) {
            chart.setNoDataText("No Data for Selected Period");
            chart.invalidate();
            return;
        }
        // The latest time is taken as a maximum, so the range start does not depend on the order
        // of the points. The entries still follow the list order.
        long latest = Long.MIN_VALUE;
        for (PriceGraphResponse.Data point : points) {
            latest = Math.max(latest, toMillis(point.x));
        }
        long start = getRangeStart(latest);
        // The axis label format depends on both the type and the range; the marker's date format
        // depends only on the type.
        SimpleDateFormat labelFormat = CommonUtil.getLableFormat(assessmentType, graphRange);
        SimpleDateFormat displayFormat = CommonUtil.getDisplayableDateFormat(assessmentType);
        // The response currency comes first, then the price's currency symbol, else null.
        String currency = CommonUtil.isValidString(graphCurrency) ? graphCurrency
                : (price != null && price.currency != null ? CommonUtil.getCurrencySymbol(price.currency.symbol) : null);

        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        int index = 0;
        for (PriceGraphResponse.Data point : points) {
            long millis = toMillis(point.x);
            // Only kept points advance index, so x runs from 0 to n-1 without gaps and
            // labels.get(i) belongs to the entry at x = i. Example: 400 daily points on 1W keep
            // about the last eight, giving x 0 to 7.
            if (millis < start) {
                continue;
            }
            Date date = new Date(millis);
            GraphEntry graphEntry = new GraphEntry(date, point.y, point.annotation, displayFormat.format(date), currency);
            // The x value is the index; the axis formatter maps it back to the date label.
            entries.add(new Entry(index++, point.y, graphEntry));
            labels.add(labelFormat.format(date));
        }
        // All points can fall before the start, for example when a short range is applied to
        // sparse data.
        if (entries.isEmpty()) {
            chart.setNoDataText("No Data for Selected Period");
            chart.invalidate();
            return;
        }
        LineDataSet dataSet = new LineDataSet(entries, assessmentType);
        dataSet.setColor(ContextCompat.getColor(requireContext(), R.color.main_graph_color));
        dataSet.setLineWidth(2f);
        // Circles are drawn only for a single point, since one point draws no line.
        dataSet.setDrawCircles(entries.size() == 1);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(false);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawHighlightIndicators(true);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        CombinedData combinedData = new CombinedData();
        combinedData.setData(new LineData(dataSets));
        // The formatter gets the labels in the same order as the indices, which is how an x index
        // maps back to its date.
        chart.getXAxis().setValueFormatter(new AxisLabelFormatter(labels));
        chart.setData(combinedData);
        chart.animateX(500);
        chart.invalidate();
    }

    @Override
    public void reloadActivity(String requestName) {
    }
}
