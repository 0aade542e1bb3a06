package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0 (not served by any registry here): the legend, a colour square and label per series (or per stack segment); drawn at the bottom left, in a row
 * that wraps or in a column, below the chart or inside it.
 */
public class Legend extends ComponentBase {

    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;
    private float formSize = 8f, formToTextSpace = 5f, xEntrySpace = 6f;

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    /** The legend is always at the bottom, the only place callers ask for. */
    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    /** The legend is always at the left, the only place callers ask for. */
    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }

    /** Size of the colour square, in dp. */
    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    /** dp between square and label. */
    public void setFormToTextSpace(float space) {
        formToTextSpace = space;
    }

    public float getFormToTextSpace() {
        return formToTextSpace;
    }

    /** dp between entries in a row. */
    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }
}
