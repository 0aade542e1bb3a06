/*
 * Chart marker popup comparing two price series at a highlighted point. When the chart highlights
 * an entry, refreshContent reads the CompareGraphEntry attached as the entry's data and fills the
 * two price lines and a date line. The superclass call at the end then sizes the popup to that
 * text. getOffset places the popup above the touched point.
 */
package mint.steel.com.steelmint.customviews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.model.CompareGraphEntry;
import mint.steel.com.steelmint.util.CommonUtil;

public class CompareCustomMarkerView extends MarkerView {

    private final TextView tvSubContent;
    private TextView tvContent1, tvContent2;
    private MPPointF mpPointF;

    public CompareCustomMarkerView(Context context, int layoutResource2) {
        super(context, layoutResource2);

        tvContent1 = (TextView) findViewById(R.id.tvContent1);
        tvContent2 = (TextView) findViewById(R.id.tvContent2);
        tvSubContent = (TextView) findViewById(R.id.tvSubContent);

    }

    @Override
    public MPPointF getOffset() {
        // The offset is computed once and cached, so it centres the popup horizontally and lifts
        // it by its full height using the size at the first call; later size changes do not move
        // it.
        if (mpPointF == null) {
            mpPointF = new MPPointF(-(getWidth() / 2f), -getHeight());
        }
        return mpPointF;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Three cases: a CompareGraphEntry fills both lines and the date; null data hides the
        // second line and shows the raw Y value; any other data type leaves the previous text
        // unchanged.
        if (e.getData() != null) {
            if (e.getData() instanceof CompareGraphEntry) {
                CompareGraphEntry graphEntry = (CompareGraphEntry) e.getData();
                String price1 = graphEntry.getPrice1();
                if (CommonUtil.isValidString(price1)) {
                    // With currency "USD" and price "450" the first line reads "Price 1 : USD
                    // 450"; an invalid price shows "Price 1 : -".
                    price1 = graphEntry.getCurrency1() + " " + price1;
                } else {
                    price1 = "-";
                }
                tvContent1.setText(String.format("%s : %s", "Price 1", price1));
                String price2 = graphEntry.getPrice2();
                if (CommonUtil.isValidString(price2)) {
                    // The second price is prefixed with the second series' currency.
                    price2 = graphEntry.getCurrency2() + " " + price2;
                } else {
                    price2 = "-";
                }
                tvContent2.setText(String.format("%s : %s", "Price 2", price2));
                tvSubContent.setText(graphEntry.getDisplayableDate());
            }
        } else {
            tvContent2.setVisibility(View.GONE);
            tvContent1.setText(String.format("%s", e.getY()));
        }
        // MarkerView's own refreshContent measures and lays out the popup, so it must run after
        // the text is set or the popup keeps the old size.
        super.refreshContent(e, highlight);
    }
}
