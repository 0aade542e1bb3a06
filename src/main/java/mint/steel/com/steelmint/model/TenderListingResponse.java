/*
 * Holds a tender listing reply, made of a status, a list of tender items and a string field, and
 * is mapped to an ORM table. Each item is an inner Data object with an optional ContactIds contact
 * and an optional viewMore list of further Data items, so one item can nest others. The toString
 * methods call into one another to print the whole tree.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "DBTenderList")
public class TenderListingResponse extends WaveORMRecord implements Serializable {
    public Status status;
    public List<Data> data;
    public String tenderData;


    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public String getTenderData() {
        return tenderData;
    }

    public void setTenderData(String tenderData) {
        this.tenderData = tenderData;
    }

    @Override
    public String toString() {
        // Includes the whole data list, with each item printed through Data.toString along with
        // any nested viewMore items.
        return "TenderListingResponse{" +
                "status=" + status +
                ", data=" + data +
                ", tenderData='" + tenderData + '\'' +
                '}';
    }

    /**
     * This is a non-static inner class, so creating one with new needs an enclosing
     * TenderListingResponse instance.
     */
    public class ContactIds implements Serializable {
        public String name;
        public String phone;
        public String address;
        public String email;
        public String designation;
        public String company;

        @Override
        public String toString() {
            // Each contact field is printed inside quotes, so a null field shows as 'null'.
            return "ContactIds{" +
                    "name='" + name + '\'' +
                    ", phone='" + phone + '\'' +
                    ", address='" + address + '\'' +
                    ", email='" + email + '\'' +
                    ", designation='" + designation + '\'' +
                    ", company='" + company + '\'' +
                    '}';
        }
    }

    /**
     * Non-static like ContactIds; TendersDetailsResponse reuses this type for a single item.
     */
    public class Data implements Serializable {

        public int itemID;
        public String daysToGo;
        public String daysToGoVal;
        public String description;
        public String thumbnailImage;
        public String imageURL;
        public String title;
        public String type;
        public String thumbnailVideoImage;
        public String videoUrl;
        public int commodityID;
        public int subCommodityID;
        public int regionID;
        public double latitude;
        public double longitude;
        public String dueDate;
        public String datePublished;
        public String openingDate;
        public String document;
        public String location;
        public String quantity;
        public String unit;
        public String grade;
        public String size;
        public String company;
        public String isBookmarked;
        public String isAddedToPortfolio;
        public String isSetAlert;
        public List<String> channels;
        public ContactIds contactID;
        /**
         * Holds items of this same type, so the nesting can go to any depth, and toString prints
         * it recursively.
         */
        public List<Data> viewMore;
        public String xDaysBeforeExpiry;

        @Override
        public String toString() {
            // Prints each field except daysToGo, daysToGoVal and xDaysBeforeExpiry; nested
            // contactID and viewMore items print through their own toString, and null ones print
            // as "null".
            return "Data{" +
                    "itemID=" + itemID +
                    ", description='" + description + '\'' +
                    ", thumbnailImage='" + thumbnailImage + '\'' +
                    ", imageURL='" + imageURL + '\'' +
                    ", title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", thumbnailVideoImage='" + thumbnailVideoImage + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", commodityID=" + commodityID +
                    ", subCommodityID=" + subCommodityID +
                    ", regionID=" + regionID +
                    ", latitude=" + latitude +
                    ", longitude=" + longitude +
                    ", dueDate='" + dueDate + '\'' +
                    ", datePublished='" + datePublished + '\'' +
                    ", openingDate='" + openingDate + '\'' +
                    ", document='" + document + '\'' +
                    ", location='" + location + '\'' +
                    ", quantity='" + quantity + '\'' +
                    ", unit='" + unit + '\'' +
                    ", grade='" + grade + '\'' +
                    ", size='" + size + '\'' +
                    ", company='" + company + '\'' +
                    ", isBookmarked='" + isBookmarked + '\'' +
                    ", isAddedToPortfolio='" + isAddedToPortfolio + '\'' +
                    ", isSetAlert='" + isSetAlert + '\'' +
                    ", channels=" + channels +
                    ", contactID=" + contactID +
                    ", viewMore=" + viewMore +
                    '}';
        }
    }

}
