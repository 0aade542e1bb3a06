/*
 * Holds a context, the owning ReportByAuthorTabFragment and a list of ReportListingModel.Data for
 * a RecyclerView. getItemCount returns 0, so the RecyclerView creates and binds no rows. When
 * onCreateViewHolder runs, it inflates the adapter_reports layout into a ViewHolder that keeps
 * only the row view.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.ReportByAuthorTabFragment;
import mint.steel.com.steelmint.model.ReportListingModel;

public class ReportByAuthorAdapter extends RecyclerView.Adapter<ReportByAuthorAdapter.ViewHolder> {

    private Context context;
    private ReportByAuthorTabFragment reportByAuthorTabFragment;
    private List<ReportListingModel.Data> reportbyAuthorList;

    public ReportByAuthorAdapter(Context context, ReportByAuthorTabFragment reportByAuthorTabFragment, List<ReportListingModel.Data> reportbyAuthorList) {
        this.context = context;
        this.reportByAuthorTabFragment = reportByAuthorTabFragment;
        this.reportbyAuthorList = reportbyAuthorList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the stored context. Passing attachToRoot as false leaves
        // attaching the row to the RecyclerView.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;

        if (inflater != null) {
            view = inflater.inflate(R.layout.adapter_reports, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // With a count of zero, the RecyclerView never calls onCreateViewHolder or
        // onBindViewHolder on this adapter.
        return 0;
    }

    /**
     * Wraps the row view only and looks up no child views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
