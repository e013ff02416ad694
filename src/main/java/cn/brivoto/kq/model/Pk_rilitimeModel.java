/*
 * Plain row of eight text fields, with no constructor or logic, used as the element type in
 * Pk_riliModel and OverallModel; every field is null until set.
 */
package cn.brivoto.kq.model;

public class Pk_rilitimeModel {
	/**
	 * All values are held as text, so rank and winvalue compare as strings unless parsed: 10 sorts
	 * before 9 because 1 precedes 9.
	 */
	private String reward_score;
	/**
	 * weekdate is raw text with no parsing here; code that groups rows by it must interpret it
	 * itself.
	 */
	private String weekdate;
	private String id;
	private String name;
	private String icon;
	private String winvalue;
	private String rank;
	private String partakecount;

	public String getReward_score() {
		return reward_score;
	}

	public void setReward_score(String reward_score) {
		this.reward_score = reward_score;
	}

	public String getPartakecount() {
		return partakecount;
	}

	public void setPartakecount(String partakecount) {
		this.partakecount = partakecount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getWinvalue() {
		return winvalue;
	}

	public void setWinvalue(String winvalue) {
		this.winvalue = winvalue;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getWeekdate() {
		return weekdate;
	}

	public void setWeekdate(String weekdate) {
		this.weekdate = weekdate;
	}
}
