/*
 * Holds one row of a standings table: team id, name and icon, club name, order number, win, lose
 * and equal counts, ball counts and score, all as strings. The accessors only store and return
 * fields. Nothing derives one value from another, so whoever fills the row must keep the values
 * consistent.
 */
package cn.brivoto.kq.model;

public class ScoreBoardModel
{
    private String id;
    private String club_name;
    /**
     * order_number is text, so sorting rows by it, or by score, as strings puts "10" before "9".
     * Parse with Integer.parseInt first; it throws NumberFormatException on null or non-numeric
     * text.
     */
    private String order_number;
    private String team_name;
    private String team_count;
    private String win_count;
    private String lose_count;
    private String equal_count;
    private String in_ball_count;
    private String lost_ball_count;
    /**
     * This field is set independently of in_ball_count and lost_ball_count. The class neither
     * computes nor checks it, so with 7 and 3 it holds whatever was set, not necessarily 4.
     */
    private String win_ball_count;
    private String score;
    private String team_id;
    private String team_icon;
    
    
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getClub_name() {
		return club_name;
	}
	public void setClub_name(String club_name) {
		this.club_name = club_name;
	}
	public String getOrder_number() {
		return order_number;
	}
	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}
	public String getTeam_name() {
		return team_name;
	}
	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}
	public String getTeam_count() {
		return team_count;
	}
	public void setTeam_count(String team_count) {
		this.team_count = team_count;
	}
	public String getWin_count() {
		return win_count;
	}
	public void setWin_count(String win_count) {
		this.win_count = win_count;
	}
	public String getLose_count() {
		return lose_count;
	}
	public void setLose_count(String lose_count) {
		this.lose_count = lose_count;
	}
	public String getEqual_count() {
		return equal_count;
	}
	public void setEqual_count(String equal_count) {
		this.equal_count = equal_count;
	}
	public String getIn_ball_count() {
		return in_ball_count;
	}
	public void setIn_ball_count(String in_ball_count) {
		this.in_ball_count = in_ball_count;
	}
	public String getLost_ball_count() {
		return lost_ball_count;
	}
	public void setLost_ball_count(String lost_ball_count) {
		this.lost_ball_count = lost_ball_count;
	}
	public String getWin_ball_count() {
		return win_ball_count;
	}
	public void setWin_ball_count(String win_ball_count) {
		this.win_ball_count = win_ball_count;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getTeam_id() {
		return team_id;
	}
	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}
	public String getTeam_icon() {
		return team_icon;
	}
	public void setTeam_icon(String team_icon) {
		this.team_icon = team_icon;
	}
}
