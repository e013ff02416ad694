/*
 * Read-only holder of a topic page: its uri, title, icon, comment count, and two comment lists
 * whose entries are AllitemModel.
 */
package cn.brivoto.kq.model;

import java.util.List;

/**
 * A topic (article page uri) with its hot and latest comments.
 */
public class TopicdetailModel extends BaseModel {
	private String uri;
	private String title;
	private String icon;
	private int count;//评论数
	/**
	 * hot_records and all_records are separate lists, so the same comment may appear in both.
	 */
	private List<AllitemModel> hot_records;
	private List<AllitemModel> all_records;

	public String getUri() {
		return uri;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public int getCount() {
		return count;
	}

	public List<AllitemModel> getHot_records() {
		return hot_records;
	}

	public List<AllitemModel> getAll_records() {
		return all_records;
	}
}
