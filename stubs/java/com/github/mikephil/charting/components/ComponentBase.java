package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): what axes and the legend share: shown or not, and their text colour. */
public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
