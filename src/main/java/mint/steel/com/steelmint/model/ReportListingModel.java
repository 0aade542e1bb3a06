/*
 * Holds a page of report listings with its status, under the "DBReportList" table name, through a
 * WaveORMRecord subclass. Each Data entry describes one report with ids, cover and file URLs,
 * title, publish date, reading time, type, description, bookmark and portfolio flags, and an
 * AuthorDetails block that nests SocialAccounts. The outer class adds a reportData string with a
 * getter and setter. All three nested classes are Serializable inner classes of the outer record,
 * so serializing any of them also writes the enclosing ReportListingModel.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "DBReportList")
public class ReportListingModel extends WaveORMRecord implements Serializable
{
    /**
     * Nothing in this class converts this list to or from reportData.
     */
    public List<Data> data;
    public Status status;
    public String reportData;

    public String getReportData() {
        return reportData;
    }

    public void setReportData(String reportData) {
        this.reportData = reportData;
    }

    @Override
    public String toString() {
        return "ReportListingModel{" +
                "data=" + data +
                ", status=" + status +
                ", reportData='" + reportData + '\'' +
                '}';
    }

    /**
     * Holds social profile links of an author, and is printed inside AuthorDetails.toString.
     */
    public class SocialAccounts implements Serializable
    {
        public String facebook;
        public String twitter;
        public String linkedIn;
        @Override
        public String toString() {
            return "SocialAccounts{" +
                    "facebook='" + facebook + '\'' +
                    ", twitter='" + twitter + '\'' +
                    ", linkedIn='" + linkedIn + '\'' +
                    '}';
        }
    }

    public class AuthorDetails implements Serializable
    {
        public int authorID;
        public String imageURL;
        public String name;
        public String emailId;
        public String description;
        public SocialAccounts socialAccounts;
        /**
         * aboutAuthor is not included in the toString below, which ends with description.
         */
        public String aboutAuthor;

        @Override
        public String toString() {
            return "AuthorDetails{" +
                    "authorID=" + authorID +
                    ", imageURL='" + imageURL + '\'' +
                    ", name='" + name + '\'' +
                    ", emailId='" + emailId + '\'' +
                    ", socialAccounts=" + socialAccounts +
                    ", description='" + description + '\'' +
                    '}';
        }
    }

    /**
     * Each entry carries two separate ids, itemID and reportID.
     */
    public class Data implements Serializable {
        public int itemID;
        public int reportID;
        public String coverImageURL;
        public String title;
        public String datePublished;
        public String timeToRead;
        public String mainFileUrl;
        public String sampleFileURL;
        public String typeOfReport;
        public String description;
        /**
         * isBookmarked and isAddedToPortfolio are held as Strings, not booleans.
         */
        public String isBookmarked;
        public String isAddedToPortfolio;
        public AuthorDetails authorDetails;

        /**
         * Prints every Data field, with authorDetails expanded through AuthorDetails.toString and,
         * inside it, SocialAccounts.toString.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "itemID=" + itemID +
                    ", reportID=" + reportID +
                    ", coverImageURL='" + coverImageURL + '\'' +
                    ", title='" + title + '\'' +
                    ", datePublished='" + datePublished + '\'' +
                    ", timeToRead='" + timeToRead + '\'' +
                    ", mainFileUrl='" + mainFileUrl + '\'' +
                    ", sampleFileURL='" + sampleFileURL + '\'' +
                    ", typeOfReport='" + typeOfReport + '\'' +
                    ", description='" + description + '\'' +
                    ", isBookmarked='" + isBookmarked + '\'' +
                    ", isAddedToPortfolio='" + isAddedToPortfolio + '\'' +
                    ", authorDetails=" + authorDetails +
                    '}';
        }
    }
}
