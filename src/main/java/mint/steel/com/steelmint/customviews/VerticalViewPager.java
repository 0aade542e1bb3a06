package mint.steel.com.steelmint.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that pages up and down: touch events are handed to the ViewPager with x and y
 * swapped, and a page transformer moves the pages vertically instead of horizontally. A tap that
 * does not move is reported to the pager's OnClickListener wherever it lands, also over the page
 * content, so a reading screen can toggle its bars on any tap.
 */
public class VerticalViewPager extends ViewPager {

    private final int touchSlop;
    private float downX, downY;
    private boolean tapCandidate;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setPageTransformer(true, new VerticalPageTransformer());
        // The horizontal overscroll glow makes no sense for vertical paging.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Swaps the x and y coordinates of the event, scaled to the view's size.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // The coordinates are scaled so that a swipe over the full height reads as a swipe over
        // the full width. On a 1080x1920 view, a touch at (540, 480) becomes x = 480 / 1920 * 1080
        // = 270 and y = 540 / 1080 * 1920 = 960.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tap tracking runs before dispatch, so it sees every event, including those a child
        // consumes or the pager intercepts.
        trackTap(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The event is handed back to the children with its own coordinates.
        swapXY(ev);
        return intercepted;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    private void trackTap(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tapCandidate = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move beyond the touch slop on either axis makes the gesture a drag, and it can
                // no longer become a tap.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    tapCandidate = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A click fires only when a listener is set. The flag is cleared on every up, so
                // each gesture starts afresh.
                if (tapCandidate && hasOnClickListeners()) {
                    performClick();
                }
                tapCandidate = false;
                break;
            // A second finger or a cancelled gesture never counts as a tap.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                tapCandidate = false;
                break;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Cancels the horizontal slide of the default paging and moves the page vertically instead.
     */
    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(@NonNull View view, float position) {
            // position is the page's offset from the current page, in pages. Beyond ±1 the page is
            // wholly out of view.
            if (position < -1 || position > 1) {
                // Pages that are fully off screen are hidden.
                view.setAlpha(0);
            } else {
                view.setAlpha(1);
                // This cancels the horizontal offset that paging applies and slides the page by
                // whole heights instead. At position 0.5 the page sits half a height lower.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            }
        }
    }
}
