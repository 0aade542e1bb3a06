/*
 * Describes one attendee price entry: attendee name, active flag, on-spot date, type, delegates,
 * cost and an upcoming text. Every value, cost included, is a plain String with a matching getter
 * and setter, so callers must parse numbers or dates themselves.
 */
package mint.steel.com.steelmint.model;

public class EventBookTicketPriceModel {
    public String nameattendee;
    public String isactive;
    public String onspotdate;
    public String p_type;
    public String deligates;
    /**
     * Kept as text, so any arithmetic on the price needs an explicit conversion first and must
     * handle null or non-numeric input.
     */
    public String cost;
    public String upcoming_text;

    public String getNameattendee() {
        return nameattendee;
    }

    public void setNameattendee(String nameattendee) {
        this.nameattendee = nameattendee;
    }

    public String getIsactive() {
        return isactive;
    }

    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    public String getOnspotdate() {
        return onspotdate;
    }

    public void setOnspotdate(String onspotdate) {
        this.onspotdate = onspotdate;
    }

    /**
     * The accessor names repeat the snake_case field names, so a getter for a field with an
     * underscore keeps that underscore.
     */
    public String getP_type() {
        return p_type;
    }

    public void setP_type(String p_type) {
        this.p_type = p_type;
    }

    public String getDeligates() {
        return deligates;
    }

    public void setDeligates(String deligates) {
        this.deligates = deligates;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getUpcoming_text() {
        return upcoming_text;
    }

    public void setUpcoming_text(String upcoming_text) {
        this.upcoming_text = upcoming_text;
    }
}
