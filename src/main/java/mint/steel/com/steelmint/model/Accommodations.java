/*
 * Accommodation record that Gson fills from JSON, with each exposed field bound to the JSON key of
 * the same name, or that fromTable copies from a cached table row. There are no setters, so the
 * fields are set only by Gson or by fromTable, and the getters read them back. The one derived
 * field is images: the table keeps it as JSON text, and fromTable parses it back into a list.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import mint.steel.com.steelmint.databases.TableAccommodations;

/**
 * Hotel suggested for an event (events/accommodations), filled either from JSON or from a cached
 * table row through fromTable.
 */
public class Accommodations implements Serializable {

    @SerializedName("itemID")
    @Expose
    private long itemID;
    @SerializedName("eventID")
    @Expose
    private long eventID;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("distanceFromVenue")
    @Expose
    private String distanceFromVenue;
    @SerializedName("pricePerNight")
    @Expose
    private String pricePerNight;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("phoneNo")
    @Expose
    private String phoneNo;
    @SerializedName("contactPerson")
    @Expose
    private String contactPerson;
    @SerializedName("contactDesignation")
    @Expose
    private String contactDesignation;
    @SerializedName("contactMobile")
    @Expose
    private String contactMobile;
    @SerializedName("contactEmail")
    @Expose
    private String contactEmail;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("thumbImage")
    @Expose
    private String thumbImage;
    /**
     * Starts null and stays null when the JSON has no images key or the table column fails to
     * parse, so callers must check for null before they iterate.
     */
    @SerializedName("images")
    @Expose
    private List<String> images = null;

    /**
     * Rebuilds an accommodation from its table row. The images column holds a JSON array of image
     * URLs; an empty or malformed column gives a null list.
     */
    public static Accommodations fromTable(TableAccommodations table) {
        // Uses the implicit no-arg constructor, so images is null until the parse below sets it.
        Accommodations accommodations = new Accommodations();
        // Copies the ids as long values, straight across with no conversion; the same holds for
        // the text columns that follow.
        accommodations.itemID = table.itemID;
        accommodations.eventID = table.eventID;
        accommodations.name = table.name;
        accommodations.description = table.description;
        accommodations.address = table.address;
        accommodations.distanceFromVenue = table.distanceFromVenue;
        accommodations.pricePerNight = table.pricePerNight;
        accommodations.email = table.email;
        accommodations.website = table.website;
        accommodations.phoneNo = table.phoneNo;
        accommodations.contactPerson = table.contactPerson;
        accommodations.contactDesignation = table.contactDesignation;
        accommodations.contactMobile = table.contactMobile;
        accommodations.contactEmail = table.contactEmail;
        accommodations.location = table.location;
        accommodations.rating = table.rating;
        accommodations.thumbImage = table.thumbImage;
        // The anonymous TypeToken subclass keeps the full generic type List<String>, which erasure
        // would otherwise drop, so Gson knows to build a list of strings.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        // For example, a column holding ["a.jpg","b.jpg"] gives a two-element list.
        try {
            accommodations.images = new Gson().fromJson(table.images, listType);
        } catch (JsonSyntaxException e) {
            accommodations.images = null;
        }
        return accommodations;
    }

    public long getEventID() {
        return eventID;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPricePerNight() {
        return pricePerNight;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactDesignation() {
        return contactDesignation;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getLocation() {
        return location;
    }

    public String getRating() {
        return rating;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    /**
     * Returns the stored list itself, so any change the caller makes to it also changes this
     * object.
     */
    public List<String> getImages() {
        return images;
    }

    @Override
    public String toString() {
        // Logs only the ids, name, location and price; contact details and images are left out to
        // keep the output short.
        return "Accommodations{" +
                "itemID=" + itemID +
                ", eventID=" + eventID +
                ", name='" + name + '\'' +
                ", location='" + location + '\'' +
                ", pricePerNight='" + pricePerNight + '\'' +
                '}';
    }
}
