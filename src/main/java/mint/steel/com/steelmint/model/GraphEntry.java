/*
 * One point on a price graph: a float value at a date, with an optional annotation, a preformatted
 * date label and a currency. All are fixed at construction and read through getters.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import mint.steel.com.steelmint.util.CommonUtil;

public class GraphEntry implements Serializable {
    private float value;
    private Date date;
    private String annotation;//nullable
    private String displayableDate;
    private String currency;

    /**
     * The short form leaves annotation, label and currency null, so toString prints null for the
     * label.
     */
    public GraphEntry(Date date, float targetValue) {
        this(date, targetValue, null, null, null);
    }

    public GraphEntry(Date date, float value, String annotation, String displayableDate, String currency) {
        this.date = date;
        this.value = value;
        this.annotation = annotation;
        this.displayableDate = displayableDate;
        this.currency = currency;
    }

    public Date getDate() {
        return date;
    }

    public float getValue() {
        return value;
    }

    public String getAnnotation() {
        return annotation;
    }

    public String getDisplayableDate() {
        return displayableDate;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        // Uses the device default locale, so %f output can vary, e.g. 12.5 prints as 12.500000 or
        // 12,500000.
        return String.format(Locale.getDefault(), "Entry (%s,%f)", displayableDate, value);
    }

    /**
     * True only when CommonUtil accepts the annotation as a valid string.
     */
    public boolean hasAnnotation() {
        return CommonUtil.isValidString(annotation);
    }
}
