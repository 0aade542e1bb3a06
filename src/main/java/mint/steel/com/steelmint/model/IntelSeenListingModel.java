/*
 * ORM record on the DBIntelSeenList table, keyed by itemID. It stores an intel item's text, media
 * and ad fields with a boolean seen flag.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.PrimaryKey;
import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;

@Table(name = "DBIntelSeenList")
public class IntelSeenListingModel extends WaveORMRecord implements Serializable{

    @PrimaryKey
    public int itemID;
    public String title;
    public String description;
    public String videoURL;
    public String imageUrl;
    public boolean seen;
    public String datePublished;
    public String videoThumbnailImage;
    public String ad_image;
    public String url_screen_name;
    public String isAd;
    public String ad_action;
    public String type;


    /**
     * Getter names differ from field spellings, e.g. getImageURL returns imageUrl; only four
     * fields have getters.
     */
    public String getImageURL(){
        return imageUrl;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public String getVideoThumbnailImage() {
        return videoThumbnailImage;
    }

    public String getAd_image() {
        return ad_image;
    }


}
