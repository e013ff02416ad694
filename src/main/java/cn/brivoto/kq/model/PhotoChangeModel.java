/*
 * Extends BaseModel with a single icon_id text field, null until set.
 */
package cn.brivoto.kq.model;

public class PhotoChangeModel extends BaseModel {
	private String icon_id;

	public String getIcon_id() {
		return icon_id;
	}

	public void setIcon_id(String icon_id) {
		this.icon_id = icon_id;
	}
}
