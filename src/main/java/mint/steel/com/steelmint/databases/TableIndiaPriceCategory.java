package mint.steel.com.steelmint.databases;

import com.belrolio.Annotations.PrimaryKey;
import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

/**
 * One top-level India price category from indianPriceCategories. subItems holds the nested
 * categories as JSON text (IndiaPriceCategoryItem.fromTable parses it back).
 */
@Table(name = "tbl_india_price_category")
public class TableIndiaPriceCategory extends WaveORMRecord {
    /**
     * The primary key. The other fields are plain columns and may be null.
     */
    @PrimaryKey
    public int id;
    public String name;
    public String image;
    public String subItems;
}
