/*
 * Has the same shape as the commodity record but is saved to the DBRegionTenders table. It holds
 * an id, name, image URL, tree level, selectable flag, parent id and child-available flag,
 * persisted through WaveORMRecord.
 */
package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

@Table(name = "DBRegionTenders")
public class DBRegionTenders extends WaveORMRecord {

	public int id;
	public String name;
	public String imgUrl;
	public int level;
	public boolean selectable;
	public int parentId;
	private boolean childAvailable;

	/**
	 * Leaves the numeric fields at 0, the flags false and the strings null until they are set.
	 */
	public DBRegionTenders() { }

	public DBRegionTenders(int id, String name, String imgUrl, int level, boolean selectable, int parentId, boolean childAvailable) {
		this.id = id;
		this.name = name;
		this.imgUrl = imgUrl;
		this.level = level;
		this.selectable = selectable;
		this.parentId = parentId;
		this.childAvailable = childAvailable;
	}

	public boolean isChildAvailable() {
		return childAvailable;
	}

	public void setChildAvailable(boolean childAvailable) {
		this.childAvailable = childAvailable;
	}

	@Override
	public String toString() {
		return "DBRegionTenders{" +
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
