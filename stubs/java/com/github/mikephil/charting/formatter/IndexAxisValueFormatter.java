package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Collection;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): labels x = 0, 1, 2 ... with the given strings in order; other positions get "". */
public class IndexAxisValueFormatter implements IAxisValueFormatter {

    private final String[] labels;

    public IndexAxisValueFormatter(Collection<String> labels) {
        this.labels = labels.toArray(new String[0]);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        return index >= 0 && index < labels.length && labels[index] != null ? labels[index] : "";
    }
}
