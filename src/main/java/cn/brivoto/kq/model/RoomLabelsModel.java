/*
 * Groups a URL, a first-state value, an all-finished flag and two LabelModel lists, remark and
 * records. Its getters and setters store and return each field unchanged.
 */
package cn.brivoto.kq.model;

import java.io.Serializable;
import java.util.List;

public class RoomLabelsModel extends BaseModel implements Serializable
{
	private static final long serialVersionUID = 3271680492665848517L;
	private String duiba_url;
	private String first_state ;
	private List<LabelModel> remark;
	/**
	 * Both list getters return the stored list itself, so edits made through them change this
	 * model. A list that was never set reads null, not empty.
	 */
	private List<LabelModel> records ;
	public String getDuiba_url() {
		return duiba_url;
	}
	public void setDuiba_url(String duiba_url) {
		this.duiba_url = duiba_url;
	}
	public String getFirst_state() {
		return first_state;
	}
	public void setFirst_state(String first_state) {
		this.first_state = first_state;
	}
	public List<LabelModel> getRemark() {
		return remark;
	}
	public void setRemark(List<LabelModel> remark) {
		this.remark = remark;
	}
	public List<LabelModel> getRecords() {
		return records;
	}
	public void setRecords(List<LabelModel> records) {
		this.records = records;
	}
	private String isAllFinish;
	public String getIsAllFinish()
	{
		return isAllFinish;
	}
	public void setIsAllFinish(String isAllFinish)
	{
		this.isAllFinish = isAllFinish;
	}
}
