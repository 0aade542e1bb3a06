package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): an axis's label step, grid colour, range settings and label formatter. */
public abstract class AxisBase extends ComponentBase {

    private float granularity;
    private int gridColor = Color.GRAY;
    private float spaceMin, spaceMax;
    private IAxisValueFormatter valueFormatter;
    Float axisMinimum;

    /** Smallest step between labels (0: any). */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** The minimum set, or null for one computed from the data. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    /** Extra room (in x units) before the first entry. */
    public void setSpaceMin(float space) {
        spaceMin = space;
    }

    public float getSpaceMin() {
        return spaceMin;
    }

    /** Extra room (in x units) after the last entry. */
    public void setSpaceMax(float space) {
        spaceMax = space;
    }

    public float getSpaceMax() {
        return spaceMax;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Null: labels are written as numbers. */
    public IAxisValueFormatter getValueFormatter() {
        // Gives null until a formatter is set, unlike MPAndroidChart, which then supplies a
        // default one.
        return valueFormatter;
    }
}
