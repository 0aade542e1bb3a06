package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): a bar series as a chart reads it. */
public interface IBarDataSet extends IDataSet<BarEntry> {

    /** Names of the segments of stacked bars, or null. */
    String[] getStackLabels();
}
