/*
 * A page of insight articles: a status and a list of entries. Each entry has a title, media URLs,
 * an author, view counters, commodity and region, coordinates and a read count. The class is also
 * an ORM record on the DBInsightList table, with a separate insightData string column beside the
 * list.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "DBInsightList")
public class InsightListingModel extends WaveORMRecord implements Serializable {

    public Status status;
    public List<Data> data;

    public String insightData;




    public static class Data implements Serializable {
        public int itemID;
        public String title;
        public String description;
        public String videoURL;
        public String mainImageURL;
        public String href;
        /**
         * Bookmark state arrives as a string, not a boolean.
         */
        public String isBookmarked;
        public String datePublished;
        public String postedDateTime;
        public AuthorDetails authorDetails;
        public String thumbnailType;
        public String thumbnailImageURL;
        /**
         * View counters are ints, so a value missing from the input leaves 0.
         */
        public int totalAllowedToView;
        public int totalAlreadyViewed;
        public String commodityName;
        public String regionName;
        public String fbCommodity;
        public double latitude;
        public double longitude;
        public int noOfReads;

        public String timeToRead;

        /**
         * Entries of the same type nested inside an entry, so the structure is recursive; it is
         * null when absent.
         */
        public List<Data> viewMore;

        public int commodityID;

    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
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
