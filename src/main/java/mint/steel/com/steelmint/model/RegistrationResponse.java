/*
 * Carries the response to a registration request: a status plus a Data object that describes the
 * payment step with type, URL, message, package, amounts, tax, discount, order id and currency.
 * Both classes are Serializable, and because Data is an inner class, serializing it also writes
 * the enclosing response.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class RegistrationResponse implements Serializable
{
    public Status status;
    public Data data;

    @Override
    public String toString()
    {
        return "LoginResponse{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }

    /**
     * Field values are printed through toString.
     */
    public class Data implements Serializable
    {
        public String paymentType;
        public String paymentURL;
        public String message;
        public String packageName;
        /**
         * Integer rather than int, so lastLogId can hold null, while the double fields below
         * default to 0.0 when never set.
         */
        public Integer lastLogId;
        public double totalAmount;
        public double amountPayable;
        public double gstAmt;
        /**
         * gstRate is kept as text while gstAmt is a double.
         */
        public String gstRate;
        public double discount;
        public double discountPercentage;
        public String rz_order_id;
        public String billedText;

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
                    ", gstAmt=" + gstAmt +
                    ", gstRate='" + gstRate + '\'' +
                    ", billedText='" + billedText + '\'' +
                    ", discount=" + discount +
                    "', discountPercentage=" + discountPercentage +
                    "', rz_order_id=" + rz_order_id +
                    "', currency='" + currency + '\'' +
                    '}';
        }

        /**
         * Declared after toString but still a field of Data, and toString reads it like the
         * others.
         */
        public String currency;
    }
}
