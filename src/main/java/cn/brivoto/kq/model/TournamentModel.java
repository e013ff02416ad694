/*
 * Serializable holder for a tournament or team the user can follow; of its fields only the follow
 * flag and the selection flag have setters, so those two are the only values callers can change.
 */
package cn.brivoto.kq.model;

import java.io.Serializable;

/**
 * A tournament (tc_id) or a team (teamid) to follow.
 */
public class TournamentModel implements Serializable {
	/**
	 * Fixed version id, so serialized instances deserialize only against a class with this same
	 * value.
	 */
	private static final long serialVersionUID = 8846137052259921873L;
	private String tc_id;
	private String teamid;
	private String name;
	private String icon;
	private String attention;//"1" 已关注
	private int state;//selection flag, 0 or 1

	public String getTc_id() {
		return tc_id;
	}

	public String getTeamid() {
		return teamid;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getAttention() {
		return attention;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}

	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
}
