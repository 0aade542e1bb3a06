/*
 * A grid layout manager that picks its span count from a target column width. On layout it divides
 * the usable width (or height when horizontal), minus padding, by the column width. For example,
 * 1080 px minus 40 px of padding, divided by 300 px, gives 3 columns, and the count is never less
 * than 1. The count is recalculated only after the column width changes.
 */
package mint.steel.com.steelmint.util;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutofitRecyclerView extends GridLayoutManager {
    private int columnWidth;
    private boolean columnWidthChanged = true;

    public AutofitRecyclerView(Context context, int columnWidth) {
        super(context, 1);
        setColumnWidth(columnWidth);
    }

    public void setColumnWidth(int newColumnWidth) {
        // Widths that are zero, negative or unchanged are ignored and do not trigger a
        // recalculation.
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth;
            columnWidthChanged = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (columnWidthChanged && columnWidth > 0) {
            int parentWidth = (getOrientation() == VERTICAL)? (getWidth() - getPaddingRight()) : (getHeight() - getPaddingTop());
            int parentLeft = (getOrientation() == VERTICAL)? getPaddingLeft() : getPaddingBottom();
            int totalSpace = parentWidth - parentLeft;
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);
            columnWidthChanged = false;
        }
        super.onLayoutChildren(recycler, state);
    }
}
