/*
 * Read-only holder of one past match. score holds both sides in one string, unlike the per-team
 * fields of MatchCountItemModel.
 */
package cn.brivoto.kq.model;

/**
 * One past match of a head-to-head or form list.
 */
public class MatchHistoryItem {
	private String match_time;
	private String match_name;
	private String team1_name;
	private String score;
	private String team2_name;

	public String getMatch_time() {
		return match_time;
	}

	public String getMatch_name() {
		return match_name;
	}

	public String getTeam1_name() {
		return team1_name;
	}

	public String getScore() {
		return score;
	}

	public String getTeam2_name() {
		return team2_name;
	}
}
