package cn.brivoto.kq.model;

import java.util.List;

/**
 * A match category (id, name) or a group of matches; also the reply of the match lists,
 * whose ma_start_time and first_match_start_time are the paging cursors.
 */
public class MatchitmeModel extends BaseModel {
	private String id;
	private String name;
	private String club_name;
	/**
	 * hasescoreboard is text; compare it with "1", not a number.
	 */
	private String hasescoreboard;//"1" 有积分榜
	/**
	 * Send these two cursors back to load the next page; both are kept as the server's text.
	 */
	private String ma_start_time;
	private String first_match_start_time;
	/**
	 * records is null until filled, and stays null for a plain category with only id and name.
	 */
	private List<MatchInfoModel> records;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getClub_name() {
		return club_name;
	}

	public String getHasescoreboard() {
		return hasescoreboard;
	}

	public String getMa_start_time() {
		return ma_start_time;
	}

	public String getFirst_match_start_time() {
		return first_match_start_time;
	}

	public List<MatchInfoModel> getRecords() {
		return records;
	}
}
