package cn.brivoto.kq.model;

/**
 * A player of a line-up.
 */
public class MatchPlayerModel {
	private String name;
	/**
	 * The shirt number is text and is shown as sent.
	 */
	private String number;//球衣号码

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}
}
