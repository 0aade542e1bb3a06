/*
 * Holds a subscription reply: a status, a nested SubscriptionData tree and a raw dataString. It is
 * annotated with the table name DBSubscription and extends WaveORMRecord. The tree runs from
 * SubscriptionData to a list of PackageDetails and then to a list of LicensesInformation. Each
 * toString prints its own level and relies on the lists' toString for the levels below it.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "DBSubscription")
public class SubscriptionResponse extends WaveORMRecord implements Serializable {

	public Status status;
	public SubscriptionData data;
	public String dataString;

	/**
	 * Only dataString has a setter; status and data are assigned directly as public fields.
	 */
	public void setDataString(String dataString) {
		this.dataString = dataString;
	}

	@Override
	public String toString() {
		return "SubscriptionResponse{" +
				"status=" + status +
				", data=" + data +
				", dataString='" + dataString + '\'' +
				'}';
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing SubscriptionResponse, created
	 * as response.new SubscriptionData(...), and Java serialization writes that enclosing object
	 * too.
	 */
	public class SubscriptionData implements Serializable {
		public String isTopPlan;
		public List<PackageDetails> packageDetails;

		public SubscriptionData(String isTopPlan, List<PackageDetails> packageDetails) {
			this.isTopPlan = isTopPlan;
			this.packageDetails = packageDetails;
		}

		@Override
		public String toString() {
			return "SubscriptionData{" +
					"isTopPlan='" + isTopPlan + '\'' +
					", packageDetails=" + packageDetails +
					'}';
		}

		/**
		 * Also non-static: a PackageDetails exists only inside a SubscriptionData, and a
		 * LicensesInformation only inside a PackageDetails.
		 */
		public class PackageDetails implements Serializable {

			public long logID;
			public String isActive;
			public int daysLeft;
			public String outOf;
			public String autoRenewal;
			public int packageId;
			public String packageName;
			public List<String> whatYouGet;
			/**
			 * A boxed Double, so it can be null, in which case toString prints "null".
			 */
			public Double amountPerMonth;
			public String currency;
			public String activatedON;
			public String activatedBy;
			public List<LicensesInformation> licensesInformation;

			@Override
			public String toString() {
				return "PackageDetails{" +
						"logID='" + logID + '\'' +
						"isActive='" + isActive + '\'' +
						", daysLeft=" + daysLeft +
						", outOf='" + outOf + '\'' +
						", autoRenewal='" + autoRenewal + '\'' +
						", packageId=" + packageId +
						", packageName='" + packageName + '\'' +
						", whatYouGet=" + whatYouGet +
						", amountPerMonth=" + amountPerMonth +
						", currency='" + currency + '\'' +
						", activatedON='" + activatedON + '\'' +
						", activatedBy='" + activatedBy + '\'' +
						", licensesInformation=" + licensesInformation +
						'}';
			}

			public class LicensesInformation implements Serializable {
				public int memId;
				public String name;
				public String emailId;
				public String contacNo;

				public LicensesInformation(int memId, String name, String emailId, String contacNo) {
					this.memId = memId;
					this.name = name;
					this.emailId = emailId;
					this.contacNo = contacNo;
				}

				@Override
				public String toString() {
					return "LicensesInformation{" +
							"memId=" + memId +
							", name='" + name + '\'' +
							", emailId='" + emailId + '\'' +
							", contacNo='" + contacNo + '\'' +
							'}';
				}
			}
		}
	}
}
