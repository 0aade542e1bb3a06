/*
 * Holds one bookmarked topic identified by eventID, sessionID and topicID. It carries the @Table
 * name but extends no record base class, unlike the other types here.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.Table;

@Table(name = "tbl_event_schedule_topic_bookmarked")
public class TableTopicsBookmarked {
    public long eventID;
    public long sessionID;
    public long topicID;

    public String startTimeStamp;
    public String endTimeStamp;
    public String topicTitle;
    public String topicDesc;
    public String speakers = null;

    /**
     * Both flags start as "N"; speakers starts null.
     */
    public String isUploaded = "N";
    public String isDeleted = "N";
}
