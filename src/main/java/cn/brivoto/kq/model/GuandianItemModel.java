package cn.brivoto.kq.model;

import java.util.List;

/**
 * The reply holding a page of viewpoints, with the banner image and its link.
 */
public class GuandianItemModel extends BaseModel {
	private String banner;
	private String url;
	/**
	 * The field is null until filled, so check it before iterating.
	 */
	private List<GuandianDetailsModel> records;

	public String getBanner() {
		return banner;
	}

	public String getUrl() {
		return url;
	}

	public List<GuandianDetailsModel> getRecords() {
		return records;
	}
}
