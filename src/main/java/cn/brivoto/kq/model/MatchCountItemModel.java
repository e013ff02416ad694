package cn.brivoto.kq.model;

/**
 * One statistic of a match, the two teams' values side by side.
 */
public class MatchCountItemModel {
	private String title;
	/**
	 * Both ratings are text and are not parsed here.
	 */
	private String team1_rating;
	private String team2_rating;

	public String getTitle() {
		return title;
	}

	public String getTeam1_rating() {
		return team1_rating;
	}

	public String getTeam2_rating() {
		return team2_rating;
	}
}
