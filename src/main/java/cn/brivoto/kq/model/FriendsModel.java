/*
 * Serializable profile holder. Its city is a CityProvinceModel, which is also Serializable, so the
 * whole object can be serialised. Only follow_other has a setter, so it is the one field that can
 * be changed after loading.
 */
package cn.brivoto.kq.model;

import java.io.Serializable;

/**
 * A room member, friend or address-book match.
 */
public class FriendsModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialised copies readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -4405182715037693348L;
	private String id;
	private String icon;
	private String nickname;
	private String signature;
	private String mobile_phone;
	private String follow_me;//对方是否关注了我
	private String follow_other;//我是否关注了对方
	/**
	 * This is a nested object rather than text, so it can be null.
	 */
	private CityProvinceModel city;

	public String getId() {
		return id;
	}

	public String getIcon() {
		return icon;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSignature() {
		return signature;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public String getFollow_me() {
		return follow_me;
	}

	public String getFollow_other() {
		return follow_other;
	}
	/**
	 * The only mutator here, so a follow or unfollow can be shown on the same object.
	 */
	public void setFollow_other(String follow_other) {
		this.follow_other = follow_other;
	}

	public CityProvinceModel getCity() {
		return city;
	}
}
