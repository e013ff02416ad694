/*
 * Response model with the data needed to create a fast bet: match info, match time, minimum and
 * maximum stake, maximum takers, and a list of period-of-time options. Limits arrive as strings
 * with no validation, so callers parse them before enforcing a range.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class CreateFastBragModel extends BaseModel {
	
	private MatchInfoModel match;// 场次信息(赛事信息)
	private String match_time;// 比赛时间
	private String min_bet;// 最小的赌注
	private String max_bet;// 最大的赌注
	private String max_user;// 最大的领取盘口数
	/**
	 * Options for the period choice, null until set.
	 */
	private  List<PeriodofTimeModel> records_periodoftime;
	

	public List<PeriodofTimeModel> getRecords_periodoftime() {
		return records_periodoftime;
	}

	public void setRecords_periodoftime(
			List<PeriodofTimeModel> records_periodoftime) {
		this.records_periodoftime = records_periodoftime;
	}

	public MatchInfoModel getMatch() {
		return match;
	}

	public void setMatch(MatchInfoModel match) {
		this.match = match;
	}

	public String getMatch_time() {
		return match_time;
	}

	public void setMatch_time(String match_time) {
		this.match_time = match_time;
	}

	public String getMax_bet() {
		return max_bet;
	}

	public void setMax_bet(String max_bet) {
		this.max_bet = max_bet;
	}

	public String getMax_user() {
		return max_user;
	}

	public void setMax_user(String max_user) {
		this.max_user = max_user;
	}

	public String getMin_bet() {
		return min_bet;
	}

	public void setMin_bet(String min_bet) {
		this.min_bet = min_bet;
	}	

	 
}
