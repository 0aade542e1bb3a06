/*
 * Shows report cover images in a RecyclerView and opens ReportsFragment when a row is tapped. Each
 * row inflates row_item_reports_home_recycler and loads its cover URL with Picasso. On click it
 * hands MainActivity.gotoFragment a Bundle holding the tapped row index under "report_pos". The
 * list can be replaced through updateItem, and getItemCount treats a null list as empty.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.fragment.ReportsFragment;
import mint.steel.com.steelmint.model.ReportListingModel;

public class ReportsAdapterHome extends RecyclerView.Adapter<ReportsAdapterHome.ViewModel> {
    /**
     * Used to get the layout inflater and cast to MainActivity on click, so it must be a
     * MainActivity for taps to reach gotoFragment.
     */
    Context context;
    private List<ReportListingModel.Data> reportList;

    public ReportsAdapterHome(Context context, List<ReportListingModel.Data> reportList) {
        this.context = context;
        this.reportList = reportList;
    }

    /**
     * Only swaps the list reference; no notify call is made here, so rows already bound keep their
     * data until the adapter is refreshed.
     */
    public void updateItem(List<ReportListingModel.Data> reportList) {
        this.reportList = reportList;
    }

    @Override
    public ViewModel onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (layoutInflater != null) {
            view = layoutInflater.inflate(R.layout.row_item_reports_home_recycler, parent, false);
        }

        return new ViewModel(view);
    }

    @Override
    public void onBindViewHolder(ViewModel holder, final int position) {
        // Loading is skipped when the URL is null or empty; fit() scales the image to the
        // ImageView's measured size.
        if (reportList.get(position).coverImageURL != null &&
                !reportList.get(position).coverImageURL.equalsIgnoreCase("")) {
            Picasso.get().load(reportList.get(position).coverImageURL).
                    fit().into(holder.imageView);
        }
        holder.reportAdapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // The index captured is the position at bind time, so ReportsFragment receives the
                // row's index in reportList.
                bundle.putInt("report_pos", position);
                Objects.requireNonNull(((MainActivity) context)).gotoFragment(new ReportsFragment(), bundle, getClass().getName(), ReportsAdapterHome.this.context);
            }
        });


    }

    @Override
    public int getItemCount() {

        // A null list yields zero rows instead of an exception.
        if (reportList != null)
            return reportList.size();
        else
            return 0;
    }


    public class ViewModel extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout reportAdapterLayout;

        public ViewModel(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.bg_image);

            reportAdapterLayout = itemView.findViewById(R.id.relative_trending);
        }
    }

}
