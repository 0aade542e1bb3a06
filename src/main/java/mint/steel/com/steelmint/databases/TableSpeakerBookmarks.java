/*
 * Record for tbl_event_speaker_bookmarks with TableSpeaker's fields minus country and addedOn,
 * keeping the same null and "N" defaults.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

@Table(name = "tbl_event_speaker_bookmarks")
public class TableSpeakerBookmarks extends WaveORMRecord {

    public long eventID;
    public long speakerID;

    public String thumbImg;
    public String mainImg;

    public String name;
    public String designation;
    public String company;
    public String linkdInUrl;
    public String flag;

    public String schedule = null;
    public String pastEvents = null;

    /**
     * No initializer, so isBookmarked starts null, unlike the three flags after it.
     */
    public String isBookmarked;
    public String isBookmarkType = "N";
    public String isUploaded = "N";
    public String isDeleted = "N";
}
