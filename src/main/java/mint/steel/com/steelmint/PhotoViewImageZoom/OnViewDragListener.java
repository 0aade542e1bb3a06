package mint.steel.com.steelmint.PhotoViewImageZoom;

/**
 * The offsets are per callback, so a listener needs to add them up to get the total drag.
 */
public interface OnViewDragListener {

    /**
     * Callback for when the Photo is currently being dragged by the user
     * @param dx - change in x position
     * @param dy - change in y position
     */
    void onDrag(float dx, float dy);

}
