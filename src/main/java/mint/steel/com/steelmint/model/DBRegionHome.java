package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

/**
 * Node in the region tree used for home. parentId links a node to the node above it and level
 * gives its depth; only nodes marked selectable can be chosen.
 */
@Table(name = "DBRegionHome")
public class DBRegionHome extends WaveORMRecord {

	public int id;
	public String name;
	public String imgUrl;
	public int level;
	public boolean selectable;
	/**
	 * Holds the id of the node above. A node's own id must stay fixed while other rows refer to
	 * it.
	 */
	public int parentId;

	/**
	 * The ORM needs this empty constructor to load rows.
	 */
	public DBRegionHome() {
	}

	/**
	 * The int parameters id, level and parentId can be swapped without a compile error, which
	 * misplaces the node in the tree.
	 */
	public DBRegionHome(int id, String name, String imgUrl, int level, boolean selectable, int parentId) {
		this.id = id;
		this.name = name;
		this.imgUrl = imgUrl;
		this.level = level;
		this.selectable = selectable;
		this.parentId = parentId;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	@Override
	public String toString() {
		return "DBRegionHome{" +
				"id=" + id +
				", name='" + name + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", level=" + level +
				", selectable=" + selectable +
				", parentId=" + parentId +
				'}';
	}
}
