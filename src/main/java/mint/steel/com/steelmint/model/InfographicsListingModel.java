package mint.steel.com.steelmint.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of infograph: the infographics list (also the "infograhics" of statistics/filter/appMenu).
 */
public class InfographicsListingModel implements Serializable {

    public Status status;
    public List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One infographic; isBookmarked is "y" or "n". An itemID of -1 marks the loading row of the
     * listing adapter.
     */
    public static class Data implements Serializable {
        public int itemID;
        public String title;
        public String description;
        public String descriptionImage;
        public String sliderImage;
        public String publishDate;
        public String commodityName;
        /**
         * Lowercase "y"/"n", unlike the "Y"/"N" of Region.isSelectable, so comparisons must use
         * this case.
         */
        public String isBookmarked;
        public String href;

        @Override
        public String toString() {
            return "Data{" +
                    "itemID=" + itemID +
                    ", title='" + title + '\'' +
                    ", publishDate='" + publishDate + '\'' +
                    ", commodityName='" + commodityName + '\'' +
                    ", isBookmarked='" + isBookmarked + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "InfographicsListingModel{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
