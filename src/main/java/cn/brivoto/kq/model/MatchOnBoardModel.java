/*
 * Carries one match snapshot as plain mutable state: text status fields, single match and lineup
 * objects, several lists, a graphics string, and a nested instance of the same class. There is no
 * logic beyond paired getters and setters. Every field is null until its setter runs, so any
 * reader must check for null before use. Setters store the reference they are given and getters
 * return it unchanged, so a list passed in stays shared with the caller and later changes to it
 * show through the getter.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class MatchOnBoardModel
 {
	private String result_code;

	/**
	 * match_rating and match are both MatchInfoModel but are stored independently; setting one
	 * leaves the other as it was.
	 */
	private MatchInfoModel match_rating;
	public MatchInfoModel getMatch_rating() {
		return match_rating;
	}

	public void setMatch_rating(MatchInfoModel match_rating) {
		this.match_rating = match_rating;
	}

	private List<MatchCountItemModel> statistics;
	public List<MatchCountItemModel> getStatistics() {
		return statistics;
	}

	public void setStatistics(List<MatchCountItemModel> statistics) {
		this.statistics = statistics;
	}

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	/**
	 * events and records share the element type MatchThingModel but are separate references. A
	 * null list and an empty list are both possible and mean different things to a reader that
	 * checks size.
	 */
	private List<MatchThingModel> events;
	
	public List<MatchThingModel> getEvents() {
		return events;
	}

	public void setEvents(List<MatchThingModel> events) {
		this.events = events;
	}

	private List<MatchThingModel> records;
	
	public List<MatchThingModel> getRecords() {
		return records;
	}

	public void setRecords(List<MatchThingModel> records) {
		this.records = records;
	}

	private String message;
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	private List<MatchActivityModel> activitys;

	public List<MatchActivityModel> getActivitys() {
		return activitys;
	}

	public void setActivitys(List<MatchActivityModel> activitys) {
		this.activitys = activitys;
	}

	private MatchInfoModel match;

	public MatchInfoModel getMatch() {
		return match;
	}

	public void setMatch(MatchInfoModel match) {
		this.match = match;
	}

	/**
	 * Self-typed field: the nested instance has its own load, so code that walks this chain must
	 * stop at the first null.
	 */
	private MatchOnBoardModel load;
	public MatchOnBoardModel getLoad() {
		return load;
	}

	public void setLoad(MatchOnBoardModel load) {
		this.load = load;
	}
	
	/**
	 * team1_records and team2_records are independent holders; nothing here ties either one to
	 * match or match_rating.
	 */
	private MatchLineupPlayersModel team1_records;
	public MatchLineupPlayersModel getTeam1_records() {
		return team1_records;
	}

	public void setTeam1_records(MatchLineupPlayersModel team1_records) {
		this.team1_records = team1_records;
	}

	private MatchLineupPlayersModel team2_records;
	public MatchLineupPlayersModel getTeam2_records() {
		return team2_records;
	}

	public void setTeam2_records(MatchLineupPlayersModel team2_records) {
		this.team2_records = team2_records;
	}
	
	private String graphics;
	public String getGraphics() {
		return graphics;
	}

	public void setGraphics(String graphics) {
		this.graphics = graphics;
	}

}
