/*
 * Fills a chart marker with one row per legend entry, using three lists matched by index: legend
 * names, values and each entry's color index. Rows whose value is missing or fails
 * CommonUtil.isValidString are hidden, so the marker shows only entries that carry a value.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.util.CommonUtil;

public class StatisticsMarkerAdapter extends RecyclerView.Adapter<StatisticsMarkerAdapter.MyViewHolder> {
    private Context context;
    /**
     * The three lists are read with the same row index, and cloneLegendList alone sets the row
     * count.
     */
    private ArrayList<String> cloneLegendList, cloneValueList;
    private ArrayList<Integer> clonePos;


    public StatisticsMarkerAdapter(Context context, ArrayList<String> cloneLegendList, ArrayList<String> cloneValueList, ArrayList<Integer> clonePos) {
        this.context = context;
        this.cloneLegendList = cloneLegendList;
        this.cloneValueList = cloneValueList;
        this.clonePos = clonePos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stacked_bar_markerview_adapter_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String legend = cloneLegendList.get(position);
        // clonePos, not the row position, picks the color; for example, a row whose clonePos entry
        // is 3 uses the fourth color of the array.
        int pos = clonePos.get(position);

        // Any exception here, such as a value list shorter than the legend list or a color index
        // past the array end, hides the row instead of crashing.
        try{
            String cloneList = cloneValueList.get(position);
            if (CommonUtil.isValidString(cloneList)) {
                // Views are made visible again explicitly because a recycled holder may have been
                // hidden by an earlier bind.
                holder.textViewLegend.setVisibility(View.VISIBLE);
                holder.textViewValue.setVisibility(View.VISIBLE);
                holder.colorView.setVisibility(View.VISIBLE);
                holder.textViewLegend.setText(legend);
                holder.textViewValue.setText(cloneList);
                holder.colorView.setBackgroundColor(context.getResources().getIntArray(R.array.stackedBarChartLegendColorList)[pos]);
            }else{
                holder.textViewLegend.setVisibility(View.GONE);
                holder.textViewValue.setVisibility(View.GONE);
                holder.colorView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            holder.textViewLegend.setVisibility(View.GONE);
            holder.textViewValue.setVisibility(View.GONE);
            holder.colorView.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return cloneLegendList == null ? 0 : cloneLegendList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewLegend, textViewValue;
        View colorView;

        public MyViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.viewcolor);
            textViewLegend = view.findViewById(R.id.x_value_txt);
            textViewValue = view.findViewById(R.id.y_value_text);
        }
    }

}
