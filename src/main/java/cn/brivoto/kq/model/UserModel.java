/*
 * Serializable, read-only holder for one user row in a list. Each field is a String with only a
 * getter, so values such as distance, sex code and age are kept exactly as received and never
 * parsed here.
 */
package cn.brivoto.kq.model;

import java.io.Serializable;

/**
 * A user as shown in lists (nearby users, brag participants, PK seats). All values are text.
 */
public class UserModel implements Serializable {
	/**
	 * Fixed version id; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 7285120943617705211L;
	private String id;
	private String name;
	private String icon;
	private String nickname;
	private String distance;//shown as received
	private String signature;
	private String sex;//"1" 男, "2" 女
	/**
	 * Kept as text, so an absent age stays null instead of turning into a default 0.
	 */
	private String age;
	private String teamicon;
	private String teamname;
	private String support;
	private String result_user;
	private String result_bet_user;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getNickname() {
		return nickname;
	}

	public String getDistance() {
		return distance;
	}

	public String getSignature() {
		return signature;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getTeamicon() {
		return teamicon;
	}

	public String getTeamname() {
		return teamname;
	}
	public String getSupport() {
		return support;
	}

	public String getResult_user() {
		return result_user;
	}

	public String getResult_bet_user() {
		return result_bet_user;
	}
}
