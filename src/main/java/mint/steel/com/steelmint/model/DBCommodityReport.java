package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

/**
 * Node in the commodity tree used for reports. parentId links a node to the node above it and
 * level gives its depth; only nodes marked selectable can be chosen.
 */
@Table(name = "DBCommodityReport")
public class DBCommodityReport extends WaveORMRecord {

	public int id;
	public String name;
	public String imgUrl;
	public int level;
	public boolean selectable;
	public int parentId;
	/**
	 * Records whether the node has children.
	 */
	private boolean childAvailable;

	/**
	 * The ORM needs this empty constructor to load rows.
	 */
	public DBCommodityReport() {
	}

	/**
	 * id, level and parentId are all ints in this positional list. Mixing them up compiles and
	 * silently breaks the parent links.
	 */
	public DBCommodityReport(int id, String name, String imgUrl, int level, boolean selectable, int parentId, boolean childAvailable) {
		this.id = id;
		this.name = name;
		this.imgUrl = imgUrl;
		this.level = level;
		this.selectable = selectable;
		this.parentId = parentId;
		this.childAvailable = childAvailable;
	}

	public int getId() {
		return id;
	}

	public boolean isChildAvailable() {
		return childAvailable;
	}

	/**
	 * The flag is kept in the row, not computed from children. Adding or removing a child must be
	 * followed by a call here.
	 */
	public void setChildAvailable(boolean childAvailable) {
		this.childAvailable = childAvailable;
	}

	@Override
	public String toString() {
		return "DBCommodityReport{" +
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
