package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): the bar series of a chart, their bar width (in x units) and how their values are written. */
public class BarData {

    private final List<IBarDataSet> dataSets;
    private float valueTextSize = 9f;
    private IValueFormatter valueFormatter;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public float getBarWidth() {
        // Always 0.85, the library's default width, which the library lets callers change.
        return 0.85f;
    }

    /** Size in dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        for (IBarDataSet set : dataSets) set.setDrawValues(enabled);
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** Null: values are written with one decimal. */
    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
