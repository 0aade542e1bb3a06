/*
 * Holds a promotional reply: a status and one Data entry with a type, an ad image, an ad action
 * and a screen-name string.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class PromotionalResponse {
    public Status status;
    public Data data;

    /**
     * Non-static inner class, so creating one needs an enclosing PromotionalResponse instance.
     */
    public class Data implements Serializable {
        public String type;
        public String ad_image;
        public String ad_action;
        public String url_screen_name;

        @Override
        public String toString() {
            return "Data{" +
                    "type='" + type + '\'' +
                    ", ad_image='" + ad_image + '\'' +
                    ", ad_action='" + ad_action + '\'' +
                    ", url_screen_name='" + url_screen_name + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PromotionalResponse{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
