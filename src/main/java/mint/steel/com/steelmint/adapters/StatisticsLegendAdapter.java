/*
 * Renders a chart legend with one row per label. Each row has a color swatch taken from the
 * stackedBarChartLegendColorList resource array at the same index. The label list can be swapped
 * through updateAdapterData, which redraws all rows.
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

public class StatisticsLegendAdapter extends RecyclerView.Adapter<StatisticsLegendAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<String> legendList;


    public StatisticsLegendAdapter(Context context, ArrayList<String> legendList) {
        this.context = context;
        this.legendList = legendList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.statistics_legend_graph_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String legend = legendList.get(position);

        holder.textView.setText(legend);
        // The swatch color is the array entry at the row's position, so label 0 gets the first
        // color; a list longer than the color array throws ArrayIndexOutOfBoundsException.
        holder.colorView.setBackgroundColor(context.getResources().getIntArray(R.array.stackedBarChartLegendColorList)[position]);

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return legendList == null ? 0 : legendList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View colorView;

        public MyViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.viewcolor);
            textView = view.findViewById(R.id.legendName);
        }
    }

    /**
     * Any new list keeps the same index-to-color pairing.
     */
    public void updateAdapterData(ArrayList<String> statisticsList) {
        this.legendList = statisticsList;
        notifyDataSetChanged();
    }

}
