package com.github.mikephil.charting.highlight;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): the touched point (x, y in data units) of the highlighted entry. */
public class Highlight {

    private final float x;
    private final float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
