/*
 * Grid layout manager that sets its span count from a minimum column width, recalculating spans
 * only on the next layout pass after that width changes.
 */
package mint.steel.com.steelmint.util;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DynamicGridLayoutManager extends GridLayoutManager {
    private int columnWidth;
    private boolean columnWidthChanged = true;

    public DynamicGridLayoutManager(Context context, int minColumnWidth) {
        super(context, 1);
        setColumnWidth(minColumnWidth);
    }

    /**
     * Ignores zero, negative and unchanged widths, so only a real change raises the flag.
     */
    public void setColumnWidth(int minColumnWidth) {
        if (minColumnWidth > 0 && minColumnWidth != columnWidth) {
            columnWidth = minColumnWidth;
            columnWidthChanged = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (columnWidthChanged && columnWidth > 0) {
            int totalSpace;
            if (getOrientation() == VERTICAL) {
                totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
            }
            // Integer division gives the number of full columns that fit, never fewer than one;
            // for a 1080 px wide list with no padding and width 300, 1080 / 300 gives 3 spans.
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);
            columnWidthChanged = false;
        }
        super.onLayoutChildren(recycler, state);
    }
}
