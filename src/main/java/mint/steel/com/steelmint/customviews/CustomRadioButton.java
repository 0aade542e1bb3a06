/*
 * Base for a view group that acts like a radio button and whose look is supplied by subclasses.
 * Each constructor inflates and binds the subclass layout, then installs its own touch listener.
 * That listener turns a short, nearly still tap into a click: the button is checked, the check
 * listeners run, the subclass applies its checked look, and then the stored click listener is
 * called. The click and touch listeners given by callers are stored, not handed to View, so this
 * class keeps control of touch handling. A tap only ever checks the button; unchecking needs
 * setChecked(false) or toggle from outside.
 */
package mint.steel.com.steelmint.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public abstract class CustomRadioButton extends RelativeLayout implements RadioCheckable {

    public final static int DEFAULT_TEXT_COLOR = 0;
    private View.OnClickListener mOnClickListener;
    private boolean mChecked;
    /**
     * Check listeners are called in the order they were added; adding the same listener twice
     * notifies it twice.
     */
    private ArrayList<RadioCheckable.OnCheckedChangeListener> mOnCheckedChangeListeners = new ArrayList<>();
    private View.OnTouchListener mOnTouchListener;

    public CustomRadioButton(Context context) {
        super(context);
        // inflateView and bindView run inside this superclass constructor, before any subclass
        // field initialisers or constructor code, so implementations must not depend on state the
        // subclass sets up later.
        setupView();
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();

    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    public abstract void inflateView();

    public abstract void bindView();

    private void setupView() {
        inflateView();
        bindView();
        setCustomTouchListener();

    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener mClickListener) {
        // Stored rather than passed to View, so the click is raised only by onPerformClick after a
        // tap passes the movement check.
        mOnClickListener = mClickListener;
    }

    protected void setCustomTouchListener() {
        // The superclass setter is used on purpose, because this class's own setOnTouchListener
        // only stores a listener for forwarding.
        super.setOnTouchListener(new TouchListener());
    }

    @Override
    public void setOnTouchListener(@Nullable View.OnTouchListener mOnTouchListener) {
        this.mOnTouchListener = mOnTouchListener;
    }

    public View.OnTouchListener getOnTouchListener() {
        return this.mOnTouchListener;
    }

    private void onTouchDown(MotionEvent event) {
        setChecked(true);
    }

    private void onTouchUp(MotionEvent event) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this);
        }
    }

    @Override
    public void setChecked(boolean mChecked) {
        // Setting the same state again does nothing: no listener calls and no visual update.
        if (this.mChecked != mChecked) {
            this.mChecked = mChecked;
            if (!mOnCheckedChangeListeners.isEmpty()) {
                // Listeners learn of the change before setCheckedState or setNormalState has
                // updated the look.
                for (int i = 0; i < mOnCheckedChangeListeners.size(); i++) {
                    mOnCheckedChangeListeners.get(i).onCheckedChanged(this, this.mChecked);
                }
            }
            if (this.mChecked) {
                setCheckedState();
            } else {
                setNormalState();
            }
        }
    }

    public abstract void setCheckedState();

    public abstract void setNormalState();

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public void addOnCheckChangeListener(RadioCheckable.OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListeners.add(onCheckedChangeListener);
    }

    @Override
    public void removeOnCheckChangeListener(RadioCheckable.OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListeners.remove(onCheckedChangeListener);
    }


    private void onPerformClick() {
        // Checking comes first, so by the time the click listener runs isChecked() already returns
        // true.
        setChecked(true);
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this);
        }
    }

    private final class TouchListener implements View.OnTouchListener {

        /**
         * Compared with MotionEvent coordinates, which are in pixels: a press at (10,10) released
         * at (45,30) moves max(35,20)=35 and is a click, while a release at (60,10) moves 50 and
         * is not.
         */
        private final int clickThreshold = 40;
        private float startX;
        private float startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    // Treat as a click only if the finger barely moved
                    if (Math.max(Math.abs(event.getX() - this.startX), Math.abs(event.getY() - this.startY)) <= clickThreshold) {
                        onPerformClick();
                    }
                    break;

            }

            // The outside listener sees every event, but its return value is ignored.
            if (mOnTouchListener != null) {
                mOnTouchListener.onTouch(v, event);
            }
            // Returning true consumes ACTION_DOWN, which is what lets this view receive the
            // matching ACTION_UP.
            return true;
        }
    }
}
