/*
 * Detail reply for one insight: a status and a single entry. The entry has a title, media, a
 * bookmark flag, an author with social accounts, view counters, region, coordinates, commodity id
 * and read count. A separate insightData string sits beside them.
 */
package mint.steel.com.steelmint.model;

import java.io.Serializable;

public class InsightListingModelDetails implements Serializable {

    public Status status;
    public Data data;

    /**
     * Inner, non-static classes, so a hand-made instance needs an enclosing
     * InsightListingModelDetails, e.g. details.new AuthorDetails().
     */
    public class AuthorDetails implements Serializable {
        public String name;
        public String imageURL;
        public int authorId;
        public String emailId;
        public SocialAccounts socialAccounts;
    }

    public class SocialAccounts implements Serializable {
        public String fb;
        public String twitter;
    }

    /**
     * Unlike the listing entry, this one has no href, publish date, commodity name, fbCommodity,
     * read time or nested entries.
     */
    public class Data implements Serializable {

        public int itemID;
        public String title;
        public String description;
        public String videoURL;
        public String mainImageURL;
        public String isBookmarked;
        public String postedDateTime;
        public AuthorDetails authorDetails;
        public String thumbnailType;
        public String thumbnailImageURL;
        public int totalAllowedToView;
        public int totalAlreadyViewed;
        public String regionName;
        public double latitude;
        public double longitude;
        public int commodityID;
        public int noOfReads;
    }

    public String insightData;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getInsightData() {
        return insightData;
    }

    public void setInsightData(String insightData) {
        this.insightData = insightData;
    }



}
