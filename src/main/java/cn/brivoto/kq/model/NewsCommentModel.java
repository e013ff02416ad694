/*
 * Extends BaseModel with two lists of NewsCommentItemModel, records_playBet and records, plus a
 * text user_score; all are null until set.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class NewsCommentModel extends BaseModel {
	private List<NewsCommentItemModel> records_playBet;

	public List<NewsCommentItemModel> getRecords_playBet() {
		return records_playBet;
	}

	public void setRecords_playBet(List<NewsCommentItemModel> records_playBet) {
		this.records_playBet = records_playBet;
	}

	private String user_score;

	public String getUser_score() {
		return user_score;
	}

	public void setUser_score(String user_score) {
		this.user_score = user_score;
	}

	/**
	 * records is a separate list from records_playBet even though both hold NewsCommentItemModel,
	 * so a caller must read the one that was filled.
	 */
	private List<NewsCommentItemModel> records;

	public List<NewsCommentItemModel> getRecords() {
		return records;
	}

	public void setRecords(List<NewsCommentItemModel> records) {
		this.records = records;
	}
}
