/*
 * Shows a package's subscription periods as a row of tappable labels, one per period. Each label
 * is built from the period's month count. A tap passes the row position back to the owning
 * PackageRecyclerAdapter through setPeriodPosition.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.PackageDetailsResponse;

public class PackageTenureAdapter extends RecyclerView.Adapter<PackageTenureAdapter.ViewHolder> {

    List<PackageDetailsResponse.PeriodName> periodName;
    private Context context;

    /**
     * Parent adapter that is told which period row was tapped.
     */
    PackageRecyclerAdapter packageRecyclerAdapter;

    int packagePosition;

    public PackageTenureAdapter(Context context, List<PackageDetailsResponse.PeriodName> periodName, PackageRecyclerAdapter packageRecyclerAdapter,int packagePosition) {
        this.context = context;
        this.periodName = periodName;
        this.packageRecyclerAdapter = packageRecyclerAdapter;
        this.packagePosition = packagePosition;
    }

    @Override
    public PackageTenureAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater != null ? inflater.inflate(R.layout.adapter_package_tenure, parent, false) : null;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PackageTenureAdapter.ViewHolder holder, int position) {

        // A count of 1 gives "1\n Month", 12 is shown as "1\n Year", and any other count uses the
        // plural, so 6 gives "6\n Months"; the line break puts the number above the unit.
        if(periodName.get(position).periodName==1){

            holder.periodMonth.setText(periodName.get(position).periodName + "\n" + " Month");

        }else if(periodName.get(position).periodName ==12){
            holder.periodMonth.setText( "1\n" +" Year");

        }
        else{
            holder.periodMonth.setText(periodName.get(position).periodName + "\n" +" Months");

        }




        // The position captured at bind time is sent, so the parent receives this row's index in
        // the period list, not a month count.
        holder.periodMonth.setOnClickListener(view ->  packageRecyclerAdapter.setPeriodPosition(position));

    }


    @Override
    public int getItemCount() {
        // Returns the list size, so an empty list yields zero rows.
        return periodName.size() > 0 ? periodName.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView periodMonth;

        public ViewHolder(View view) {
            super(view);
            periodMonth = view.findViewById(R.id.annually);
        }
    }
}
