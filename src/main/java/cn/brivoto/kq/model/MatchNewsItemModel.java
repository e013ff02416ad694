/*
 * Holder of one news item. looked is the only field with a setter, so a read can be shown on the
 * same object.
 */
package cn.brivoto.kq.model;

/**
 * One news item of a match.
 */
public class MatchNewsItemModel {
	private String id;
	private String looked;//"0" 未读
	private String news_image;
	private String title;
	private String time;
	private String count;//阅读数

	public String getId() {
		return id;
	}

	public String getLooked() {
		return looked;
	}
	/**
	 * Changing the value, for example to something other than "0", marks the item as no longer
	 * unread.
	 */
	public void setLooked(String looked) {
		this.looked = looked;
	}

	public String getNews_image() {
		return news_image;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getCount() {
		return count;
	}
}
