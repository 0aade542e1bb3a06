/*
 * Stores currency lists as a record of the DBCurrency table through the WaveORMRecord base class.
 * The package and price currencies are held both as object lists and as two string fields. No code
 * in this class derives one form from the other, so setting a list leaves its string unchanged,
 * and the reverse is also true.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;
import java.util.List;

@Table(name = "DBCurrency")
public class CurrencyConvertor extends WaveORMRecord implements Serializable{

    public CurrencyConvertor() {
    }

    public List<Currency> packages;
    public List<Currency> prices;

    /**
     * Changed only through its setter; nothing here builds it from the prices list or parses it
     * back into that list.
     */
    private String pricesString;
    private String packagesString;

    public String getPackagesString() {
        return packagesString;
    }

    public void setPackagesString(String packagesString) {
        this.packagesString = packagesString;
    }

    public String getPricesString() {
        return pricesString;
    }

    public void setPricesString(String pricesString) {
        this.pricesString = pricesString;
    }

    @Override
    public String toString() {
        return "CurrencyConvertor{" +
                "packages=" + packages +
                ", prices=" + prices +
                ", packagesString='" + packagesString + '\'' +
                ", pricesString='" + pricesString + '\'' +
                '}';
    }
}
