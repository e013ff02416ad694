/*
 * Extends BaseModel with one list of MatchVideoItemModel entries, null until setRecords runs; the
 * setter keeps the caller's list reference.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class MatchVideoModel extends BaseModel {
	private List<MatchVideoItemModel> records;

	public List<MatchVideoItemModel> getRecords() {
		return records;
	}

	public void setRecords(List<MatchVideoItemModel> records) {
		this.records = records;
	}
}
