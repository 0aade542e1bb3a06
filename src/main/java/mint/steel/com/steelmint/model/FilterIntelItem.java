/*
 * Pairs a post id with an intel filter value, storing each only when it is present.
 */
package mint.steel.com.steelmint.model;

import mint.steel.com.steelmint.util.CommonUtil;

public class FilterIntelItem {
    private String post_id;
    private String intelInsideInsight;

    public FilterIntelItem(String post_id, String intelInsideInsight){
        // post_id is checked inline for null and emptiness, while the second value goes through
        // CommonUtil.isValidString; a failed check leaves the field null.
        if(post_id != null && !post_id.isEmpty()) this.post_id = post_id;
        if(CommonUtil.isValidString(intelInsideInsight)) this.intelInsideInsight = intelInsideInsight;
    }

    @Override
    public String toString() {
        return "FilterIntelItem{" +
                "post_id=" + post_id +
                '}';
    }
}
