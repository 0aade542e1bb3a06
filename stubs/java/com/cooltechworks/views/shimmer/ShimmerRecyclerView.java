package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for ShimmerRecyclerView (not served by any registry here): a RecyclerView that shows grey placeholder rows
 * from showShimmerAdapter until hideShimmerAdapter puts back the adapter and layout manager set meanwhile.
 */
public class ShimmerRecyclerView extends RecyclerView {

    private static final int PLACEHOLDER_ROWS = 10;

    private Adapter<?> actualAdapter;
    private LayoutManager actualLayoutManager;
    private boolean shimmering;

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showShimmerAdapter() {
        if (shimmering) return;
        actualAdapter = getAdapter();
        actualLayoutManager = getLayoutManager();
        shimmering = true;
        int orientation = actualLayoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) actualLayoutManager).getOrientation() : RecyclerView.VERTICAL;
        super.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        // Placeholder rows are plain grey blocks with no shimmer animation; the library inflates a
        // demo item layout and animates a shimmer across it.
        super.setAdapter(new PlaceholderAdapter(orientation));
    }

    public void hideShimmerAdapter() {
        if (!shimmering) return;
        shimmering = false;
        super.setLayoutManager(actualLayoutManager);
        super.setAdapter(actualAdapter);
    }

    /** While placeholders show, the adapter is kept for hideShimmerAdapter. */
    @SuppressWarnings("rawtypes")
    @Override
    public void setAdapter(Adapter adapter) {
        if (shimmering) actualAdapter = adapter;
        else super.setAdapter(adapter);
    }

    /** While placeholders show, the layout manager is kept for hideShimmerAdapter. */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (shimmering) actualLayoutManager = layout;
        else super.setLayoutManager(layout);
    }

    private static final class PlaceholderAdapter extends Adapter<ViewHolder> {
        private final int orientation;

        PlaceholderAdapter(int orientation) {
            this.orientation = orientation;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            float dp = parent.getResources().getDisplayMetrics().density;
            View row = new View(parent.getContext());
            GradientDrawable block = new GradientDrawable();
            block.setColor(0xffe0e0e0);
            block.setCornerRadius(4 * dp);
            row.setBackground(block);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    orientation == RecyclerView.VERTICAL ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (160 * dp), (int) (72 * dp));
            int margin = (int) (8 * dp);
            lp.setMargins(margin, margin, margin, margin);
            row.setLayoutParams(lp);
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_ROWS;
        }
    }
}
