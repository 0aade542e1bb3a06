/*
 * Carries the status and the trending tags of a reply, each tag with its id, title, image URL and
 * count.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

/**
 * Trending tags shown on Home (the "trending" part of apishort, and trending). Stored in the
 * DBTrendingList table; dataString holds the list as JSON text for the table.
 */
@Table(name = "DBTrendingList")
public class TrendingListingResponse extends WaveORMRecord implements Serializable {

    public Status status;
    public List<Data> data;
    public String dataString;

    /**
     * One tag. tagID and tagCount are ints, so they read 0 when their keys are missing.
     */
    public static class Data implements Serializable {
        public int tagID;
        public String title;
        public String imageUrl;
        public int tagCount;

        @Override
        public String toString() {
            return "Data{" +
                    "tagID=" + tagID +
                    ", title='" + title + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", tagCount=" + tagCount +
                    '}';
        }
    }

    /**
     * Returns the list itself, or null when the reply had no data.
     */
    public List<Data> getData() {
        return data;
    }

    public String getDataString() {
        return dataString;
    }

    /**
     * Only dataString changes; data is not rebuilt from it, so the two stay in step only if the
     * caller sets both.
     */
    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    @Override
    public String toString() {
        return "TrendingListingResponse{" +
                "status=" + status +
                ", data=" + data +
                ", dataString='" + dataString + '\'' +
                '}';
    }
}
