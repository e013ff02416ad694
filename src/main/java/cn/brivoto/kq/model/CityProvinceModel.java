package cn.brivoto.kq.model;

import java.io.Serializable;

/**
 * A province or city of a user profile; the same JSON object that RoomCarditemModel reads as
 * LabelModel.
 */
public class CityProvinceModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 5519306211843709532L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
