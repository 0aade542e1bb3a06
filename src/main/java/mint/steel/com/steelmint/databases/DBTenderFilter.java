/*
 * Record tagged DBTenderFilter that wraps a TenderFilters object and a filterString. The
 * one-argument constructor sets only the filters, leaving filterString null until it is assigned.
 */
package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

import java.io.Serializable;

import mint.steel.com.steelmint.model.TenderFilters;

@Table(name = "DBTenderFilter")
public class DBTenderFilter extends WaveORMRecord implements Serializable {

    public TenderFilters tenderFilters;

    public String filterString;

    public DBTenderFilter(){

    }

    public DBTenderFilter(TenderFilters tenderFilters) {
        this.tenderFilters = tenderFilters;
    }
}
