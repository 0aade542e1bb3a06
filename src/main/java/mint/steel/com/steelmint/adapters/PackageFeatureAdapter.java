/*
 * Lists package feature strings, one per row, with each string placed in a SteelMintTextView from
 * the textview_layout row. The adapter is read-only: it holds the list it was given and binds the
 * text by position.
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

public class PackageFeatureAdapter extends RecyclerView.Adapter<PackageFeatureAdapter.ViewHolder> {

    private Context context;
    private List<String> whatYouGet;

    public PackageFeatureAdapter(Context context, List<String> whatYouGet) {
        this.context = context;
        this.whatYouGet = whatYouGet;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // If the inflater service is null, a null view is passed to ViewHolder.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            view = inflater.inflate(R.layout.textview_layout, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount, so the get stays within the
        // list.
        holder.featureName.setText(whatYouGet.get(position));
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so there are no binds at all.
        return (whatYouGet != null && whatYouGet.size() != 0 ? whatYouGet.size() : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SteelMintTextView featureName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The feature_name view must be a SteelMintTextView for this cast to succeed.
            featureName = (SteelMintTextView) itemView.findViewById(R.id.feature_name);
        }
    }
}
