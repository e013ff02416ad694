/*
 * Mutable holder of one comment with a getter and a setter for every field. Because record is the
 * same type, a quoted comment can itself quote another.
 */
package cn.brivoto.kq.model;

/**
 * A topic comment; record is the quoted parent comment.
 */
public class AllitemModel {
	private String id;
	private String userid;
	private String name;
	private String icon;
	private String content;
	private String time;
	/**
	 * This is an int, so an unset value reads as 0 likes.
	 */
	private int count;//点赞数
	private String state;//"0" 未点赞
	/**
	 * Also an int that stays 0 until setFloor is called.
	 */
	private int floor;
	/**
	 * Nothing in this class sets it, so it stays null until setRecord is called.
	 */
	private AllitemModel record;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}

	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}

	public int getFloor() {
		return floor;
	}
	public void setFloor(int floor) {
		this.floor = floor;
	}

	public AllitemModel getRecord() {
		return record;
	}
	public void setRecord(AllitemModel record) {
		this.record = record;
	}
}
