/*
 * Holds a list of MatchlistModel records with two start-time strings, first_match_start_time and
 * ma_start_time, kept as text. Nothing here parses them or derives them from the records.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class MatchModel extends BaseModel {
	private String first_match_start_time;
	private String ma_start_time;
	private List<MatchlistModel> records;

	public String getFirst_match_start_time() {
		return first_match_start_time;
	}
	public void setFirst_match_start_time(String first_match_start_time) {
		this.first_match_start_time = first_match_start_time;
	}
	public String getMa_start_time() {
		return ma_start_time;
	}
	public void setMa_start_time(String ma_start_time) {
		this.ma_start_time = ma_start_time;
	}
	public List<MatchlistModel> getRecords() {
		return records;
	}
	public void setRecords(List<MatchlistModel> records) {
		this.records = records;
	}
}
