/*
 * Holds a package pricing reply as nested lists: data.serviceWise lists packages, each ServiceWise
 * lists PeriodName options, each of those lists LicensesCount options, and each license count
 * carries one CurrencyCode with its price breakdown. All nested classes are inner classes, and the
 * amounts are kept as Strings.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

public class PackageDetailsResponse implements Serializable {

    public Status status;
    public Data data;

    public class Data implements Serializable {
        public List<ServiceWise> serviceWise;
    }

    public class ServiceWise implements Serializable {
        public String recommendation;
        public int groupID;
        public String packageName;
        public List<String> whatYouGet;
        public List<PeriodName> periodName;
        public String isActivePackage;
    }

    public class PeriodName implements Serializable {
        public String periodType;
        public int periodName;
        public String isPeriodDisabled;
        public List<LicensesCount> licensesCount;
    }

    public class LicensesCount implements Serializable {
        public int count;
        public String isLicenseDisabled;
        public CurrencyCode currencyCode;
    }

    public class CurrencyCode implements Serializable {
        public String currencySymbol;
        public String code;
        public String discountPercentage;
        public String discountValue;
        public String gstPercentage;
        public String gstValue;
        public String amountPerMonth;
        public String actualPrice;
        public String totalAmountWithGST;
        public String totalAmountWoGST;
        public String scratchValue;
        public String billedText;
        /**
         * The package id is held per currency entry, as a String, not on ServiceWise.
         */
        public String packageID;
    }

}
