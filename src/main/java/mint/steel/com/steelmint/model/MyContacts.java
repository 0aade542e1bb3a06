/*
 * Serializable contact record exchanged as JSON and built from a local TableMyContacts row. Each
 * field carries @Expose and @SerializedName, so Gson uses the listed key and keeps the field even
 * when set to skip unexposed ones. fromTable copies a stored row into a new instance field by
 * field; the getters and setters then give plain access, boxing the two primitive ids into Long.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import mint.steel.com.steelmint.databases.TableMyContacts;

public class MyContacts implements Serializable {
    /**
     * Primitive long: when the JSON lacks contactID the field stays 0, never null.
     */
    @Expose
    @SerializedName("contactID")
    private long contactID;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("thumbImgSmall")
    private String thumbImgSmall;
    @Expose
    @SerializedName("thumbImgLarge")
    private String thumbImgLarge;
    @Expose
    @SerializedName("designation")
    private String designation;
    @Expose
    @SerializedName("company")
    private String company;
    @Expose
    @SerializedName("linkedIn")
    private String linkedIn;
    @Expose
    @SerializedName("emailId")
    private String emailId;
    @Expose
    @SerializedName("remarks")
    private String remarks;
    @Expose
    @SerializedName("metAtEvent")
    private String metAtEvent;
    /**
     * Also a primitive long, with the same 0 default as contactID.
     */
    @Expose
    @SerializedName("eventID")
    private long eventID;
    @Expose
    @SerializedName("phoneno")
    private String phoneno;
    @Expose
    @SerializedName("flag")
    private String flag;
    /**
     * Kept as a String; no date parsing happens in this class.
     */
    @Expose
    @SerializedName("timestamp")
    private String timestamp;

    /**
     * Copies all fourteen fields from the table row onto a fresh instance, assigning references as
     * they are. A null row throws NullPointerException at the first field read.
     */
    public static MyContacts fromTable(TableMyContacts myContacts) {
        MyContacts contacts = new MyContacts();
        contacts.contactID = myContacts.contactID;
        contacts.company = myContacts.company;
        contacts.designation = myContacts.designation;
        contacts.emailId = myContacts.emailId;
        contacts.eventID = myContacts.eventID;
        contacts.flag = myContacts.flag;
        contacts.linkedIn = myContacts.linkedIn;
        contacts.metAtEvent = myContacts.metAtEvent;
        contacts.name = myContacts.name;
        contacts.phoneno = myContacts.phoneno;
        contacts.remarks = myContacts.remarks;
        contacts.thumbImgLarge = myContacts.thumbImgLarge;
        contacts.thumbImgSmall = myContacts.thumbImgSmall;
        contacts.timestamp = myContacts.timestamp;
        return contacts;
    }

    /**
     * No-argument constructor used by fromTable; the ids start at 0 and every String at null.
     */
    public MyContacts() {
    }

    /**
     * Boxes the primitive field, so the returned Long is never null.
     */
    public Long getContactID() {
        return contactID;
    }

    /**
     * Unboxes the argument; passing null throws NullPointerException instead of clearing the id.
     */
    public void setContactID(Long contactID) {
        this.contactID = contactID;
    }

    public Long getEventID() {
        return eventID;
    }

    /**
     * Same unboxing as setContactID: a null eventID throws.
     */
    public void setEventID(Long eventID) {
        this.eventID = eventID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbImgSmall() {
        return thumbImgSmall;
    }

    public void setThumbImgSmall(String thumbImgSmall) {
        this.thumbImgSmall = thumbImgSmall;
    }

    public String getThumbImgLarge() {
        return thumbImgLarge;
    }

    public void setThumbImgLarge(String thumbImgLarge) {
        this.thumbImgLarge = thumbImgLarge;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLinkedIn() {
        return linkedIn;
    }

    public void setLinkedIn(String linkedIn) {
        this.linkedIn = linkedIn;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getMetAtEvent() {
        return metAtEvent;
    }

    public void setMetAtEvent(String metAtEvent) {
        this.metAtEvent = metAtEvent;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

}
