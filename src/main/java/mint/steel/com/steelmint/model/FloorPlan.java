/*
 * Gson-bound pair of strings for a floor plan, the picture and the page, filled by reflection or
 * through the setters. Being Serializable, it can be written out as part of a larger serialized
 * object.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Floor plan of an event: an image and a web page.
 */
public class FloorPlan implements Serializable {

    @SerializedName("imgUrl")
    @Expose
    private String imgUrl;
    @SerializedName("webUrl")
    @Expose
    private String webUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String toString() {
        return "FloorPlan{" +
                "imgUrl='" + imgUrl + '\'' +
                ", webUrl='" + webUrl + '\'' +
                '}';
    }
}
