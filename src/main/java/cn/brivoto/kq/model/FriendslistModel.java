/*
 * Response model holding two FriendsModel lists, city_records and phone_records, beside the
 * inherited status fields.
 */
package cn.brivoto.kq.model;

import java.util.List;

/**
 * 创建好友列表返回的model
 * 
 *
 */

public class FriendslistModel extends BaseModel {
	private List<FriendsModel>city_records;
	private List<FriendsModel>phone_records;

	public List<FriendsModel> getPhone_records() {
		return phone_records;
	}
	public void setPhone_records(List<FriendsModel> phone_records) {
		this.phone_records = phone_records;
	}
	public List<FriendsModel> getCity_records() {
		return city_records;
	}
	public void setCity_records(List<FriendsModel> city_records) {
		this.city_records = city_records;
	}

	
}
