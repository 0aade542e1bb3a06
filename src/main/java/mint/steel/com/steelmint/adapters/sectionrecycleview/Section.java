/*
 * Generic contract for a group that returns its list of child items.
 */
package mint.steel.com.steelmint.adapters.sectionrecycleview;

import java.util.List;

public interface Section<C> {

    List<C> getChildItems();
}
