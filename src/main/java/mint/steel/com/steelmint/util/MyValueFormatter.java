/*
 * Formats chart values as text with comma grouping and exactly one decimal, ignoring the entry,
 * data set index and viewport.
 */
package mint.steel.com.steelmint.util;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyValueFormatter implements IValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        // One integer and one fraction digit are forced, so 1234.56 prints as 1,234.6 and 0.04 as
        // 0.0.
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }

}
