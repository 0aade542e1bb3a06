package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): a series of bars; stacked bars name their segments with the stack labels. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] stackLabels;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Entries here carry no icons, so there are none to draw. */
    public void setDrawIcons(boolean enabled) {
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }

    @Override
    public String[] getStackLabels() {
        // Null until set; the library's default is "Stack".
        return stackLabels;
    }
}
