package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): a chart of bars, plain or stacked, drawn plainly by Chart. */
public class BarChart extends Chart {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        barData = data;
        lineData = null;
        clearHighlight();
        invalidate();
    }

    /** Whether values are written above the bar tops (else just inside them). */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Whether a touch on a stacked bar highlights the whole bar (marker at its top) rather than the touched segment. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    /** Whether the x range gets half a bar more at each end, so the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }
}
