/*
 * Gson model of one event banner: its media URL, its type and a thumbnail. url and type can also
 * be changed through setters.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Banner of an event: an image or a video (type "image" or another value), with a thumbnail
 * for videos.
 */
public class Banner implements Serializable {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Has no setter, so only Gson deserialization fills it.
     */
    @SerializedName("thumbImage")
    @Expose
    private String thumbImage;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    @Override
    public String toString() {
        return "Banner{" +
                "url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", thumbImage='" + thumbImage + '\'' +
                '}';
    }
}
