package mint.steel.com.steelmint.PhotoViewImageZoom;

import android.view.MotionEvent;

/**
 * Receives one fling gesture with its start and end events and per-axis speeds, and reports
 * whether it handled it.
 */
public interface OnSingleFlingListener {

    /**
     * A callback to receive a single fling on a PhotoView
     *
     * @param e1        - First down motion event
     * @param e2        - Last move motion event
     *
     * @param velocityX - The velocity of this fling measured in pixels per second along the x axis.
     * @param velocityY - The velocity of this fling measured in pixels per second along the y axis.
     *
     * @return True if the event is consumed, else false
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
