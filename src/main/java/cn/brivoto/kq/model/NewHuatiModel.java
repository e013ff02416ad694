/*
 * One class describes both the reply and the theme inside it. The reply fills theme and
 * theme_comments. The nested theme fills the text, pictures, the two option labels, their shares,
 * the user's pick, and the share text and link. Every value is a string with a getter only.
 */
package cn.brivoto.kq.model;

import java.util.List;

/**
 * A vote theme (话题) with its two options; the reply holds the theme under theme and its
 * comments under theme_comments.
 */
public class NewHuatiModel extends BaseModel {
	private String id;
	private String text;
	private String image;
	private String icon;
	private String options_a;
	private String options_b;
	/**
	 * Both rates stay strings, so they must be parsed before any arithmetic.
	 */
	private String select_a_rate;//percent
	private String select_b_rate;
	private String user_select;//"0" 未选, "1" A, "2" B
	private String share_descript;
	private String share_url;
	/**
	 * Uses the same class, so the nested theme also carries its own unused theme and
	 * theme_comments fields.
	 */
	private NewHuatiModel theme;
	/**
	 * This may be null or empty. Nothing here checks it.
	 */
	private List<NewHuatiItmeModel> theme_comments;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public String getImage() {
		return image;
	}

	public String getIcon() {
		return icon;
	}

	public String getOptions_a() {
		return options_a;
	}

	public String getOptions_b() {
		return options_b;
	}

	public String getSelect_a_rate() {
		return select_a_rate;
	}

	public String getSelect_b_rate() {
		return select_b_rate;
	}

	public String getUser_select() {
		return user_select;
	}

	public String getShare_descript() {
		return share_descript;
	}

	public String getShare_url() {
		return share_url;
	}

	public NewHuatiModel getTheme() {
		return theme;
	}

	public List<NewHuatiItmeModel> getTheme_comments() {
		return theme_comments;
	}
}
