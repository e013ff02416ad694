/*
 * Read-only holder of one video: its link, thumbnail, title and duration, all kept as text.
 */
package cn.brivoto.kq.model;

/**
 * One video of a match.
 */
public class MatchVideoItemModel {
	private String url;
	private String icon;
	private String title;
	private String duration;

	public String getUrl() {
		return url;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getDuration() {
		return duration;
	}
}
