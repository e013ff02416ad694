/*
 * Extends BaseModel and gathers room data: two lists of RoomCarditemModel, one single
 * RoomCarditemModel, lists of FriendsModel and NewRoomItemModel entries, a NewHuatiModel, a
 * MatchInfoModel and a text score. All fields start null, and the accessors store and return
 * references without copying.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class NewRoomModel extends BaseModel {
	
	private List<RoomCarditemModel> room_records;
	public List<RoomCarditemModel> getRoom_records() {
		return room_records;
	}
	public void setRoom_records(List<RoomCarditemModel> room_records) {
		this.room_records = room_records;
	}
	
	/**
	 * fanclub_room_records has the same element type as room_records but is a separate list;
	 * filling one does not affect the other.
	 */
	private List<RoomCarditemModel> fanclub_room_records;
	public List<RoomCarditemModel> getFanclub_room_records() {
		return fanclub_room_records;
	}
	public void setFanclub_room_records(
			List<RoomCarditemModel> fanclub_room_records) {
		this.fanclub_room_records = fanclub_room_records;
	}
	private String user_score;

	public String getUser_score() {
		return user_score;
	}

	public void setUser_score(String user_score) {
		this.user_score = user_score;
	}
	
	private MatchInfoModel match;

	public MatchInfoModel getMatch() {
		return match;
	}

	public void setMatch(MatchInfoModel match) {
		this.match = match;
	}

	private List<FriendsModel> records_user;

	public List<FriendsModel> getRecords_user() {
		return records_user;
	}

	public void setRecords_user(List<FriendsModel> records_user) {
		this.records_user = records_user;
	}

	private NewHuatiModel theme;
	public NewHuatiModel getTheme()
	{
		return theme;
	}
	public void setTheme(NewHuatiModel theme)
	{
		this.theme=theme;
	}
	
	/**
	 * room holds a single RoomCarditemModel apart from both lists; nothing here checks that it
	 * also appears in either list.
	 */
	private RoomCarditemModel room;
	public RoomCarditemModel getRoom()
	{
		return room;
	}
	public void setRoom(RoomCarditemModel room)
	{
		this.room=room;
	}

	private List<NewRoomItemModel> records_playCollect;

	public List<NewRoomItemModel> getRecords_playCollect() {
		return records_playCollect;
	}

	public void setRecords_playCollect(List<NewRoomItemModel> records_playCollect) {
		this.records_playCollect = records_playCollect;
	}

}
