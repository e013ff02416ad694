/*
 * Serializable team record whose five main text fields start as empty strings rather than null,
 * while the two rant fields start null; toString renders only the five main fields.
 */
package cn.brivoto.kq.model;

import java.io.Serializable;

public class MatchTeamInfoModel implements Serializable {

	/**
	 * Fixed value that Java serialization checks against the stream; changing it makes earlier
	 * serialized instances fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = -3114526007941767668L;
	private String id;
	private String name;
	private String icon;
	private String like_count;
	private String score;
	private String team2_rant;
	private String team1_rant;
	public String getTeam2_rant() {
		return team2_rant;
	}

	public void setTeam2_rant(String team2_rant) {
		this.team2_rant = team2_rant;
	}
	
	public String getTeam1_rant() {
		return team1_rant;
	}

	public void setTeam1_rant(String team1_rant) {
		this.team1_rant = team1_rant;
	}

	

	/**
	 * team1_rant and team2_rant are not set here, so their getters return null until a setter
	 * runs.
	 */
	public MatchTeamInfoModel() {
		super();
		this.id = "";
		this.name = "";
		this.icon = "";
		this.like_count = "";
		this.score = "";
	}

	/**
	 * String concatenation prints a null field as the text null, so after setId(null) the result
	 * begins with {id=null,.
	 */
	@Override
	public String toString() {
		return "{id=" + id + ", name=" + name + ", icon=" + icon
				+ ", like_count=" + like_count + ", score=" + score + "}";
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

	public String getLike_count() {
		return like_count;
	}

	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
