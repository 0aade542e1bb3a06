/*
 * Holds a notification listing reply: a Status and a list of Data entries, each describing one
 * notification with its price change details. Data is a static nested class, so it can be created
 * without a NotificationResponse instance.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

public class NotificationResponse {

    public Status status;
    public List<Data> data;

    @Override
    public String toString() {
        return "NotificationResponse{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }

    public static class Data implements Serializable {
        public String notificationTitle;
        public String notificationDescription;
        public String priceType;
        public String category;
        public String sent_at;
        /**
         * Primitive int, so an absent itemID reads as 0 rather than null.
         */
        public int itemID;
        public String timeline;
        public String promotion_url;
        public String icon;
        /**
         * Price and change values arrive as Strings and are not parsed here.
         */
        public String price;
        public String isChangePositive;
        public String changeInPrice;
        public String currencySymbol;
        public String changeInPricePercentage;
        /**
         * Starts as "0" for every new instance and is not part of toString's output.
         */
        public String saveDatabase = "0";

        @Override
        public String toString() {
            return "Data{" +
                    "notificationTitle='" + notificationTitle + '\'' +
                    ", notificationDescription='" + notificationDescription + '\'' +
                    ", priceType='" + priceType + '\'' +
                    ", category='" + category + '\'' +
                    ", sent_at='" + sent_at + '\'' +
                    ", itemID=" + itemID +
                    ", timeline='" + timeline + '\'' +
                    ", promotion_url='" + promotion_url + '\'' +
                    ", icon='" + icon + '\'' +
                    ", price='" + price + '\'' +
                    ", isChangePositive='" + isChangePositive + '\'' +
                    ", changeInPrice='" + changeInPrice + '\'' +
                    ", currencySymbol='" + currencySymbol + '\'' +
                    ", changeInPricePercentage='" + changeInPricePercentage + '\'' +
                    '}';
        }
    }
}
