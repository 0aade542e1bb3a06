/*
 * Bundles a request to save a comparison between two items: an access token, a member id, the id
 * and type of each item, a from and to date, a comparison id, an assessment type, a name and a
 * source. The single constructor sets all twelve fields, and the getters and setters expose each
 * one with no checks. toString lists all twelve values.
 */
package mint.steel.com.steelmint.model;

public class SaveCompareRequest
{
    String accessToken;
    int memId;
    /**
     * Each item is an int id paired with a String type, and item1 and item2 are handled the same
     * way.
     */
    int item1Id;
    String item1type;
    int item2Id;
    String item2type;
    /**
     * Dates are Strings, so their format is whatever the caller passes, and no parsing happens
     * here.
     */
    String fromDate;
    String toDate;
    /**
     * comparisonId is a String here, while SaveComparisonResponse returns it as an int.
     */
    String comparisonId;
    String assessmentType;
    String compareName;
    String source;

    /**
     * Takes twelve positional arguments with several String parameters next to each other, so
     * swapping fromDate and toDate, or item1type and item2type, still compiles.
     */
    public SaveCompareRequest(String accessToken, int memId, int item1Id, String item1type, int item2Id, String item2type, String fromDate, String toDate,String comparisonId,String assessmentType,String compareName,String source) {
        this.accessToken = accessToken;
        this.memId = memId;
        this.item1Id = item1Id;
        this.item1type = item1type;
        this.item2Id = item2Id;
        this.item2type = item2type;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.comparisonId=comparisonId;
        this.assessmentType=assessmentType;
        this.compareName=compareName;
        this.source=source;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getMemId() {
        return memId;
    }

    public void setMemId(int memId) {
        this.memId = memId;
    }

    public int getItem1Id() {
        return item1Id;
    }

    public void setItem1Id(int item1Id) {
        this.item1Id = item1Id;
    }

    public String getItem1type() {
        return item1type;
    }

    public void setItem1type(String item1type) {
        this.item1type = item1type;
    }

    public int getItem2Id() {
        return item2Id;
    }

    public void setItem2Id(int item2Id) {
        this.item2Id = item2Id;
    }

    public String getItem2type() {
        return item2type;
    }

    public void setItem2type(String item2type) {
        this.item2type = item2type;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getComparisonId() {
        return comparisonId;
    }

    public void setComparisonId(String comparisonId) {
        this.comparisonId = comparisonId;
    }

    public String getAssessmentType() {
        return assessmentType;
    }

    public void setAssessmentType(String assessmentType) {
        this.assessmentType = assessmentType;
    }

    public String getCompareName() {
        return compareName;
    }

    public void setCompareName(String compareName) {
        this.compareName = compareName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Fields are printed in declaration order.
     */
    @Override
    public String toString() {
        return "SaveCompareRequest{" +
                "accessToken='" + accessToken + '\'' +
                ", memId=" + memId +
                ", item1Id=" + item1Id +
                ", item1type='" + item1type + '\'' +
                ", item2Id=" + item2Id +
                ", item2type='" + item2type + '\'' +
                ", fromDate='" + fromDate + '\'' +
                ", toDate='" + toDate + '\'' +
                ", comparisonId='" + comparisonId + '\'' +
                ", assessmentType='" + assessmentType + '\'' +
                ", compareName='" + compareName + '\'' +
                ", section='" + source + '\'' +
                '}';
    }
}
