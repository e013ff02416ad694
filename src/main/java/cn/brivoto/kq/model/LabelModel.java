package cn.brivoto.kq.model;

import java.io.Serializable;

/**
 * A room tag, banner or place: id, name and icon.
 */
public class LabelModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized labels readable. CityProvinceModel reads the same
	 * JSON, so keep id and name in step with it.
	 */
	private static final long serialVersionUID = -2718394061562093377L;
	private String id;
	private String name;
	private String icon;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}
}
