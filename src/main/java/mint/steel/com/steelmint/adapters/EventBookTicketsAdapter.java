/*
 * Shows ticket price options in a BaseAdapter, one row per EventBookTicketPriceModel, each with
 * the delegate label and a cost prefixed by its currency symbol. A single status string passed to
 * the constructor applies to every row alike. It decides whether rows show the selection area, a
 * COMING SOON banner, or a SOLD OUT banner with the price hidden. Each constructor call also
 * overwrites the static Constants.BOOT_TICKET_ARRAY, so that field holds the list of the latest
 * adapter built.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.EventBookTicketPriceModel;
import mint.steel.com.steelmint.util.Constants;

public class EventBookTicketsAdapter extends BaseAdapter {
	ArrayList<EventBookTicketPriceModel> array_data;
	Context ctx;
	LayoutInflater lInflater;
	/**
	 * The booking status is shared by all rows and must be non-null, because getView calls equals
	 * on it.
	 */
	String isactive;
	public EventBookTicketsAdapter(Context context,
                                   ArrayList<EventBookTicketPriceModel> mList, String isactive) {
		this.ctx = context;
		this.array_data = mList;
		this.isactive = isactive;
		lInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// share the ticket price list through Constants
		Constants.BOOT_TICKET_ARRAY = mList;

	}

	@Override
	public int getCount() {
		return array_data.size();
	}

	@Override
	public Object getItem(int position) {
		return array_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids, and every position reports 0.
		return 0;
	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is offered. The holder is stored as the
		// view's tag, so reuse skips the findViewById lookups.
		if (vi == null) {
			holder = new ViewHolder();
			vi = lInflater.inflate(R.layout.book_ticket_upcoming_adafter,
					parent, false);
			holder.cost_tv = (TextView) vi.findViewById(R.id.cost);
			holder.deligate = (TextView) vi.findViewById(R.id.deligate);
			holder.radio_relative = (RelativeLayout) vi
					.findViewById(R.id.radio_relative);
			holder.upcoming_relative = (RelativeLayout) vi
					.findViewById(R.id.upcoming_relative);

			holder.upcoming_text = (TextView) vi
					.findViewById(R.id.upcoming_text);

			holder.perDelegate = (TextView) vi.findViewById(R.id.perDelegate);
			
			vi.setTag(holder);
			vi.setTag(R.id.cost, holder.cost_tv);
			vi.setTag(R.id.deligate, holder.deligate);
			vi.setTag(R.id.radio_relative, holder.radio_relative);
			vi.setTag(R.id.upcoming_relative, holder.upcoming_relative);
			vi.setTag(R.id.upcoming_text, holder.upcoming_text);

		} else {
			// Reads back the holder stored by the plain setTag call; the id-keyed tags are not
			// read in this adapter.
			holder = (ViewHolder) vi.getTag();
		}
		// "1" = open for booking, "2" = coming soon, otherwise sold out
		
		if (isactive.equals("1")) {
			// radio button enable

			holder.upcoming_relative.setVisibility(View.GONE);
			holder.radio_relative.setVisibility(View.VISIBLE);
			 holder.cost_tv.setVisibility(View.VISIBLE);
			 holder.perDelegate.setVisibility(View.VISIBLE);
			
		} else if (isactive.equals("2")) {

			 holder.cost_tv.setVisibility(View.VISIBLE);
			 holder.perDelegate.setVisibility(View.VISIBLE);
			holder.upcoming_relative.setVisibility(View.VISIBLE);
			holder.radio_relative.setVisibility(View.GONE);
			holder.upcoming_text.setText("COMING SOON");
		} else {

			holder.upcoming_relative.setVisibility(View.VISIBLE);
			holder.radio_relative.setVisibility(View.GONE);
			holder.upcoming_text.setText("SOLD OUT");
			 holder.cost_tv.setVisibility(View.GONE);
			 holder.perDelegate.setVisibility(View.GONE);
		}

		holder.deligate.setText(array_data.get(position).getNameattendee());
		// The currency code is matched ignoring case. A p_type of 'usd' with cost '100' shows
		// '$100', 'INR' prefixes the rupee sign, and any other code shows the cost alone.
		if(array_data.get(position).getP_type().equalsIgnoreCase("USD")){
			holder.cost_tv.setText("$"+array_data.get(position).getCost());
		}else if(array_data.get(position).getP_type().equalsIgnoreCase("INR")){
			holder.cost_tv.setText("\u20b9"+array_data.get(position).getCost());
		}else{

			holder.cost_tv.setText(array_data.get(position).getCost());
		}

		return vi;
	}

	public class ViewHolder {
		public TextView deligate;
		public TextView cost_tv;
		public RelativeLayout radio_relative;
		public RelativeLayout upcoming_relative;
		public TextView upcoming_text;
		public int pos = -1;
		public TextView perDelegate;

	}

}
