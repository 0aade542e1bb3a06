/*
 * Parcelable wrapper around a single DBCommodityPrice field, with a CREATOR that builds instances
 * through the protected Parcel constructor.
 */
package mint.steel.com.steelmint.model.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import mint.steel.com.steelmint.model.DBCommodityPrice;

public class SubFilters implements Parcelable {
    public DBCommodityPrice dbCommodityPrice;

    protected SubFilters(Parcel in) {

    }

    public static final Creator<SubFilters> CREATOR = new Creator<SubFilters>() {
        @Override
        public SubFilters createFromParcel(Parcel in) {
            return new SubFilters(in);
        }

        @Override
        public SubFilters[] newArray(int size) {
            return new SubFilters[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
