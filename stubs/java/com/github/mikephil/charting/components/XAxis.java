package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): the x axis, drawn at the top unless put at the bottom, its labels rotated as set. */
public class XAxis extends AxisBase {

    private XAxisPosition position = XAxisPosition.TOP;
    private float labelRotationAngle;

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** Degrees; negative turns the labels counter-clockwise. */
    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
