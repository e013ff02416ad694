/*
 * Read-only holder of one comment on a theme. user_select ties the commenter to option A or B of
 * the theme.
 */
package cn.brivoto.kq.model;

/**
 * One comment on a vote theme.
 */
public class NewHuatiItmeModel {
	private String id;
	private String nickname;
	private String icon;
	private String body;
	private String time;
	private String user_select;//"1" A, "2" B

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getIcon() {
		return icon;
	}

	public String getBody() {
		return body;
	}

	public String getTime() {
		return time;
	}

	public String getUser_select() {
		return user_select;
	}
}
