/*
 * Response model grouping bet items into three BragItmeModel lists: own_records, join_records and
 * records. Each stays null until its setter is called.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class BragModel extends BaseModel {

	private List<BragItmeModel> own_records;

	private List<BragItmeModel> join_records;
	private List<BragItmeModel> records;// 好友赢得到

	public List<BragItmeModel> getRecords() {
		return records;
	}

	public void setRecords(List<BragItmeModel> records) {
		this.records = records;
	}

	public List<BragItmeModel> getOwn_records() {
		return own_records;
	}

	public void setOwn_records(List<BragItmeModel> own_records) {
		this.own_records = own_records;
	}

	public List<BragItmeModel> getJoin_records() {
		return join_records;
	}

	public void setJoin_records(List<BragItmeModel> join_records) {
		this.join_records = join_records;
	}

}
