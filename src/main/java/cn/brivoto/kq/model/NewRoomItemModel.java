/*
 * A feed item names its kind in category and carries one of several detail objects, pk, guess,
 * wager or viewpoint, along with its match. Three PlayRecommentModel lists hold participants,
 * likes and comments. guess is typed BragDetailsModel and wager is typed GuessItemModel, so the
 * getter names differ from the classes they return.
 */
package cn.brivoto.kq.model;

import java.util.List;

/**
 * One play item (pk, guess, wager, viewpoint, brag) of a feed, and the reply of a play detail.
 * count_like comes from BaseModel.
 */
public class NewRoomItemModel extends BaseModel {
	/**
	 * This class only stores the kind. Which detail object matches which category is decided
	 * elsewhere.
	 */
	private String category;
	private String categoryid;
	private String user_score;
	private String state;//"1" 已结算
	private String islike;//"0" 未点赞
	/**
	 * All three lists share PlayRecommentModel, and each fills only the subset of its fields that
	 * fits.
	 */
	private List<PlayRecommentModel> records_user;
	private List<PlayRecommentModel> records_like;
	private List<PlayRecommentModel> records_comment;
	private String name;
	private String icon;
	private String create_time;
	/**
	 * Nested objects can be null, so the reader has to pick the one that category names.
	 */
	private MatchInfoModel match;
	private PKitemModel pk;
	private BragDetailsModel guess;
	private GuessItemModel wager;
	private GuandianDetailsModel viewpoint;

	public String getCategory() {
		return category;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public String getUser_score() {
		return user_score;
	}

	public String getState() {
		return state;
	}

	public String getIslike() {
		return islike;
	}

	public List<PlayRecommentModel> getRecords_user() {
		return records_user;
	}

	public List<PlayRecommentModel> getRecords_like() {
		return records_like;
	}

	public List<PlayRecommentModel> getRecords_comment() {
		return records_comment;
	}
	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getCreate_time() {
		return create_time;
	}

	public MatchInfoModel getMatch() {
		return match;
	}

	public PKitemModel getPk() {
		return pk;
	}

	public BragDetailsModel getGuess() {
		return guess;
	}

	public GuessItemModel getWager() {
		return wager;
	}

	public GuandianDetailsModel getViewpoint() {
		return viewpoint;
	}
}
