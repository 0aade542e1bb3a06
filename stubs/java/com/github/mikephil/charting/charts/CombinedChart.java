package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): bars and lines in one chart, drawn plainly by Chart (bars first). */
public class CombinedChart extends Chart {

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(CombinedData data) {
        barData = data == null ? null : data.getBarData();
        lineData = data == null ? null : data.getLineData();
        clearHighlight();
        invalidate();
    }
}
