/*
 * Holds a guess's points, the two team rates and a criterion point, all strings.
 */
package cn.brivoto.kq.model;

/**
 * 赛事model
 */
public class GuessInfoModel {
	private String points;
	private String team1_rant;
	private String team2_rant;
	/**
	 * Named getPoint and setPoint while the field is points, so code reaching it by accessor uses
	 * the singular name.
	 */
	public String getPoint() {
		return points;
	}
	public void setPoint(String point) {
		this.points = point;
	}
	public String getTeam1_rant() {
		return team1_rant;
	}
	public void setTeam1_rant(String team1_rant) {
		this.team1_rant = team1_rant;
	}
	public String getTeam2_rant() {
		return team2_rant;
	}
	public void setTeam2_rant(String team2_rant) {
		this.team2_rant = team2_rant;
	}
	/**
	 * Unlike the other fields it starts as an empty string, so reading it before any set returns
	 * "" rather than null.
	 */
	private String criterion_point="";//冠军弹出的标准获奖点数
	public String getCriterion_point() {
		return criterion_point;
	}
	public void setCriterion_point(String criterion_point) {
		this.criterion_point = criterion_point;
	}

	
	
	
}
