/*
 * Response for a created bet, adding only its bragid to the inherited status fields.
 */
package cn.brivoto.kq.model;

/**
 * 创建投注成功返回的model
 * 
 *
 */
public class CreateBragSuccessModel extends BaseModel {
	private String bragid;

	public String getBragid() {
		return bragid;
	}

	public void setBragid(String bragid) {
		this.bragid = bragid;
	}

}
