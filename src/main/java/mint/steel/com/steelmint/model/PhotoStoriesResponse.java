/*
 * Models a photo-stories reply: a status plus story items, each holding a gallery of image or
 * video entries. The class extends WaveORMRecord and carries a Table annotation naming
 * DBPhotoStories.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.util.List;

@Table(name = "DBPhotoStories")
public class PhotoStoriesResponse extends WaveORMRecord {

    public String photoStoriesData;
    public Status status;
    public List<Data> data;

    /**
     * Non-static inner class, so each instance needs an enclosing PhotoStoriesResponse.
     */
    public class Data {
        public String itemID;
        public String title;
        public String postedDateTime;
        public String thumbImage;
        public String description;
        public List<Gallery> gallery;
        public Integer totalViews;
        public String type;
    }

    public class Gallery {
        public String ID;
        public String mainImage;
        public String videoUrl;
        public String type;
    }
}
