package mint.steel.com.steelmint.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import java.util.HashMap;

/**
 * A radio group for RadioCheckable children of any layout (CustomRadioButton subclasses): checking
 * one child unchecks the one checked before. Children are found by view id; a child added without
 * an id gets a generated one, so callers may look the checked button up with findViewById.
 */
public class PresetRadioGroup extends LinearLayout {

    /**
     * View.NO_ID means no child is checked.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * True while the group itself changes a child, so the child's callback is not taken as a new
     * selection.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Child view by view id. Filled as direct children are added, and from findViewById for other
     * ids on first use.
     */
    private final HashMap<Integer, View> mChildViewsMap = new HashMap<>();
    private PassThroughHierarchyChangeListener mPassThroughListener;
    private RadioCheckable.OnCheckedChangeListener mChildOnCheckedChangeListener;

    public PresetRadioGroup(Context context) {
        super(context);
        setupView();
    }

    public PresetRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public PresetRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        mChildOnCheckedChangeListener = new CheckedStateTracker();
        mPassThroughListener = new PassThroughHierarchyChangeListener();
        // Calls super because this class's own setOnHierarchyChangeListener only stores an outside
        // listener.
        super.setOnHierarchyChangeListener(mPassThroughListener);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A child that arrives already checked becomes the selection; the previous one is
        // unchecked quietly.
        if (child instanceof RadioCheckable) {
            final RadioCheckable button = (RadioCheckable) child;
            if (button.isChecked()) {
                // Set so the previous child's uncheck callback is ignored by CheckedStateTracker.
                mProtectFromCheckedChange = true;
                if (mCheckedId != View.NO_ID) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                super.addView(child, index, params);
                // Runs after super.addView, because adding gives an id-less child its generated id
                // and puts it into mChildViewsMap, so the listener receives the view.
                setCheckedId(child.getId(), true);
                return;
            }
        }
        super.addView(child, index, params);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // The group needs the hierarchy callbacks itself; an outside listener is chained behind.
        mPassThroughListener.mOnHierarchyChangeListener = listener;
    }

    /**
     * Registers the callback for selection changes; null removes it, so a caller can change the
     * selection without being notified.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return mOnCheckedChangeListener;
    }

    /**
     * Checks the child with this view id and unchecks the previous one. Checking the id already
     * checked does nothing; View.NO_ID clears the selection.
     */
    public void check(int id) {
        // View.NO_ID always passes this test, so clearCheck unchecks even when nothing is
        // recorded.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        mProtectFromCheckedChange = true;
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true);
        }
        mProtectFromCheckedChange = false;
        // For View.NO_ID, setCheckedId notifies nobody, so clearing the selection is silent.
        setCheckedId(id, true);
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    public int getCheckedId() {
        return mCheckedId;
    }

    /**
     * Forgets the checked id without touching the children or the listener; used after the
     * children were rebuilt or unchecked one by one.
     */
    public void resetCheckedId() {
        mCheckedId = View.NO_ID;
    }

    /**
     * The listener hears only about a new selection, always with isChecked true; clearing is never
     * reported.
     */
    private void setCheckedId(int id, boolean isChecked) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null && id != View.NO_ID) {
            mOnCheckedChangeListener.onCheckedChanged(this, mChildViewsMap.get(id), isChecked, mCheckedId);
        }
    }

    /**
     * An id that is not a RadioCheckable, or not found at all, is ignored. A view found by
     * findViewById is cached.
     */
    private void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = mChildViewsMap.get(viewId);
        if (checkedView == null) {
            checkedView = findViewById(viewId);
            if (checkedView != null) {
                mChildViewsMap.put(viewId, checkedView);
            }
        }
        if (checkedView instanceof RadioCheckable) {
            ((RadioCheckable) checkedView).setChecked(checked);
        }
    }

    /**
     * Called when a child's checked state changes.
     */
    public interface OnCheckedChangeListener {
        /**
         * @param radioGroup  this group
         * @param radioButton the child now checked
         * @param isChecked   true for a new selection
         * @param checkedId   the checked child's view id
         */
        void onCheckedChanged(View radioGroup, View radioButton, boolean isChecked, int checkedId);
    }

    private class CheckedStateTracker implements RadioCheckable.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(View buttonView, boolean isChecked) {
            // Ignores the callbacks caused by the group's own setChecked calls.
            if (mProtectFromCheckedChange) {
                return;
            }
            int id = buttonView.getId();
            if (!isChecked) {
                // A child unchecked from outside is no longer the selection; nobody is notified.
                if (id == mCheckedId) {
                    mCheckedId = View.NO_ID;
                }
                return;
            }
            // Guards the previous child's uncheck, which would otherwise come back here and reset
            // mCheckedId.
            mProtectFromCheckedChange = true;
            // A child that reports checked again is not unchecked, but the listener is notified
            // again.
            if (mCheckedId != View.NO_ID && mCheckedId != id) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;
            setCheckedId(id, true);
        }
    }

    private class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct RadioCheckable children get an id, a check listener and a map entry.
            // Deeper ones are reached only through check.
            if (parent == PresetRadioGroup.this && child instanceof RadioCheckable) {
                int id = child.getId();
                if (id == View.NO_ID) {
                    // Gives the child an id so it can serve as the map key and as getCheckedId's
                    // value.
                    id = ViewCompat.generateViewId();
                    child.setId(id);
                }
                ((RadioCheckable) child).addOnCheckChangeListener(mChildOnCheckedChangeListener);
                mChildViewsMap.put(id, child);
            }
            // The outside listener hears about every child, RadioCheckable or not.
            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == PresetRadioGroup.this && child instanceof RadioCheckable) {
                ((RadioCheckable) child).removeOnCheckChangeListener(mChildOnCheckedChangeListener);
                mChildViewsMap.remove(child.getId());
                // Removing the checked child clears the selection without notifying the listener.
                if (child.getId() == mCheckedId) {
                    mCheckedId = View.NO_ID;
                }
            }
            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }
    }
}
