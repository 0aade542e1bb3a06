package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the Google Places autocomplete web service: status ("OK" when there are results) and
 * the predictions.
 */
public class GooglePlaceRes {

    /**
     * predictions is null, not empty, when the reply carries no "predictions" key, so callers
     * iterating it need a null check.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("predictions")
    private ArrayList<GooglePlace> predictions;

    public String getStatus() {
        return status;
    }

    /**
     * Returns the list itself, not a copy, so changes made by a caller show in this object.
     */
    public ArrayList<GooglePlace> getPredictions() {
        return predictions;
    }

    /**
     * One prediction; description is the full place text, e.g. "Raipur, Chhattisgarh, India".
     */
    public static class GooglePlace {

        @Expose
        @SerializedName("description")
        private String description;

        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            return "GooglePlace{" +
                    "description='" + description + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "GooglePlaceRes{" +
                "status='" + status + '\'' +
                ", predictions=" + predictions +
                '}';
    }
}
