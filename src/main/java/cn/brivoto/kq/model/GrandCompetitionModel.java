package cn.brivoto.kq.model;

import java.util.List;

/**
 * The reply holding a page of competitions.
 */
public class GrandCompetitionModel extends BaseModel {
	/**
	 * The field is null until filled, so check it before iterating.
	 */
	private List<CompetitionModel> records;

	public List<CompetitionModel> getRecords() {
		return records;
	}
}
