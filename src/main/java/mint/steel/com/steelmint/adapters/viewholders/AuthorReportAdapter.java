/*
 * Declares a RecyclerView adapter for author report rows that inflates adapter_author_report.
 * getItemCount returns 0, so RecyclerView never asks this adapter for a row. As a result, neither
 * creation nor binding ever runs. The context, report list and fragment fields are declared but
 * never assigned here.
 */
package mint.steel.com.steelmint.adapters.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.ReportsFragment;
import mint.steel.com.steelmint.model.ReportListingModel;

public class AuthorReportAdapter extends RecyclerView.Adapter<AuthorReportAdapter.ViewHolder> {
    private Context context;
    private List<ReportListingModel.Data> reportList;
    private ReportsFragment reportsFragment;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the stored context's system service, and the row is inflated
        // unattached so RecyclerView can place it.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater != null ? mInflater.inflate(R.layout.adapter_author_report, parent, false) : null;

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
