/*
 * Holds a list of currency rate rows plus a status. Every value, change, percentage and flag is
 * kept as a string; only the viewed timestamp is a long.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

public class CurrencyModel  implements Serializable {

	public List<Data> data;
	public Status status;

	/**
	 * A non-static inner class, so each instance is tied to an enclosing CurrencyModel instance.
	 */
	public class Data  implements Serializable {
		public String fromFlag;
		public String toFlag;
		public String display_text;
		public String value;
		public String percentage;
		public String date_time;
		public String isChangePositive;
		public String change;
		public String itemID;
		public String isAddedToPortfolio;
		public long viewedTimestamp;
	}
}
