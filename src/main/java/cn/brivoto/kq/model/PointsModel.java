package cn.brivoto.kq.model;

/**
 * The reply holding the player's points.
 */
public class PointsModel extends BaseModel {
	/**
	 * points is text and must be parsed before any arithmetic.
	 */
	private String points;

	public String getPoints() {
		return points;
	}
}
