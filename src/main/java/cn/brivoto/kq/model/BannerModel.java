package cn.brivoto.kq.model;

/**
 * The banner of the nearby page.
 */
public class BannerModel {
	/**
	 * type is text; compare it with "0" or "1", not a number.
	 */
	private String type;//"0" web page, "1" room
	private String icon;
	private String body_url;//a url, or roomId,groupId

	public String getType() {
		return type;
	}

	public String getIcon() {
		return icon;
	}

	public String getBody_url() {
		return body_url;
	}
}
