/*
 * Maps a chart axis value to a text label by treating the value as an index into a fixed label
 * list; out-of-range and negative indexes yield an empty label.
 */
package mint.steel.com.steelmint.customviews;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class AxisLabelFormatter implements IAxisValueFormatter {

    private ArrayList<String> labels;

    public AxisLabelFormatter(ArrayList<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String label = "";
        // The cast truncates toward zero, so 2.7 becomes index 2 and -0.5 becomes index 0.
        int index = (int) value;
        if (index >= 0) {
            // Any exception, including a null label list, is printed and the empty label is
            // returned.
            try {
                if (labels.size() > index) {
                    label = labels.get(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return label;
    }

}
