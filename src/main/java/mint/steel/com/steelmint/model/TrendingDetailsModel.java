/*
 * Models one trending-details response, kept as a WaveORMRecord row under the table name given by
 * @Table, holding a list of Data items, a Status, and a raw string field with its own getter and
 * setter. Each Data item is a flat record of content, ad, region and commodity fields. Data can
 * turn itself into an InsightListingModel.Data or into an Intel through three converters, so one
 * fetched item can feed either kind of screen. Every converter builds a new target object on each
 * call and copies only a subset of the fields.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "TrendingDetailsList")
public class TrendingDetailsModel extends WaveORMRecord implements Serializable {
    /**
     * Parsed items of the response, one Data per trending entry; the converters below work on
     * these items one at a time.
     */
    public List<Data> data;
    public Status status;
    /**
     * Plain string kept next to the parsed fields; nothing in this class fills it, so it stays
     * null until setTrendingDetailsData is called.
     */
    public String trendingDetailsData;

    public String getTrendingDetailsData() {
        return trendingDetailsData;
    }

    public void setTrendingDetailsData(String trendingDetailsData) {
        this.trendingDetailsData = trendingDetailsData;
    }

    @Override
    public String toString() {
        return "TrendingDetailsModel{" +
                "data=" + data +
                ", status=" + status +
                ", trendingDetailsData='" + trendingDetailsData + '\'' +
                '}';
    }

    /**
     * Static nested class, so a Data can be built and serialized without an enclosing
     * TrendingDetailsModel. Its fields keep the mixed naming of the response keys, such as
     * camelCase and snake_case, and flags like isAd, is_new and isBookmarked are strings rather
     * than booleans.
     */
    public static class Data implements Serializable {
        public int itemID;
        public String title;
        public String description;
        public String thumbnailType;
        public String thumbnailImageURL;
        public String imageUrl;
        public String href;
        public String type;
        /**
         * Defaults to an empty string rather than null, so every converter passes on "" when the
         * source gave no value.
         */
        public String timeToRead = "";
        public String videoURL;
        public String postedDateTime;
        public double latitude;
        public double longitude;
        public int commodityID;
        public String commodityName;
        public AuthorDetails authorDetails;
        public String mainImageURL;
        public int regionID;
        public String regionName;
        public String isBookmarked;
        public int noOfReads;
        public String datePublished;
        public String isAd;
        public String added_at;
        public String is_new;
        public String videoThumbnailImage;
        public String ad_image;
        public String ad_action;
        public String url_screen_name;
        public String intelOrInsight;
        public int totalAllowedToView;
        public int totalAlreadyViewed;
        public String fbCommodity;

        /**
         * Builds a fresh InsightListingModel.Data on each call by field-by-field assignment.
         * authorDetails is passed as the same object reference, so both sides share it. Fields
         * such as imageUrl, type, regionID, isAd, the ad fields, added_at, is_new,
         * videoThumbnailImage, url_screen_name and intelOrInsight are not carried over.
         */
        public InsightListingModel.Data getInsight() {
            InsightListingModel.Data tempInsight = new InsightListingModel.Data();
            tempInsight.itemID = itemID;
            tempInsight.authorDetails = authorDetails;
            tempInsight.commodityID = commodityID;
            tempInsight.commodityName = commodityName;
            tempInsight.href = href;
            tempInsight.description = description;
            tempInsight.isBookmarked = isBookmarked;
            tempInsight.latitude = latitude;
            tempInsight.longitude = longitude;
            tempInsight.mainImageURL = mainImageURL;
            tempInsight.noOfReads = noOfReads;
            tempInsight.postedDateTime = postedDateTime;
            tempInsight.datePublished = datePublished;
            tempInsight.thumbnailImageURL = thumbnailImageURL;
            tempInsight.thumbnailType = thumbnailType;
            tempInsight.title = title;
            tempInsight.videoURL = videoURL;
            tempInsight.regionName = regionName;
            tempInsight.totalAllowedToView = totalAllowedToView;
            tempInsight.totalAlreadyViewed = totalAlreadyViewed;
            tempInsight.fbCommodity = fbCommodity;
            tempInsight.timeToRead = timeToRead;
            return tempInsight;
        }
        /**
         * Builds a fresh Intel for the standard listing. The image comes from mainImageURL and the
         * type from thumbnailType. Position is always set to 1 whatever the item's place in the
         * list. Author, commodity, coordinates and bookmark state are not copied.
         */
        public Intel getIntel() {
            Intel tempIntel = new Intel();
            tempIntel.setItemID(itemID);
            tempIntel.setTitle(title);
            tempIntel.setHref(href);
            tempIntel.setDescription(description);
            tempIntel.setVideoUrl(videoURL);
            tempIntel.setImageUrl(mainImageURL);
            tempIntel.setDatePublished(datePublished);
            tempIntel.setType(thumbnailType);
            tempIntel.setIsAd(isAd);
            tempIntel.setNoOfReads(noOfReads);
            tempIntel.setAdImage(ad_image);
            tempIntel.setAdAction(ad_action);
            tempIntel.setUrlScreenName(url_screen_name);
            tempIntel.setAddedAt(added_at);
            // Fixed at 1 here and in getIntelCommodityAndRegion; callers that need a real position
            // must set it on the returned Intel.
            tempIntel.setPosition(1);
            tempIntel.setIsNew(is_new);
            tempIntel.setThumbnailImageURL(thumbnailImageURL);
            tempIntel.setFbCommodity(fbCommodity);
            tempIntel.setRegionName(regionName);
            tempIntel.setTimeToRead(timeToRead);
            return tempIntel;
        }

        /**
         * Same as getIntel except in two places: the image comes from imageUrl instead of
         * mainImageURL, and the type from type instead of thumbnailType. Use this one for items
         * whose response fills those two fields.
         */
        public Intel getIntelCommodityAndRegion() {
            Intel tempIntel = new Intel();
            tempIntel.setItemID(itemID);
            tempIntel.setTitle(title);
            tempIntel.setHref(href);
            tempIntel.setDescription(description);
            tempIntel.setVideoUrl(videoURL);
            tempIntel.setImageUrl(imageUrl);
            tempIntel.setDatePublished(datePublished);
            tempIntel.setType(type);
            tempIntel.setIsAd(isAd);
            tempIntel.setNoOfReads(noOfReads);
            tempIntel.setAdImage(ad_image);
            tempIntel.setAdAction(ad_action);
            tempIntel.setUrlScreenName(url_screen_name);
            tempIntel.setAddedAt(added_at);
            tempIntel.setPosition(1);
            tempIntel.setIsNew(is_new);
            tempIntel.setThumbnailImageURL(thumbnailImageURL);
            tempIntel.setFbCommodity(fbCommodity);
            tempIntel.setRegionName(regionName);
            tempIntel.setTimeToRead(timeToRead);
            return tempIntel;
        }

        /**
         * Lists every field for logging, with string values in single quotes; a null prints as
         * null without quotes.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "itemID=" + itemID +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", thumbnailType='" + thumbnailType + '\'' +
                    ", thumbnailImageURL='" + thumbnailImageURL + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", href='" + href + '\'' +
                    ", type='" + type + '\'' +
                    ", videoURL='" + videoURL + '\'' +
                    ", postedDateTime='" + postedDateTime + '\'' +
                    ", latitude=" + latitude +
                    ", longitude=" + longitude +
                    ", commodityID=" + commodityID +
                    ", commodityName='" + commodityName + '\'' +
                    ", authorDetails=" + authorDetails +
                    ", mainImageURL='" + mainImageURL + '\'' +
                    ", regionID=" + regionID +
                    ", regionName='" + regionName + '\'' +
                    ", isBookmarked='" + isBookmarked + '\'' +
                    ", noOfReads=" + noOfReads +
                    ", datePublished='" + datePublished + '\'' +
                    ", isAd='" + isAd + '\'' +
                    ", added_at='" + added_at + '\'' +
                    ", is_new='" + is_new + '\'' +
                    ", videoThumbnailImage='" + videoThumbnailImage + '\'' +
                    ", ad_image='" + ad_image + '\'' +
                    ", ad_action='" + ad_action + '\'' +
                    ", url_screen_name='" + url_screen_name + '\'' +
                    ", intelOrInsight='" + intelOrInsight + '\'' +
                    ", totalAllowedToView=" + totalAllowedToView +
                    ", totalAlreadyViewed=" + totalAlreadyViewed +
                    ", fbCommodity='" + fbCommodity + '\'' +
                    ", timeToRead='" + timeToRead + '\'' +
                    '}';
        }
    }
}
