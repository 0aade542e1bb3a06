/*
 * Shows a place suggestion from a list of GooglePlace results in a RecyclerView and passes a
 * tapped one back to a SearchFragment. The row shows the text before the first comma of the
 * description as the name, with the full description underneath. A tap hides the soft keyboard and
 * hands the full description to savePlace. Because getItemCount reports at most one row, only the
 * first place in the list is bound.
 */
package mint.steel.com.steelmint.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.fragment.SearchFragment;
import mint.steel.com.steelmint.model.GooglePlaceRes;
import mint.steel.com.steelmint.util.CommonUtil;

public class GooglePlaceAdapter extends RecyclerView.Adapter<GooglePlaceAdapter.GooglePlaceViewHolder> {
    Context context;
    private ArrayList<GooglePlaceRes.GooglePlace> googlePlaces;
    /**
     * Holds the most recently inflated row, and is overwritten on each onCreateViewHolder call.
     */
    private View view;
    private SearchFragment searchFragment;

    public GooglePlaceAdapter(SearchFragment searchFragment, Context context, ArrayList<GooglePlaceRes.GooglePlace> googlePlaces) {
        this.context = context;
        this.googlePlaces = googlePlaces;
        this.searchFragment = searchFragment;
    }

    @NonNull
    @Override
    public GooglePlaceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = null;
        if (layoutInflater != null) {
            view = layoutInflater.inflate(R.layout.place_adapter_layout, viewGroup, false);
        }

        return new GooglePlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GooglePlaceViewHolder holder, int i) {
        // If the list, the place or its description is null, the row gets no new text or click
        // listener and keeps any content it showed when recycled.
        if (googlePlaces != null && googlePlaces.get(i) != null && googlePlaces.get(i).getDescription() != null) {
            // The name is the first comma-separated part, trimmed. For example, "Paris, France"
            // shows "Paris" as the name and the whole string as the description.
            holder.placeNameTextView.setText(googlePlaces.get(i).getDescription().split(",")[0].trim());
            holder.placeDescTextView.setText(googlePlaces.get(i).getDescription());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchFragment != null) {
                        // context is cast to Activity here, so the adapter must be created with an
                        // Activity context for a tap to work.
                        CommonUtil.hideSoftKeyboard(v, (Activity) context);
                        // The value saved is the full description, read back from the row's text
                        // view.
                        searchFragment.savePlace(holder.placeDescTextView.getText().toString());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Returns 1 for any non-empty list and 0 for a null or empty one. For example, five places
        // still give one row.
        if (googlePlaces != null && googlePlaces.size() > 0)
            return 1;
        else
            return 0;
    }

    class GooglePlaceViewHolder extends RecyclerView.ViewHolder {
        TextView placeNameTextView;
        TextView placeDescTextView;

        public GooglePlaceViewHolder(@NonNull View itemView) {
            super(itemView);
            placeNameTextView = itemView.findViewById(R.id.google_place_name);
            placeDescTextView = itemView.findViewById(R.id.google_place_desc);
        }
    }
}
