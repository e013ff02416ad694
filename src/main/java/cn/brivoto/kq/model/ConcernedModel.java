/*
 * Response model holding three TournamentModel lists: followed tournaments, hot teams and teams.
 * Any of them is null until set.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class ConcernedModel extends BaseModel {

	private List<TournamentModel> records_tournament;
	private List<TournamentModel> records_hot_teams;
	private List<TournamentModel> records_teams;

	public List<TournamentModel> getRecords_teams() {
		return records_teams;
	}

	public void setRecords_teams(List<TournamentModel> records_teams) {
		this.records_teams = records_teams;
	}

	public List<TournamentModel> getRecords_tournament() {
		return records_tournament;
	}

	public void setRecords_tournament(List<TournamentModel> records_tournament) {
		this.records_tournament = records_tournament;
	}

	public List<TournamentModel> getRecords_hot_teams() {
		return records_hot_teams;
	}

	public void setRecords_hot_teams(List<TournamentModel> records_hot_teams) {
		this.records_hot_teams = records_hot_teams;
	}

}
