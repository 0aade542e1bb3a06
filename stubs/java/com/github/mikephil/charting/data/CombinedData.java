package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): bar and line data shown together by a CombinedChart. */
public class CombinedData {

    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) {
        barData = data;
    }

    public void setData(LineData data) {
        lineData = data;
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }
}
