package com.lorverel;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the header of the section the top row belongs to over the top of the list, and pushes it
 * up when the next section's header reaches it. Header views come from the adapter's
 * onCreateHeaderViewHolder / onBindHeaderViewHolder; headers are the rows of view type
 * {@link #HEADER_VIEW_TYPE}.
 */
public class StickyHeaderItemDecorator extends RecyclerView.ItemDecoration {

    static final int HEADER_VIEW_TYPE = 1000;

    private final MultiLevelStickyHeaderAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder headerHolder;
    private int boundHeaderPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            boundHeaderPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            boundHeaderPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            boundHeaderPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            boundHeaderPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            boundHeaderPosition = RecyclerView.NO_POSITION;
        }
    };

    public StickyHeaderItemDecorator(@NonNull MultiLevelStickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Adds this decoration to the given list (and removes it from the previous one); null detaches.
     */
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeItemDecoration(this);
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.recyclerView = recyclerView;
        headerHolder = null;
        boundHeaderPosition = RecyclerView.NO_POSITION;
        if (recyclerView != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            recyclerView.addItemDecoration(this);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int itemCount = adapter.getItemCount();
        if (itemCount == 0 || parent.getChildCount() == 0) {
            return;
        }
        int top = parent.getPaddingTop();

        View topChild = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > top && (topChild == null || child.getTop() < topChild.getTop())) {
                topChild = child;
            }
        }
        if (topChild == null) {
            return;
        }
        int topPosition = parent.getChildAdapterPosition(topChild);
        if (topPosition == RecyclerView.NO_POSITION || topPosition >= itemCount) {
            return;
        }
        int headerPosition = adapter.getHeaderPositionForItem(topPosition);
        if (headerPosition < 0 || headerPosition >= itemCount
                || adapter.getItemViewType(headerPosition) != HEADER_VIEW_TYPE) {
            return;
        }

        View header = getHeaderView(parent, headerPosition);
        int headerHeight = header.getHeight();

        // The next section's header pushes the sticky one up once it reaches it.
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == headerPosition || position >= itemCount
                    || adapter.getItemViewType(position) != HEADER_VIEW_TYPE) {
                continue;
            }
            int childTop = child.getTop();
            if (childTop > top && childTop < top + headerHeight) {
                offset = Math.min(offset, childTop - (top + headerHeight));
            }
        }

        canvas.save();
        canvas.translate(parent.getPaddingLeft(), top + offset);
        header.draw(canvas);
        canvas.restore();
    }

    private View getHeaderView(RecyclerView parent, int headerPosition) {
        if (headerHolder == null) {
            headerHolder = adapter.onCreateHeaderViewHolder(parent);
            boundHeaderPosition = RecyclerView.NO_POSITION;
        }
        View header = headerHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (headerPosition != boundHeaderPosition || header.getWidth() != width) {
            adapter.onBindHeaderViewHolder(headerHolder, headerPosition);
            boundHeaderPosition = headerPosition;
            ViewGroup.LayoutParams params = header.getLayoutParams();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY);
            int heightSpec = params != null && params.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }
}
