/*
 * Carries a match together with two separate lists of MatchActivityItemModel (records and
 * roombrags), a user score string, and its own result_code and message, all as plain mutable
 * fields.
 */
package cn.brivoto.kq.model;

import java.util.List;

/**
 * Unlike most models in this package it does not extend BaseModel, so result_code and message are
 * declared here directly and nothing is inherited.
 */
public class MatchActivityGuessModel {
	private MatchInfoModel match;
	private List<MatchActivityItemModel> records;
	private String user_score;
	private String result_code;
	private String message;
	private List<MatchActivityItemModel> roombrags;

	public List<MatchActivityItemModel> getRoombrags() {
		return roombrags;
	}

	public void setRoombrags(List<MatchActivityItemModel> roombrags) {
		this.roombrags = roombrags;
	}

	public String getUser_score() {
		return user_score;
	}

	public void setUser_score(String user_score) {
		this.user_score = user_score;
	}

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public MatchInfoModel getMatch() {
		return match;
	}

	public void setMatch(MatchInfoModel match) {
		this.match = match;
	}

	public List<MatchActivityItemModel> getRecords() {
		return records;
	}

	public void setRecords(List<MatchActivityItemModel> records) {
		this.records = records;
	}

}
