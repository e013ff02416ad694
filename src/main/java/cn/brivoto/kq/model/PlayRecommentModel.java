/*
 * Read-only holder used for comments, likes and participants of a play item. The pairs
 * nickname/name, user_icon/icon and time/createtime are separate keys, so each list fills the pair
 * its reply sends.
 */
package cn.brivoto.kq.model;

/**
 * A comment, like or participant of a play item.
 */
public class PlayRecommentModel {
	private String nickname;
	private String user_icon;
	private String body;
	private String time;
	private String icon;
	private String createtime;
	private String name;
	private String support;//"1" 支持
	/**
	 * A three-way code where anything other than "0" or "1" counts as a draw.
	 */
	private String type;//"0" 主胜, "1" 客胜, else 平
	/**
	 * user_bet and user_result_bet are text amounts, so parse them before any arithmetic.
	 */
	private String user_bet;
	private String user_result;//win or lose
	private String user_result_bet;

	public String getNickname() {
		return nickname;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public String getBody() {
		return body;
	}

	public String getTime() {
		return time;
	}

	public String getIcon() {
		return icon;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getName() {
		return name;
	}

	public String getSupport() {
		return support;
	}

	public String getType() {
		return type;
	}

	public String getUser_bet() {
		return user_bet;
	}

	public String getUser_result() {
		return user_result;
	}

	public String getUser_result_bet() {
		return user_result_bet;
	}
}
