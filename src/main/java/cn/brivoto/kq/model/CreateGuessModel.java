/*
 * Response for a created wager, adding only wager_id to the inherited status fields.
 */
package cn.brivoto.kq.model;

/**
 * 创建投注成功返回的model
 * 
 *
 */
public class CreateGuessModel  extends BaseModel {
	private String wager_id;
	public String getWager_id() {
		return wager_id;
	}
	public void setWager_id(String wager_id) {
		this.wager_id = wager_id;
	}
}
