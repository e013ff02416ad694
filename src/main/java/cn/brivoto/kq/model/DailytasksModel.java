/*
 * One class serves as both the reply and each task. The reply's attendance and records hold task
 * objects, and each task uses key, taskitem, description and two status flags. It also inherits
 * whatever BaseModel adds.
 */
package cn.brivoto.kq.model;

import java.util.List;

/**
 * The daily tasks reply (attendance and records) and one task of it.
 */
public class DailytasksModel extends BaseModel {
	/**
	 * A nested object of the same class that holds the attendance task.
	 */
	private DailytasksModel attendance;
	private List<DailytasksModel> records;
	/**
	 * All flags and ids are text and should be compared as strings, for example against "0".
	 */
	private String key;
	private String taskitem;
	private String description;
	private String finish;//"0" 未完成
	private String isReceiveReward;//"0" 未领取

	public DailytasksModel getAttendance() {
		return attendance;
	}

	public List<DailytasksModel> getRecords() {
		return records;
	}

	public String getKey() {
		return key;
	}

	public String getTaskitem() {
		return taskitem;
	}

	public String getDescription() {
		return description;
	}

	public String getFinish() {
		return finish;
	}

	public String getIsReceiveReward() {
		return isReceiveReward;
	}
}
