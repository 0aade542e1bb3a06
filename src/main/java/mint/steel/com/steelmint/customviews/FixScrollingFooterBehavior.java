/*
 * Coordinator behaviour for a scrolling view placed below an AppBarLayout. It keeps the view's
 * bottom padding equal to how far the app bar can still collapse, so content at the bottom of the
 * view is not pushed off screen while the app bar is expanded.
 */
package mint.steel.com.steelmint.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {
    private AppBarLayout appBarLayout;

    public FixScrollingFooterBehavior() {
        super();
    }

    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (appBarLayout == null) {
            // The first dependency is kept; ScrollingViewBehavior depends on AppBarLayout
            // siblings, which is what makes the cast hold.
            appBarLayout = (AppBarLayout) dependency;
        }
        boolean ret = super.onDependentViewChanged(parent, child, dependency);
        // update bottom padding and return the result
        int newBottomPadding = calculateBottomPadding(appBarLayout);
        // Padding and layout are touched only on a real change, so a scroll step that leaves the
        // bar still does no extra layout work.
        boolean paddingChanged = newBottomPadding != child.getPaddingBottom();
        if (paddingChanged) {

            child.setPadding(child.getPaddingLeft(),
                    child.getPaddingTop(),
                    child.getPaddingRight(),
                    newBottomPadding);
            // update the current position
            child.requestLayout();
        }
        // Reports a change if either the superclass moved the view or the padding changed, so the
        // coordinator lays the view out again.
        return ret || paddingChanged;
    }

    private int calculateBottomPadding(AppBarLayout appBarLayout) {
        // With a scroll range of 200: fully expanded (top 0) gives 200, and fully collapsed (top
        // -200) gives 0.
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }
}
