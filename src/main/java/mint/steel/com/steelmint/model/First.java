/*
 * Gson-bound holder of one person's name and thumbnail image string. Gson sets the two private
 * fields by reflection, or code fills them through the setters when it builds one by hand.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * First person shown in an event card (speaker or attendee preview).
 */
public class First implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("thumbImg")
    @Expose
    private String thumbImg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, e.g. name='null'.
        return "First{" +
                "name='" + name + '\'' +
                ", thumbImg='" + thumbImg + '\'' +
                '}';
    }
}
