/*
 * Record for tbl_intel holding one Intel item. getTable copies every field from an Intel model
 * into a fresh record, converting the seen state to a letter. The no-argument constructor gives
 * four string fields non-null starting values.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import mint.steel.com.steelmint.model.Intel;

@Table(name = "tbl_intel")
public class TableIntel extends WaveORMRecord {
    public int itemID;
    public String title;
    public String description;
    public String href;
    public String videoUrl;
    public String imageUrl;
    public String datePublished;
    public String type;
    public String isAd;
    public String adImage;
    public String adAction;
    public String urlScreenName;
    public String addedAt;
    public String isSeen;
    public String isNew;
    public String thumbnailImageURL;
    public int totalAllowedToView;
    public int totalAlreadyViewed;
    public int noOfReads;
    public String fbCommodity;
    public String regionName;
    public String button_image;
    public String timeToRead;

    /**
     * These defaults apply only to records built directly. getTable overwrites isNew, button_image
     * and timeToRead with whatever the Intel getters return, null included, and sets isSeen
     * itself.
     */
    public TableIntel() {
        this.isSeen = "N";
        this.isNew = "N";
        this.button_image = "";
        this.timeToRead = "";
    }

    /**
     * Builds a new record from intel field by field with no null check, so a null intel throws
     * NullPointerException at the first getter call. The ints are copied as they are.
     */
    public static TableIntel getTable(Intel intel) {
        TableIntel tableIntel = new TableIntel();

        tableIntel.itemID = intel.getItemID();
        tableIntel.title = intel.getTitle();
        tableIntel.description = intel.getDescription();
        tableIntel.href = intel.getHref();
        tableIntel.videoUrl = intel.getVideoUrl();
        tableIntel.imageUrl = intel.getImageUrl();
        tableIntel.datePublished = intel.getDatePublished();
        tableIntel.type = intel.getType();
        tableIntel.isAd = intel.getIsAd();
        tableIntel.adImage = intel.getAdImage();
        tableIntel.adAction = intel.getAdAction();
        tableIntel.urlScreenName = intel.getUrlScreenName();
        tableIntel.addedAt = intel.getAddedAt();
        // The boolean becomes a one-letter string: isSeen() returning true stores "Y" and false
        // stores "N", the same letter the constructor uses by default.
        tableIntel.isSeen = intel.isSeen() ? "Y" : "N";
        tableIntel.isNew = intel.getIsNew();
        tableIntel.thumbnailImageURL = intel.getThumbnailImageURL();
        tableIntel.totalAllowedToView = intel.getTotalAllowedToView();
        tableIntel.totalAlreadyViewed = intel.getTotalAlreadyViewed();
        tableIntel.noOfReads = intel.getNoOfReads();
        tableIntel.fbCommodity = intel.getFbCommodity();
        tableIntel.regionName = intel.getRegionName();
        tableIntel.button_image = intel.getButton_image();
        tableIntel.timeToRead = intel.getTimeToRead();

        return tableIntel;
    }


}
