/*
 * Read-only holder of a viewpoint: author name and icon, time, predicted score and text, all kept
 * as strings.
 */
package cn.brivoto.kq.model;

/**
 * One viewpoint (观点) on a match.
 */
public class GuandianDetailsModel {
	private String name;
	private String icon;
	private String time;
	private String score;//predicted score
	private String info;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getTime() {
		return time;
	}

	public String getScore() {
		return score;
	}

	public String getInfo() {
		return info;
	}
}
