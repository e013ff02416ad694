/*
 * Read-only holder shared by play records and comment notices. Every field is text. createtime and
 * create_time are separate keys with separate getters, so a reader must use the one its reply
 * fills.
 */
package cn.brivoto.kq.model;

/**
 * A play record or comment notice; message comes from BaseModel.
 */
public class NewsCommentItemModel extends BaseModel {
	private String category;
	private String categoryid;
	private String comefrom;
	private String createtime;
	private String state;//"1" 已结算
	/**
	 * This is kept as text, so it must be parsed before use as a number.
	 */
	private String result_bet_user;
	private String create_time;
	/**
	 * message_body, play_info and room_name describe the notice itself. The sender_ fields name
	 * who caused it.
	 */
	private String message_body;
	private String play_info;
	private String room_name;
	private String sender_icon;
	private String sender_name;

	public String getCategory() {
		return category;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public String getComefrom() {
		return comefrom;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getState() {
		return state;
	}

	public String getResult_bet_user() {
		return result_bet_user;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getMessage_body() {
		return message_body;
	}

	public String getPlay_info() {
		return play_info;
	}

	public String getRoom_name() {
		return room_name;
	}

	public String getSender_icon() {
		return sender_icon;
	}

	public String getSender_name() {
		return sender_name;
	}
}
