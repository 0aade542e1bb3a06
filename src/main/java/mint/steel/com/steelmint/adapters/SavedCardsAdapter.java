/*
 * Drives a RecyclerView built from the saved_cards_recycler layout, where each holder looks up a
 * card-number text view and a CVV input field.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.util.SteelMintTextView;

public class SavedCardsAdapter extends RecyclerView.Adapter<SavedCardsAdapter.ViewHolder> {
   private Context context;


    public SavedCardsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        LayoutInflater layoutInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row view is inflated only when the system returns an inflater.
        if (layoutInflater != null) {
            view = layoutInflater.inflate(R.layout.saved_cards_recycler, parent, false);
        }
        return new ViewHolder(view);
    }

    /**
     * No fields are filled in, so the row shows whatever the layout itself defines.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at one regardless of any data, so exactly one row is ever shown.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        SteelMintTextView cardNumber;
        EditText cvvEdittext;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardNumber = itemView.findViewById(R.id.card_number);
            cvvEdittext = itemView.findViewById(R.id.cvv_edittext);
        }
    }
}
