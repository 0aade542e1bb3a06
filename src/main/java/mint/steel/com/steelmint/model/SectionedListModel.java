/*
 * Pairs an untyped data object with a view type, VIEW_TYPE_CONTENT by default.
 */
package mint.steel.com.steelmint.model;

public class SectionedListModel {

    static int VIEW_TYPE_CONTENT = 0x01;

    static int VIEW_TYPE_HEADER = 0x02;

    private int viewType = VIEW_TYPE_CONTENT;

    private Object data;
}
