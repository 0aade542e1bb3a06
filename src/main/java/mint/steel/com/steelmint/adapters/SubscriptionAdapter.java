/*
 * Shows a list of feature strings in a RecyclerView, one textview_layout row per string, with each
 * row's feature_name text set to the string at its position.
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
import mint.steel.com.steelmint.util.SteelMintTextView;

/**
 * The "what you get" grid of one subscribed package: one text cell per feature, in the row layout
 * the package selection uses for the same list.
 */
public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.ViewHolder> {

    private Context context;
    private List<String> whatYouGet;

    public SubscriptionAdapter(Context context, List<String> whatYouGet) {
        this.context = context;
        this.whatYouGet = whatYouGet;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.textview_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.featureName.setText(whatYouGet.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never indexes it.
        return whatYouGet == null ? 0 : whatYouGet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SteelMintTextView featureName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The lookup is done once per holder and reused each time the row is rebound.
            featureName = itemView.findViewById(R.id.feature_name);
        }
    }
}
