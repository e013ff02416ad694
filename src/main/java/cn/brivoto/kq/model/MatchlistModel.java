package cn.brivoto.kq.model;

import java.util.List;

/**
 * The matches of one day, grouped by competition.
 */
public class MatchlistModel {
	private String time;
	/**
	 * There are two levels of lists: each competition group holds its own match records.
	 */
	private List<MatchitmeModel> records;

	public String getTime() {
		return time;
	}

	public List<MatchitmeModel> getRecords() {
		return records;
	}
}
