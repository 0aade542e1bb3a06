/*
 * Draws a fixed strip of seven day cells for a tender details screen, numbers them 1 to 7 and
 * highlights the cell at selectedPosition. Tapping a cell reports its position to
 * TenderDetailsFragment.changeDate. updateAdapter moves the highlight, but it only stores the new
 * index, so the colours change only after the cells are bound again.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.TenderDetailsFragment;

public class CalenderAdapter extends RecyclerView.Adapter<CalenderAdapter.ViewHolder> {


    Context context;
    TenderDetailsFragment tenderDetailsFragment;
    View view;
    /**
     * Zero-based index of the highlighted cell. The constructor's date argument is used directly
     * as this index, so a value outside 0 to 6 highlights no cell.
     */
    int selectedPosition;

    public CalenderAdapter(Context context, TenderDetailsFragment tenderDetailsFragment, int date) {
        this.context = context;
        this.tenderDetailsFragment = tenderDetailsFragment;
        selectedPosition = date;
    }

    public void updateAdapter(int position) {
        selectedPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            itemView = inflater.inflate(R.layout.adapter_calender, parent, false);
        }
        // Holds the most recently inflated item view and is overwritten by every
        // onCreateViewHolder call.
        view = itemView;
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Both branches set all three colours, so a recycled cell never keeps a highlight from an
        // earlier binding.
        if (position == selectedPosition) {
            holder.calendarDays.setBackgroundColor(context.getResources().getColor(R.color.colorAccentMain));
            holder.numberDay.setTextColor(context.getResources().getColor(R.color.white));
            holder.days.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.calendarDays.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            holder.numberDay.setTextColor(context.getResources().getColor(R.color.grey));
            holder.days.setTextColor(context.getResources().getColor(R.color.grey));
        }

        // Only the first cell has its label set here; the other cells keep whatever text their
        // days view already holds.
        if (position == 0) {
            holder.days.setText("day");
        }

        // The displayed number is one-based: position 0 shows "1" and position 6 shows "7".
        holder.numberDay.setText(position + 1 + "");

        holder.calendarDays.setOnClickListener(view -> {
            tenderDetailsFragment.changeDate(position);
        });
    }

    @Override
    public int getItemCount() {
        // Always seven cells, whatever selectedPosition holds.
        return 7;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView numberDay, days;
        LinearLayout calendarDays;

        public ViewHolder(View itemView) {
            super(itemView);
            numberDay = itemView.findViewById(R.id.numberday);
            days = itemView.findViewById(R.id.days);
            calendarDays = itemView.findViewById(R.id.tender_numberdays);
        }
    }

}
