/*
 * Wraps a value of any type T as a recycler view item, passing the view type on to
 * RecyclerViewItem.
 */
package mint.steel.com.steelmint.model;

import com.lorverel.models.RecyclerViewItem;

public class RecyclerItemWrapper<T> extends RecyclerViewItem {
    T item;
    public RecyclerItemWrapper(int type, T item) {
        super(type);
        this.item = item;
    }

    public T getItem() {
        return item;
    }
}
