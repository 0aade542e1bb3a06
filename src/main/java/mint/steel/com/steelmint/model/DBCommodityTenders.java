/*
 * Stores one node of a tree of commodity entries in the DBCommodityTenders table through
 * WaveORMRecord. Each row points to its parent through parentId and records its level, whether it
 * can be selected, and whether it has children.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

@Table(name = "DBCommodityTenders")
public class DBCommodityTenders extends WaveORMRecord {

	public int id;
	public String name;
	public String imgUrl;
	public int level;
	public boolean selectable;
	public int parentId;
	/**
	 * Unlike the public fields, this one is private and reached through an accessor pair, though
	 * the full constructor also sets it.
	 */
	private boolean childAvailable;

	public boolean isChildAvailable() {
		return childAvailable;
	}

	public void setChildAvailable(boolean childAvailable) {
		this.childAvailable = childAvailable;
	}

	public DBCommodityTenders() {
	}

	public DBCommodityTenders(int id, String name, String imgUrl, int level, boolean selectable, int parentId, boolean childAvailable) {
		this.id = id;
		this.name = name;
		this.imgUrl = imgUrl;
		this.level = level;
		this.selectable = selectable;
		this.parentId = parentId;
		this.childAvailable = childAvailable;
	}

	@Override
	public String toString() {
		return "DBCommodityTenders{" +
				"id=" + id +
				", name='" + name + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", level=" + level +
				", selectable=" + selectable +
				", parentId=" + parentId +
				", childAvailable=" + childAvailable +
				'}';
	}
}
