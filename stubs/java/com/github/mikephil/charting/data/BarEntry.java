package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): a bar, plain or stacked; a stacked bar's y is the sum of its segments. */
public class BarEntry extends Entry {

    private final float[] yVals;

    public BarEntry(float x, float y) {
        this(x, y, null);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
        yVals = null;
    }

    public BarEntry(float x, float[] yVals, Object data) {
        // A null yVals throws here; the library makes y 0.
        super(x, sum(yVals), data);
        this.yVals = yVals;
    }

    /** The segments of a stacked bar, bottom first; null for a plain bar. */
    public float[] getYVals() {
        return yVals;
    }

    private static float sum(float[] values) {
        float sum = 0f;
        for (float v : values) sum += v;
        return sum;
    }
}
