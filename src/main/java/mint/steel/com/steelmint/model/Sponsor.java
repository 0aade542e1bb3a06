/*
 * Models one event sponsor and its company profile, filled from JSON through the field annotations
 * or from a stored TableSponsors row through fromTable. Every field is a plain long or String.
 * fromTable copies each of the fourteen columns across unchanged, with no JSON parsing or flag
 * conversion, unlike the speaker and session models. The accessors only read and write fields,
 * with no checks, so unset values stay null or zero.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import mint.steel.com.steelmint.databases.TableSponsors;

public class Sponsor implements Serializable {

    /**
     * sponsorID and eventID are primitive longs, so a missing JSON number or row value leaves them
     * at zero, never null.
     */
    @SerializedName("sponsorID")
    @Expose
    private long sponsorID;
    @SerializedName("eventID")
    @Expose
    private long eventID;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * email, phone and companyWebsite are stored exactly as given; no format check happens here.
     */
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("companyWebsite")
    @Expose
    private String companyWebsite;
    /**
     * category and companyType are free strings; nothing here limits them to a fixed set.
     */
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("companyType")
    @Expose
    private String companyType;
    @SerializedName("aboutCompany")
    @Expose
    private String aboutCompany;
    @SerializedName("ceo")
    @Expose
    private String ceo;
    @SerializedName("headQuarters")
    @Expose
    private String headQuarters;
    /**
     * founded and noOfEmployees are strings, not numbers, so whatever text the source holds is
     * kept as is and no numeric parsing can fail.
     */
    @SerializedName("founded")
    @Expose
    private String founded;
    @SerializedName("noOfEmployees")
    @Expose
    private String noOfEmployees;

    /**
     * The setters run in a different order from the field declarations, which is harmless because
     * each one assigns a single field. A null tableSponsor throws a NullPointerException on the
     * first field read.
     */
    public static Sponsor fromTable(TableSponsors tableSponsor) {
        Sponsor sponsor = new Sponsor();
        sponsor.setSponsorID(tableSponsor.sponsorID);
        sponsor.setEventID(tableSponsor.eventID);
        sponsor.setLogo(tableSponsor.logo);
        sponsor.setName(tableSponsor.name);
        sponsor.setEmail(tableSponsor.email);
        sponsor.setPhone(tableSponsor.phone);
        sponsor.setCompanyType(tableSponsor.companyType);
        sponsor.setAboutCompany(tableSponsor.aboutCompany);
        sponsor.setCeo(tableSponsor.ceo);
        sponsor.setHeadQuarters(tableSponsor.headQuarters);
        sponsor.setFounded(tableSponsor.founded);
        sponsor.setNoOfEmployees(tableSponsor.noOfEmployees);
        sponsor.setCompanyWebsite(tableSponsor.companyWebsite);
        sponsor.setCategory(tableSponsor.category);
        return sponsor;
    }

    public long getEventID() {
        return eventID;
    }

    public void setEventID(long eventID) {
        this.eventID = eventID;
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

    public long getSponsorID() {
        return sponsorID;
    }

    public void setSponsorID(long sponsorID) {
        this.sponsorID = sponsorID;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getCompanyWebsite() {
        return companyWebsite;
    }

    public void setCompanyWebsite(String companyWebsite) {
        this.companyWebsite = companyWebsite;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
