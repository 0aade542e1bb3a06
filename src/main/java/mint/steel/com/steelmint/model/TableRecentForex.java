/*
 * Stores recently viewed currency-pair quotes as ORM rows and converts them to and from
 * CurrencyModel.Data field by field. The static fromPriceListData overloads build a row from a
 * data object, and the two-argument one then overwrites timeStamp. toPriceListData copies the
 * fields back and moves timeStamp into viewedTimestamp. maskPriceData uses both directions: it
 * reads the stored rows, hides the price fields in a data copy, rebuilds rows from those copies
 * and saves them as one list.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.PrimaryKey;
import com.belrolio.Annotations.Table;
import com.belrolio.Custom.WaveORMArrayList;
import com.belrolio.Custom.WaveORMException;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "tbl_recent_forex")
public class TableRecentForex extends WaveORMRecord implements Serializable {

    /**
     * itemID is the primary key, and the mask round trip copies it, so each masked copy keeps the
     * key of the row it came from.
     */
    @PrimaryKey
    public String itemID;
    public String display_text;
    public String fromFlag;
    public String toFlag;
    public String value;
    public String change;
    public String isChangePositive;
    public String percentage;
    public String date_time;
    public String isAddedToPortfolio;
    public long timeStamp;
    /**
     * Neither conversion carries this field, so every row built by fromPriceListData, masked
     * copies included, starts with 0.
     */
    public int isUploaded = 0;

    /**
     * Copies every field through the one-argument overload, then replaces the copied
     * viewedTimestamp with the given value.
     */
    public static TableRecentForex fromPriceListData(CurrencyModel.Data data, long timeStamp) {
        TableRecentForex tableRecentForex = fromPriceListData(data);
        tableRecentForex.timeStamp = timeStamp;
        return tableRecentForex;
    }

    public CurrencyModel.Data toPriceListData() {
        // Data is an inner class, so a throwaway CurrencyModel instance is needed as its enclosing
        // object.
        CurrencyModel.Data data = new CurrencyModel().new Data();
        data.itemID = itemID;
        data.display_text = display_text;
        data.fromFlag = fromFlag;
        data.toFlag = toFlag;
        data.value = value;
        data.change = change;
        data.isChangePositive = isChangePositive;
        data.percentage = percentage;
        data.date_time = date_time;
        data.isAddedToPortfolio = isAddedToPortfolio;
        data.viewedTimestamp = timeStamp;
        return data;
    }

    public static TableRecentForex fromPriceListData(CurrencyModel.Data data) {
        TableRecentForex tableRecentForex = new TableRecentForex();
        tableRecentForex.itemID = data.itemID;
        tableRecentForex.display_text = data.display_text;
        tableRecentForex.fromFlag = data.fromFlag;
        tableRecentForex.toFlag = data.toFlag;
        tableRecentForex.value = data.value;
        tableRecentForex.change = data.change;
        tableRecentForex.isChangePositive = data.isChangePositive;
        tableRecentForex.percentage = data.percentage;
        tableRecentForex.date_time = data.date_time;
        tableRecentForex.isAddedToPortfolio = data.isAddedToPortfolio;
        tableRecentForex.timeStamp = data.viewedTimestamp;
        return tableRecentForex;
    }

    /**
     * Only value, change, percentage and isAddedToPortfolio become "hidden"; display_text, the
     * flags, isChangePositive, date_time and timeStamp survive the round trip. A WaveORMException
     * from reading or saving is printed and swallowed, so the caller gets no signal.
     */
    public void maskPriceData() {
        try {
            List<TableRecentForex> tableRecentForexList = (List<TableRecentForex>) listAll();
            WaveORMArrayList<TableRecentForex> maskedTableRecentForexList = new WaveORMArrayList<>();
            for (TableRecentForex tableRecentForex : tableRecentForexList) {
                CurrencyModel.Data data = tableRecentForex.toPriceListData();
                data.value = "hidden";
                data.change = "hidden";
                data.percentage = "hidden";
                data.isAddedToPortfolio = "hidden";
                maskedTableRecentForexList.add(fromPriceListData(data));
            }
            maskedTableRecentForexList.save();
        } catch (WaveORMException e) {
            e.printStackTrace();
        }
    }


}
