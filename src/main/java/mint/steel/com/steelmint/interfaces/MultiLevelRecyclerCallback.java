/*
 * Generic listener for item clicks and item actions carrying a count and selection string.
 */
package mint.steel.com.steelmint.interfaces;

public interface MultiLevelRecyclerCallback<T> {
    void onItemClicked(T model);
    void onItemAction(T model, int itemCount, String selected);
}
