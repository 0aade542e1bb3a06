/*
 * Carries a renewal response: a status and a list of Data entries, each describing a payment
 * option with its type, URL, message, package name, amounts, discount and currency. Both classes
 * are Serializable and override toString to print every field.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

public class RenewModelResponse implements Serializable
{
    public Status status;
    /**
     * A list here, where RegistrationResponse carries a single Data object.
     */
    public List<Data> data;

    @Override
    public String toString() {
        return "RenewModelResponse{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }

    /**
     * An inner class, so serializing an entry also writes the enclosing RenewModelResponse.
     */
    public class Data implements Serializable
    {
        public String paymentType;
        public String paymentURL;
        public String message;
        public String packageName;
        /**
         * All ids and amounts are int in this class, so no fractional part can be held, unlike the
         * double amounts in RegistrationResponse.Data.
         */
        public int lastLogId;
        public int totalAmount;
        public int amountPayable;
        public int discount;
        public int discountPercentage;
        public String currency;

        @Override
        public String toString() {
            return "Data{" +
                    "paymentType='" + paymentType + '\'' +
                    ", paymentURL='" + paymentURL + '\'' +
                    ", message='" + message + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", lastLogId=" + lastLogId +
                    ", totalAmount=" + totalAmount +
                    ", amountPayable=" + amountPayable +
                    ", discount=" + discount +
                    ", discountPercentage=" + discountPercentage +
                    ", currency='" + currency + '\'' +
                    '}';
        }
    }
}
