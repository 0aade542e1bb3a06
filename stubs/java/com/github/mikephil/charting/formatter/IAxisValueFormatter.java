package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): writes an axis label. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
