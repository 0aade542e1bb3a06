package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): handed to value formatters; the stand-in charts neither zoom nor pan, so it holds no state. */
public final class ViewPortHandler {
}
