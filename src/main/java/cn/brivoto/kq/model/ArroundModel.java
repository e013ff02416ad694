/*
 * Response model carrying a list of UserModel under loginNears and one banner, beside the status
 * fields inherited from BaseModel.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class ArroundModel extends BaseModel {
	private List<UserModel> loginNears;
	private BannerModel banner;
	public List<UserModel> getLoginNears() {
		return loginNears;
	}
	public void setLoginNears(List<UserModel> loginNears) {
		this.loginNears = loginNears;
	}
	public BannerModel getBanner() {
		return banner;
	}
	public void setBanner(BannerModel banner) {
		this.banner = banner;
	}

}
