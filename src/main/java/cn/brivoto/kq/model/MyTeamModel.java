/*
 * Extends BaseModel with a single records_teams list of TournamentModel objects; it is null until
 * set and shares the reference it is given.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class MyTeamModel extends BaseModel {
	private List<TournamentModel> records_teams;

	public List<TournamentModel> getRecords_teams() {
		return records_teams;
	}

	public void setRecords_teams(List<TournamentModel> records_teams) {
		this.records_teams = records_teams;
	}
}
