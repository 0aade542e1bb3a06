package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.interfaces.SelectedComRegioTradeListener;
import mint.steel.com.steelmint.model.PriceSectionWiseFilterResponse;

/**
 * Trade-type tab of the price filter sheet: one checkbox row per trade type. Every change is sent
 * to the listener with the trade type's value. The checks live in this adapter, not in the
 * TradeType models, so a new adapter starts with nothing checked (that is how the sheet's reset
 * clears them) while the same adapter keeps them across tab switches.
 */
public class PriceTradeTypeFilterAdapter extends BaseAdapter {

    private Context context;
    private List<PriceSectionWiseFilterResponse.TradeType> tradeTypes;
    private SelectedComRegioTradeListener listener;
    /**
     * Checks are keyed by row position, not by trade type, and unset positions read as unchecked.
     */
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public PriceTradeTypeFilterAdapter(Context context, List<PriceSectionWiseFilterResponse.TradeType> tradeTypes, SelectedComRegioTradeListener listener) {
        this.context = context;
        this.tradeTypes = tradeTypes;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return tradeTypes == null ? 0 : tradeTypes.size();
    }

    @Override
    public PriceSectionWiseFilterResponse.TradeType getItem(int position) {
        // Called only for positions below getCount, which is 0 when the list is null.
        return tradeTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.manage_portfoliyo_plantbee_expandable_child_adafter, parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.textv);
            holder.checkBox = convertView.findViewById(R.id.checkb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PriceSectionWiseFilterResponse.TradeType tradeType = getItem(position);
        holder.textView.setText(tradeType.name);
        // The old listener is removed first, so binding a recycled row does not report a change.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The check comes from this adapter's state. The view's own state is ignored because rows
        // are recycled.
        holder.checkBox.setChecked(checkedPositions.get(position, false));
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The listener is set again on every bind, so it always records and reports this row's
            // position and trade type.
            checkedPositions.put(position, isChecked);
            if (listener != null) {
                // When the trade type has no value, its name is sent instead.
                listener.onItemActiontradeType(tradeType.value != null ? tradeType.value : tradeType.name, isChecked);
            }
        });
        // Tapping anywhere on the row toggles its checkbox.
        convertView.setOnClickListener(v -> holder.checkBox.toggle());
        return convertView;
    }

    static class ViewHolder {
        TextView textView;
        CheckBox checkBox;
    }
}
