/*
 * Shows a list of locations in a RecyclerView and narrows it as the user types, through Android's
 * Filter mechanism. The complete list stays in contactList, while rows are counted and bound from
 * contactListFiltered, which starts out as the very same list object. Filtering builds the
 * matching list off the UI thread, and publishResults swaps it in and redraws every row. A tap on
 * a row passes the location at that row's position in the filtered list to the listener.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.GetOtpResponse;

public class LocationSearchAdapter extends RecyclerView.Adapter<LocationSearchAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private LocationSearchAdapterInterface listener;
    private ArrayList<GetOtpResponse.Location> contactList;
    private ArrayList<GetOtpResponse.Location> contactListFiltered;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView placeNameTextView;
        TextView placeDescTextView;

        public MyViewHolder(View view) {
            super(view);
            placeNameTextView = view.findViewById(R.id.google_place_name);
            placeDescTextView = view.findViewById(R.id.google_place_desc);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up in the filtered list, the same list
                    // onBindViewHolder used, so the listener receives the location the user
                    // actually sees rather than the one at that index of the full list.
                    listener.onContactSelected(contactListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }


    public LocationSearchAdapter(Context context, ArrayList<GetOtpResponse.Location> contactList, LocationSearchAdapterInterface listener) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        // Both fields point at one list at first, so every location shows before any query; an
        // empty query later restores this same reference.
        this.contactListFiltered = contactList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.place_adapter_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GetOtpResponse.Location contact = contactListFiltered.get(position);
        holder.placeNameTextView.setText(contact.city_name);
        // The description line repeats the city name, so both text views show the same text.
        holder.placeDescTextView.setText(contact.city_name);
    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Per the Filter contract this method runs on a worker thread, so it only reads
                // contactList and returns a result without touching the adapter.
                String charString = charSequence.toString();
                ArrayList<GetOtpResponse.Location> results;
                if (charString.isEmpty()) {
                    // The field is assigned only in publishResults, on the UI thread, just before
                    // the adapter is notified.
                    results = contactList;
                } else {
                    ArrayList<GetOtpResponse.Location> filteredList = new ArrayList<>();
                    // A row is kept when its city_name contains the query ignoring case; for
                    // example, the query "pur" keeps both "Raipur" and "PURI", since "puri"
                    // contains "pur".
                    for (GetOtpResponse.Location row : contactList) {

                        // city name match, case-insensitive or exact
                        if (row.city_name.toLowerCase().contains(charString.toLowerCase()) || row.city_name.contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always stores an ArrayList of locations
                // in values.
                contactListFiltered = (ArrayList<GetOtpResponse.Location>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public interface LocationSearchAdapterInterface {
        void onContactSelected(GetOtpResponse.Location location);
    }
}
