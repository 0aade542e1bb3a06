/*
 * Request body for an alert on one item; the constructor used fixes section to "tender" with
 * xDaysBefore, or to "price" with priceType.
 */
package mint.steel.com.steelmint.model;

public class SetAlertRequest {

	/**
	 * The field that the chosen constructor does not set stays null.
	 */
	int itemID;
	String xDaysBefore;
	String priceType;
	String section;

	public SetAlertRequest(int itemID, String xDaysBefore, String section) {
		this.itemID = itemID;
		this.xDaysBefore = xDaysBefore;
		this.section = "tender";
	}

	public SetAlertRequest(int itemID, String priceType) {
		this.itemID = itemID;
		this.priceType = priceType;
		this.section = "price";
	}

	@Override
	public String toString() {
		return "SetAlertRequest{" +
				"itemID=" + itemID +
				", xDaysBefore=" + xDaysBefore +
				", priceType='" + priceType + '\'' +
				", section='" + section + '\'' +
				'}';
	}
}
