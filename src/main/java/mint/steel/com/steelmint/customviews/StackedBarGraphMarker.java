package mint.steel.com.steelmint.customviews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.adapters.StatisticsMarkerAdapter;
import mint.steel.com.steelmint.model.StackedBarGraphEntry;

/**
 * Marker of a stacked bar chart: the tapped bar's period on top and one row per non-zero segment
 * (colour, series name, value) below. The entry's data must be a StackedBarGraphEntry; for any
 * other entry only the y value is shown.
 */
public class StackedBarGraphMarker extends MarkerView {

    private final TextView tvTitle;
    private final RecyclerView recyclerView;
    private MPPointF mpPointF;

    public StackedBarGraphMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        tvTitle = (TextView) findViewById(R.id.tvContent);
        recyclerView = (RecyclerView) findViewById(R.id.marker_recycler);
        // Without a layout manager the RecyclerView lays out no rows. A vertical list gives one
        // row per segment.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public MPPointF getOffset() {
        // Centred above the tapped point.
        if (mpPointF == null) {
            // The offset is cached until the next refreshContent. For example, a marker 200 wide
            // and 120 high gives the offset (-100, -120).
            mpPointF = new MPPointF(-(getWidth() / 2f), -getHeight());
        }
        return mpPointF;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e.getData() instanceof StackedBarGraphEntry) {
            StackedBarGraphEntry entry = (StackedBarGraphEntry) e.getData();
            tvTitle.setText(entry.getxAxisValue());
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is set on every refresh, so no rows from the previously tapped bar
            // remain.
            recyclerView.setAdapter(new StatisticsMarkerAdapter(getContext(), entry.getCloneLegend(),
                    entry.getCloneValues(), entry.getClonePos()));
        } else {
            tvTitle.setText(String.format("%s", e.getY()));
            recyclerView.setVisibility(View.GONE);
        }
        // The offset depends on the size, which changes with the number of rows.
        mpPointF = null;
        // This call comes last because the base class measures and lays out the marker here.
        // getOffset then rebuilds the offset from that new size.
        super.refreshContent(e, highlight);
    }
}
