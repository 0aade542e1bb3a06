/*
 * Adds leading space before the first adapter item and trailing space after the last one, along
 * the list's scroll axis, so each end item can sit in the middle of the RecyclerView.
 */
package mint.steel.com.steelmint.customviews;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ExampleDateEndPaddingItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation;

    public ExampleDateEndPaddingItemDecoration(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            // The padding lies along the scroll axis: top and bottom for a vertical list, left and
            // right for a horizontal one.
            if (orientation == RecyclerView.VERTICAL) {
                // Centres the item: a parent 1000 px high and an item 200 px high give 1000/2 -
                // 200/2 = 400 px above it.
                outRect.top = parent.getHeight() / 2 - view.getHeight() / 2;
            } else {
                outRect.left = parent.getWidth() / 2 - view.getWidth() / 2;
            }
        } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            if (orientation == RecyclerView.VERTICAL) {
                outRect.bottom = parent.getHeight() / 2 - view.getHeight() / 2;
            } else {
                outRect.right = parent.getWidth() / 2 - view.getWidth() / 2;
            }
        }
    }
}
