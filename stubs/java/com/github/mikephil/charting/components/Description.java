package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): a chart's description text; callers only ever remove it, and the stand-in charts draw none. */
public class Description {
}
