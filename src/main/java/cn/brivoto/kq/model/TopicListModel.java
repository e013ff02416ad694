/*
 * Wraps one list of TopicitemModel records. The getter returns the stored list itself, which is
 * null until set.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class TopicListModel extends BaseModel
{
	private List<TopicitemModel> records ;

	public List<TopicitemModel> getRecords() {
		return records;
	}

	public void setRecords(List<TopicitemModel> records) {
		this.records = records;
	}
	
}
