/*
 * Serializable per-user state attached to a bet detail: user type, the user's draw result, bet
 * result and read flag, all strings.
 */
package cn.brivoto.kq.model;

import java.io.Serializable;

public class BragUserModel implements Serializable {
	
	/**
	 * A fixed serial id lets instances serialized inside BragDetailsModel be read back while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 8375032853624177492L;
	private String usertype;//用户类型
	private String result_user;//用户开奖
	private String result_bet_user;//用户下注结果
	/**
	 * Independent of the read field on BragDetailsModel; setting one does not touch the other.
	 */
	private String read;



	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getResult_user() {
		return result_user;
	}

	public void setResult_user(String result_user) {
		this.result_user = result_user;
	}

	public String getResult_bet_user() {
		return result_bet_user;
	}

	public void setResult_bet_user(String result_bet_user) {
		this.result_bet_user = result_bet_user;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}
}
