package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): a y axis (left or right); series say which one scales them. */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    /** true fixes the minimum at 0; false lets it follow the data. */
    public void setStartAtZero(boolean startAtZero) {
        axisMinimum = startAtZero ? Float.valueOf(0f) : null;
    }
}
