package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): a line series as a chart reads it. */
public interface ILineDataSet extends IDataSet<Entry> {

    float getLineWidth();

    boolean isDrawCirclesEnabled();

    boolean isDrawFilledEnabled();

    boolean isDrawHighlightIndicatorsEnabled();

    boolean isHighlightEnabled();

    LineDataSet.Mode getMode();
}
