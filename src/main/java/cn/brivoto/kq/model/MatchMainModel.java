/*
 * Adds a match plus two display strings, show_type and show_score, to BaseModel. Both strings
 * start null and are not interpreted here.
 */
package cn.brivoto.kq.model;

public class MatchMainModel extends BaseModel {
	private MatchInfoModel match;
	private String show_type ;
	private String show_score;

	public String getShow_score() {
		return show_score;
	}

	public void setShow_score(String show_score) {
		this.show_score = show_score;
	}

	public MatchInfoModel getMatch() {
		return match;
	}

	public void setMatch(MatchInfoModel match) {
		this.match = match;
	}

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}
}
