/*
 * Serializable, read-only holder of a mall item: link, picture, name and price in points.
 */
package cn.brivoto.kq.model;

import java.io.Serializable;

/**
 * A goods item of the points mall.
 */
public class HomescreenItemModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the serialised form stable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1937260458312870546L;
	private String url;
	private String icon;
	private String name;
	/**
	 * The points price is text, so it must be parsed before any arithmetic.
	 */
	private String credits;

	public String getUrl() {
		return url;
	}
	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getCredits() {
		return credits;
	}
}
