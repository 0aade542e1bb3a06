/*
 * Maps a JSON object with keys ID and remark, through Gson annotations, to a boxed Integer ID and
 * a remark string, each with a getter and setter.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Qr {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("remark")
    @Expose
    private String remark;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
