/*
 * Holds the name, designation, company and thumbnail URL of one topic speaker. The class has no
 * setters, so only Gson sets these fields, from the @SerializedName keys. It is Serializable, so
 * it can go into an Intent extra.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Speaker of a schedule topic, as listed in the topic's speakers.
 */
public class SpeakersInner implements Serializable {

    /**
     * Each text field is null when its key is missing from the reply.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("thumbImg")
    @Expose
    private String thumbImg;

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCompany() {
        return company;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    @Override
    public String toString() {
        return "SpeakersInner{" +
                "name='" + name + '\'' +
                ", designation='" + designation + '\'' +
                ", company='" + company + '\'' +
                ", thumbImg='" + thumbImg + '\'' +
                '}';
    }
}
