/*
 * Holds one exhibitor's company profile, contact details and hall and stall location for an event.
 * Gson annotations map each private field to its JSON key. fromTable builds an instance from a
 * stored TableExhibitors row, field for field, so a list read from the database can be handed to
 * the same code that handles server data. Serializable lets an instance travel whole between
 * components.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import mint.steel.com.steelmint.databases.TableExhibitors;

/**
 * Each field is private and reached only through its getter and setter, or filled directly by Gson
 * or fromTable.
 */
public class Exhibitors implements Serializable{

    /**
     * Expose lets the field take part when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation. A primitive long stays 0 when the JSON key is missing.
     */
    @Expose
    @SerializedName("exhibitorID")
    private long exhibitorID;
    /**
     * Also a primitive long, so an absent event id reads as 0, not null.
     */
    @Expose
    @SerializedName("eventID")
    private long eventID;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("companyType")
    private String companyType;
    @Expose
    @SerializedName("aboutCompany")
    private String aboutCompany;
    @Expose
    @SerializedName("ceo")
    private String ceo;
    @Expose
    @SerializedName("headQuarters")
    private String headQuarters;
    @Expose
    @SerializedName("founded")
    private String founded;
    @Expose
    @SerializedName("noOfEmployees")
    private String noOfEmployees;
    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("hallName")
    private String hallName;
    @Expose
    @SerializedName("stallNo")
    private String stallNo;
    @Expose
    @SerializedName("companyWebsite")
    private String companyWebsite;
    @Expose
    @SerializedName("floorImgUrl")
    private String floorImgUrl;
    @Expose
    @SerializedName("floorWebUrl")
    private String floorWebUrl;



    /**
     * Gson and fromTable both start from this empty instance and then set the fields.
     */
    public Exhibitors() {

    }

    /**
     * Copies all seventeen fields from the database row onto a new instance, one assignment per
     * field, so the two classes must gain or lose fields together. A null row throws
     * NullPointerException at the first read. String fields are shared as references, not copied,
     * which is harmless because String is immutable.
     */
    public static Exhibitors fromTable(TableExhibitors exhibitorsData) {
        Exhibitors exhibitors=new Exhibitors();
        // Both ids come across as longs, matching the long fields here.
        exhibitors.exhibitorID=exhibitorsData.exhibitorID;
        exhibitors.eventID=exhibitorsData.eventID;
        exhibitors.logo=exhibitorsData.logo;
        exhibitors.email=exhibitorsData.email;
        exhibitors.phone=exhibitorsData.phone;
        exhibitors.hallName=exhibitorsData.hallName;
        exhibitors.stallNo=exhibitorsData.stallNo;
        exhibitors.name=exhibitorsData.name;
        exhibitors.companyType=exhibitorsData.companyType;
        exhibitors.aboutCompany=exhibitorsData.aboutCompany;
        exhibitors.ceo=exhibitorsData.ceo;
        exhibitors.headQuarters=exhibitorsData.headQuarters;
        exhibitors.founded=exhibitorsData.founded;
        exhibitors.noOfEmployees=exhibitorsData.noOfEmployees;
        exhibitors.companyWebsite=exhibitorsData.companyWebsite;
        exhibitors.floorImgUrl=exhibitorsData.floorImgUrl;
        // Last of the copied fields; any new column on TableExhibitors needs its own assignment
        // added here.
        exhibitors.floorWebUrl=exhibitorsData.	floorWebUrl;
        return exhibitors;
    }




    /**
     * Returns 0 when neither Gson nor fromTable supplied an id.
     */
    public long getExhibitorID() {
        return exhibitorID;
    }

    public void setExhibitorID(long exhibitorID) {
        this.exhibitorID = exhibitorID;
    }

    public long getEventID() {
        return eventID;
    }

    public void setEventID(long eventID) {
        this.eventID = eventID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getAboutCompany() {
        return aboutCompany;
    }

    public void setAboutCompany(String aboutCompany) {
        this.aboutCompany = aboutCompany;
    }

    public String getCeo() {
        return ceo;
    }

    public void setCeo(String ceo) {
        this.ceo = ceo;
    }

    public String getHeadQuarters() {
        return headQuarters;
    }

    public void setHeadQuarters(String headQuarters) {
        this.headQuarters = headQuarters;
    }

    public String getFounded() {
        return founded;
    }

    public void setFounded(String founded) {
        this.founded = founded;
    }

    public String getNoOfEmployees() {
        return noOfEmployees;
    }

    public void setNoOfEmployees(String noOfEmployees) {
        this.noOfEmployees = noOfEmployees;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getStallNo() {
        return stallNo;
    }

    public void setStallNo(String stallNo) {
        this.stallNo = stallNo;
    }

    public String getCompanyWebsite() {
        return companyWebsite;
    }

    public void setCompanyWebsite(String companyWebsite) {
        this.companyWebsite = companyWebsite;
    }

    public String getFloorImgUrl() {
        return floorImgUrl;
    }

    public void setFloorImgUrl(String floorImgUrl) {
        this.floorImgUrl = floorImgUrl;
    }

    /**
     * Like the other string getters, returns null when the JSON key or the table column had no
     * value.
     */
    public String getFloorWebUrl() {
        return floorWebUrl;
    }

    public void setFloorWebUrl(String floorWebUrl) {
        this.floorWebUrl = floorWebUrl;
    }
}
