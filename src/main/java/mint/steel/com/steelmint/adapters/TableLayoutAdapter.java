/*
 * Fills a three-column table with one row per JointItem: its ready-made display date and two
 * numeric values, where a value of zero is shown as "-". A private helper turns a date and a
 * filter type into a quarter, month or year label.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.JointItem;

public class TableLayoutAdapter extends RecyclerView.Adapter<TableLayoutAdapter.ViewHolder> {

    private List<JointItem> jointItems;
    Context context;

    public TableLayoutAdapter(Context context, List<JointItem> jointItems) {
        this.context=context;
        this.jointItems = jointItems;
    }

    @NonNull
    @Override
    public TableLayoutAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.adapter_table, parent, false);
        }
        return new TableLayoutAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TableLayoutAdapter.ViewHolder holder, int position) {
        JointItem item = jointItems.get(position);
        holder.txtTimeLine.setText(item.displayableDate);
        // Zero is treated as no data, so a real zero also shows "-".
        holder.txtPrice.setText( item.value1==0?"-":String.valueOf(item.value1));
        holder.txtQty.setText(item.value2==0? "-":String.valueOf(item.value2));
    }

    @Override
    public int getItemCount() {

        // Null and empty lists both give zero rows.
        if (jointItems == null || jointItems.isEmpty()) return 0;
        return jointItems.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTimeLine, txtPrice, txtQty;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.txtTimeLine = itemView.findViewById(R.id.txt_val_timeline);
            this.txtPrice = itemView.findViewById(R.id.txt_val_prices);
            this.txtQty = itemView.findViewById(R.id.txt_val_import);
        }
    }

    /**
     * Picks a SimpleDateFormat pattern from the filter type, compared without case, and formats in
     * the device locale; types other than quarterly and monthly give the year alone. For quarterly
     * the quarter comes from the zero-based Calendar month and is placed as a quoted literal. For
     * example, month index 7 gives (7 + 3) / 3 = 3, so the pattern is 'Q'3-yyyy and the text is
     * Q3, a hyphen and the year.
     */
    private String getDisplayableDate(Date timeline, String filterType) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(timeline);
        String sdf;
        if (filterType.equalsIgnoreCase("quarterly"))
            sdf = String.format("'Q'%s-yyyy", ((cal.get(Calendar.MONTH) + 3) / 3));
        else if (filterType.equalsIgnoreCase("monthly"))
            sdf = "MMM-yyyy";
        else
            sdf = "yyyy";
        return new SimpleDateFormat(sdf, Locale.getDefault()).format(timeline);

    }
}
