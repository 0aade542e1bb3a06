/*
 * Holds a magazine listing reply: a Status, a list of Data entries and a magazineList string.
 * Through WaveORMRecord and the @Table annotation the type is mapped to the DB_Magazine table, and
 * it also implements Serializable.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "DB_Magazine")
public class MagazineResponse extends WaveORMRecord implements Serializable {

    public Status status;
    public List<Data> data;
    /**
     * A single String held next to the typed data list; toString prints it in quotes.
     */
    public String magazineList;

    @Override
    public String toString() {
        return "MagazineResponse{" +
                "status=" + status +
                ", data=" + data +
                ", magazineList='" + magazineList + '\'' +
                '}';
    }

    public class Data implements Serializable {

        public Integer magazineId;
        public String magazinePreviewURL;
        public String magazineDownloadURL;
        public String thumbImageURL;
        public String imageURL;
        /**
         * isBookmarked and datePublished stay raw Strings; nothing here parses them into a boolean
         * or a date.
         */
        public String isBookmarked;
        public String title;
        public String datePublished;

        @Override
        public String toString() {
            return "Data{" +
                    "magazineId=" + magazineId +
                    ", magazinePreviewURL='" + magazinePreviewURL + '\'' +
                    ", magazineDownloadURL='" + magazineDownloadURL + '\'' +
                    ", thumbImageURL='" + thumbImageURL + '\'' +
                    ", imageURL='" + imageURL + '\'' +
                    ", isBookmarked='" + isBookmarked + '\'' +
                    ", title='" + title + '\'' +
                    ", datePublished='" + datePublished + '\'' +
                    '}';
        }
    }
}
