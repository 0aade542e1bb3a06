/*
 * Carries an access token, item ID, type and section for one request, all set through the single
 * constructor.
 */
package mint.steel.com.steelmint.model;

public class ShowMoreLessRequest {

	public String accessToken;
	/**
	 * Not a constructor parameter: every instance starts with "app", though the public field can
	 * be reassigned.
	 */
	public String resourceType;
	public int itemID;
	public String type;
	public String section;

	public ShowMoreLessRequest(String accessToken, int itemID, String type, String section) {
		this.accessToken = accessToken;
		this.resourceType = "app";
		this.itemID = itemID;
		this.type = type;
		this.section = section;
	}

	@Override
	public String toString() {
		return "ShowMoreLessRequest{" +
				"accessToken='" + accessToken + '\'' +
				", resourceType='" + resourceType + '\'' +
				", itemID=" + itemID +
				", type='" + type + '\'' +
				", section='" + section + '\'' +
				'}';
	}
}
