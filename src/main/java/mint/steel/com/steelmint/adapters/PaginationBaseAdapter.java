/*
 * Contract for paged adapters to append or replace data; footer and clear hooks default to no-ops.
 */
package mint.steel.com.steelmint.adapters;

import java.util.List;

public interface PaginationBaseAdapter<T> {

    default void addLoadingFooter(){};

    default void removeLoadingFooter(){};

    void addData(List<T> data);

    void updateData(List<T> data);

    default void clearAdapter(){};

}
