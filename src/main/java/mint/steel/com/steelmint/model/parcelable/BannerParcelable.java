/*
 * Copies a banner's url and type when built, writes them to a Parcel and, through CREATOR, reads
 * them back into a new instance.
 */
package mint.steel.com.steelmint.model.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import mint.steel.com.steelmint.model.Banner;

/**
 * Parcelable copy of an event Banner for EventChildModel; only url and type are kept.
 */
public class BannerParcelable implements Parcelable {

    private String url;
    private String type;

    /**
     * The banner must not be null, since both of its getters are called on it.
     */
    public BannerParcelable(Banner banner) {
        this.url = banner.getUrl();
        this.type = banner.getType();
    }

    /**
     * Reads in the order that writeToParcel writes, url then type; changing one order without the
     * other swaps the two values.
     */
    protected BannerParcelable(Parcel in) {
        url = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(type);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BannerParcelable> CREATOR = new Creator<BannerParcelable>() {
        @Override
        public BannerParcelable createFromParcel(Parcel in) {
            return new BannerParcelable(in);
        }

        @Override
        public BannerParcelable[] newArray(int size) {
            return new BannerParcelable[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
