/*
 * Chart marker popup for a single series, with two display modes chosen at construction. In the
 * default mode the entry's GraphEntry data supplies a currency prefix, a date line and an optional
 * annotation. In the other mode the entry's data is shown through its toString in orange above the
 * Y value. Both modes fall back to the bare Y value when the data does not fit.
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
import mint.steel.com.steelmint.model.GraphEntry;
import mint.steel.com.steelmint.util.CommonUtil;

public class CustomMarkerView extends MarkerView {

    private final TextView tvSubContent;
    private TextView tvContent, tvAnnotation;
    private MPPointF mpPointF;
    /**
     * true selects the GraphEntry mode, false the generic-data mode; only the constructor sets it.
     */
    private boolean statisticsOrPriceChart = true;

    public CustomMarkerView(Context context, int layoutResource, boolean statisticsOrPriceChart) {
        super(context, layoutResource);
        this.statisticsOrPriceChart = statisticsOrPriceChart;
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvSubContent = (TextView) findViewById(R.id.tvSubContent);
        tvAnnotation = (TextView) findViewById(R.id.tvannotation);
    }

    @Override
    public MPPointF getOffset() {
        // Computed once and cached: centred horizontally and lifted by the popup's full height as
        // measured at the first call.
        if (mpPointF == null) {
            mpPointF = new MPPointF(-(getWidth() / 2f), -getHeight());
        }
        return mpPointF;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (statisticsOrPriceChart) {
            if (e.getData() != null && e.getData() instanceof GraphEntry) {
                GraphEntry graphEntry = (GraphEntry) e.getData();
                // e.getY() is a float, so a currency "USD" and Y 450 give "USD 450.0"; without a
                // valid currency the text starts with a space, as in " 450.0".
                tvContent.setText(String.format("%s %s", CommonUtil.isValidString(graphEntry.getCurrency()) ? graphEntry.getCurrency() : "", e.getY()));
                tvSubContent.setText(String.format("%s :", graphEntry.getDisplayableDate()));
                // The annotation line is hidden whenever there is no valid annotation, so a value
                // left over from an earlier entry never stays on screen.
                if (CommonUtil.isValidString(graphEntry.getAnnotation())) {
                    tvAnnotation.setVisibility(View.VISIBLE);
                    tvAnnotation.setText(graphEntry.getAnnotation());
                } else {
                    tvAnnotation.setVisibility(View.GONE);
                }
            } else {
                tvAnnotation.setVisibility(View.GONE);
                tvContent.setText(String.format("%s", e.getY()));
            }
        } else {
            if (e.getData() != null) {
                tvContent.setText(String.format("%s", e.getY()));
                // The orange colour stays on tvSubContent after this call; nothing here resets it.
                tvSubContent.setTextColor(getResources().getColor(R.color.orange));
                // Any data object is accepted here; its toString decides the label.
                tvSubContent.setText(String.format("%s :", e.getData().toString()));
                tvAnnotation.setVisibility(View.GONE);
            } else {
                tvAnnotation.setVisibility(View.GONE);
                tvContent.setText(String.format("%s", e.getY()));
            }
        }
        // MarkerView measures and lays out the popup here, so the text must already be in place.
        super.refreshContent(e, highlight);
    }
}
