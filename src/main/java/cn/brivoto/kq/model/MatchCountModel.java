package cn.brivoto.kq.model;

import java.util.List;

/**
 * The reply holding a page of match news.
 */
public class MatchCountModel extends BaseModel {
	/**
	 * Despite the class name, these records are news items.
	 */
	private List<MatchNewsItemModel> records;

	public List<MatchNewsItemModel> getRecords() {
		return records;
	}
}
