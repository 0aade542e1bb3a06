/*
 * Event attendee record that Gson reads from and writes to JSON, with each field's key fixed by
 * @SerializedName and included by @Expose. fromTable converts a locally stored TableAttendee row
 * into this model, copying fields one by one and turning the string bookmark flag into a boolean.
 * The remaining methods are plain getters and setters.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import mint.steel.com.steelmint.databases.TableAttendee;

public class Attendee implements Serializable {

    @Expose
    @SerializedName("attendeeID")
    private long attendeeID;
    @Expose
    @SerializedName("chatID")
    private long chatID;

    @Expose
    @SerializedName("eventID")
    private long eventID;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("designation")
    private String designation;

    @Expose
    @SerializedName("company")
    private String company;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("flag")
    private String flag;

    @Expose
    @SerializedName("country")
    private String country;

    /**
     * Gson fills this boolean from the JSON key isBookmarked, while fromTable derives it from the
     * row's string flag.
     */
    @Expose
    @SerializedName("isBookmarked")
    private boolean isBookmarked;

    @Expose
    @SerializedName("thumbImgSmall")
    private String thumbImgSmall;

    @Expose
    @SerializedName("thumbImgLarge")
    private String thumbImgLarge;

    /**
     * The explicit null equals Java's default; Gson leaves the field null when the key is absent.
     */
    @Expose
    @SerializedName("addedOn")
    private String addedOn = null;

    /**
     * phoneno and textBody are filled only from JSON or their setters, never by fromTable.
     */
    @Expose
    @SerializedName("phoneno")
    private String phoneno = null;

    @Expose
    @SerializedName("textBody")
    private String textBody = null;

    @Expose
    @SerializedName("linkdInUrl")
    private String linkdInUrl;


    /**
     * Builds a new Attendee from a non-null table row; phoneno, textBody and linkdInUrl are not
     * copied, so they stay null.
     */
    public static Attendee fromTable(TableAttendee tableAttendee) {
        Attendee attendee = new Attendee();

        attendee.setAttendeeID(tableAttendee.attendeeID);
        attendee.setEventID(tableAttendee.eventID);
        attendee.setChatID(tableAttendee.chatID);
        attendee.setName(tableAttendee.name);
        attendee.setDesignation(tableAttendee.designation);
        attendee.setCompany(tableAttendee.company);
        attendee.setEmail(tableAttendee.email);
        attendee.setFlag(tableAttendee.flag);
        attendee.setCountry(tableAttendee.country);
        // Case-insensitive match on "y": "Y" gives true, "n" or "" gives false; the row's
        // isBookmarked must be non-null here.
        attendee.setBookmarked(tableAttendee.isBookmarked.equalsIgnoreCase("y") ? true : false);
        attendee.setThumbImgSmall(tableAttendee.thumbImgSmall);
        attendee.setThumbImgLarge(tableAttendee.thumbImgLarge);
        attendee.setAddedOn(tableAttendee.addedOn);

        return attendee;
    }

    public long getAttendeeID() {
        return attendeeID;
    }

    public void setAttendeeID(long attendeeID) {
        this.attendeeID = attendeeID;
    }

    public long getChatID() {
        return chatID;
    }

    public void setChatID(long chatID) {
        this.chatID = chatID;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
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

    public String getLinkdInUrl() {
        return linkdInUrl;
    }

    public void setLinkdInUrl(String linkdInUrl) {
        this.linkdInUrl = linkdInUrl;
    }

    public String getAddedOn() {
        return addedOn;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String gettextBody() {
        return textBody;
    }

    public void setTextBody(String textBody) {
        this.textBody = textBody;
    }
}
