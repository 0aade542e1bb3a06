/*
 * Represents one price search result read from JSON through Gson, where @SerializedName maps each
 * server key onto a field. Several keys land under different Java names, for example itemID to id,
 * flagUrl to flagCountry and subTitle to subtitle. Price, the change values and the change flag
 * have getters only. getCurrencySymbol reads through the nested currency.
 */
package mint.steel.com.steelmint.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceSearchItem implements Serializable {

    @SerializedName("itemID")
    @Expose
    private long id;
    @SerializedName("flagUrl")
    @Expose
    private String flagCountry;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subTitle")
    @Expose
    private String subtitle;
    @SerializedName("priceType")
    @Expose
    private String priceType;
    @SerializedName("isChangePositive")
    @Expose
    private String isChangePositive;
    /**
     * The JSON key datePublished lands here and is read through getDateTime.
     */
    @SerializedName("datePublished")
    @Expose
    private String dateTime;
    @SerializedName("assessment")
    @Expose
    private String assessment;
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Public as well as having a getter and setter, unlike most fields here.
     */
    @SerializedName("datePublishedIN")
    @Expose
    public String datePublishedIN;

    @SerializedName("currency")
    @Expose
    public Currency currency;
    @SerializedName("changeInPrice")
    @Expose
    private String changeInPrice;
    @SerializedName("changeInPricePercentage")
    @Expose
    private String changeInPricePercentage;

    public String getDatePublishedIN() {
        return datePublishedIN;
    }

    public void setDatePublishedIN(String datePublishedIN) {
        this.datePublishedIN = datePublishedIN;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFlagCountry() {
        return flagCountry;
    }

    public void setFlagCountry(String flagCountry) {
        this.flagCountry = flagCountry;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getAssessment() {
        return assessment;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }

    public String getPrice() {
        return price;
    }

    public String getChangeInPrice() {
        return changeInPrice;
    }

    public String getChangeInPricePercentage() {
        return changeInPricePercentage;
    }

    public String getIsChangePositive() {
        return isChangePositive;
    }

    /**
     * Returns the currency's symbol, or an empty string when currency is null, so callers can
     * concatenate it without a null check. A present currency whose symbol is null still returns
     * null.
     */
    public String getCurrencySymbol() {
        if (currency != null) {
            return currency.symbol;
        }
        return "";
    }
}
