package mint.steel.com.steelmint.model;

import com.belrolio.Annotations.Table;
import com.belrolio.Util.WaveORMRecord;

/**
 * Node of the commodity tree shown in the fourth home slider. parentId links a node to the node
 * above it and level gives its depth; only nodes marked selectable can be chosen.
 */
@Table(name = "DBSlider4Home")
public class DBSlider4Home extends WaveORMRecord {

	public int id;
	public String name;
	public String imgUrl;
	public int level;
	public boolean selectable;
	public int parentId;

	/**
	 * The ORM needs this empty constructor to load rows.
	 */
	public DBSlider4Home() {
	}

	public DBSlider4Home(int id, String name, String imgUrl, int level, boolean selectable, int parentId) {
		this.id = id;
		this.name = name;
		this.imgUrl = imgUrl;
		this.level = level;
		this.selectable = selectable;
		this.parentId = parentId;
	}

	@Override
	public String toString() {
		return "DBSlider4Home{" +
				"id=" + id +
				", name='" + name + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", level=" + level +
				", selectable=" + selectable +
				", parentId=" + parentId +
				'}';
	}
}
