/*
 * Backs an autocomplete field with user-profile entries, showing only the entries whose names
 * contain the typed text. items holds the full set and suggestions holds the subset on display,
 * and the getCount, getItem and getView calls all read from suggestions. nameFilter matches names
 * on the filter's worker thread, then refills suggestions and redraws the list on the UI thread.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.UserprofileCompnayTypeBean;

public class LocationSearchAdafterUserprofile extends BaseAdapter implements Filterable {


    Context context;
    int textViewResourceId;
    int resource;
    /**
     * items is the source that the filter searches; suggestions holds only the matches shown now.
     */
    List<UserprofileCompnayTypeBean> items, suggestions;

    public LocationSearchAdafterUserprofile(Context context, int resource, int textViewResourceId, List<UserprofileCompnayTypeBean> items)
    {
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;

        // Starts empty, so nothing is listed until the first filter run publishes results.
        suggestions = new ArrayList<>();
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated only when no recycled view is given.
            convertView = inflater.inflate(R.layout.userprofile_location,viewGroup, false);
        }

        UserprofileCompnayTypeBean user = suggestions.get(i);
        if (user != null) {

            TextView lblName = convertView.findViewById(R.id.lbl_name);
            // Each row shows only the entry's name.
            if(lblName != null) lblName.setText(user.getName());
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Counts only the current suggestions, not the full item list.
        return suggestions != null ? suggestions.size() : 0;
    }


    @Override
    public Object getItem(int i) {
        // An index past the end returns null instead of throwing.
        if (suggestions != null && suggestions.size() > i)
            return suggestions.get(i);
        return null;
    }


    @Override
    public long getItemId(int i) {
        // Every row reports the same id of 0.
        return 0;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The text put into the field when a suggestion is picked is the entry's name.
            String str = ((UserprofileCompnayTypeBean) resultValue).getName();
            return str;
        }


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();

            // Queries that are null or only whitespace skip matching.
            if (constraint != null && !constraint.toString().trim().isEmpty())
            {
                List<UserprofileCompnayTypeBean> filter=new ArrayList<>();
                for (UserprofileCompnayTypeBean pcv : items)
                {
                    // Matching is case-insensitive and finds a substring anywhere, so "trad"
                    // matches "Steel Traders".
                    if (pcv.getName().toLowerCase().contains(constraint.toString().toLowerCase()))
                    {
                        filter.add(pcv);

                    }
                }
                filterResults.values = filter;
                filterResults.count = filter.size();

            } else {
                // An empty query leaves suggestions to the UI thread, then returns
                // empty results whose values are null.
                List<UserprofileCompnayTypeBean> empty = new ArrayList<>();
                filterResults.values = empty;
                filterResults.count = empty.size();

                return new Filter.FilterResults();
            }

            return filterResults;
        }


        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,FilterResults results) {
            // Every result triggers a notify, including after an empty query clears the list.
            synchronized (suggestions) {
                // The old matches are cleared before the new ones are copied in, so results never
                // pile up between queries.
                suggestions.clear();

                if(results.values != null) {
                    suggestions.addAll((Collection<? extends UserprofileCompnayTypeBean>) results.values);
                }
                notifyDataSetChanged();

            }
        }
    };

}
