/*
 * Read-only holder of an article: its title, count, time, source and HTML body.
 */
package cn.brivoto.kq.model;

/**
 * A news article; content is HTML.
 */
public class MatchNewsContentItmeModel {
	private String title;
	/**
	 * The count is text, not a number.
	 */
	private String count;
	private String time;
	private String from;//来源
	private String content;

	public String getTitle() {
		return title;
	}

	public String getCount() {
		return count;
	}

	public String getTime() {
		return time;
	}

	public String getFrom() {
		return from;
	}

	public String getContent() {
		return content;
	}
}
