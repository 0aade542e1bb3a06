/*
 * Request body whose only content is a FilterIntelItem held under the name filters.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class IntelRequestModelPostedItem  implements Serializable{
    private FilterIntelItem filters;

    public IntelRequestModelPostedItem(FilterIntelItem filter) {
        this.filters=filter;
    }
}
