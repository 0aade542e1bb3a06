/*
 * One intel feed item. It is read from JSON by Gson key names or rebuilt from a stored TableIntel
 * row, and getTableIntel turns it back into a row. Besides article fields it carries ad fields and
 * a new marker as strings, view counters and a read count. It also holds local fields with no Gson
 * mapping: list position, seen flag, button image and read time.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import mint.steel.com.steelmint.databases.TableIntel;

public class Intel implements Serializable {

    @SerializedName("itemID")
    @Expose
    private int itemID;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The JSON key is videoUrl, while the insight listing models use videoURL.
     */
    @SerializedName("videoUrl")
    @Expose
    private String videoUrl;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("href")
    @Expose
    private String href;
    @SerializedName("datePublished")
    @Expose
    private String datePublished;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Kept as a string, not a boolean; the no-argument constructor starts it empty rather than
     * null.
     */
    @SerializedName("isAd")
    @Expose
    private String isAd;
    /**
     * Ad fields map snake_case JSON keys such as ad_image and ad_action onto camelCase fields.
     */
    @SerializedName("ad_image")
    @Expose
    private String adImage;
    @SerializedName("ad_action")
    @Expose
    private String adAction;
    @SerializedName("url_screen_name")
    @Expose
    private String urlScreenName;
    @SerializedName("added_at")
    @Expose
    private String addedAt;
    /**
     * Filled only from JSON or setThumbnailImageURL; the row constructor does not copy it, so a
     * row-built item has null here.
     */
    @SerializedName("thumbnailImageURL")
    @Expose
    private String thumbnailImageURL;
    /**
     * Index in a list, never read from JSON; it comes from the row constructor's argument or
     * setPosition.
     */
    private int position;
    @SerializedName("noOfReads")
    @Expose
    private int noOfReads;

    /**
     * View quota counters; the row constructor does not copy these either, so a row-built item
     * reports 0 for both.
     */
    @SerializedName("totalAllowedToView")
    @Expose
    private int totalAllowedToView;

    @SerializedName("totalAlreadyViewed")
    @Expose
    private int totalAlreadyViewed;

    /**
     * Local seen flag with no JSON mapping; JSON-built items start false, and row-built items
     * convert the row's string form.
     */
    private boolean isSeen;

    /**
     * The JSON key is is_new; like isAd it is a string that the no-argument constructor starts
     * empty.
     */
    @SerializedName("is_new")
    @Expose
    private String isNew;



    @SerializedName("fbCommodity")
    @Expose
    private String fbCommodity;

    @SerializedName("regionName")
    @Expose
    private String regionName;

    /**
     * Default to empty strings with no Gson mapping. Gson uses the no-argument constructor, so
     * JSON-built items keep these defaults. The row constructor overwrites both with the row's
     * values, which may be null.
     */
    private String button_image="";
    private String timeToRead="";





    /**
     * Gson calls this when building items from JSON, so isAd and isNew stay empty rather than null
     * when their keys are absent.
     */
    public Intel()
    {
        this.isAd = "";
        this.isNew="";
    }

    /**
     * Copies a stored row field by field and takes the position from the argument rather than the
     * row.
     */
    public Intel(TableIntel intelItem, int position)
    {
        this.itemID=intelItem.itemID;
        this.title=intelItem.title;
        this.description=intelItem.description;
        this.videoUrl =intelItem.videoUrl;
        this.imageUrl=intelItem.imageUrl;
        this.href=intelItem.href;
        this.datePublished=intelItem.datePublished;
        this.type=intelItem.type;
        this.isAd=intelItem.isAd;
        this.adImage=intelItem.adImage;
        this.adAction=intelItem.adAction;
        this.urlScreenName= intelItem.urlScreenName;
        this.addedAt=intelItem.addedAt;
        this.position = position;
        this.noOfReads = intelItem.noOfReads;
        // Only a case-insensitive "Y" counts as seen: "y" gives true, while "N" or "" gives false.
        // The row's isSeen must be non-null, or equalsIgnoreCase throws NullPointerException.
        this.isSeen = intelItem.isSeen.equalsIgnoreCase("Y") ? true : false;
        this.isNew = intelItem.isNew;
        this.fbCommodity = intelItem.fbCommodity;
        this.regionName = intelItem.regionName;
        this.button_image=intelItem.button_image;
        this.timeToRead = intelItem.timeToRead;

    }

    public int getItemID() {
        return itemID;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDatePublished() {
        return datePublished;
    }

    public void setDatePublished(String datePublished) {
        this.datePublished = datePublished;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsAd() {
        return isAd;
    }

    public void setIsAd(String isAd) {
        this.isAd = isAd;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public String getAdAction() {
        return adAction;
    }

    public void setAdAction(String adAction) {
        this.adAction = adAction;
    }

    public String getUrlScreenName() {
        return urlScreenName;
    }

    public void setUrlScreenName(String urlScreenName) {
        this.urlScreenName = urlScreenName;
    }

    public String getAddedAt() {
        return addedAt;
    }

    public void setAddedAt(String addedAt) {
        this.addedAt = addedAt;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getThumbnailImageURL() {
        return thumbnailImageURL;
    }

    public void setThumbnailImageURL(String thumbnailImageURL) {
        this.thumbnailImageURL = thumbnailImageURL;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The setter is named setSeen while the getter is isSeen; it is the only way to change the
     * flag after construction.
     */
    public void setSeen(boolean status) {
        this.isSeen = status;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public boolean isSeen() {
        return isSeen;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTotalAllowedToView(int totalAllowedToView) {
        this.totalAllowedToView = totalAllowedToView;
    }

    public void setTotalAlreadyViewed(int totalAlreadyViewed) {
        this.totalAlreadyViewed = totalAlreadyViewed;
    }

    public void setNoOfReads(int noOfReads) {
        this.noOfReads = noOfReads;
    }

    public int getTotalAllowedToView() {
        return totalAllowedToView;
    }

    public int getTotalAlreadyViewed() {
        return totalAlreadyViewed;
    }

    public int getNoOfReads() {
        return noOfReads;
    }

    /**
     * Builds a storage row from this item through TableIntel.getTable, which decides which fields
     * are carried over.
     */
    public TableIntel getTableIntel()
    {
        return TableIntel.getTable(this);
    }

    public String getFbCommodity() {
        return fbCommodity;
    }

    public void setFbCommodity(String fbCommodity) {
        this.fbCommodity = fbCommodity;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * Accessor names keep the field's underscore spelling.
     */
    public String getButton_image() {
        return button_image;
    }

    public void setButton_image(String button_image) {
        this.button_image = button_image;
    }

    public String getTimeToRead() {
        return timeToRead;
    }

    public void setTimeToRead(String timeToRead) {
        this.timeToRead = timeToRead;
    }



}
