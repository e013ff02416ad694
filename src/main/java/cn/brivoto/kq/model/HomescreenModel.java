/*
 * Bundles five values for one screen, four lists of other model types and one string, each kept by
 * reference through plain accessors with no copying or null checks.
 */
package cn.brivoto.kq.model;

import java.io.Serializable;
import java.util.List;

public class HomescreenModel extends BaseModel implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible edits; changing it makes
	 * older serialized data fail to deserialize with InvalidClassException. Serializing also
	 * requires the element types of every list here to be Serializable.
	 */
	private static final long serialVersionUID = -1064040299128717767L;
	private List<LabelModel> banner;
	private List<HomescreenItemModel> goods;
	private List<MatchInfoModel> recommend_match;
	private String duiba_url;
	private List<UserModel> loginNears;
	public List<UserModel> getLoginNears() {
		return loginNears;
	}
	public void setLoginNears(List<UserModel> loginNears) {
		this.loginNears = loginNears;
	}
	public String getDuiba_url() {
		return duiba_url;
	}
	public void setDuiba_url(String duiba_url) {
		this.duiba_url = duiba_url;
	}
	public List<LabelModel> getBanner() {
		return banner;
	}
	public void setBanner(List<LabelModel> banner) {
		this.banner = banner;
	}
	public List<HomescreenItemModel> getGoods() {
		return goods;
	}
	public void setGoods(List<HomescreenItemModel> goods) {
		this.goods = goods;
	}
	public List<MatchInfoModel> getRecommend_match() {
		return recommend_match;
	}
	public void setRecommend_match(List<MatchInfoModel> recommend_match) {
		this.recommend_match = recommend_match;
	}
}
