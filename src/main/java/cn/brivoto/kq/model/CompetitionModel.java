/*
 * Pairs one match's info with its list of records. It does not extend BaseModel, so it carries no
 * result code or message.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class CompetitionModel  {

	private MatchInfoModel match;// 赛事信息(赛事信息)
	private List<CompetitionrecordsModel> records;

	public MatchInfoModel getMatch() {
		return match;
	}

	public void setMatch(MatchInfoModel match) {
		this.match = match;
	}

	public List<CompetitionrecordsModel> getRecords() {
		return records;
	}

	public void setRecords(List<CompetitionrecordsModel> records) {
		this.records = records;
	}

}
