/*
 * Shows the detail page for one statistics card passed in the arguments. The page holds a main bar
 * chart, up to six stacked bar charts (one per header column of the card), a list of related
 * series whose graphs are fetched one after another, and a horizontal list of bookmarkable
 * infographics. Each request is a BackgroundTask tagged with a task-code string. Its result comes
 * back through onSuccessResponse or onErrorResponse, which switch on that code to choose the chart
 * or list to fill. The request builders all read cardViewModelData and the filter fields (dates,
 * period, unit, fromDateToDateOrNot), so the Go button reloads graphs by changing those fields and
 * rerunning callChildHeaderApi.
 */
package mint.steel.com.steelmint.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.LoginActivity;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.activity.MapsActivity;
import mint.steel.com.steelmint.activity.StatisticsZoomGraphActivity;
import mint.steel.com.steelmint.activity.SuperActivity;
import mint.steel.com.steelmint.adapters.InfographicsViewAllListingAdapter;
import mint.steel.com.steelmint.adapters.StatisticsLegendAdapter;
import mint.steel.com.steelmint.adapters.StatististicsCardRelativeDetailsAdapter;
import mint.steel.com.steelmint.customviews.CustomMarkerView;
import mint.steel.com.steelmint.customviews.StackedBarGraphMarker;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.interfaces.DatePickerDialogListner;
import mint.steel.com.steelmint.interfaces.MultiLevelRecyclerCallback;
import mint.steel.com.steelmint.interfaces.NotificationChannelInterface;
import mint.steel.com.steelmint.model.DeleteItemRequest;
import mint.steel.com.steelmint.model.InfographicsListingModel;
import mint.steel.com.steelmint.model.ListingStatus;
import mint.steel.com.steelmint.model.StackedBarChartDataResponse;
import mint.steel.com.steelmint.model.StackedBarGraphEntry;
import mint.steel.com.steelmint.model.StatisticsCardViewModelResponse;
import mint.steel.com.steelmint.model.StatisticsMainGraphResponse;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.task.BackgroundTask;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.MonthYearPickerDialog;
import mint.steel.com.steelmint.util.MyValueFormatter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One instance is the click listener for every button it binds and the callback for every
 * BackgroundTask it starts. It is also the date picker's listener through getData and is passed as
 * the callback to both list adapters, which reach it through onItemClicked and onItemAction. A
 * response can therefore arrive after the fragment has lost its activity, which is why the
 * response handlers check getActivity() before touching views.
 */
public class StatisticsDetailsPageFragment extends SuperFragment implements View.OnClickListener, MultiLevelRecyclerCallback<InfographicsListingModel.Data>, DatePickerDialogListner,
        NotificationChannelInterface {
    /**
     * Root view, inflated once and kept across onCreateView calls. initializeUI looks up every
     * child view from this field, so it must be set before initializeUI runs; reusing it keeps the
     * charts and lists filled when the fragment's view is recreated.
     */
    View view;
    ImageView imgSearch, imgMap;
    View imgBookmark, backButton;
    /**
     * Infographics adapter, created empty in initializeUI and refilled by the "infograph?"
     * response through clear() and addAll(). The bookmark responses call notifyDataSetChanged on
     * it after changing items in infographicsArrayList.
     */
    private InfographicsViewAllListingAdapter infoAdapter;
    /**
     * Last infographics list parsed from the server. The bookmark handlers search it by itemID to
     * flip isBookmarked, so it must be set by an "infograph?" response before a bookmark response
     * is processed.
     */
    List<InfographicsListingModel.Data> infographicsArrayList;
    LinearLayoutManager linearLayoutManager;
    TextView mainGraphTitle, yearTextValue, unitMntTextValue;
    View fromDateLayout;
    View toDateLayout;
    TextView viewAllInfographics;
    RecyclerView otherStatisticsRelative;
    ShimmerRecyclerView otherStatisticsShimmer;
    /**
     * Adapter for the related-series rows. The "statistics_graph" handler calls upDateAdapter with
     * each row's graph values and the row index posSTLine as the values arrive one at a time.
     */
    StatististicsCardRelativeDetailsAdapter statististicsCardRelativeDetailsAdapter;
    RecyclerView infoGraphicsRecycler;
    ShimmerRecyclerView infoGraphicsRecyclerShimer;
    ImageView zoomImageMainGraph;
    ImageView childGraphZoomImageView1, childGraphZoomImageView2, childGraphZoomImageView3, childGraphZoomImageView4, childGraphZoomImageView5, childGraphZoomImageView6;
    /**
     * Reassigned in each StackedChildGraph method as a new three-column grid for that chart's
     * legend RecyclerView; a LayoutManager instance is attached to a single RecyclerView, so it is
     * never shared between legends.
     */
    GridLayoutManager mLayoutManager;
    /**
     * barChart is the main chart; stackedBarChart to stackedBarChart6 are the child charts, each
     * paired by number with a legend list, spinner, title, zoom icon, section container, unit
     * label, task-code suffix, StackedChildGraph method and data fields.
     */
    private BarChart barChart, stackedBarChart, stackedBarChart2, stackedBarChart3, stackedBarChart4, stackedBarChart5, stackedBarChart6;
    private RecyclerView legendRecyclerView, legendRecyclerView2, legendRecyclerView3, legendRecyclerView4, legendRecyclerView5, legendRecyclerView6;
    /**
     * Reassigned by each StackedChildGraph method; after several child responses it refers only to
     * the adapter of whichever legend was built last.
     */
    StatisticsLegendAdapter statisticsLegendAdapter;
    /**
     * addedItemId and deletedItemId are stored when a bookmark request starts, so the matching
     * response handler knows which infographic to flip. Each holds only the most recent request's
     * item, so a later request replaces the id of an earlier one still pending.
     */
    private int addedItemId, deletedItemId, listSource = 0;
    ProgressDialog progressDialog;
    /**
     * statisticsMainGraphResponseMainGraph holds the last parsed main-chart response; it is null
     * until the first one arrives, and the full-screen button checks for that before passing it to
     * the zoom activity. statisticsMainGraphResponse holds the last related-series response
     * handled in "statistics_graph".
     */
    private StatisticsMainGraphResponse statisticsMainGraphResponseMainGraph, statisticsMainGraphResponse;
    /**
     * Spinners for the main chart and the six child charts. Each is shown when its request starts
     * and hidden on response, on failure, or when there is no connectivity.
     */
    ProgressBar mainGraphProgress, progressBarChild_1, progressBarChild_2, progressBarChild_3, progressBarChild_4, progressBarChild_5, progressBarChild_6;
    /**
     * The card this page describes, read from the arguments or replaced by the header-list
     * response after changedStatus. Every request builder reads region, commodity and column names
     * from it, so it must not be null once loading starts.
     */
    StatisticsCardViewModelResponse.TabItem cardViewModelData;
    /**
     * Related series from the card that have both dataAvailableFrom and dataAvailableTo; entries
     * lacking either are dropped, so indexes here need not match the card's own list. posSTLine
     * indexes into this list.
     */
    List<StatisticsCardViewModelResponse.NextParentsListDetails> nextParentsListData = new ArrayList<>();
    /**
     * Header columns of the current card. A size from 1 to 6 chooses how many child sections are
     * shown and requested; a null list or any other size shows none.
     */
    List<StatisticsCardViewModelResponse.HeaderColumn> headerColumnsListData = new ArrayList<>();
    /**
     * Index of the next related series to request. It starts at 0, is advanced by each
     * "statistics_graph" response, and is reset by changedStatus and reloadActivity so a new chain
     * starts from the first row.
     */
    int posSTLine = 0;
    /**
     * For child chart 1: the series names in the order the response listed them, and a map from
     * each period key to that period's values in legend order. Both are replaced on each child-1
     * response and are also what the zoom button sends to StatisticsZoomGraphActivity.
     */
    ArrayList<String> legendArrayList = new ArrayList<>();
    LinkedHashMap<String, ArrayList<String>> listLinkedHashMap = new LinkedHashMap<>();

    /**
     * The numbered pairs below hold the same legend list and period map for child charts 2 to 6,
     * filled by the matching "statistics/graph2ndLevel" responses.
     */
    ArrayList<String> legendArrayList2 = new ArrayList<>();
    LinkedHashMap<String, ArrayList<String>> listLinkedHashMap2 = new LinkedHashMap<>();

    ArrayList<String> legendArrayList3 = new ArrayList<>();
    LinkedHashMap<String, ArrayList<String>> listLinkedHashMap3 = new LinkedHashMap<>();

    ArrayList<String> legendArrayList4 = new ArrayList<>();
    LinkedHashMap<String, ArrayList<String>> listLinkedHashMap4 = new LinkedHashMap<>();

    ArrayList<String> legendArrayList5 = new ArrayList<>();
    LinkedHashMap<String, ArrayList<String>> listLinkedHashMap5 = new LinkedHashMap<>();

    ArrayList<String> legendArrayList6 = new ArrayList<>();
    LinkedHashMap<String, ArrayList<String>> listLinkedHashMap6 = new LinkedHashMap<>();

    /**
     * checkSTLineCommodityName keeps the commodity name to match in the header-list response.
     * periodFormatValue and unitFormatValue start as "yearly" and "MnT" and change through the
     * popups. fromDate and toDate are the range sent with requests, while fromDateToPic and
     * toDateToPi are the bounds handed to the picker.
     */
    String checkSTLineCommodityName = "", periodFormatValue = "yearly", unitFormatValue = "MnT", fromDate = "", toDate = "", fromDateToPic = "", toDateToPi = "";
    /**
     * Recreated on each from or to tap with that tap's bounds and mode, so no picker state carries
     * over between taps.
     */
    MonthYearPickerDialog monthYearPickerDialog;
    TextView fromDateTextValue, toDateTextValue;
    View periodFormatLayout, unitSelectionLayout, goButtonLayout;
    TextView childGraphtitle1, childGraphtitle2, childGraphtitle3, childGraphtitle4, childGraphtitle5, childGraphtitle6;
    TextView textviewMnTChild1, textviewMnTChild2, textviewMnTChild3, textviewMnTChild4, textviewMnTChild5, textviewMnTChild6, QtyInMnt;
    private LinearLayout otherStatLineMainView;
    /**
     * Stays false until Go is pressed with both dates filled. While false, every graph request
     * leaves out fromDate, toDate and periodFormat; changedStatus sets it back to false.
     */
    boolean fromDateToDateOrNot = false;
    NestedScrollView nestedScrollView;
    /**
     * Containers for the six child charts. callChildHeaderApi hides all six and then shows the
     * first N for N header columns; failed or empty responses hide their own section again.
     */
    LinearLayout childGraphSection1, childGraphSection2, childGraphSection3, childGraphSection4, childGraphSection5, childGraphSection6;

    //no access & btn upgrade
    View noAccessLayout;
    /**
     * Its text is set to "Buy Now" only when no user is logged in; other cases leave the layout's
     * text.
     */
    TextView btnUpgarde;
    /**
     * relativeLogin is hidden for logged-in users by noAccess; relativeBuyNow opens the demo
     * screen.
     */
    View relativeBuyNow, relativeLogin;

    /**
     * Inflates and sets up the view only on the first call; later calls return the cached view
     * with its charts already filled.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Skipping this block on later calls keeps the listeners and loaded data, and prevents a
        // second round of requests each time the view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.statistics_details_page_fragment, container, false);
            initializeUI(true);
            setupHeader(view);
            clickListeners();

        }
        // FLAG_SECURE marks the whole activity window as secure, which on Android blocks
        // screenshots and display on non-secure screens. It is set on every call, not just the
        // first inflation.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        return view;
    }

    /**
     * A missing bundle leaves cardViewModelData unchanged, and a missing key gives null; a null
     * card makes the later request builders throw, and those throws are caught in initializeUI's
     * try blocks.
     */
    private void getBundleData() {
        //get Bundle data
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            cardViewModelData = (StatisticsCardViewModelResponse.TabItem) bundle.getSerializable("statistics_main_card_data");
        }
    }

    /**
     * Hides five header icons; clickListeners still registers them, so their onClick cases can run
     * only if something makes them visible again.
     */
    private void setupHeader(View view) {
        view.findViewById(R.id.price_dropdown).setVisibility(View.GONE);
        view.findViewById(R.id.img_fontsize).setVisibility(View.GONE);
        view.findViewById(R.id.img_search).setVisibility(View.GONE);
        view.findViewById(R.id.bookmarks).setVisibility(View.GONE);
        view.findViewById(R.id.img_maps).setVisibility(View.GONE);
    }

    /**
     * Binds every view, shows "Loading Graph..." on the child charts, hides the bottom navigation,
     * then loads the page only when noAccess() allows it. Passing true rereads the card from the
     * arguments; false keeps the card set by the header-list response. A repeated call finds the
     * same views in the cached tree, so listeners set once stay attached.
     */
    private void initializeUI(boolean isFromShowsViewMethod) {
        imgSearch = view.findViewById(R.id.img_search);
        imgBookmark = view.findViewById(R.id.bookmarks);
        imgMap = view.findViewById(R.id.img_maps);
        backButton = view.findViewById(R.id.relative_back);
        viewAllInfographics = view.findViewById(R.id.view_all_infographisc);
        infoGraphicsRecycler = view.findViewById(R.id.infographics_recycler);
        infoGraphicsRecyclerShimer = view.findViewById(R.id.infographis_list_shimmer);
        mainGraphTitle = view.findViewById(R.id.mainGraph_title);
        barChart = view.findViewById(R.id.idBarChart);
        zoomImageMainGraph = view.findViewById(R.id.enter_full_screen_mg);
        mainGraphProgress = view.findViewById(R.id.main_graph_loading);
        otherStatisticsRelative = view.findViewById(R.id.relative_statistics_recycler);
        otherStatisticsShimmer = view.findViewById(R.id.relative_statistics_shimmer);
        QtyInMnt = view.findViewById(R.id.textview_mnt);
        otherStatLineMainView = view.findViewById(R.id.relative_statisticsly);
        fromDateLayout = view.findViewById(R.id.from_format_lyput);
        toDateLayout = view.findViewById(R.id.to_format_lyput);
        fromDateTextValue = view.findViewById(R.id.from_date_textvalue);
        toDateTextValue = view.findViewById(R.id.to_date_textvalue);
        periodFormatLayout = view.findViewById(R.id.period_format_lyput);
        yearTextValue = view.findViewById(R.id.year_formated_textvalue);
        unitSelectionLayout = view.findViewById(R.id.unit_selection_lyput);
        unitMntTextValue = view.findViewById(R.id.unit_selection_textvalue);
        goButtonLayout = view.findViewById(R.id.go_lyput);

        //child graph ui initialization
        stackedBarChart = view.findViewById(R.id.childbar_chart);
        // Each child chart block binds the chart and its legend list, spinner, title, zoom icon,
        // section and unit label, then sets the placeholder text shown until StackedChildGraph1 to
        // 6 supplies data.
        legendRecyclerView = view.findViewById(R.id.legend_recycler_View);
        progressBarChild_1 = view.findViewById(R.id.stackedbar_loading);
        childGraphtitle1 = view.findViewById(R.id.mainGraph_Childtitle);
        childGraphZoomImageView1 = view.findViewById(R.id.enter_full_screen_child1);
        childGraphSection1 = view.findViewById(R.id.childgraphsection1);
        textviewMnTChild1 = view.findViewById(R.id.textview_mntchild);
        // The no-data text acts as a loading message here; the response handlers replace it with
        // "No Data for Selected Period" when nothing can be drawn.
        stackedBarChart.setNoDataTextColor(getResources().getColor(R.color.text_color_orange));
        stackedBarChart.setNoDataText("Loading Graph...");
        stackedBarChart.invalidate();

        stackedBarChart2 = view.findViewById(R.id.childbar_chart2);
        legendRecyclerView2 = view.findViewById(R.id.legend_recycler_View2);
        progressBarChild_2 = view.findViewById(R.id.stackedbar_loading2);
        childGraphtitle2 = view.findViewById(R.id.mainGraph_Childtitle2);
        childGraphZoomImageView2 = view.findViewById(R.id.enter_full_screen_child2);
        childGraphSection2 = view.findViewById(R.id.childgraphsection2);
        textviewMnTChild2 = view.findViewById(R.id.textview_mntchild2);
        stackedBarChart2.setNoDataTextColor(getResources().getColor(R.color.text_color_orange));
        stackedBarChart2.setNoDataText("Loading Graph...");
        stackedBarChart2.invalidate();

        stackedBarChart3 = view.findViewById(R.id.childbar_chart3);
        legendRecyclerView3 = view.findViewById(R.id.legend_recycler_View3);
        progressBarChild_3 = view.findViewById(R.id.stackedbar_loading3);
        childGraphtitle3 = view.findViewById(R.id.mainGraph_Childtitle3);
        childGraphZoomImageView3 = view.findViewById(R.id.enter_full_screen_child3);
        childGraphSection3 = view.findViewById(R.id.childgraphsection3);
        textviewMnTChild3 = view.findViewById(R.id.textview_mntchild3);
        stackedBarChart3.setNoDataTextColor(getResources().getColor(R.color.text_color_orange));
        stackedBarChart3.setNoDataText("Loading Graph...");
        stackedBarChart3.invalidate();

        stackedBarChart4 = view.findViewById(R.id.childbar_chart4);
        legendRecyclerView4 = view.findViewById(R.id.legend_recycler_View4);
        progressBarChild_4 = view.findViewById(R.id.stackedbar_loading4);
        childGraphtitle4 = view.findViewById(R.id.mainGraph_Childtitle4);
        childGraphZoomImageView4 = view.findViewById(R.id.enter_full_screen_child4);
        childGraphSection4 = view.findViewById(R.id.childgraphsection4);
        textviewMnTChild4 = view.findViewById(R.id.textview_mntchild4);
        stackedBarChart4.setNoDataTextColor(getResources().getColor(R.color.text_color_orange));
        stackedBarChart4.setNoDataText("Loading Graph...");
        stackedBarChart4.invalidate();

        stackedBarChart5 = view.findViewById(R.id.childbar_chart5);
        legendRecyclerView5 = view.findViewById(R.id.legend_recycler_View5);
        progressBarChild_5 = view.findViewById(R.id.stackedbar_loading5);
        childGraphtitle5 = view.findViewById(R.id.mainGraph_Childtitle5);
        childGraphZoomImageView5 = view.findViewById(R.id.enter_full_screen_child5);
        childGraphSection5 = view.findViewById(R.id.childgraphsection5);
        textviewMnTChild5 = view.findViewById(R.id.textview_mntchild5);
        stackedBarChart5.setNoDataTextColor(getResources().getColor(R.color.text_color_orange));
        stackedBarChart5.setNoDataText("Loading Graph...");
        stackedBarChart5.invalidate();

        stackedBarChart6 = view.findViewById(R.id.childbar_chart6);
        legendRecyclerView6 = view.findViewById(R.id.legend_recycler_View6);
        progressBarChild_6 = view.findViewById(R.id.stackedbar_loading6);
        childGraphtitle6 = view.findViewById(R.id.mainGraph_Childtitle6);
        childGraphZoomImageView6 = view.findViewById(R.id.enter_full_screen_child6);
        childGraphSection6 = view.findViewById(R.id.childgraphsection6);
        textviewMnTChild6 = view.findViewById(R.id.textview_mntchild6);
        stackedBarChart6.setNoDataTextColor(getResources().getColor(R.color.text_color_orange));
        stackedBarChart6.setNoDataText("Loading Graph...");
        stackedBarChart6.invalidate();

        // Scrolled back to the top by callChildHeaderApi whenever the graphs reload.
        nestedScrollView = view.findViewById(R.id.nested_scrollview_statistics);


        //no access ui initialise & button upgrade
        noAccessLayout = view.findViewById(R.id.no_access);
        relativeBuyNow = view.findViewById(R.id.relative_buy_now);
        btnUpgarde = view.findViewById(R.id.btn_upgrade);
        relativeLogin = view.findViewById(R.id.btn_login);


        ((MainActivity) this.requireActivity()).hideBottomNavigation();
        // Only the true path reads the arguments, so a card swapped in by the header-list response
        // is not overwritten by the original card.
        if (isFromShowsViewMethod)
            getBundleData();

        // noAccess() returns true only for a logged-in user whose stored type is neither Upgrade
        // nor Demo; every other case shows the no-access overlay and skips all loading below.
        if (noAccess()) {
            try {
                // dataAvailableTo is split on "-" and its second part is used as the upper bound;
                // for example "A-2015" gives "2015". A missing second part throws and lands in the
                // catch, leaving the bounds unchanged.
                String[] dateToFormat = cardViewModelData.dataAvailableTo.split("-");
                toDate = dateToFormat[1];
                toDateToPi = dateToFormat[1];
                // The lower bound for the picker is the larger of the first part of
                // STATISTICS_ACCESS_FROM_DATE and the second part of the card's dataAvailableFrom,
                // compared as integers. For example, 2018 against 2015 gives 2018, and 2018
                // against 2020 gives 2020. A non-numeric part throws into the catch.
                String[] fromDateToFormat = Constants.STATISTICS_ACCESS_FROM_DATE.split("-");
                String dateFromFromapi = cardViewModelData.dataAvailableFrom.split("-")[1];
                fromDate = fromDateToFormat[0];
                if (Integer.parseInt(fromDate) >= Integer.parseInt(dateFromFromapi))
                    fromDateToPic = fromDate;
                else
                    fromDateToPic = dateFromFromapi;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Built with an empty mode string; taps on the date fields replace it with a picker
            // whose mode is "from" or "to".
            monthYearPickerDialog = new MonthYearPickerDialog(fromDateToPic, toDateToPi, periodFormatValue, "", this);

            // The main chart is set up before callChildHeaderApi starts its request, so that
            // setupGraph's clear() cannot erase data that has already arrived.
            setupGraph();
            callChildHeaderApi();
            // Shimmer placeholders stay until the related-series rows are built and the
            // "infograph?" response arrives.
            otherStatisticsShimmer.showShimmerAdapter();
            infoGraphicsRecyclerShimer.showShimmerAdapter();
            linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            infoGraphicsRecycler.setLayoutManager(linearLayoutManager);
            infoGraphicsRecycler.setItemAnimator(new DefaultItemAnimator());
            // The adapter starts empty so the RecyclerView has an adapter before the infographics
            // response fills it.
            infoAdapter = new InfographicsViewAllListingAdapter(getActivity(), new ArrayList<>(), this);
            infoGraphicsRecycler.setAdapter(infoAdapter);
            //child stracked bar api
            try {

                // Picks the child sections and requests from the header column count; each
                // stackedBarChartChildApiN gets the header column at index N-1 and later fills the
                // chart and fields numbered N.
                headerColumnsListData = new ArrayList<>();
                headerColumnsListData = cardViewModelData.headerColumn;
                if (headerColumnsListData != null && headerColumnsListData.size() == 1) {
                    childGraphSection1.setVisibility(View.VISIBLE);
                    stackedBarChartChildApi1(headerColumnsListData.get(0).headerColumn);
                } else if (headerColumnsListData != null && headerColumnsListData.size() == 2) {
                    childGraphSection1.setVisibility(View.VISIBLE);
                    childGraphSection2.setVisibility(View.VISIBLE);
                    stackedBarChartChildApi1(headerColumnsListData.get(0).headerColumn);
                    stackedBarChartChildApi2(headerColumnsListData.get(1).headerColumn);
                } else if (headerColumnsListData != null && headerColumnsListData.size() == 3) {
                    childGraphSection1.setVisibility(View.VISIBLE);
                    childGraphSection2.setVisibility(View.VISIBLE);
                    childGraphSection3.setVisibility(View.VISIBLE);
                    stackedBarChartChildApi1(headerColumnsListData.get(0).headerColumn);
                    stackedBarChartChildApi2(headerColumnsListData.get(1).headerColumn);
                    stackedBarChartChildApi3(headerColumnsListData.get(2).headerColumn);
                } else if (headerColumnsListData != null && headerColumnsListData.size() == 4) {
                    childGraphSection1.setVisibility(View.VISIBLE);
                    childGraphSection2.setVisibility(View.VISIBLE);
                    childGraphSection3.setVisibility(View.VISIBLE);
                    childGraphSection4.setVisibility(View.VISIBLE);
                    stackedBarChartChildApi1(headerColumnsListData.get(0).headerColumn);
                    stackedBarChartChildApi2(headerColumnsListData.get(1).headerColumn);
                    stackedBarChartChildApi3(headerColumnsListData.get(2).headerColumn);
                    stackedBarChartChildApi4(headerColumnsListData.get(3).headerColumn);
                } else if (headerColumnsListData != null && headerColumnsListData.size() == 5) {
                    childGraphSection1.setVisibility(View.VISIBLE);
                    childGraphSection2.setVisibility(View.VISIBLE);
                    childGraphSection3.setVisibility(View.VISIBLE);
                    childGraphSection4.setVisibility(View.VISIBLE);
                    childGraphSection5.setVisibility(View.VISIBLE);
                    stackedBarChartChildApi1(headerColumnsListData.get(0).headerColumn);
                    stackedBarChartChildApi2(headerColumnsListData.get(1).headerColumn);
                    stackedBarChartChildApi3(headerColumnsListData.get(2).headerColumn);
                    stackedBarChartChildApi4(headerColumnsListData.get(3).headerColumn);
                    stackedBarChartChildApi5(headerColumnsListData.get(4).headerColumn);
                } else if (headerColumnsListData != null && headerColumnsListData.size() == 6) {
                    childGraphSection1.setVisibility(View.VISIBLE);
                    childGraphSection2.setVisibility(View.VISIBLE);
                    childGraphSection3.setVisibility(View.VISIBLE);
                    childGraphSection4.setVisibility(View.VISIBLE);
                    childGraphSection5.setVisibility(View.VISIBLE);
                    childGraphSection6.setVisibility(View.VISIBLE);
                    stackedBarChartChildApi1(headerColumnsListData.get(0).headerColumn);
                    stackedBarChartChildApi2(headerColumnsListData.get(1).headerColumn);
                    stackedBarChartChildApi3(headerColumnsListData.get(2).headerColumn);
                    stackedBarChartChildApi4(headerColumnsListData.get(3).headerColumn);
                    stackedBarChartChildApi5(headerColumnsListData.get(4).headerColumn);
                    stackedBarChartChildApi6(headerColumnsListData.get(5).headerColumn);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //nextParentData

            try {
                // Builds the related-series list afresh. If the card's list is null, the loop
                // throws, the catch logs it, and the finally block sees an empty list and hides
                // the section.
                nextParentsListData = new ArrayList<>();
                for (int i = 0; i < cardViewModelData.nextParentsListDetail.size(); i++) {
                    StatisticsCardViewModelResponse.NextParentsListDetails nextPDataNullCheck = cardViewModelData.nextParentsListDetail.get(i);
                    if (CommonUtil.isValidString(nextPDataNullCheck.dataAvailableFrom) && CommonUtil.isValidString(nextPDataNullCheck.dataAvailableTo)) {
                        nextParentsListData.add(nextPDataNullCheck);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the loop completed, so any series collected before a throw
                // are still shown.
                if (nextParentsListData.size() > 0) {
                    otherStatLineMainView.setVisibility(View.VISIBLE);
                    linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    otherStatisticsRelative.setLayoutManager(linearLayoutManager);
                    otherStatisticsRelative.setItemAnimator(new DefaultItemAnimator());
                    // The adapter receives nextParentsListData, so row positions match posSTLine
                    // as used by otherRelativeGraphAPi and the "statistics_graph" handler.
                    statististicsCardRelativeDetailsAdapter = new StatististicsCardRelativeDetailsAdapter(getActivity(), cardViewModelData, nextParentsListData, this);
                    otherStatisticsRelative.setAdapter(statististicsCardRelativeDetailsAdapter);
                    otherStatisticsShimmer.hideShimmerAdapter();
                    // Starts the chain of related-series requests at posSTLine; each response
                    // triggers the request for the next row.
                    otherRelativeGraphAPi();
                } else {
                    otherStatLineMainView.setVisibility(View.GONE);
                }
            }
            // Runs without a connectivity check, unlike the graph requests.
            callInfographicsApi();
        }
    }

    /**
     * Every clickable view uses this fragment as its listener, and onClick dispatches on view id.
     * It is called only on first inflation, which is enough because later initializeUI calls find
     * the same view objects.
     */
    private void clickListeners() {
        imgBookmark.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgMap.setOnClickListener(this);
        backButton.setOnClickListener(this);
        viewAllInfographics.setOnClickListener(this);
        zoomImageMainGraph.setOnClickListener(this);
        childGraphZoomImageView1.setOnClickListener(this);
        childGraphZoomImageView2.setOnClickListener(this);
        childGraphZoomImageView3.setOnClickListener(this);
        childGraphZoomImageView4.setOnClickListener(this);
        childGraphZoomImageView5.setOnClickListener(this);
        childGraphZoomImageView6.setOnClickListener(this);
        fromDateLayout.setOnClickListener(this);
        toDateLayout.setOnClickListener(this);
        periodFormatLayout.setOnClickListener(this);
        unitSelectionLayout.setOnClickListener(this);
        goButtonLayout.setOnClickListener(this);

        //no access initialise click listeneres
        relativeBuyNow.setOnClickListener(this);
        relativeLogin.setOnClickListener(this);
        // The no-access overlay gets a listener whose case does nothing; setting a click listener
        // makes a view clickable, so taps on the overlay are consumed instead of reaching the
        // controls behind it.
        noAccessLayout.setOnClickListener(this);

    }

    /**
     * Clears any old data and configures the main chart: no legend or right axis, one label per x
     * step, labels at the bottom, and no zoom, pinch or double-tap scaling. The left axis does not
     * have to start at zero, and it rescales to the visible range.
     */
    private void setupGraph() {
        if (barChart != null)
            barChart.clear();
        barChart.setNoDataTextColor(getResources().getColor(R.color.text_color_orange));
        barChart.setNoDataText("Loading Graph...");
        barChart.getLegend().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getXAxis().setGranularity(1f);
        barChart.getAxisLeft().setGridColor(ContextCompat.getColor(getActivity(), R.color.zero_gray));
        barChart.getXAxis().setGridColor(ContextCompat.getColor(getActivity(), R.color.zero_gray));
        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.fitScreen();
        barChart.getAxisLeft().setStartAtZero(false);
        barChart.setDrawBarShadow(false);
        barChart.setTouchEnabled(true);
        barChart.setDrawValueAboveBar(false);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setDescription(null);
        barChart.setVerticalScrollBarEnabled(false);
        barChart.setHorizontalScrollBarEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setFitBars(true);
        barChart.setAutoScaleMinMaxEnabled(true);
        barChart.invalidate();
    }

    /**
     * Builds the main chart from the server points. Each point gets an x label, but only points
     * whose y text is not "0.00" become bars, at x equal to the point's position. For example, y
     * values "1,200.50", "0.00" and "300" with labels a, b, c give bars at x=0 (1200.5) and x=2
     * (300), still under labels a and c. A null or empty list shows the no-data text instead.
     */
    private void initializeMasterList(List<StatisticsMainGraphResponse.graphValue> graphValueList) {
        if (graphValueList != null && graphValueList.size() > 0) {
            ArrayList<BarEntry> barEntryArrayList = new ArrayList<>();
            ArrayList<String> xLabels = new ArrayList<String>();
            StatisticsMainGraphResponse.graphValue entryData;
            BarEntry barEntry;
            for (int i = 0; i < graphValueList.size(); i++) {
                entryData = graphValueList.get(i);
                // The match is on the exact text "0.00" (case-insensitive); values such as "0" or
                // "0.0" still make a zero-height entry.
                if (!entryData.y.equalsIgnoreCase("0.00")) {
                    String yValue = entryData.y;
                    // Commas are removed because Float.parseFloat rejects grouped digits:
                    // "1,200.50" becomes "1200.50". Any other non-numeric text throws, and the
                    // "statistics/graph" handler catches it and shows the no-data text.
                    if (yValue.contains(","))
                        yValue = yValue.replaceAll(",", "");
                    // The x label is attached as the entry's data object, alongside the x index
                    // and parsed y.
                    barEntry = new BarEntry(i, Float.parseFloat(yValue), entryData.x);
                    barEntryArrayList.add(barEntry);
                }
                // A label is added for every point, zero or not, so label index and bar x stay
                // aligned.
                xLabels.add(entryData.x);
            }

            BarDataSet barChartDataSet = new BarDataSet(barEntryArrayList, "");
            ArrayList<IBarDataSet> iBarDataSetList = new ArrayList<>();
            barChartDataSet.setDrawValues(false);
            iBarDataSetList.add(barChartDataSet);
            BarData barData = new BarData((iBarDataSetList));
            // The value formatter and text size are set even though this data set draws no values.
            barData.setValueFormatter(new MyValueFormatter());
            barData.setValueTextSize(12f);
            barChartDataSet.setColors(ContextCompat.getColor(getActivity(), R.color.main_graph_color));
            barChart.setData(barData);
            XAxis xAxis = barChart.getXAxis();
            xAxis.setLabelRotationAngle(-45f);
            // IndexAxisValueFormatter shows xLabels[i] under x = i, which is why bars use the
            // point's list position as x.
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabels));
            barChart.setDrawMarkers(true);
            // The marker view is tied to the chart so it is placed within the chart's bounds when
            // a bar is tapped.
            CustomMarkerView customMarkerView = new CustomMarkerView(getActivity(), R.layout.chart_marker_annotation, false);
            customMarkerView.setChartView(barChart); // For bounds control
            barChart.setMarker(customMarkerView);
            // Grows the bars vertically over 200 milliseconds.
            barChart.animateY(200);
            barChart.invalidate();
        } else {
            barChart.setNoDataText("No Data for Selected Period");
            barChart.invalidate();
        }
    }

    /**
     * Dispatches on the clicked view's id. Zoom cases pass the current chart data to
     * StatisticsZoomGraphActivity, date cases open the picker, popup cases need a loaded card, and
     * Go reloads the graphs with the chosen filters.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.relative_back:
                requireActivity().onBackPressed();
                break;
            case R.id.img_search:
                ((MainActivity) this.requireActivity()).gotoFragment(new TenderGenericSearchFragment(), null, getClass().getName(), getActivity());
                break;
            case R.id.img_maps:
                bundle = new Bundle();
                bundle.putString("FRAGMENT_NAME", "TenderMapFragment");
                ((MainActivity) getActivity()).goToActivityWithoutFinish(getActivity(), bundle, MapsActivity.class);
                break;
            case R.id.bookmarks:
                // The bookmarks screen opens only for logged-in users; other taps do nothing.
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    bundle = new Bundle();
                    bundle.putInt("FRAGMENT_NUMBER", 1);
                    ((MainActivity) this.requireActivity()).gotoFragment(new BookmarksFragment(), bundle, getClass().getName(), getActivity());
                }
                break;
            case R.id.from_format_lyput:
                // The from picker gets the computed bounds and mode "from", which getData uses to
                // route the chosen value into fromDate.
                monthYearPickerDialog = new MonthYearPickerDialog(fromDateToPic, toDateToPi, periodFormatValue, "from", this);
                monthYearPickerDialog.show(getChildFragmentManager(), "FromMonthYearPickerDialog");
                break;

            case R.id.to_format_lyput:
                // The to picker passes fromDate as its first bound, so once a from date is chosen
                // it replaces the access-based lower bound; mode "to" routes the result into
                // toDate.
                monthYearPickerDialog = new MonthYearPickerDialog(fromDate, toDateToPi, periodFormatValue, "to", this);
                monthYearPickerDialog.show(getChildFragmentManager(), "ToMonthYearPickerDialog");
                break;

            case R.id.period_format_lyput:
                // Both popups read from the card, so they stay closed until a card is loaded.
                if (cardViewModelData != null)
                    openPeriodForPopup();
                break;

            case R.id.unit_selection_lyput:
                if (cardViewModelData != null)
                    openUnitForPopup();
                break;

            case R.id.go_lyput:
                // Go checks only that both date labels are filled; openPeriodForPopup clears them,
                // so after a period change the user must pick both dates again. Offline taps do
                // nothing.
                if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
                    if (CommonUtil.isValidString(fromDateTextValue.getText().toString()) && CommonUtil.isValidString(toDateTextValue.getText().toString())) {
                        // From here on every graph request includes the date range and period
                        // until changedStatus clears the flag.
                        fromDateToDateOrNot = true;
                        // Unit labels are updated only on Go, so picking a unit alone changes
                        // neither the labels nor the graphs.
                        QtyInMnt.setText("Qty in " + unitMntTextValue.getText().toString());
                        textviewMnTChild1.setText("Qty in " + unitMntTextValue.getText().toString());
                        textviewMnTChild2.setText("Qty in " + unitMntTextValue.getText().toString());
                        textviewMnTChild3.setText("Qty in " + unitMntTextValue.getText().toString());
                        textviewMnTChild4.setText("Qty in " + unitMntTextValue.getText().toString());
                        textviewMnTChild5.setText("Qty in " + unitMntTextValue.getText().toString());
                        textviewMnTChild6.setText("Qty in " + unitMntTextValue.getText().toString());
                        // Reloads the main chart and the child charts only; the related-series
                        // rows and infographics are not requested again here.
                        callChildHeaderApi();
                    } else {
                        CommonUtil.showToast(getActivity(), "Please select From and To date");
                    }
                }
                break;

            case R.id.view_all_infographisc:
                bundle = new Bundle();
                // Without a card the next fragment opens with an empty bundle and no commodity
                // filter.
                if (cardViewModelData != null) {
                    bundle.putInt("CommodityID", cardViewModelData.commodityID);
                    bundle.putString("commodity_wise_calling", "commodity_wise_calling");
                }
                ((MainActivity) this.requireActivity()).gotoFragment(new InfographicsViewAllFragmentListing(), bundle, getClass().getName(), getActivity());
                break;

            case R.id.enter_full_screen_mg:
                // The response object is passed as an Intent extra, which compiles only if
                // StatisticsMainGraphResponse is Serializable or Parcelable. It is null until the
                // first main-chart response parses.
                if (statisticsMainGraphResponseMainGraph != null) {
                    Intent intent = new Intent(getActivity(), StatisticsZoomGraphActivity.class);
                    intent.putExtra("data_points", statisticsMainGraphResponseMainGraph);
                    startActivity(intent);

                } else {
                    CommonUtil.showToast(getActivity(), "Something went wrong!");
                }
                break;

            case R.id.enter_full_screen_child1:
                // The period map goes to the zoom screen as a Gson JSON string, and the legend
                // list as a string ArrayList. The legend check blocks the zoom before child 1 has
                // loaded any series.
                if (listLinkedHashMap != null && legendArrayList.size() > 0) {
                    String hashMapData = new Gson().toJson(listLinkedHashMap);
                    Intent intent1 = new Intent(getActivity(), StatisticsZoomGraphActivity.class);
                    intent1.putExtra("statistics_linkdinhasmap", hashMapData);
                    intent1.putExtra("statistics_graph_legend_list", legendArrayList);
                    intent1.putExtra("statistics_title", childGraphtitle1.getText().toString());
                    startActivity(intent1);
                } else {
                    CommonUtil.showToast(getActivity(), "Something went wrong!");
                }
                break;

            case R.id.enter_full_screen_child2:
                // Same as the child 1 case, using child 2's map, legend list and title.
                if (listLinkedHashMap2 != null && legendArrayList2.size() > 0) {
                    String hashMapData = new Gson().toJson(listLinkedHashMap2);
                    Intent intent2 = new Intent(getActivity(), StatisticsZoomGraphActivity.class);
                    intent2.putExtra("statistics_linkdinhasmap", hashMapData);
                    intent2.putExtra("statistics_graph_legend_list", legendArrayList2);
                    intent2.putExtra("statistics_title", childGraphtitle2.getText().toString());
                    startActivity(intent2);
                } else {
                    CommonUtil.showToast(getActivity(), "Something went wrong!");
                }
                break;

            case R.id.enter_full_screen_child3:
                // Same as the child 1 case, using child 3's map, legend list and title.
                if (listLinkedHashMap3 != null && legendArrayList3.size() > 0) {
                    String hashMapData = new Gson().toJson(listLinkedHashMap3);
                    Intent intent3 = new Intent(getActivity(), StatisticsZoomGraphActivity.class);
                    intent3.putExtra("statistics_linkdinhasmap", hashMapData);
                    intent3.putExtra("statistics_graph_legend_list", legendArrayList3);
                    intent3.putExtra("statistics_title", childGraphtitle3.getText().toString());
                    startActivity(intent3);
                } else {
                    CommonUtil.showToast(getActivity(), "Something went wrong!");
                }
                break;

            case R.id.enter_full_screen_child4:
                // Same as the child 1 case, using child 4's map, legend list and title.
                if (listLinkedHashMap4 != null && legendArrayList4.size() > 0) {
                    String hashMapData = new Gson().toJson(listLinkedHashMap4);
                    Intent intent4 = new Intent(getActivity(), StatisticsZoomGraphActivity.class);
                    intent4.putExtra("statistics_linkdinhasmap", hashMapData);
                    intent4.putExtra("statistics_graph_legend_list", legendArrayList4);
                    intent4.putExtra("statistics_title", childGraphtitle4.getText().toString());
                    startActivity(intent4);
                } else {
                    CommonUtil.showToast(getActivity(), "Something went wrong!");
                }
                break;

            case R.id.enter_full_screen_child5:
                // Same as the child 1 case, using child 5's map, legend list and title.
                if (listLinkedHashMap5 != null && legendArrayList5.size() > 0) {
                    String hashMapData = new Gson().toJson(listLinkedHashMap5);
                    Intent intent5 = new Intent(getActivity(), StatisticsZoomGraphActivity.class);
                    intent5.putExtra("statistics_linkdinhasmap", hashMapData);
                    intent5.putExtra("statistics_graph_legend_list", legendArrayList5);
                    intent5.putExtra("statistics_title", childGraphtitle5.getText().toString());
                    startActivity(intent5);
                } else {
                    CommonUtil.showToast(getActivity(), "Something went wrong!");
                }
                break;

            case R.id.enter_full_screen_child6:
                // Same as the child 1 case, using child 6's map, legend list and title.
                if (listLinkedHashMap6 != null && legendArrayList6.size() > 0) {
                    String hashMapData = new Gson().toJson(listLinkedHashMap6);
                    Intent intent6 = new Intent(getActivity(), StatisticsZoomGraphActivity.class);
                    intent6.putExtra("statistics_linkdinhasmap", hashMapData);
                    intent6.putExtra("statistics_graph_legend_list", legendArrayList6);
                    intent6.putExtra("statistics_title", childGraphtitle6.getText().toString());
                    startActivity(intent6);
                } else {
                    CommonUtil.showToast(getActivity(), "Something went wrong!");
                }
                break;

            case R.id.relative_buy_now:
                // Opens the demo activity with a true flag; that activity's handling of the flag
                // is not part of this page.
                CommonUtil.goToTryDemoActivity(getActivity(), true);
                break;

            case R.id.btn_login:
                bundle = new Bundle();
                // Starts LoginActivity without finishing the host, then goes back from this page;
                // after login, reloadActivity with "login" can rerun initializeUI.
                bundle.putString("FRAGMENT_NAME", "LoginFragment");
                ((SuperActivity) requireActivity()).goToActivityWithoutFinish(getActivity(), bundle, LoginActivity.class);
                getActivity().onBackPressed();
                break;

            case R.id.no_access:
                // Consumes overlay taps without doing anything.
                break;

        }
    }

    /**
     * Requests the main chart. The params carry the card's region, commodity, column names, trade
     * type, main commodity and unit, plus the date range once Go has been used. Dates are sent
     * with hyphens changed to spaces, so "A-2021" goes as "A 2021". The task code equals the
     * endpoint, which routes the reply to the "statistics/graph" case. Offline, the spinner is
     * hidden and the chart keeps its current text.
     */
    private void fetchGraphDetails() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            mainGraphProgress.setVisibility(View.VISIBLE);
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getContext()));
            params.put("resourceType", "app");
            params.put("region", cardViewModelData.region);
            params.put("commodity", cardViewModelData.commodityName);
            params.put("columnNameOfRegion", cardViewModelData.columnNameofRegion);
            params.put("columnNameOfCommodity", cardViewModelData.columnNameOfCommodity);
            params.put("dataType", cardViewModelData.tradeType);
            params.put("mainCommodity", cardViewModelData.mainCommodity);
            params.put("unit", unitFormatValue);
            if (fromDateToDateOrNot) {
                params.put("fromDate", fromDate.replaceAll("-", " "));
                params.put("toDate", toDate.replaceAll("-", " "));
                params.put("periodFormat", periodFormatValue);
            }
            // The same params are sent both as the JSON body and as the params map of the request.
            String json = new Gson().toJson(params);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "statistics/graph", json, params);
            // Each request runs as its own task on a thread-pool executor, so several graph
            // requests can be in flight together; that is why each one carries its own task code.
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "statistics/graph", requestDetails);
            backgroundTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
        } else {
            mainGraphProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Requests child chart 1 from statistics/graph2ndLevel with the card fields plus one header
     * column, and without mainCommodity. The "1" on the task code, not the endpoint, routes the
     * reply to child 1's case. Offline, only this chart's spinner is hidden.
     */
    private void stackedBarChartChildApi1(String headerColumn) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            progressBarChild_1.setVisibility(View.VISIBLE);
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getContext()));
            params.put("resourceType", "app");
            params.put("region", cardViewModelData.region);
            params.put("commodity", cardViewModelData.commodityName);
            params.put("columnNameOfRegion", cardViewModelData.columnNameofRegion);
            params.put("columnNameOfCommodity", cardViewModelData.columnNameOfCommodity);
            params.put("dataType", cardViewModelData.tradeType);
            params.put("headerColumn", headerColumn);
            if (fromDateToDateOrNot) {
                params.put("fromDate", fromDate.replaceAll("-", " "));
                params.put("toDate", toDate.replaceAll("-", " "));
                params.put("periodFormat", periodFormatValue);
            }
            params.put("unit", unitFormatValue);
            String json = new Gson().toJson(params);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "statistics/graph2ndLevel", json, params);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "statistics/graph2ndLevel1", requestDetails);
            backgroundTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
        } else {
            progressBarChild_1.setVisibility(View.GONE);
        }
    }

    /**
     * Same request as stackedBarChartChildApi1 for a second header column; task code suffix 2
     * routes the reply to child chart 2.
     */
    private void stackedBarChartChildApi2(String headerColumn) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            progressBarChild_2.setVisibility(View.VISIBLE);
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getContext()));
            params.put("resourceType", "app");
            params.put("region", cardViewModelData.region);
            params.put("commodity", cardViewModelData.commodityName);
            params.put("columnNameOfRegion", cardViewModelData.columnNameofRegion);
            params.put("columnNameOfCommodity", cardViewModelData.columnNameOfCommodity);
            params.put("dataType", cardViewModelData.tradeType);
            params.put("headerColumn", headerColumn);
            if (fromDateToDateOrNot) {
                params.put("fromDate", fromDate.replaceAll("-", " "));
                params.put("toDate", toDate.replaceAll("-", " "));
                params.put("periodFormat", periodFormatValue);
            }
            params.put("unit", unitFormatValue);
            String json = new Gson().toJson(params);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "statistics/graph2ndLevel", json, params);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "statistics/graph2ndLevel2", requestDetails);
            backgroundTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
        } else {
            progressBarChild_2.setVisibility(View.GONE);
        }
    }

    /**
     * Same request as stackedBarChartChildApi1 for a third header column; task code suffix 3
     * routes the reply to child chart 3.
     */
    private void stackedBarChartChildApi3(String headerColumn) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            progressBarChild_3.setVisibility(View.VISIBLE);
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getContext()));
            params.put("resourceType", "app");
            params.put("region", cardViewModelData.region);
            params.put("commodity", cardViewModelData.commodityName);
            params.put("columnNameOfRegion", cardViewModelData.columnNameofRegion);
            params.put("columnNameOfCommodity", cardViewModelData.columnNameOfCommodity);
            params.put("dataType", cardViewModelData.tradeType);
            params.put("headerColumn", headerColumn);
            if (fromDateToDateOrNot) {
                params.put("fromDate", fromDate.replaceAll("-", " "));
                params.put("toDate", toDate.replaceAll("-", " "));
                params.put("periodFormat", periodFormatValue);
            }
            params.put("unit", unitFormatValue);
            String json = new Gson().toJson(params);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "statistics/graph2ndLevel", json, params);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "statistics/graph2ndLevel3", requestDetails);
            backgroundTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
        } else {
            progressBarChild_3.setVisibility(View.GONE);
        }
    }

    /**
     * Same request as stackedBarChartChildApi1 for a fourth header column; task code suffix 4
     * routes the reply to child chart 4.
     */
    private void stackedBarChartChildApi4(String headerColumn) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            progressBarChild_4.setVisibility(View.VISIBLE);
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getContext()));
            params.put("resourceType", "app");
            params.put("region", cardViewModelData.region);
            params.put("commodity", cardViewModelData.commodityName);
            params.put("columnNameOfRegion", cardViewModelData.columnNameofRegion);
            params.put("columnNameOfCommodity", cardViewModelData.columnNameOfCommodity);
            params.put("dataType", cardViewModelData.tradeType);
            params.put("headerColumn", headerColumn);
            if (fromDateToDateOrNot) {
                params.put("fromDate", fromDate.replaceAll("-", " "));
                params.put("toDate", toDate.replaceAll("-", " "));
                params.put("periodFormat", periodFormatValue);
            }
            params.put("unit", unitFormatValue);
            String json = new Gson().toJson(params);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "statistics/graph2ndLevel", json, params);

            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "statistics/graph2ndLevel4", requestDetails);
            backgroundTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
        } else {
            progressBarChild_4.setVisibility(View.GONE);
        }
    }

    /**
     * Same request as stackedBarChartChildApi1 for a fifth header column; task code suffix 5
     * routes the reply to child chart 5.
     */
    private void stackedBarChartChildApi5(String headerColumn) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            progressBarChild_5.setVisibility(View.VISIBLE);
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getContext()));
            params.put("resourceType", "app");
            params.put("region", cardViewModelData.region);
            params.put("commodity", cardViewModelData.commodityName);
            params.put("columnNameOfRegion", cardViewModelData.columnNameofRegion);
            params.put("columnNameOfCommodity", cardViewModelData.columnNameOfCommodity);
            params.put("dataType", cardViewModelData.tradeType);
            params.put("headerColumn", headerColumn);
            if (fromDateToDateOrNot) {
                params.put("fromDate", fromDate.replaceAll("-", " "));
                params.put("toDate", toDate.replaceAll("-", " "));
                params.put("periodFormat", periodFormatValue);
            }
            params.put("unit", unitFormatValue);
            String json = new Gson().toJson(params);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "statistics/graph2ndLevel", json, params);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "statistics/graph2ndLevel5", requestDetails);
            backgroundTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
        } else {
            progressBarChild_5.setVisibility(View.GONE);
        }
    }

    /**
     * Same request as stackedBarChartChildApi1 for a sixth header column; task code suffix 6
     * routes the reply to child chart 6.
     */
    private void stackedBarChartChildApi6(String headerColumn) {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            progressBarChild_6.setVisibility(View.VISIBLE);
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getContext()));
            params.put("resourceType", "app");
            params.put("region", cardViewModelData.region);
            params.put("commodity", cardViewModelData.commodityName);
            params.put("columnNameOfRegion", cardViewModelData.columnNameofRegion);
            params.put("columnNameOfCommodity", cardViewModelData.columnNameOfCommodity);
            params.put("dataType", cardViewModelData.tradeType);
            params.put("headerColumn", headerColumn);
            if (fromDateToDateOrNot) {
                params.put("fromDate", fromDate.replaceAll("-", " "));
                params.put("toDate", toDate.replaceAll("-", " "));
                params.put("periodFormat", periodFormatValue);
            }
            params.put("unit", unitFormatValue);
            String json = new Gson().toJson(params);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "statistics/graph2ndLevel", json, params);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "statistics/graph2ndLevel6", requestDetails);
            backgroundTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
        } else {
            progressBarChild_6.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the graph for the related series at posSTLine from the same endpoint as the main
     * chart. The region column comes from that series and its name is sent as dataType. The task
     * code "statistics_graph" keeps the reply apart from the main chart's. posSTLine must be below
     * the list size. Offline, nothing is sent and the chain of rows stops here.
     */
    private void otherRelativeGraphAPi() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getContext()));
            params.put("resourceType", "app");
            params.put("region", cardViewModelData.region);
            params.put("commodity", cardViewModelData.commodityName);
            params.put("columnNameOfRegion", nextParentsListData.get(posSTLine).columnNameofRegion);
            params.put("columnNameOfCommodity", cardViewModelData.columnNameOfCommodity);
            params.put("mainCommodity", cardViewModelData.mainCommodity);
            if (fromDateToDateOrNot) {
                params.put("fromDate", fromDate.replaceAll("-", " "));
                params.put("toDate", toDate.replaceAll("-", " "));
                params.put("periodFormat", periodFormatValue);
            }
            params.put("unit", unitFormatValue);
            params.put("dataType", nextParentsListData.get(posSTLine).name);
            String json = new Gson().toJson(params);
            APIRequestDetails requestDetails = new APIRequestDetails("POST", "statistics/graph", json, params);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "statistics_graph", requestDetails);
            backgroundTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
        }
    }

    //gettting infographics
    private void callInfographicsApi() {
        // Requests infographics for the card's commodity with a GET whose fields travel only in
        // the params map; the body passed is null. commodityID is turned into a string by
        // concatenation.
        HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
        params.put("source", "app_stats_landing");
        params.put("deviceType", "Android");
        params.put("resourceType", "app");
        params.put("section", "infograph");
        params.put("commodityID", "" + cardViewModelData.commodityID);
        Log.d("infographics", "Api" + params.keySet().toString());
        String json = new Gson().toJson(params);
        APIRequestDetails requestDetails = new APIRequestDetails("GET", "infograph?", null, params);
        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "infograph?", requestDetails);
        backgroundTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Handles every successful reply. It calls super first, drops replies that arrive after the
     * fragment lost its activity, and closes any progress dialog before switching on the task code
     * the request was started with.
     */
    @Override
    public void onSuccessResponse(Object result, String taskCode) {
        super.onSuccessResponse(result, taskCode);
        if (getActivity() != null) {
            String response = result.toString();
            hideProgressDialog();
            switch (taskCode) {
                // The main chart reply is parsed into StatisticsMainGraphResponse. A missing data
                // object throws inside the try, which shows the no-data text, the same as a null
                // parse result.
                case "statistics/graph":
                    try {
                        mainGraphProgress.setVisibility(View.GONE);
                        Type typeIG = new TypeToken<StatisticsMainGraphResponse>() {
                        }.getType();
                        // Kept in a field so the main chart's full-screen button can send the same
                        // data to the zoom activity.
                        statisticsMainGraphResponseMainGraph = new Gson().fromJson(response, typeIG);
                        if (statisticsMainGraphResponseMainGraph != null) {
                            initializeMasterList(statisticsMainGraphResponseMainGraph.data.graphValues);
                            mainGraphTitle.setText(statisticsMainGraphResponseMainGraph.data.title);
                        } else {
                            barChart.setNoDataText("No Data for Selected Period");
                            barChart.invalidate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        barChart.setNoDataText("No Data for Selected Period");
                        barChart.invalidate();
                    }
                    break;

                // Reply to callStaticsLineCardApi. On status code 1001 it replaces
                // cardViewModelData with a matching item and rebuilds the page through
                // initializeUI(false); other codes only show the server message.
                case "statistics/getStatsHeaderList?":
                    Type type = new TypeToken<StatisticsCardViewModelResponse>() {
                    }.getType();
                    StatisticsCardViewModelResponse statisticsCardViewModelResponse = new Gson().fromJson(response, type);
                    if (statisticsCardViewModelResponse.status.getCode() == 1001) {
                        try {
                            // With several groups, every group is scanned for an item whose
                            // commodityName equals checkSTLineCommodityName, ignoring case. The
                            // break leaves only the inner loop, so a match in a later group
                            // replaces one found earlier, and no match keeps the old card.
                            if (statisticsCardViewModelResponse.data.size() > 1) {
                                for (int i = 0; i < statisticsCardViewModelResponse.data.size(); i++) {
                                    List<StatisticsCardViewModelResponse.TabItem> dataItemList = statisticsCardViewModelResponse.data.get(i).data;
                                    for (StatisticsCardViewModelResponse.TabItem data : dataItemList) {
                                        if (data.commodityName.equalsIgnoreCase(checkSTLineCommodityName)) {
                                            cardViewModelData = data;
                                            Log.d("STLine", "stLine" + data.commodityName + "check" + checkSTLineCommodityName + "traT" + cardViewModelData.tradeType + "nexL" + cardViewModelData.nextParentsListDetail.size() + "hcl" + cardViewModelData.headerColumn.size());
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // With a single group, its first item is taken without checking
                                // the name.
                                cardViewModelData = statisticsCardViewModelResponse.data.get(0).data.get(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even if the lookup threw, so the page rebuilds with whichever
                            // card is current.
                            initializeUI(false);
                        }

                    } else {
                        CommonUtil.showToast(getActivity(), statisticsCardViewModelResponse.status.getMessage());
                    }
                    break;

                // Fills one related-series row and then asks for the next. For three rows: reply 0
                // fills row 0 and sets posSTLine to 1, reply 1 fills row 1 and sets it to 2, and
                // reply 2 fills row 2 and sets it to 3, which equals the size, so the chain ends.
                // Running one request at a time is what lets posSTLine name the row each reply
                // belongs to. A failed request has no case in onErrorResponse, so the chain stops
                // at that row.
                case "statistics_graph":
                    try {
                        Type typeLine = new TypeToken<StatisticsMainGraphResponse>() {
                        }.getType();
                        statisticsMainGraphResponse = new Gson().fromJson(response, typeLine);
                        if (statisticsMainGraphResponse != null && nextParentsListData.size() >= posSTLine) {
                            statististicsCardRelativeDetailsAdapter.upDateAdapter(statisticsMainGraphResponse.data.graphValues, posSTLine);
                            posSTLine++;
                            if (nextParentsListData.size() != posSTLine) {
                                otherRelativeGraphAPi();
                                Log.d("postSt", "" + posSTLine);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // Child chart 1 reply. Gson reads the status, title and header name, and the raw
                // JSON is read again with org.json because data.childrenGraphPoints.value is an
                // object keyed by series name, each holding a data array of key/value pairs.
                // Legend order follows the iteration order of keys().
                case "statistics/graph2ndLevel1":
                    progressBarChild_1.setVisibility(View.GONE);
                    try {
                        Type typeStackedBar1 = new TypeToken<StackedBarChartDataResponse>() {
                        }.getType();
                        StackedBarChartDataResponse stackedBarChartDataResponse1 = new Gson().fromJson(response, typeStackedBar1);

                        if (stackedBarChartDataResponse1 != null && stackedBarChartDataResponse1.status != null) {
                            if (stackedBarChartDataResponse1.status.getCode() == 1001) {
                                // The title joins the reply's children title and header display
                                // name with " | ".
                                childGraphtitle1.setText(stackedBarChartDataResponse1.data.childrenTitle + " | " + stackedBarChartDataResponse1.data.headerColumnName.headerName_display);
                                JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject childrenGraphPoints = data.getJSONObject("childrenGraphPoints");
                                JSONObject value = childrenGraphPoints.getJSONObject("value");
                                Iterator<String> keys = value.keys();
                                ArrayList<String> keyTitleNames = new ArrayList<>();
                                // New list and map objects replace the fields, so the zoom button
                                // always sends the latest reply's data and never mixes it with an
                                // older one.
                                legendArrayList = new ArrayList<>();
                                listLinkedHashMap = new LinkedHashMap<>();
                                try {
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        legendArrayList.add(key);

                                        JSONObject columnValue = value.getJSONObject(key);
                                        JSONArray columnarray = columnValue.getJSONArray("data");
                                        for (int i = 0; i < columnarray.length(); i++) {
                                            JSONObject oneObject = columnarray.getJSONObject(i);
                                            String normalisedMonth = oneObject.getString("key");

                                            // The value is added to the list for its period. For
                                            // example, series A with Jan=5 and series B with Jan=3
                                            // give Jan -> ["5","3"]. A period a series lacks is
                                            // filled with an empty value, so each value stays at
                                            // its series' legend position.
                                            if (listLinkedHashMap.containsKey(normalisedMonth)) {
                                                ArrayList<String> li = listLinkedHashMap.get(normalisedMonth);
                                                while (li.size() < legendArrayList.size() - 1) li.add("");
                                                li.add(oneObject.getString("value"));
                                                listLinkedHashMap.put(normalisedMonth, li);

                                            } else {
                                                ArrayList<String> newList = new ArrayList<>();
                                                while (newList.size() < legendArrayList.size() - 1) newList.add("");
                                                newList.add(oneObject.getString("value"));

                                                // A period first seen in a later series is placed
                                                // after all periods already in the map, because the
                                                // LinkedHashMap keeps first-insertion order; the
                                                // x-axis follows that order, not a sorted date
                                                // order.
                                                listLinkedHashMap.put(normalisedMonth, newList);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    // A malformed series stops the loop, but whatever was
                                    // collected before it is still drawn by the finally block.
                                    ex.printStackTrace();
                                } finally {
                                    Log.d("keyValuePair1", listLinkedHashMap.keySet().toString() + listLinkedHashMap.entrySet().size());
                                    // Draws whatever was collected; an empty legend makes
                                    // StackedChildGraph1 hide the section.
                                    StackedChildGraph1(listLinkedHashMap, legendArrayList);
                                }
                            } else {
                                // Any status code other than 1001 hides the section without
                                // clearing the chart.
                                childGraphSection1.setVisibility(View.GONE);
                            }
                        } else {
                            // A null reply or status hides the section and clears the chart so old
                            // bars are not left behind.
                            childGraphSection1.setVisibility(View.GONE);
                            if (stackedBarChart != null) {
                                stackedBarChart.clear();
                                stackedBarChart.setNoDataText("No Data for Selected Period");
                                stackedBarChart.invalidate();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, including a missing data or header object, hides the
                        // section; the chart keeps whatever it showed before.
                        childGraphSection1.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    break;

                // Child chart 2 reply, handled exactly like child 1's but filling
                // legendArrayList2, listLinkedHashMap2 and the second section, title and spinner.
                case "statistics/graph2ndLevel2":
                    progressBarChild_2.setVisibility(View.GONE);
                    try {
                        Type typeStackedBar1 = new TypeToken<StackedBarChartDataResponse>() {
                        }.getType();
                        StackedBarChartDataResponse stackedBarChartDataResponse1 = new Gson().fromJson(response, typeStackedBar1);
                        if (stackedBarChartDataResponse1 != null && stackedBarChartDataResponse1.status != null) {
                            if (stackedBarChartDataResponse1.status.getCode() == 1001) {
                                childGraphtitle2.setText(stackedBarChartDataResponse1.data.childrenTitle + " | " + stackedBarChartDataResponse1.data.headerColumnName.headerName_display);
                                JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject childrenGraphPoints = data.getJSONObject("childrenGraphPoints");
                                JSONObject value = childrenGraphPoints.getJSONObject("value");
                                Iterator<String> keys = value.keys();
                                ArrayList<String> keyTitleNames = new ArrayList<>();
                                legendArrayList2 = new ArrayList<>();
                                listLinkedHashMap2 = new LinkedHashMap<>();
                                try {
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        legendArrayList2.add(key);

                                        JSONObject columnValue = value.getJSONObject(key);
                                        JSONArray columnarray = columnValue.getJSONArray("data");
                                        for (int i = 0; i < columnarray.length(); i++) {
                                            JSONObject oneObject = columnarray.getJSONObject(i);
                                            String normalisedMonth = oneObject.getString("key");
                                            // Same period map building as child 1: earlier gaps
                                            // are filled with empty strings so each value sits at
                                            // its series' legend index.
                                            if (listLinkedHashMap2.containsKey(normalisedMonth)) {
                                                ArrayList<String> li = listLinkedHashMap2.get(normalisedMonth);
                                                while (li.size() < legendArrayList2.size() - 1) li.add("");
                                                li.add(oneObject.getString("value"));
                                                listLinkedHashMap2.put(normalisedMonth, li);
                                            } else {
                                                ArrayList<String> newList = new ArrayList<>();
                                                while (newList.size() < legendArrayList2.size() - 1) newList.add("");
                                                newList.add(oneObject.getString("value"));
                                                listLinkedHashMap2.put(normalisedMonth, newList);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    Log.d("keyValuePair2", listLinkedHashMap2.keySet().toString() + listLinkedHashMap2.entrySet().size());
                                    StackedChildGraph2(listLinkedHashMap2, legendArrayList2);
                                }
                            } else {
                                childGraphSection2.setVisibility(View.GONE);
                            }
                        } else {
                            childGraphSection2.setVisibility(View.GONE);
                            if (stackedBarChart2 != null) {
                                stackedBarChart2.clear();
                                stackedBarChart2.setNoDataText("No Data for Selected Period");
                                stackedBarChart2.invalidate();
                            }
                        }
                    } catch (Exception e) {
                        childGraphSection2.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    break;

                // Child chart 3 reply, handled exactly like child 1's but with the third chart's
                // fields and views.
                case "statistics/graph2ndLevel3":
                    progressBarChild_3.setVisibility(View.GONE);
                    try {
                        Type typeStackedBar1 = new TypeToken<StackedBarChartDataResponse>() {
                        }.getType();
                        StackedBarChartDataResponse stackedBarChartDataResponse1 = new Gson().fromJson(response, typeStackedBar1);
                        if (stackedBarChartDataResponse1 != null && stackedBarChartDataResponse1.status != null) {
                            if (stackedBarChartDataResponse1.status.getCode() == 1001) {
                                childGraphtitle3.setText(stackedBarChartDataResponse1.data.childrenTitle + " | " + stackedBarChartDataResponse1.data.headerColumnName.headerName_display);
                                JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject childrenGraphPoints = data.getJSONObject("childrenGraphPoints");
                                JSONObject value = childrenGraphPoints.getJSONObject("value");
                                Iterator<String> keys = value.keys();
                                ArrayList<String> keyTitleNames = new ArrayList<>();
                                legendArrayList3 = new ArrayList<>();
                                listLinkedHashMap3 = new LinkedHashMap<>();
                                try {
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        legendArrayList3.add(key);

                                        JSONObject columnValue = value.getJSONObject(key);
                                        JSONArray columnarray = columnValue.getJSONArray("data");
                                        for (int i = 0; i < columnarray.length(); i++) {
                                            JSONObject oneObject = columnarray.getJSONObject(i);
                                            String normalisedMonth = oneObject.getString("key");
                                            // Same period map building and gap filling as child 1,
                                            // for child 3's map.
                                            if (listLinkedHashMap3.containsKey(normalisedMonth)) {
                                                ArrayList<String> li = listLinkedHashMap3.get(normalisedMonth);
                                                while (li.size() < legendArrayList3.size() - 1) li.add("");
                                                li.add(oneObject.getString("value"));
                                                listLinkedHashMap3.put(normalisedMonth, li);
                                            } else {
                                                ArrayList<String> newList = new ArrayList<>();
                                                while (newList.size() < legendArrayList3.size() - 1) newList.add("");
                                                newList.add(oneObject.getString("value"));
                                                listLinkedHashMap3.put(normalisedMonth, newList);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    Log.d("keyValuePair3", listLinkedHashMap3.keySet().toString() + listLinkedHashMap3.entrySet().size());
                                    StackedChildGraph3(listLinkedHashMap3, legendArrayList3);
                                }
                            } else {
                                childGraphSection3.setVisibility(View.GONE);
                            }
                        } else {
                            childGraphSection3.setVisibility(View.GONE);
                            if (stackedBarChart3 != null) {
                                stackedBarChart3.clear();
                                stackedBarChart3.setNoDataText("No Data for Selected Period");
                                stackedBarChart3.invalidate();
                            }
                        }
                    } catch (Exception e) {
                        childGraphSection3.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    break;

                // Child chart 4 reply, handled exactly like child 1's but with the fourth chart's
                // fields and views.
                case "statistics/graph2ndLevel4":
                    progressBarChild_4.setVisibility(View.GONE);
                    try {
                        Type typeStackedBar1 = new TypeToken<StackedBarChartDataResponse>() {
                        }.getType();
                        StackedBarChartDataResponse stackedBarChartDataResponse1 = new Gson().fromJson(response, typeStackedBar1);
                        if (stackedBarChartDataResponse1 != null && stackedBarChartDataResponse1.status != null) {
                            if (stackedBarChartDataResponse1.status.getCode() == 1001) {
                                childGraphtitle4.setText(stackedBarChartDataResponse1.data.childrenTitle + " | " + stackedBarChartDataResponse1.data.headerColumnName.headerName_display);
                                JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject childrenGraphPoints = data.getJSONObject("childrenGraphPoints");
                                JSONObject value = childrenGraphPoints.getJSONObject("value");
                                Iterator<String> keys = value.keys();
                                ArrayList<String> keyTitleNames = new ArrayList<>();
                                legendArrayList4 = new ArrayList<>();
                                listLinkedHashMap4 = new LinkedHashMap<>();
                                try {
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        legendArrayList4.add(key);

                                        JSONObject columnValue = value.getJSONObject(key);
                                        JSONArray columnarray = columnValue.getJSONArray("data");
                                        for (int i = 0; i < columnarray.length(); i++) {
                                            JSONObject oneObject = columnarray.getJSONObject(i);
                                            String normalisedMonth = oneObject.getString("key");
                                            // Same period map building and gap filling as child 1,
                                            // for child 4's map.
                                            if (listLinkedHashMap4.containsKey(normalisedMonth)) {
                                                ArrayList<String> li = listLinkedHashMap4.get(normalisedMonth);
                                                while (li.size() < legendArrayList4.size() - 1) li.add("");
                                                li.add(oneObject.getString("value"));
                                                listLinkedHashMap4.put(normalisedMonth, li);
                                            } else {
                                                ArrayList<String> newList = new ArrayList<>();
                                                while (newList.size() < legendArrayList4.size() - 1) newList.add("");
                                                newList.add(oneObject.getString("value"));
                                                listLinkedHashMap4.put(normalisedMonth, newList);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    Log.d("keyValuePair4", listLinkedHashMap4.keySet().toString() + listLinkedHashMap4.entrySet().size());
                                    StackedChildGraph4(listLinkedHashMap4, legendArrayList4);
                                }
                            } else {
                                childGraphSection4.setVisibility(View.GONE);
                            }
                        } else {
                            childGraphSection4.setVisibility(View.GONE);
                            if (stackedBarChart4 != null) {
                                stackedBarChart4.clear();
                                stackedBarChart4.setNoDataText("No Data for Selected Period");
                                stackedBarChart4.invalidate();
                            }
                        }
                    } catch (Exception e) {
                        childGraphSection4.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    break;

                // Child chart 5 reply, handled exactly like child 1's but with the fifth chart's
                // fields and views.
                case "statistics/graph2ndLevel5":
                    progressBarChild_5.setVisibility(View.GONE);
                    try {
                        Type typeStackedBar1 = new TypeToken<StackedBarChartDataResponse>() {
                        }.getType();
                        StackedBarChartDataResponse stackedBarChartDataResponse1 = new Gson().fromJson(response, typeStackedBar1);
                        if (stackedBarChartDataResponse1 != null && stackedBarChartDataResponse1.status != null) {
                            if (stackedBarChartDataResponse1.status.getCode() == 1001) {
                                childGraphtitle5.setText(stackedBarChartDataResponse1.data.childrenTitle + " | " + stackedBarChartDataResponse1.data.headerColumnName.headerName_display);
                                JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject childrenGraphPoints = data.getJSONObject("childrenGraphPoints");
                                JSONObject value = childrenGraphPoints.getJSONObject("value");
                                Iterator<String> keys = value.keys();
                                ArrayList<String> keyTitleNames = new ArrayList<>();
                                legendArrayList5 = new ArrayList<>();
                                listLinkedHashMap5 = new LinkedHashMap<>();
                                try {
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        legendArrayList5.add(key);

                                        JSONObject columnValue = value.getJSONObject(key);
                                        JSONArray columnarray = columnValue.getJSONArray("data");
                                        for (int i = 0; i < columnarray.length(); i++) {
                                            JSONObject oneObject = columnarray.getJSONObject(i);
                                            String normalisedMonth = oneObject.getString("key");
                                            // Same period map building and gap filling as child 1,
                                            // for child 5's map.
                                            if (listLinkedHashMap5.containsKey(normalisedMonth)) {
                                                ArrayList<String> li = listLinkedHashMap5.get(normalisedMonth);
                                                while (li.size() < legendArrayList5.size() - 1) li.add("");
                                                li.add(oneObject.getString("value"));
                                                listLinkedHashMap5.put(normalisedMonth, li);
                                            } else {
                                                ArrayList<String> newList = new ArrayList<>();
                                                while (newList.size() < legendArrayList5.size() - 1) newList.add("");
                                                newList.add(oneObject.getString("value"));
                                                listLinkedHashMap5.put(normalisedMonth, newList);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    Log.d("keyValuePair5", listLinkedHashMap5.keySet().toString() + listLinkedHashMap5.entrySet().size());
                                    StackedChildGraph5(listLinkedHashMap5, legendArrayList5);
                                }
                            } else {
                                childGraphSection5.setVisibility(View.GONE);
                            }
                        } else {
                            childGraphSection5.setVisibility(View.GONE);
                            if (stackedBarChart5 != null) {
                                stackedBarChart5.clear();
                                stackedBarChart5.setNoDataText("No Data for Selected Period");
                                stackedBarChart5.invalidate();
                            }
                        }
                    } catch (Exception e) {
                        childGraphSection5.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    break;

                // Child chart 6 reply, handled exactly like child 1's but with the sixth chart's
                // fields and views.
                case "statistics/graph2ndLevel6":
                    progressBarChild_6.setVisibility(View.GONE);
                    try {
                        Type typeStackedBar1 = new TypeToken<StackedBarChartDataResponse>() {
                        }.getType();
                        StackedBarChartDataResponse stackedBarChartDataResponse1 = new Gson().fromJson(response, typeStackedBar1);
                        if (stackedBarChartDataResponse1 != null && stackedBarChartDataResponse1.status != null) {
                            if (stackedBarChartDataResponse1.status.getCode() == 1001) {
                                childGraphtitle6.setText(stackedBarChartDataResponse1.data.childrenTitle + " | " + stackedBarChartDataResponse1.data.headerColumnName.headerName_display);
                                JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject childrenGraphPoints = data.getJSONObject("childrenGraphPoints");
                                JSONObject value = childrenGraphPoints.getJSONObject("value");
                                Iterator<String> keys = value.keys();
                                ArrayList<String> keyTitleNames = new ArrayList<>();
                                legendArrayList6 = new ArrayList<>();
                                listLinkedHashMap6 = new LinkedHashMap<>();
                                try {
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        legendArrayList6.add(key);
                                        JSONObject columnValue = value.getJSONObject(key);
                                        JSONArray columnarray = columnValue.getJSONArray("data");
                                        for (int i = 0; i < columnarray.length(); i++) {
                                            JSONObject oneObject = columnarray.getJSONObject(i);
                                            String normalisedMonth = oneObject.getString("key");
                                            // Same period map building and gap filling as child 1,
                                            // for child 6's map.
                                            if (listLinkedHashMap6.containsKey(normalisedMonth)) {
                                                ArrayList<String> li = listLinkedHashMap6.get(normalisedMonth);
                                                while (li.size() < legendArrayList6.size() - 1) li.add("");
                                                li.add(oneObject.getString("value"));
                                                listLinkedHashMap6.put(normalisedMonth, li);
                                            } else {
                                                ArrayList<String> newList = new ArrayList<>();
                                                while (newList.size() < legendArrayList6.size() - 1) newList.add("");
                                                newList.add(oneObject.getString("value"));
                                                listLinkedHashMap6.put(normalisedMonth, newList);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    Log.d("keyValuePair6", listLinkedHashMap6.keySet().toString() + listLinkedHashMap6.entrySet().size());
                                    StackedChildGraph6(listLinkedHashMap6, legendArrayList6);
                                }
                            } else {
                                childGraphSection6.setVisibility(View.GONE);
                            }
                        } else {
                            childGraphSection6.setVisibility(View.GONE);
                            if (stackedBarChart6 != null) {
                                stackedBarChart6.clear();
                                stackedBarChart6.setNoDataText("No Data for Selected Period");
                                stackedBarChart6.invalidate();
                            }
                        }
                    } catch (Exception e) {
                        childGraphSection6.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    break;

                // Replaces the infographics list with the reply's data; the shimmer is hidden
                // whether or not any items came back.
                case "infograph?":
                    Type typeIG = new TypeToken<InfographicsListingModel>() {
                    }.getType();
                    InfographicsListingModel infographicsListingModel = new Gson().fromJson(response, typeIG);
                    // Kept in a field because the bookmark replies later search these items by
                    // itemID.
                    infographicsArrayList = infographicsListingModel.data;
                    if (infographicsArrayList == null || infographicsArrayList.size() == 0) {
                        infoGraphicsRecyclerShimer.hideShimmerAdapter();
                    }
                    infoGraphicsRecyclerShimer.hideShimmerAdapter();
                    infoAdapter.clear();
                    //adding InfographicsListingModel to adapter
                    infoAdapter.addAll(infographicsArrayList);
                    break;

                case "bookmark_add":
                    // on success of post, dismiss progress dialog
                    hideProgressDialog();
                    Type typeLiBo = new TypeToken<ListingStatus>() {
                    }.getType();
                    // Parsed from the raw result; a status code of 1001 is the only case that
                    // changes anything.
                    ListingStatus listingStatus_add = new Gson().fromJson(result.toString(), typeLiBo);
                    if (listingStatus_add != null) {
                        if (listingStatus_add.status.getCode() == 1001) {
                            if (getActivity() != null) {
                                CommonUtil.showToast(getActivity(), listingStatus_add.status.getMessage());
                                for (InfographicsListingModel.Data data : infographicsArrayList) {
                                    if (data.itemID == addedItemId) {
                                        // "Y".toLowerCase() stores "y" on every item whose itemID
                                        // equals addedItemId, then the adapter redraws.
                                        data.isBookmarked = "Y".toLowerCase();
                                    }
                                }
                                infoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;

                case "delete_items":
                    // on success of post, dismiss progress dialog
                    hideProgressDialog();
                    Type typeLDi = new TypeToken<ListingStatus>() {
                    }.getType();
                    // Same handling as bookmark_add, matching deletedItemId.
                    ListingStatus listingStatus_delete = new Gson().fromJson(result.toString(), typeLDi);
                    if (listingStatus_delete != null) {
                        if (listingStatus_delete.status.getCode() == 1001) {
                            if (getActivity() != null) {
                                CommonUtil.showToast(getActivity(), listingStatus_delete.status.getMessage());
                                for (InfographicsListingModel.Data data : infographicsArrayList) {
                                    if (data.itemID == deletedItemId) {
                                        // Stores "n" on the matching items so the adapter shows
                                        // them as not bookmarked.
                                        data.isBookmarked = "N".toLowerCase();
                                    }
                                }
                                infoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Handles any failed request. Every spinner is hidden and the main chart gets the no-data text
     * whatever task failed, including bookmark or infographics calls. MPAndroidChart shows that
     * text only while a chart has no data, so a loaded main chart is unaffected. Child codes also
     * clear their chart and hide their section.
     */
    @Override
    public void onErrorResponse(Status status, String taskCode) {
        super.onErrorResponse(status, taskCode);
        if (getActivity() != null) {
            hideProgressDialog();

            mainGraphProgress.setVisibility(View.GONE);
            progressBarChild_1.setVisibility(View.GONE);
            progressBarChild_2.setVisibility(View.GONE);
            progressBarChild_3.setVisibility(View.GONE);
            progressBarChild_4.setVisibility(View.GONE);
            progressBarChild_5.setVisibility(View.GONE);
            progressBarChild_6.setVisibility(View.GONE);

            if (barChart != null) {
                barChart.setNoDataText("No Data for Selected Period");
                barChart.invalidate();
            }
            switch (taskCode) {
                case "statistics/graph2ndLevel1":
                    if (stackedBarChart != null) {
                        stackedBarChart.clear();
                        stackedBarChart.setNoDataText("No Data for Selected Period");
                        stackedBarChart.invalidate();
                    }
                    childGraphSection1.setVisibility(View.GONE);
                    break;
                case "statistics/graph2ndLevel2":
                    if (stackedBarChart2 != null) {
                        stackedBarChart2.clear();
                        stackedBarChart2.setNoDataText("No Data for Selected Period");
                        stackedBarChart2.invalidate();
                    }
                    childGraphSection2.setVisibility(View.GONE);
                    break;
                case "statistics/graph2ndLevel3":
                    if (stackedBarChart3 != null) {
                        stackedBarChart3.clear();
                        stackedBarChart3.setNoDataText("No Data for Selected Period");
                        stackedBarChart3.invalidate();
                    }
                    childGraphSection3.setVisibility(View.GONE);
                    break;
                case "statistics/graph2ndLevel4":
                    if (stackedBarChart4 != null) {
                        stackedBarChart4.clear();
                        stackedBarChart4.setNoDataText("No Data for Selected Period");
                        stackedBarChart4.invalidate();
                    }
                    childGraphSection4.setVisibility(View.GONE);
                    break;
                case "statistics/graph2ndLevel5":
                    if (stackedBarChart5 != null) {
                        stackedBarChart5.clear();
                        stackedBarChart5.setNoDataText("No Data for Selected Period");
                        stackedBarChart5.invalidate();
                    }
                    childGraphSection5.setVisibility(View.GONE);
                    break;
                case "statistics/graph2ndLevel6":
                    if (stackedBarChart6 != null) {
                        stackedBarChart6.clear();
                        stackedBarChart6.setNoDataText("No Data for Selected Period");
                        stackedBarChart6.invalidate();
                    }
                    childGraphSection6.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Each call creates a new dialog and replaces the field, so only the latest dialog can be
     * closed by hideProgressDialog. Back presses cannot cancel it.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Clearing the field after dismissal lets the many replies that call this do nothing when no
     * dialog is open.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Item taps need no handling here; only the bookmark actions in onItemAction do anything.
     */
    @Override
    public void onItemClicked(InfographicsListingModel.Data input) {
    }

    //THis method call on removing the bookmarks
    public void removeBookmarks(DeleteItemRequest request) {
        // The item id is saved before the request so the "delete_items" reply can find the item;
        // the request object is sent as the JSON body.
        showProgressDialog("Removing from bookmarks...");
        deletedItemId = request.getItemID();
        APIRequestDetails requestDetails = new APIRequestDetails("POST", "delete/items", APIUtils.getJson(request), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "delete_items", requestDetails);
        backgroundTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
    }

    //THis method call on adding the bookmarks
    public void addBookmarks(DeleteItemRequest request) {
        // Same flow as removeBookmarks against bookmark/add, with the reply routed to
        // "bookmark_add".
        showProgressDialog("Adding to bookmarks...");
        addedItemId = request.getItemID();
        APIRequestDetails requestDetails = new APIRequestDetails("POST", "bookmark/add", APIUtils.getJson(request), APIUtils.getParams(CommonUtil.getAccessToken(getActivity())));
        BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "bookmark_add", requestDetails);
        backgroundTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
    }

    //this is the common action Performed on bookmark action on listing item
    @Override
    public void onItemAction(InfographicsListingModel.Data dataInputModel, int position, String actionForMessage) {
        // Returns when the fragment has no activity, since the bookmark calls need it for the
        // dialog, token and task.
        if (getActivity() == null)
            return;
        // Only the two bookmark action strings do anything, and only for logged-in users; the
        // remove request carries an extra "bookmark" argument that the add request does not.
        switch (actionForMessage) {
            case "actionRemoveBookmark":
                //make api call
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    removeBookmarks(new DeleteItemRequest(dataInputModel.itemID, "infograph", "bookmark"));
                }
                break;
            case "actionAddBookmark":
                //make api call
                if (CommonUtil.isUserLoggedIn(getActivity())) {
                    addBookmarks(new DeleteItemRequest(dataInputModel.itemID, "infograph"));
                }
                break;
        }
    }

    /**
     * Draws child chart 1 from its period map and legend list. Each map entry becomes one stacked
     * bar at x equal to its position in the map, with one segment per value in legend order. Empty
     * or "0.00" values become 0. Each bar also gets a StackedBarGraphEntry listing only its
     * non-zero series, values and legend indexes, plus the period, which the StackedBarGraphMarker
     * receives. An empty or null legend hides the section.
     */
    public void StackedChildGraph1(LinkedHashMap<String, ArrayList<String>> hashMap, ArrayList<String> legendArrayList) {
        if (stackedBarChart != null)
            stackedBarChart.clear();
        stackedBarChart.setNoDataTextColor(getResources().getColor(R.color.text_color_orange));
        stackedBarChart.setNoDataText("Loading Graph...");
        // The chart's own legend is turned off; the series names are shown by legendRecyclerView
        // instead.
        stackedBarChart.getLegend().setEnabled(false);
        stackedBarChart.getAxisRight().setEnabled(false);
        stackedBarChart.setPinchZoom(false);
        stackedBarChart.getXAxis().setGranularity(1f);
        stackedBarChart.setDrawGridBackground(false);
        stackedBarChart.setDrawBarShadow(false);
        stackedBarChart.setDrawValueAboveBar(false);
        stackedBarChart.setHighlightFullBarEnabled(false);
        stackedBarChart.getAxisRight().setEnabled(false);
        stackedBarChart.setTouchEnabled(true);
        stackedBarChart.setPinchZoom(false);
        stackedBarChart.setDoubleTapToZoomEnabled(false);
        // legend placement
        Legend l = stackedBarChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);
        stackedBarChart.getAxisLeft().setGridColor(ContextCompat.getColor(getActivity(), R.color.zero_gray));
        stackedBarChart.getXAxis().setGridColor(ContextCompat.getColor(getActivity(), R.color.zero_gray));
        // Stacks start from a baseline of 0 on the left axis, unlike the main chart, whose left
        // axis does not have to start at zero.
        stackedBarChart.getAxisLeft().setAxisMinimum(0f);
        stackedBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        stackedBarChart.fitScreen();
        stackedBarChart.setDescription(null);
        stackedBarChart.invalidate();

        ArrayList<BarEntry> barEntryArrayList = new ArrayList<>();
        ArrayList<String> keysLabel = new ArrayList<>();
        ArrayList<String> monthsName = new ArrayList<>();
        ArrayList<ArrayList<String>> valuesArray = new ArrayList<>();

        if (legendArrayList != null && legendArrayList.size() > 0) {
            // The legend names are copied into an array because setStackLabels takes a String
            // array.
            String[] legendValues = new String[legendArrayList.size()];
            for (int i = 0; i < legendArrayList.size(); i++) {
                legendValues[i] = legendArrayList.get(i);
            }
            int index = 0;
            for (Map.Entry<String, ArrayList<String>> entry : hashMap.entrySet()) {
                String monthYear = entry.getKey();
                keysLabel.add(monthYear);
                ArrayList<String> tempKey = new ArrayList<>();
                ArrayList<String> tempValues = new ArrayList<>();
                ArrayList<Integer> tempLegend = new ArrayList<>();

                ArrayList<String> values = entry.getValue();
                // The stack is as long as the period's value list, which can be shorter than the
                // legend when trailing series lack that period.
                float[] varInvestments = new float[values.size()];
                for (int i = 0; i < values.size(); i++) {
                    // For legend [A,B,C] and values ["1,250.00","","0.00"], the stack becomes
                    // [1250, 0, 0], with tempKey [A], tempValues ["1250.00"] and tempLegend [0];
                    // only non-empty, non-zero values are listed in the entry data.
                    if (CommonUtil.isValidString(values.get(i)) && !values.get(i).equalsIgnoreCase("0.00")) {
                        String temp = values.get(i);
                        if (values.get(i).contains(","))
                            temp = values.get(i).replaceAll(",", "");
                        varInvestments[i] = Float.parseFloat(temp);
                        tempKey.add(legendArrayList.get(i));
                        tempValues.add(temp);
                        tempLegend.add(i);
                        Log.d("logcat", "log" + tempKey + temp + i);
                    } else {
                        varInvestments[i] = Float.parseFloat("0.0");
                    }
                }
                // index counts map entries, so bar positions line up with keysLabel for the x-axis
                // labels.
                BarEntry barEntry = new BarEntry(index, varInvestments, new StackedBarGraphEntry(tempKey, tempValues, tempLegend, monthYear));
                barEntryArrayList.add(barEntry);
                Log.d(monthYear + index, keysLabel.toString() + varInvestments.length);
                index++;
            }
            BarDataSet barDataSet = new BarDataSet(barEntryArrayList, "");
            barDataSet.setDrawIcons(false);
            barDataSet.setDrawValues(false);
            // One color per legend entry is taken from the resource array, in legend order, so
            // segment i gets color i; the legend must not be longer than that array.
            barDataSet.setColors(getColors(legendArrayList.size()));
            barDataSet.setStackLabels(legendValues);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            BarData data = new BarData(dataSets);
            data.setDrawValues(false);
            data.setValueFormatter(new MyValueFormatter());
            stackedBarChart.setData(data);
            XAxis xAxis = stackedBarChart.getXAxis();
            xAxis.setLabelRotationAngle(-45f);
            // Maps bar x = i to keysLabel[i], the period key of the i-th map entry.
            xAxis.setValueFormatter(new IndexAxisValueFormatter(keysLabel));
            stackedBarChart.setDrawMarkers(true);
            StackedBarGraphMarker stackedBarGraphMarker = new StackedBarGraphMarker(getActivity(), R.layout.stacked_marker_view);
            stackedBarGraphMarker.setChartView(stackedBarChart); // For bounds control
            stackedBarChart.setMarker(stackedBarGraphMarker);
            stackedBarChart.animateY(200);
            stackedBarChart.invalidate();
            // The legend list is shown three to a row, and its adapter gets the same list, so
            // legend order matches segment order.
            mLayoutManager = new GridLayoutManager(getActivity(), 3);
            legendRecyclerView.setLayoutManager(mLayoutManager);
            statisticsLegendAdapter = new StatisticsLegendAdapter(getActivity(), legendArrayList);
            legendRecyclerView.setAdapter(statisticsLegendAdapter);
        } else {
            // No series: the spinner is hidden, the no-data text is set and the section is removed
            // from the page.
            progressBarChild_1.setVisibility(View.GONE);
            if (stackedBarChart != null) {
                stackedBarChart.setNoDataText("No Data for Selected Period");
                stackedBarChart.invalidate();
            }
            childGraphSection1.setVisibility(View.GONE);
        }
    }

    /**
     * Same as StackedChildGraph1 for child chart 2 and its views, except that the built-in
     * legend's placement is not configured.
     */
    public void StackedChildGraph2(LinkedHashMap<String, ArrayList<String>> hashMap, ArrayList<String> legendArrayList) {
        if (stackedBarChart2 != null)
            stackedBarChart2.clear();
        stackedBarChart2.setNoDataTextColor(getResources().getColor(R.color.text_color_orange));
        stackedBarChart2.setNoDataText("Loading Graph...");
        stackedBarChart2.getLegend().setEnabled(false);
        stackedBarChart2.getAxisRight().setEnabled(false);
        stackedBarChart2.setPinchZoom(false);
        stackedBarChart2.getXAxis().setGranularity(1f);

        stackedBarChart2.setDrawGridBackground(false);
        stackedBarChart2.setDrawBarShadow(false);
        stackedBarChart2.setDrawValueAboveBar(false);
        stackedBarChart2.setHighlightFullBarEnabled(false);
        stackedBarChart2.getAxisRight().setEnabled(false);
        stackedBarChart2.setTouchEnabled(true);
        stackedBarChart2.setPinchZoom(false);
        stackedBarChart2.setDoubleTapToZoomEnabled(false);

        stackedBarChart2.getAxisLeft().setGridColor(ContextCompat.getColor(getActivity(), R.color.zero_gray));
        stackedBarChart2.getXAxis().setGridColor(ContextCompat.getColor(getActivity(), R.color.zero_gray));
        stackedBarChart2.getAxisLeft().setAxisMinimum(0f);
        stackedBarChart2.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        stackedBarChart2.fitScreen();
        stackedBarChart2.setDescription(null);
        stackedBarChart2.invalidate();

        ArrayList<BarEntry> barEntryArrayList = new ArrayList<>();
        ArrayList<String> keysLabel = new ArrayList<>();
        ArrayList<String> monthsName = new ArrayList<>();
        ArrayList<ArrayList<String>> valuesArray = new ArrayList<>();

        if (legendArrayList != null && legendArrayList.size() > 0) {
            String[] legendValues = new String[legendArrayList.size()];
            for (int i = 0; i < legendArrayList.size(); i++) {
                legendValues[i] = legendArrayList.get(i);
            }
            int index = 0;
            for (Map.Entry<String, ArrayList<String>> entry : hashMap.entrySet()) {
                String monthYear = entry.getKey();
                keysLabel.add(monthYear);
                ArrayList<String> tempKey = new ArrayList<>();
                ArrayList<String> tempValues = new ArrayList<>();
                ArrayList<Integer> tempLegend = new ArrayList<>();

                ArrayList<String> values = entry.getValue();
                float[] varInvestments = new float[values.size()];

                // Same conversion as in StackedChildGraph1: commas removed, and empty or "0.00"
                // values become 0 and are left out of the marker data.
                for (int i = 0; i < values.size(); i++) {
                    if (CommonUtil.isValidString(values.get(i)) && !values.get(i).equalsIgnoreCase("0.00")) {
                        String temp = values.get(i);
                        if (values.get(i).contains(","))
                            temp = values.get(i).replaceAll(",", "");
                        varInvestments[i] = Float.parseFloat(temp);
                        tempKey.add(legendArrayList.get(i));
                        tempValues.add(temp);
                        tempLegend.add(i);
                        Log.d("logcat", "log" + tempKey + temp + i);
                    } else {
                        varInvestments[i] = Float.parseFloat("0.0");
                    }
                }
                BarEntry barEntry = new BarEntry(index, varInvestments, new StackedBarGraphEntry(tempKey, tempValues, tempLegend, monthYear));
                barEntryArrayList.add(barEntry);
                Log.d(monthYear + index, keysLabel.toString() + varInvestments.length);
                index++;
            }

            BarDataSet barDataSet = new BarDataSet(barEntryArrayList, "");
            barDataSet.setDrawIcons(false);
            barDataSet.setDrawValues(false);
            barDataSet.setColors(getColors(legendArrayList.size()));
            barDataSet.setStackLabels(legendValues);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            BarData data = new BarData(dataSets);
            data.setDrawValues(false);
            data.setValueFormatter(new MyValueFormatter());
            stackedBarChart2.setData(data);
            XAxis xAxis = stackedBarChart2.getXAxis();
            xAxis.setLabelRotationAngle(-45f);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(keysLabel));
            stackedBarChart2.setDrawMarkers(true);
            StackedBarGraphMarker stackedBarGraphMarker = new StackedBarGraphMarker(getActivity(), R.layout.stacked_marker_view);
            stackedBarGraphMarker.setChartView(stackedBarChart2); // For bounds control
            stackedBarChart2.setMarker(stackedBarGraphMarker);
            stackedBarChart2.animateY(200);
            stackedBarChart2.invalidate();
            mLayoutManager = new GridLayoutManager(getActivity(), 3);
            legendRecyclerView2.setLayoutManager(mLayoutManager);
            statisticsLegendAdapter = new StatisticsLegendAdapter(getActivity(), legendArrayList);
            legendRecyclerView2.setAdapter(statisticsLegendAdapter);
        } else {
            progressBarChild_2.setVisibility(View.GONE);
            if (stackedBarChart2 != null) {
                stackedBarChart2.setNoDataText("No Data for Selected Period");
                stackedBarChart2.invalidate();
            }
            childGraphSection2.setVisibility(View.GONE);
        }
    }

    /**
     * Same as StackedChildGraph1 for child chart 3 and its views, without the legend placement
     * settings.
     */
    public void StackedChildGraph3(LinkedHashMap<String, ArrayList<String>> hashMap, ArrayList<String> legendArrayList) {
        if (stackedBarChart3 != null)
            stackedBarChart3.clear();
        stackedBarChart3.setNoDataTextColor(getResources().getColor(R.color.text_color_orange));
        stackedBarChart3.setNoDataText("Loading Graph...");
        stackedBarChart3.getLegend().setEnabled(false);
        stackedBarChart3.getAxisRight().setEnabled(false);
        stackedBarChart3.setPinchZoom(false);
        stackedBarChart3.getXAxis().setGranularity(1f);

        stackedBarChart3.setDrawGridBackground(false);
        stackedBarChart3.setDrawBarShadow(false);
        stackedBarChart3.setDrawValueAboveBar(false);
        stackedBarChart3.setHighlightFullBarEnabled(false);
        stackedBarChart3.getAxisRight().setEnabled(false);
        stackedBarChart3.setTouchEnabled(true);
        stackedBarChart3.setPinchZoom(false);
        stackedBarChart3.setDoubleTapToZoomEnabled(false);

        stackedBarChart3.getAxisLeft().setGridColor(ContextCompat.getColor(getActivity(), R.color.zero_gray));
        stackedBarChart3.getXAxis().setGridColor(ContextCompat.getColor(getActivity(), R.color.zero_gray));
        stackedBarChart3.getAxisLeft().setAxisMinimum(0f);
        stackedBarChart3.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        stackedBarChart3.fitScreen();
        stackedBarChart3.setDescription(null);
        stackedBarChart3.invalidate();

        ArrayList<BarEntry> barEntryArrayList = new ArrayList<>();
        ArrayList<String> keysLabel = new ArrayList<>();
        ArrayList<String> monthsName = new ArrayList<>();
        ArrayList<ArrayList<String>> valuesArray = new ArrayList<>();

        if (legendArrayList != null && legendArrayList.size() > 0) {
            String[] legendValues = new String[legendArrayList.size()];
            for (int i = 0; i < legendArrayList.size(); i++) {
                legendValues[i] = legendArrayList.get(i);
            }
            int index = 0;
            for (Map.Entry<String, ArrayList<String>> entry : hashMap.entrySet()) {
                String monthYear = entry.getKey();
                keysLabel.add(monthYear);
                ArrayList<String> tempKey = new ArrayList<>();
                ArrayList<String> tempValues = new ArrayList<>();
                ArrayList<Integer> tempLegend = new ArrayList<>();

                ArrayList<String> values = entry.getValue();
                float[] varInvestments = new float[values.size()];

                // Same conversion as in StackedChildGraph1 for each value in the period's list.
                for (int i = 0; i < values.size(); i++) {
                    if (CommonUtil.isValidString(values.get(i)) && !values.get(i).equalsIgnoreCase("0.00")) {
                        String temp = values.get(i);
                        if (values.get(i).contains(","))
                            temp = values.get(i).replaceAll(",", "");
                        varInvestments[i] = Float.parseFloat(temp);
                        tempKey.add(legendArrayList.get(i));
                        tempValues.add(temp);
                        tempLegend.add(i);
                        Log.d("logcat", "log" + tempKey + temp + i);
                    } else {
                        varInvestments[i] = Float.parseFloat("0.0");
                    }
                }
                BarEntry barEntry = new BarEntry(index, varInvestments, new StackedBarGraphEntry(tempKey, tempValues, tempLegend, monthYear));
                barEntryArrayList.add(barEntry);
                Log.d(monthYear + index, keysLabel.toString() + varInvestments.length);
                index++;
            }

            BarDataSet barDataSet = new BarDataSet(barEntryArrayList, "");
            barDataSet.setDrawIcons(false);
            barDataSet.setDrawValues(false);
            barDataSet.setColors(getColors(legendArrayList.size()));
            barDataSet.setStackLabels(legendValues);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            BarData data = new BarData(dataSets);
            data.setDrawValues(false);
            data.setValueFormatter(new MyValueFormatter());
            stackedBarChart3.setData(data);
            XAxis xAxis = stackedBarChart3.getXAxis();
            xAxis.setLabelRotationAngle(-45f);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(keysLabel));
            stackedBarChart3.setDrawMarkers(true);
            StackedBarGraphMarker stackedBarGraphMarker = new StackedBarGraphMarker(getActivity(), R.layout.stacked_marker_view);
            stackedBarGraphMarker.setChartView(stackedBarChart3); // For bounds control
            stackedBarChart3.setMarker(stackedBarGraphMarker);
            stackedBarChart3.animateY(200);
            stackedBarChart3.invalidate();
            mLayoutManager = new GridLayoutManager(getActivity(), 3);
            legendRecyclerView3.setLayoutManager(mLayoutManager);
            statisticsLegendAdapter = new StatisticsLegendAdapter(getActivity(), legendArrayList);
            legendRecyclerView3.setAdapter(statisticsLegendAdapter);
        } else {
            progressBarChild_3.setVisibility(View.GONE);
            if (stackedBarChart3 != null) {
                stackedBarChart3.setNoDataText("No Data for Selected Period");
                stackedBarChart3.invalidate();
            }
            childGraphSection3.setVisibility(View.GONE);
        }
    }


    /**
     * Same as StackedChildGraph1 for child chart 4 and its views, without the legend placement
     * settings.
     */
    public void StackedChildGraph4(LinkedHashMap<String, ArrayList<String>> hashMap, ArrayList<String> legendArrayList) {
        if (stackedBarChart4 != null)
            stackedBarChart4.clear();
        stackedBarChart4.setNoDataTextColor(getResources().getColor(R.color.text_color_orange));
        stackedBarChart4.setNoDataText("Loading Graph...");
        stackedBarChart4.getLegend().setEnabled(false);
        stackedBarChart4.getAxisRight().setEnabled(false);
        stackedBarChart4.setPinchZoom(false);
        stackedBarChart4.getXAxis().setGranularity(1f);

        stackedBarChart4.setDrawGridBackground(false);
        stackedBarChart4.setDrawBarShadow(false);
        stackedBarChart4.setDrawValueAboveBar(false);
        stackedBarChart4.setHighlightFullBarEnabled(false);
        stackedBarChart4.getAxisRight().setEnabled(false);
        stackedBarChart4.setTouchEnabled(true);
        stackedBarChart4.setPinchZoom(false);
        stackedBarChart4.setDoubleTapToZoomEnabled(false);

        stackedBarChart4.getAxisLeft().setGridColor(ContextCompat.getColor(getActivity(), R.color.zero_gray));
        stackedBarChart4.getXAxis().setGridColor(ContextCompat.getColor(getActivity(), R.color.zero_gray));
        stackedBarChart4.getAxisLeft().setAxisMinimum(0f);
        stackedBarChart4.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        stackedBarChart4.fitScreen();
        stackedBarChart4.setDescription(null);
        stackedBarChart4.invalidate();

        ArrayList<BarEntry> barEntryArrayList = new ArrayList<>();
        ArrayList<String> keysLabel = new ArrayList<>();
        ArrayList<String> monthsName = new ArrayList<>();
        ArrayList<ArrayList<String>> valuesArray = new ArrayList<>();

        if (legendArrayList != null && legendArrayList.size() > 0) {
            String[] legendValues = new String[legendArrayList.size()];
            for (int i = 0; i < legendArrayList.size(); i++) {
                legendValues[i] = legendArrayList.get(i);
            }
            int index = 0;
            for (Map.Entry<String, ArrayList<String>> entry : hashMap.entrySet()) {
                String monthYear = entry.getKey();
                keysLabel.add(monthYear);
                ArrayList<String> tempKey = new ArrayList<>();
                ArrayList<String> tempValues = new ArrayList<>();
                ArrayList<Integer> tempLegend = new ArrayList<>();

                ArrayList<String> values = entry.getValue();
                float[] varInvestments = new float[values.size()];

                // Same conversion as in StackedChildGraph1 for each value in the period's list.
                for (int i = 0; i < values.size(); i++) {
                    if (CommonUtil.isValidString(values.get(i)) && !values.get(i).equalsIgnoreCase("0.00")) {
                        String temp = values.get(i);
                        if (values.get(i).contains(","))
                            temp = values.get(i).replaceAll(",", "");
                        varInvestments[i] = Float.parseFloat(temp);
                        tempKey.add(legendArrayList.get(i));
                        tempValues.add(temp);
                        tempLegend.add(i);
                        Log.d("logcat", "log" + tempKey + temp + i);
                    } else {
                        varInvestments[i] = Float.parseFloat("0.0");
                    }
                }
                BarEntry barEntry = new BarEntry(index, varInvestments, new StackedBarGraphEntry(tempKey, tempValues, tempLegend, monthYear));
                barEntryArrayList.add(barEntry);
                Log.d(monthYear + index, keysLabel.toString() + varInvestments.length);
                index++;
            }

            BarDataSet barDataSet = new BarDataSet(barEntryArrayList, "");
            barDataSet.setDrawIcons(false);
            barDataSet.setDrawValues(false);
            barDataSet.setColors(getColors(legendArrayList.size()));
            barDataSet.setStackLabels(legendValues);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            BarData data = new BarData(dataSets);
            data.setDrawValues(false);
            data.setValueFormatter(new MyValueFormatter());
            stackedBarChart4.setData(data);
            XAxis xAxis = stackedBarChart4.getXAxis();
            xAxis.setLabelRotationAngle(-45f);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(keysLabel));
            stackedBarChart4.setDrawMarkers(true);
            StackedBarGraphMarker stackedBarGraphMarker = new StackedBarGraphMarker(getActivity(), R.layout.stacked_marker_view);
            stackedBarGraphMarker.setChartView(stackedBarChart4); // For bounds control
            stackedBarChart4.setMarker(stackedBarGraphMarker);
            stackedBarChart4.animateY(200);
            stackedBarChart4.invalidate();
            mLayoutManager = new GridLayoutManager(getActivity(), 3);
            legendRecyclerView4.setLayoutManager(mLayoutManager);
            statisticsLegendAdapter = new StatisticsLegendAdapter(getActivity(), legendArrayList);
            legendRecyclerView4.setAdapter(statisticsLegendAdapter);
        } else {
            progressBarChild_4.setVisibility(View.GONE);
            if (stackedBarChart4 != null) {
                stackedBarChart4.setNoDataText("No Data for Selected Period");
                stackedBarChart4.invalidate();
            }
            childGraphSection4.setVisibility(View.GONE);
        }
    }

    /**
     * Same as StackedChildGraph1 for child chart 5 and its views, without the legend placement
     * settings.
     */
    public void StackedChildGraph5(LinkedHashMap<String, ArrayList<String>> hashMap, ArrayList<String> legendArrayList) {
        if (stackedBarChart5 != null)
            stackedBarChart5.clear();
        stackedBarChart5.setNoDataTextColor(getResources().getColor(R.color.text_color_orange));
        stackedBarChart5.setNoDataText("Loading Graph...");
        stackedBarChart5.getLegend().setEnabled(false);
        stackedBarChart5.getAxisRight().setEnabled(false);
        stackedBarChart5.setPinchZoom(false);
        stackedBarChart5.getXAxis().setGranularity(1f);

        stackedBarChart5.setDrawGridBackground(false);
        stackedBarChart5.setDrawBarShadow(false);
        stackedBarChart5.setDrawValueAboveBar(false);
        stackedBarChart5.setHighlightFullBarEnabled(false);
        stackedBarChart5.getAxisRight().setEnabled(false);
        stackedBarChart5.setTouchEnabled(true);
        stackedBarChart5.setPinchZoom(false);
        stackedBarChart5.setDoubleTapToZoomEnabled(false);

        stackedBarChart5.getAxisLeft().setGridColor(ContextCompat.getColor(getActivity(), R.color.zero_gray));
        stackedBarChart5.getXAxis().setGridColor(ContextCompat.getColor(getActivity(), R.color.zero_gray));
        stackedBarChart5.getAxisLeft().setAxisMinimum(0f);
        stackedBarChart5.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        stackedBarChart5.fitScreen();
        stackedBarChart5.setDescription(null);
        stackedBarChart5.invalidate();

        ArrayList<BarEntry> barEntryArrayList = new ArrayList<>();
        ArrayList<String> keysLabel = new ArrayList<>();
        ArrayList<String> monthsName = new ArrayList<>();
        ArrayList<ArrayList<String>> valuesArray = new ArrayList<>();

        if (legendArrayList != null && legendArrayList.size() > 0) {
            String[] legendValues = new String[legendArrayList.size()];
            for (int i = 0; i < legendArrayList.size(); i++) {
                legendValues[i] = legendArrayList.get(i);
            }
            int index = 0;
            for (Map.Entry<String, ArrayList<String>> entry : hashMap.entrySet()) {
                String monthYear = entry.getKey();
                keysLabel.add(monthYear);
                ArrayList<String> tempKey = new ArrayList<>();
                ArrayList<String> tempValues = new ArrayList<>();
                ArrayList<Integer> tempLegend = new ArrayList<>();

                ArrayList<String> values = entry.getValue();
                float[] varInvestments = new float[values.size()];

                // Same conversion as in StackedChildGraph1 for each value in the period's list.
                for (int i = 0; i < values.size(); i++) {
                    if (CommonUtil.isValidString(values.get(i)) && !values.get(i).equalsIgnoreCase("0.00")) {
                        String temp = values.get(i);
                        if (values.get(i).contains(","))
                            temp = values.get(i).replaceAll(",", "");
                        varInvestments[i] = Float.parseFloat(temp);
                        tempKey.add(legendArrayList.get(i));
                        tempValues.add(temp);
                        tempLegend.add(i);
                        Log.d("logcat", "log" + tempKey + temp + i);
                    } else {
                        varInvestments[i] = Float.parseFloat("0.0");
                    }
                }
                BarEntry barEntry = new BarEntry(index, varInvestments, new StackedBarGraphEntry(tempKey, tempValues, tempLegend, monthYear));
                barEntryArrayList.add(barEntry);
                Log.d(monthYear + index, keysLabel.toString() + varInvestments.length);
                index++;
            }

            BarDataSet barDataSet = new BarDataSet(barEntryArrayList, "");
            barDataSet.setDrawIcons(false);
            barDataSet.setDrawValues(false);
            barDataSet.setColors(getColors(legendArrayList.size()));
            barDataSet.setStackLabels(legendValues);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            BarData data = new BarData(dataSets);
            data.setDrawValues(false);
            data.setValueFormatter(new MyValueFormatter());
            stackedBarChart5.setData(data);
            XAxis xAxis = stackedBarChart5.getXAxis();
            xAxis.setLabelRotationAngle(-45f);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(keysLabel));
            stackedBarChart5.setDrawMarkers(true);
            StackedBarGraphMarker stackedBarGraphMarker = new StackedBarGraphMarker(getActivity(), R.layout.stacked_marker_view);
            stackedBarGraphMarker.setChartView(stackedBarChart5); // For bounds control
            stackedBarChart5.setMarker(stackedBarGraphMarker);
            stackedBarChart5.animateY(200);
            stackedBarChart5.invalidate();
            mLayoutManager = new GridLayoutManager(getActivity(), 3);
            legendRecyclerView5.setLayoutManager(mLayoutManager);
            statisticsLegendAdapter = new StatisticsLegendAdapter(getActivity(), legendArrayList);
            legendRecyclerView5.setAdapter(statisticsLegendAdapter);
        } else {
            progressBarChild_5.setVisibility(View.GONE);
            if (stackedBarChart5 != null) {
                stackedBarChart5.setNoDataText("No Data for Selected Period");
                stackedBarChart5.invalidate();
            }
            childGraphSection5.setVisibility(View.GONE);
        }
    }

    /**
     * Same as StackedChildGraph1 for child chart 6 and its views, without the legend placement
     * settings.
     */
    public void StackedChildGraph6(LinkedHashMap<String, ArrayList<String>> hashMap, ArrayList<String> legendArrayList) {
        if (stackedBarChart6 != null)
            stackedBarChart6.clear();
        stackedBarChart6.setNoDataTextColor(getResources().getColor(R.color.text_color_orange));
        stackedBarChart6.setNoDataText("Loading Graph...");
        stackedBarChart6.getLegend().setEnabled(false);
        stackedBarChart6.getAxisRight().setEnabled(false);
        stackedBarChart6.setPinchZoom(false);
        stackedBarChart6.getXAxis().setGranularity(1f);

        stackedBarChart6.setDrawGridBackground(false);
        stackedBarChart6.setDrawBarShadow(false);
        stackedBarChart6.setDrawValueAboveBar(false);
        stackedBarChart6.setHighlightFullBarEnabled(false);
        stackedBarChart6.getAxisRight().setEnabled(false);
        stackedBarChart6.setTouchEnabled(true);
        stackedBarChart6.setPinchZoom(false);
        stackedBarChart6.setDoubleTapToZoomEnabled(false);

        stackedBarChart6.getAxisLeft().setGridColor(ContextCompat.getColor(getActivity(), R.color.zero_gray));
        stackedBarChart6.getXAxis().setGridColor(ContextCompat.getColor(getActivity(), R.color.zero_gray));
        stackedBarChart6.getAxisLeft().setAxisMinimum(0f);
        stackedBarChart6.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        stackedBarChart6.fitScreen();
        stackedBarChart6.setDescription(null);
        stackedBarChart6.invalidate();

        ArrayList<BarEntry> barEntryArrayList = new ArrayList<>();
        ArrayList<String> keysLabel = new ArrayList<>();
        ArrayList<String> monthsName = new ArrayList<>();
        ArrayList<ArrayList<String>> valuesArray = new ArrayList<>();

        if (legendArrayList != null && legendArrayList.size() > 0) {
            String[] legendValues = new String[legendArrayList.size()];
            for (int i = 0; i < legendArrayList.size(); i++) {
                legendValues[i] = legendArrayList.get(i);
            }
            int index = 0;
            for (Map.Entry<String, ArrayList<String>> entry : hashMap.entrySet()) {
                String monthYear = entry.getKey();
                keysLabel.add(monthYear);
                ArrayList<String> tempKey = new ArrayList<>();
                ArrayList<String> tempValues = new ArrayList<>();
                ArrayList<Integer> tempLegend = new ArrayList<>();

                ArrayList<String> values = entry.getValue();
                float[] varInvestments = new float[values.size()];

                // Same conversion as in StackedChildGraph1 for each value in the period's list.
                for (int i = 0; i < values.size(); i++) {
                    if (CommonUtil.isValidString(values.get(i)) && !values.get(i).equalsIgnoreCase("0.00")) {
                        String temp = values.get(i);
                        if (values.get(i).contains(","))
                            temp = values.get(i).replaceAll(",", "");
                        varInvestments[i] = Float.parseFloat(temp);
                        tempKey.add(legendArrayList.get(i));
                        tempValues.add(temp);
                        tempLegend.add(i);
                        Log.d("logcat", "log" + tempKey + temp + i);
                    } else {
                        varInvestments[i] = Float.parseFloat("0.0");
                    }
                }
                BarEntry barEntry = new BarEntry(index, varInvestments, new StackedBarGraphEntry(tempKey, tempValues, tempLegend, monthYear));
                barEntryArrayList.add(barEntry);
                Log.d(monthYear + index, keysLabel.toString() + varInvestments.length);
                index++;
            }

            BarDataSet barDataSet = new BarDataSet(barEntryArrayList, "");
            barDataSet.setDrawIcons(false);
            barDataSet.setDrawValues(false);
            barDataSet.setColors(getColors(legendArrayList.size()));
            barDataSet.setStackLabels(legendValues);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);
            BarData data = new BarData(dataSets);
            data.setDrawValues(false);
            data.setValueFormatter(new MyValueFormatter());
            stackedBarChart6.setData(data);
            XAxis xAxis = stackedBarChart6.getXAxis();
            xAxis.setLabelRotationAngle(-45f);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(keysLabel));
            stackedBarChart6.setDrawMarkers(true);
            StackedBarGraphMarker stackedBarGraphMarker = new StackedBarGraphMarker(getActivity(), R.layout.stacked_marker_view);
            stackedBarGraphMarker.setChartView(stackedBarChart6); // For bounds control
            stackedBarChart6.setMarker(stackedBarGraphMarker);
            stackedBarChart6.animateY(200);
            stackedBarChart6.invalidate();
            mLayoutManager = new GridLayoutManager(getActivity(), 3);
            legendRecyclerView6.setLayoutManager(mLayoutManager);
            statisticsLegendAdapter = new StatisticsLegendAdapter(getActivity(), legendArrayList);
            legendRecyclerView6.setAdapter(statisticsLegendAdapter);
        } else {
            progressBarChild_6.setVisibility(View.GONE);
            if (stackedBarChart6 != null) {
                stackedBarChart6.setNoDataText("No Data for Selected Period");
                stackedBarChart6.invalidate();
            }
            childGraphSection6.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first length colors from the stackedBarChartLegendColorList resource, in order;
     * for length 3 it returns entries 0, 1 and 2. length must not exceed the array's size, or the
     * loop throws ArrayIndexOutOfBoundsException. requireActivity() throws if the fragment has no
     * activity.
     */
    private int[] getColors(int length) {
        int[] colors = requireActivity().getResources().getIntArray(R.array.stackedBarChartLegendColorList);
        int[] moArray = new int[length];

        for (int i = 0; i < length; i++) {
            moArray[i] = colors[i];
        }
        return moArray;
    }

    /**
     * Asks for the header list of cards for the main commodity and region, filtered by the data
     * type stored in Constants by changedStatus. It first saves the current commodity name so the
     * reply can pick the matching card from the groups. Offline, no request is sent and any open
     * dialog is closed.
     */
    private void callStaticsLineCardApi() {
        if (CommonUtil.isInternetConnectivityAvailable(getActivity())) {
            showProgressDialog("Please wait Fetching Details....!");
            checkSTLineCommodityName = cardViewModelData.commodityName;
            HashMap<String, String> params = APIUtils.getParams(CommonUtil.getAccessToken(getActivity()));
            params.put("deviceType", "Android");
            params.put("resourceType", "app");
            params.put("commodity", cardViewModelData.mainCommodity);
            params.put("region", cardViewModelData.region);
            params.put("filterType", "commodityWise");
            params.put("dataType", Constants.STATISTICS_ST_LINE_DATA_TYPE);
            params.put("commodityName", checkSTLineCommodityName);
            Log.d("cardApiSTLine", "Api" + params.keySet().toString());
            String json = new Gson().toJson(params);
            APIRequestDetails requestDetails = new APIRequestDetails("GET", "statistics/getStatsHeaderList?", null, params);
            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), this, "statistics/getStatsHeaderList?", requestDetails);
            backgroundTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
        } else {
            hideProgressDialog();
        }
    }

    @Override
    public void changedStatus(String position, int listSource) {
        posSTLine = 0;
        Constants.STATISTICS_ST_LINE_DATA_TYPE = position;
        callStaticsLineCardApi();
        fromDateToDateOrNot = false;
    }

    /**
     * Builds the period popup from the card's comma-separated periodFormat, with the first letter
     * of each part in upper case, so "yearly" is shown as "Yearly". Each part must be non-empty,
     * or charAt(0) throws. The chosen title, not the original text, becomes periodFormatValue, and
     * both date labels are cleared so Go requires new dates for the new period.
     */
    private void openPeriodForPopup() {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.popup_spinner);
        PopupMenu popup = new PopupMenu(wrapper, periodFormatLayout);
        Menu menu = popup.getMenu();
        String[] formateArraylist = cardViewModelData.periodFormat.split(",");
        for (int i = 0; i < formateArraylist.length; i++) {
            menu.add(Menu.NONE, i, Menu.NONE, (Character.toUpperCase(formateArraylist[i].charAt(0)) + formateArraylist[i].substring(1)));
        }
        // The spinnermenu resource is inflated into the same menu after the items added above.
        popup.getMenuInflater().inflate(R.menu.spinnermenu, popup.getMenu());
        popup.setOnMenuItemClickListener(menuItem -> {
            periodFormatValue = menuItem.getTitle().toString();
            yearTextValue.setText(periodFormatValue);
            fromDateTextValue.setText("");
            toDateTextValue.setText("");
            return true;
        });
        popup.show();
    }

    /**
     * Builds the unit popup from the comma-separated Constants.STATISTICS_QUANTITY_UNIT list. A
     * choice only updates unitFormatValue and its label; requests pick it up on the next Go.
     */
    private void openUnitForPopup() {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.popup_spinner);
        PopupMenu popup = new PopupMenu(wrapper, unitSelectionLayout);
        Menu menu = popup.getMenu();
        String[] formateArraylist = Constants.STATISTICS_QUANTITY_UNIT.split(",");
        for (int i = 0; i < formateArraylist.length; i++) {
            menu.add(Menu.NONE, i, Menu.NONE, formateArraylist[i]);
        }
        popup.getMenuInflater().inflate(R.menu.spinnermenu, popup.getMenu());
        popup.setOnMenuItemClickListener(menuItem -> {
            unitFormatValue = menuItem.getTitle().toString();
            unitMntTextValue.setText(unitFormatValue);
            return true;
        });
        popup.show();
    }

    /**
     * Picker callback: the "from" mode, ignoring case, stores the value in fromDate, and any other
     * mode stores it in toDate. The value is kept with its hyphens, which the request builders
     * replace later; the label shows it with hyphens changed to spaces right away.
     */
    @Override
    public void getData(String fromDate, String fromTO) {
        if (fromTO.equalsIgnoreCase("from")) {
            this.fromDate = fromDate;
            if (fromDate.contains("-"))
                fromDateTextValue.setText(fromDate.replaceAll("-", " "));
            else
                fromDateTextValue.setText(fromDate);
        } else {
            toDate = fromDate;
            if (fromDate.contains("-"))
                toDateTextValue.setText(fromDate.replaceAll("-", " "));
            else
                toDateTextValue.setText(fromDate);
        }
    }

    /**
     * Scrolls to the top, reloads the main graph, then requests one child graph per header column,
     * 1 to 6. All sections are hidden first, so only those for the current columns show.
     */
    private void callChildHeaderApi() {
        try {
            // Returning to the top makes the reloaded main chart visible first.
            nestedScrollView.scrollTo(0, 0);
            // The main chart is requested first; if cardViewModelData is null it throws here and
            // the catch leaves the sections as they were.
            fetchGraphDetails();
            childGraphSection1.setVisibility(View.GONE);
            childGraphSection2.setVisibility(View.GONE);
            childGraphSection3.setVisibility(View.GONE);
            childGraphSection4.setVisibility(View.GONE);
            childGraphSection5.setVisibility(View.GONE);
            childGraphSection6.setVisibility(View.GONE);
            headerColumnsListData = new ArrayList<>();
            headerColumnsListData = cardViewModelData.headerColumn;
            // A null list or a size outside 1 to 6 leaves every section hidden and sends no child
            // request.
            if (headerColumnsListData != null && headerColumnsListData.size() == 1) {
                childGraphSection1.setVisibility(View.VISIBLE);
                stackedBarChartChildApi1(headerColumnsListData.get(0).headerColumn);
            } else if (headerColumnsListData != null && headerColumnsListData.size() == 2) {
                childGraphSection1.setVisibility(View.VISIBLE);
                childGraphSection2.setVisibility(View.VISIBLE);
                stackedBarChartChildApi1(headerColumnsListData.get(0).headerColumn);
                stackedBarChartChildApi2(headerColumnsListData.get(1).headerColumn);
            } else if (headerColumnsListData != null && headerColumnsListData.size() == 3) {
                childGraphSection1.setVisibility(View.VISIBLE);
                childGraphSection2.setVisibility(View.VISIBLE);
                childGraphSection3.setVisibility(View.VISIBLE);
                stackedBarChartChildApi1(headerColumnsListData.get(0).headerColumn);
                stackedBarChartChildApi2(headerColumnsListData.get(1).headerColumn);
                stackedBarChartChildApi3(headerColumnsListData.get(2).headerColumn);
            } else if (headerColumnsListData != null && headerColumnsListData.size() == 4) {
                childGraphSection1.setVisibility(View.VISIBLE);
                childGraphSection2.setVisibility(View.VISIBLE);
                childGraphSection3.setVisibility(View.VISIBLE);
                childGraphSection4.setVisibility(View.VISIBLE);
                stackedBarChartChildApi1(headerColumnsListData.get(0).headerColumn);
                stackedBarChartChildApi2(headerColumnsListData.get(1).headerColumn);
                stackedBarChartChildApi3(headerColumnsListData.get(2).headerColumn);
                stackedBarChartChildApi4(headerColumnsListData.get(3).headerColumn);
            } else if (headerColumnsListData != null && headerColumnsListData.size() == 5) {
                childGraphSection1.setVisibility(View.VISIBLE);
                childGraphSection2.setVisibility(View.VISIBLE);
                childGraphSection3.setVisibility(View.VISIBLE);
                childGraphSection4.setVisibility(View.VISIBLE);
                childGraphSection5.setVisibility(View.VISIBLE);
                stackedBarChartChildApi1(headerColumnsListData.get(0).headerColumn);
                stackedBarChartChildApi2(headerColumnsListData.get(1).headerColumn);
                stackedBarChartChildApi3(headerColumnsListData.get(2).headerColumn);
                stackedBarChartChildApi4(headerColumnsListData.get(3).headerColumn);
                stackedBarChartChildApi5(headerColumnsListData.get(4).headerColumn);
            } else if (headerColumnsListData != null && headerColumnsListData.size() == 6) {
                childGraphSection1.setVisibility(View.VISIBLE);
                childGraphSection2.setVisibility(View.VISIBLE);
                childGraphSection3.setVisibility(View.VISIBLE);
                childGraphSection4.setVisibility(View.VISIBLE);
                childGraphSection5.setVisibility(View.VISIBLE);
                childGraphSection6.setVisibility(View.VISIBLE);
                stackedBarChartChildApi1(headerColumnsListData.get(0).headerColumn);
                stackedBarChartChildApi2(headerColumnsListData.get(1).headerColumn);
                stackedBarChartChildApi3(headerColumnsListData.get(2).headerColumn);
                stackedBarChartChildApi4(headerColumnsListData.get(3).headerColumn);
                stackedBarChartChildApi5(headerColumnsListData.get(4).headerColumn);
                stackedBarChartChildApi6(headerColumnsListData.get(5).headerColumn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decides whether the page may load and sets the overlay to match. A logged-out user gets the
     * overlay with "Buy Now" and false. A logged-in user with no stored details gets false and the
     * overlay is left as it was. An "Upgrade" or "Demo" type, ignoring case, shows the overlay and
     * gives false. Any other type, an empty type or a parse failure hides the overlay and gives
     * true.
     */
    private boolean noAccess() {
        if (CommonUtil.isUserLoggedIn(getActivity())) {
            relativeLogin.setVisibility(View.GONE);
            DBUser db = CommonUtil.getDBUserData();
            if (db != null && CommonUtil.isValidString(db.getUserDetails())) {
                //check for User Plan
                Type type = new TypeToken<DBUser>() {
                }.getType();
                try {
                    // The stored user details are a JSON string that is parsed again into a DBUser
                    // to read its type.
                    DBUser dbUser = new Gson().fromJson(db.getUserDetails(), type);
                    if (CommonUtil.isValidString(dbUser.getUserType())) {
                        if (dbUser.getUserType().equalsIgnoreCase("Upgrade")) {
                            noAccessLayout.setVisibility(View.VISIBLE);
                            return false;
                        } else if (dbUser.getUserType().equalsIgnoreCase("Demo")) {
                            noAccessLayout.setVisibility(View.VISIBLE);
                            return false;
                        } else {
                            noAccessLayout.setVisibility(View.GONE);
                        }
                    } else {
                        noAccessLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    noAccessLayout.setVisibility(View.GONE);
                }

                return true;
            }
            return false;
        } else {
            noAccessLayout.setVisibility(View.VISIBLE);
            btnUpgarde.setText("Buy Now");
            return false;
        }
    }

    @Override
    public void reloadActivity(String currentTitleVal) {
        Log.d("FragmentStatistics", "reload" + currentTitleVal);
        if (currentTitleVal.equalsIgnoreCase("login")) {
            posSTLine = 0;
            initializeUI(true);
        }
    }
}
