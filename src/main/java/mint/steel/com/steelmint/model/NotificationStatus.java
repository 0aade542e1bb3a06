package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "status" object of the notify reply: the usual code and message plus the user's push
 * setting (pushStatus "active" or not, its image) and the push channels.
 */
public class NotificationStatus {

    /**
     * A missing "code" leaves 0, not an error value, since an int cannot be null.
     */
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("pushStatus")
    private String pushStatus;
    @Expose
    @SerializedName("pushStatusImage")
    private String pushStatusImage;
    /**
     * Null when the reply has no "pushType" key. The getter returns this list as is, not a copy.
     */
    @Expose
    @SerializedName("pushType")
    private List<NotificationChannelChild> pushType;

    public int getCode() {
        return code;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public String getPushStatusImage() {
        return pushStatusImage;
    }

    public List<NotificationChannelChild> getPushType() {
        return pushType;
    }

    @Override
    public String toString() {
        return "NotificationStatus{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", pushStatus='" + pushStatus + '\'' +
                ", pushStatusImage='" + pushStatusImage + '\'' +
                ", pushType=" + pushType +
                '}';
    }
}
