/*
 * Response model for creating a PK: a GuessInfoModel under the field match, a list of
 * MatchInfoModel options, and a points string.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class CreatePkModel extends BaseModel{
	/**
	 * Holds a GuessInfoModel, not the MatchInfoModel that the other models keep under the same
	 * field name.
	 */
	private GuessInfoModel match;//竞猜信息
	private List<MatchInfoModel> options;
	private String points;
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public GuessInfoModel getMatch() {
		return match;
	}
	public void setMatch(GuessInfoModel match) {
		this.match = match;
	}
	public List<MatchInfoModel> getOptions() {
		return options;
	}
	public void setOptions(List<MatchInfoModel> options) {
		this.options = options;
	}
	
}
