/*
 * Extends BaseModel with one list of MessageDetailsModel records; it stays null until setRecords
 * runs, and the stored list is the caller's own reference.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class MessageModel extends BaseModel {

	private List<MessageDetailsModel> records;

	public List<MessageDetailsModel> getRecords() {
		return records;
	}

	public void setRecords(List<MessageDetailsModel> records) {
		this.records = records;
	}
}
