/*
 * Response to the FCM token update, holding one Data object plus a Status; Data carries package,
 * visitor, app-version and Firebase key/value fields under the response's key names.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class UpdateFCMTokenResponse {

    public Data data;

    public Status status;


    public class Data implements Serializable {
        public String package_status;

        public String allow_intel;

        public String allow_copy_news;

        /**
         * Boxed Integer, so it stays null when the response omits the visitor ID.
         */
        public Integer visitor_id;

        public String package_duration;

        public String package_name;

        public String FAB_URL;

        public String latest_app_version_in_play_store;

        public String fireBaseUserKey;

        public String fireBaseUserValue;
    }
}
