/*
 * Read-only holder of one entry of a room. from separates brag and guess entries that share this
 * shape. Every field, including state and accepted, is kept as text.
 */
package cn.brivoto.kq.model;

/**
 * One brag or guess of a room.
 */
public class MatchActivityItemModel {
	private String id;
	private String info;
	private String user_id;
	private String user_name;
	private String user_icon;
	private String state;//"2" 已结束
	/**
	 * A flag stored as text. This class does not define its values.
	 */
	private String accepted;
	private String create_time;
	private String from;//brag or guess
	private String match_name;

	public String getId() {
		return id;
	}

	public String getInfo() {
		return info;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public String getState() {
		return state;
	}

	public String getAccepted() {
		return accepted;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getFrom() {
		return from;
	}

	public String getMatch_name() {
		return match_name;
	}
}
