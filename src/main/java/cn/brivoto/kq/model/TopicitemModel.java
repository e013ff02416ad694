/*
 * Read-only holder of one topic: id, title, icon and count.
 */
package cn.brivoto.kq.model;

/**
 * One topic of the topic list.
 */
public class TopicitemModel {
	private String id;
	private String title;
	private String icon;
	/**
	 * This count is text, unlike the int count of TopicdetailModel.
	 */
	private String count;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getCount() {
		return count;
	}
}
