package cn.brivoto.kq.model;

/**
 * One brag of a list.
 */
public class BragItmeModel {
	private String id;
	private String match_name;
	private String info;// what was claimed or asked, as the list shows it
	private String user_name;// who launched it
	private String user_icon;
	/**
	 * state is text; compare it with "2", not the number 2.
	 */
	private String state;//"2" 已结束
	/**
	 * The time is kept as the server's text and is not parsed here.
	 */
	private String create_time;

	public String getId() {
		return id;
	}

	public String getMatch_name() {
		return match_name;
	}

	public String getInfo() {
		return info;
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

	public String getCreate_time() {
		return create_time;
	}
}
