/*
 * Asks a grid RecyclerView's owner for the next page once scrolling brings the last item on
 * screen. Subclasses report the loading state, the last-page flag and a minimum item count, and
 * fetch data in loadMoreItems.
 */
package mint.steel.com.steelmint.util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationGridViewScrollListener extends RecyclerView.OnScrollListener {
    GridLayoutManager layoutManager;

    public PaginationGridViewScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // Nothing is requested while the subclass reports a load in progress or no page left.
        if (!isLoading() && !isLastPage()) {
            // Visible count plus first position reaching the total means the last item shows, e.g.
            // 10 visible from 30 of 40 gives 40 >= 40. Position -1 (nothing laid out) blocks
            // loading.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= getTotalPageCount()) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();
    public abstract int getTotalPageCount();
    public abstract boolean isLastPage();
    public abstract boolean isLoading();
}
