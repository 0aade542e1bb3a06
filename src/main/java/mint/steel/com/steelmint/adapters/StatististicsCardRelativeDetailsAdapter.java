/*
 * Lists related series for one statistics card, one row per parent detail, with a title,
 * data-availability range, last-update text and a small bar chart. Chart values do not come with
 * the details: upDateAdapter stores them per row position in dataLists. Each bind passes whatever
 * is stored for its position to setupGraph, which styles the chart and then plots the values or
 * shows "No Data". Tapping a row writes its name to Constants.STATISTICS_ST_LINE_DATA_TYPE and
 * reports it through NotificationChannelInterface.changedStatus with a status of 0.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.NotificationChannelInterface;
import mint.steel.com.steelmint.model.StatisticsCardViewModelResponse;
import mint.steel.com.steelmint.model.StatisticsMainGraphResponse;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

/**
 * Each row shows one related series with a bar chart, drawn from the list upDateAdapter supplied
 * for that row.
 */
public class StatististicsCardRelativeDetailsAdapter extends RecyclerView.Adapter<StatististicsCardRelativeDetailsAdapter.ViewHolder> {


    Context context;
    List<StatisticsCardViewModelResponse.NextParentsListDetails> nextParentsListData;
    StatisticsCardViewModelResponse.TabItem cardViewModelData;
    /**
     * Graph values keyed by row position; a position with no entry returns null and is drawn as
     * "No Data".
     */
    SparseArray<List<StatisticsMainGraphResponse.graphValue>> dataLists = new SparseArray<>();
    NotificationChannelInterface notificationChannelInterface;
    /**
     * Last position given to upDateAdapter, -1 until the first call.
     */
    int post = -1;

   public StatististicsCardRelativeDetailsAdapter(Context context, StatisticsCardViewModelResponse.TabItem cardViewModelData, List<StatisticsCardViewModelResponse.NextParentsListDetails> nextParentsListData, NotificationChannelInterface notificationChannelInterface) {
        this.context = context;
        this.cardViewModelData=cardViewModelData;
        this.nextParentsListData = nextParentsListData;
        this.notificationChannelInterface = notificationChannelInterface;
    }

    @NonNull
    @Override
    public StatististicsCardRelativeDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.statistics_card_other_relative_adapter, parent, false);
        }
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull StatististicsCardRelativeDetailsAdapter.ViewHolder holder, final int position) {
        final StatisticsCardViewModelResponse.NextParentsListDetails nextParentsListDetail = nextParentsListData.get(position);
        if (nextParentsListDetail != null) {
            String title = "";
            // The name only becomes the title when it, the card's commodity name and the region
            // all pass CommonUtil.isValidString; otherwise the title part is empty and the text
            // starts with "-".
            if (CommonUtil.isValidString(nextParentsListDetail.name)&&CommonUtil.isValidString(cardViewModelData.commodityName)&&CommonUtil.isValidString(cardViewModelData.region) ) {
                if (nextParentsListDetail.name.contains("_")) {
                    String aa = nextParentsListDetail.name.replaceAll("_", " ");
                    title = aa;
                } else {
                    title = nextParentsListDetail.name;
                }
            }

            // Underscores were turned into spaces and only the first letter is upper-cased. For
            // example, name "net_import", main commodity "Steel", commodity "Billet" and region
            // "India" give "Net import-Steel | Billet | India".
            String modifiedTitle = (title.isEmpty() ? "" : Character.toUpperCase(title.charAt(0)) + title.substring(1))+"-"+cardViewModelData.mainCommodity+" | "+cardViewModelData.commodityName+" | "+cardViewModelData.region;
            holder.textViewTitle.setText(modifiedTitle);
            holder.textAvailable.setText("Data Available: " + nextParentsListDetail.dataAvailableFrom + " to " + nextParentsListDetail.dataAvailableTo);
            // Each row draws the list supplied for its own position; a row with none shows no series.
            setupGraph(holder.barChat, dataLists.get(position), holder.progressBar);

            // The last-update line is only written when the value passes CommonUtil.isValidString.
            if (CommonUtil.isValidString(nextParentsListDetail.lastUpdated)) {
                String date = "Last Updated: " + nextParentsListDetail.lastUpdated;
                holder.textLastUpdated.setText(date);
            }

            // The click stores the series name in a static field and passes the same name to the
            // callback.
            holder.linearLayout.setOnClickListener(view -> {
                Constants.STATISTICS_ST_LINE_DATA_TYPE=nextParentsListDetail.name;
                notificationChannelInterface.changedStatus(nextParentsListDetail.name,0);
            });
        }
    }

    @Override
    public int getItemCount() {
        return nextParentsListData == null ? 0 : nextParentsListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle, textAvailable, textLastUpdated;
        BarChart barChat;
        RelativeLayout linearLayout;
        ProgressBar progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.txt_title);
            textAvailable = itemView.findViewById(R.id.txt_data_aval);
            textLastUpdated = itemView.findViewById(R.id.txt_last_updated);
            barChat=itemView.findViewById(R.id.idBarChart);
            linearLayout = itemView.findViewById(R.id.main_layout);
            progressBar=itemView.findViewById(R.id.progressBar);
        }
    }
    /**
     * Styles the chart on every bind: no legend, no right axis, no touch, pinch or scaling, zero
     * viewport offsets, bottom labels one per index, and a left axis not forced to start at zero.
     * The "Loading Graph..." text set here only lasts until initializeMasterList runs at the end,
     * which replaces it with "No Data" when there are no values.
     */
    private void setupGraph(BarChart barChat, List<StatisticsMainGraphResponse.graphValue> xyValues, ProgressBar progressBar) {

        barChat.setNoDataTextColor(context.getResources().getColor(R.color.text_color_orange));
        barChat.setNoDataText("Loading Graph...");

        barChat.getLegend().setEnabled(false); // Hide the legend
        barChat.getAxisRight().setEnabled(false); // Hide right y axis
        barChat.setDrawGridBackground(false);
        barChat.setPinchZoom(false);
        barChat.getXAxis().setGranularity(1f);
        barChat.getAxisLeft().setGridColor(ContextCompat.getColor(context, R.color.zero_gray));
        barChat.getXAxis().setGridColor(ContextCompat.getColor(context, R.color.zero_gray));
        barChat.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChat.setViewPortOffsets(0, 0, 0, 0);
        barChat.fitScreen();
        barChat.setDrawBarShadow(false);
        barChat.setTouchEnabled(false);
        barChat.setDrawValueAboveBar(true);

        barChat.setPinchZoom(false);
        barChat.setScaleEnabled(false);
        barChat.getAxisLeft().setStartAtZero(false);
        barChat.setDescription(null);
        barChat.invalidate();
        initializeMasterList(barChat, xyValues, progressBar);
    }

    /**
     * Builds one bar per value whose y is not exactly "0.00", using the loop index as x, while
     * every point still adds its x label, so bar index and label stay aligned. Example: y values
     * "1,200.50", "0.00", "300" with labels Jan, Feb, Mar give bars at 0 (1200.5) and 2 (300),
     * leaving Feb without a bar.
     */
    private void initializeMasterList(BarChart barChat, List<StatisticsMainGraphResponse.graphValue> xyValues, ProgressBar progressBar) {

        if (xyValues != null && xyValues.size() > 0) {
            progressBar.setVisibility(View.GONE);
            ArrayList<BarEntry> yAxis = new ArrayList<>();
            ArrayList<String> list = new ArrayList<String>();

            for (int i = 0; i < xyValues.size(); i++) {
                StatisticsMainGraphResponse.graphValue gValue = xyValues.get(i);

                if (!gValue.y.equalsIgnoreCase("0.00")) {
                    String yy = gValue.y;
                    if (yy.contains(",")) {
                        // Thousands separators are stripped because Float.parseFloat rejects
                        // commas; any other non-numeric text still throws NumberFormatException.
                        yy = yy.replaceAll(",", "");
                    }
                    yAxis.add(new BarEntry(i, Float.parseFloat(yy)));
                }
                list.add(gValue.x);
            }

            BarDataSet set1 = new BarDataSet(yAxis, "");
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1); // add the data sets
            // Bar values are not drawn on the bars, even though the chart is set to place values
            // above them.
            set1.setDrawValues(false);
            BarData barData = new BarData(dataSets);
            barData.setValueTextSize(8f);
            set1.setColors(ContextCompat.getColor(context, R.color.main_graph_color));
            barChat.setData(barData);

            XAxis xAxis = barChat.getXAxis();
            xAxis.setValueFormatter(new IndexAxisValueFormatter(list));

            barChat.animateY(200);
            barChat.invalidate(); // refresh
        } else {
            // An empty or missing list hides the spinner, removes any earlier data and shows "No
            // Data".
            progressBar.setVisibility(View.GONE);
            barChat.clear();
            barChat.setNoDataText("No Data");
            barChat.invalidate();
        }
    }


    /**
     * Stores the list for the given row, replacing any list stored earlier for that position, and
     * records the position in post.
     */
    public void upDateAdapter(List<StatisticsMainGraphResponse.graphValue> dataList, int post) {
        dataLists.put(post, dataList);
        this.post = post;
        // Only the given row is rebound; the list is kept for that row's later binds.
        notifyItemChanged(post);
    }
}
