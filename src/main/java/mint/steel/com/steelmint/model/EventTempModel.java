/*
 * Maps one event's JSON record onto public fields through Gson annotations. The SerializedName
 * values hold the JSON keys, which lets snake_case keys such as thumb_img and active_for_event
 * fill camelCase fields.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventTempModel {
    @SerializedName("id")
    @Expose

    public String id;
    @SerializedName("location")
    @Expose

    public String location;
    @SerializedName("venue")
    @Expose

    public String venue;
    @SerializedName("timestamp")
    @Expose

    public String timestamp;
    @SerializedName("img")
    @Expose

    public String img;
    @SerializedName("thumb_img")
    @Expose

    public String thumbImg;
    @SerializedName("video")
    @Expose

    public String video;
    @SerializedName("agenda")
    @Expose

    public String agenda;
    @SerializedName("tentative_itinerary")
    @Expose

    public String tentativeItinerary;
    @SerializedName("floor_plan")
    @Expose

    public String floorPlan;
    @SerializedName("name")
    @Expose

    public String name;
    /**
     * Wrapper types are used for the numeric and boolean fields, so a missing key leaves null
     * instead of 0 or false.
     */
    @SerializedName("active_for_event")
    @Expose

    public Integer activeForEvent;
    @SerializedName("enable")
    @Expose

    public Boolean enable;

    /**
     * With element type Object, Gson fills these lists with its generic forms: maps for JSON
     * objects, strings, and Double for numbers.
     */
    @SerializedName("speakers")
    @Expose

    public List<Object> speakers = null;
    @SerializedName("item_options")
    @Expose

    public List<Object> itemOptions = null;
}
