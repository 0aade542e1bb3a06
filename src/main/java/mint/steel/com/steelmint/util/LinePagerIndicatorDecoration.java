/*
 * Draws a row of short lines over the bottom of a horizontal RecyclerView, one per adapter item,
 * and brightens the line of the item being shown. onDrawOver works out where the row goes from the
 * item count and the parent's size. It paints every line in the dim colour, then reads the first
 * visible child's offset to get a scroll progress and lets drawHighlights paint the bright part on
 * top. Both draw helpers share one Paint and set its colour first, so the dim pass must run before
 * the bright one. getItemOffsets keeps a band at the bottom of each item free for the lines.
 */
package mint.steel.com.steelmint.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Page indicator for a horizontal, paged RecyclerView (the Home ad banner): one short line per
 * item, drawn centred below the items, with the line of the current item highlighted; while the
 * list scrolls the highlight moves between lines. It reserves room for itself below each item.
 */
public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    private static final int COLOR_ACTIVE = 0xFFFFFFFF;
    private static final int COLOR_INACTIVE = 0x66FFFFFF;

    /**
     * Density of the system display, read once when the class loads; every size below is a dp
     * value multiplied by it, so 16dp at density 2 gives 32px.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    private final int indicatorHeight = (int) (DP * 16);
    private final float indicatorStrokeWidth = DP * 2;
    private final float indicatorItemLength = DP * 16;
    private final float indicatorItemPadding = DP * 4;

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private final Paint paint = new Paint();

    public LinePagerIndicatorDecoration() {
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(indicatorStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter, no items, or a layout manager that is not linear, there are no
        // positions to map to lines, so nothing is drawn.
        if (adapter == null || adapter.getItemCount() == 0
                || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int itemCount = adapter.getItemCount();

        float totalLength = indicatorItemLength * itemCount;
        float paddingBetweenItems = Math.max(0, itemCount - 1) * indicatorItemPadding;
        float indicatorTotalWidth = totalLength + paddingBetweenItems;
        // Centres the row: with 3 items, 32px lines and 8px gaps the row is 3*32 + 2*8 = 112px
        // wide, so on a 400px parent it starts at x = 144.
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2f;
        // The lines sit in the middle of the bottom band that getItemOffsets reserves, half of
        // indicatorHeight above the parent's bottom edge.
        float indicatorPosY = parent.getHeight() - indicatorHeight / 2f;

        drawInactiveIndicators(canvas, indicatorStartX, indicatorPosY, itemCount);

        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }
        View activeChild = layoutManager.findViewByPosition(activePosition);
        // A child of zero width would turn the progress below into a division by zero, so only the
        // dim lines are left on screen.
        if (activeChild == null || activeChild.getWidth() == 0) {
            return;
        }
        // How far the current item has scrolled out, from 0 to 1.
        float progress = interpolator.getInterpolation(
                Math.min(1f, Math.max(0f, -activeChild.getLeft() / (float) activeChild.getWidth())));

        // Progress is the part of the child hidden past the left edge, clamped to 0..1 and eased.
        // A child at left -100 with width 400 gives 0.25, which the accelerate-decelerate curve
        // turns into about 0.15.
        drawHighlights(canvas, indicatorStartX, indicatorPosY, activePosition, progress, itemCount);
    }

    private void drawInactiveIndicators(Canvas canvas, float indicatorStartX, float indicatorPosY, int itemCount) {
        paint.setColor(COLOR_INACTIVE);
        float itemWidth = indicatorItemLength + indicatorItemPadding;
        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            canvas.drawLine(start, indicatorPosY, start + indicatorItemLength, indicatorPosY, paint);
            start += itemWidth;
        }
    }

    private void drawHighlights(Canvas canvas, float indicatorStartX, float indicatorPosY,
                                int highlightPosition, float progress, int itemCount) {
        paint.setColor(COLOR_ACTIVE);
        float itemWidth = indicatorItemLength + indicatorItemPadding;
        float highlightStart = indicatorStartX + itemWidth * highlightPosition;

        // The last item has no line after it to grow into, so its highlight stays whole even while
        // the list is moving.
        if (progress == 0f || highlightPosition == itemCount - 1) {
            canvas.drawLine(highlightStart, indicatorPosY, highlightStart + indicatorItemLength, indicatorPosY, paint);
        } else {
            // The highlight shrinks on the current line and grows on the next one.
            float partialLength = indicatorItemLength * progress;
            // With progress 0.5 and a 32px line, the current line is bright from 16px to its end
            // and the next one from its start to 16px, so the bright total stays one line long.
            canvas.drawLine(highlightStart + partialLength, indicatorPosY,
                    highlightStart + indicatorItemLength, indicatorPosY, paint);
            float nextStart = highlightStart + itemWidth;
            canvas.drawLine(nextStart, indicatorPosY, nextStart + partialLength, indicatorPosY, paint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the same bottom inset, whatever its position, so the band under the
        // items is free of item content.
        outRect.bottom = indicatorHeight;
    }
}
