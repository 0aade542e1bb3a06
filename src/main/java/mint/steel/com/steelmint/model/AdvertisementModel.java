/*
 * Ad list response persisted to the DBAdList table through WaveORMRecord and marked Serializable.
 * Each Data entry holds an ad's action, type, thumbnail, target screen name and image or video
 * URL.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.ArrayList;

@Table(name = "DBAdList")
public class AdvertisementModel extends WaveORMRecord implements Serializable {

    public String adData;
    public ArrayList<Data> data;
    public Status status;
    public String user_type;

    public static class Data implements Serializable{
        public String ad_action;
        public String type;
        public String thumbnailImage;
        public String url_screen_name;
        public String adImageVideoUrl;
    }
}
