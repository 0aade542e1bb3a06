package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** Stand-in for MPAndroidChart 3.0 (not served by any registry here): what a chart reads from any series. */
public interface IDataSet<T extends Entry> {

    List<T> getEntries();

    String getLabel();

    int getColor(int index);

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    YAxis.AxisDependency getAxisDependency();
}
