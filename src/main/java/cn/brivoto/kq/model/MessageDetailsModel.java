/*
 * Holds one message as text fields only, with no constructor, so every field is null until its
 * setter runs. Accessors read and write the fields directly, with no checks or conversion.
 */
package cn.brivoto.kq.model;

public class MessageDetailsModel {
	private String id;// 消息id
	private String group;// 消息组
	private String type;// 消息类型
	private String state;// 消息状态
	/**
	 * The three sender fields are set independently; nothing keeps sender_name or sender_icon in
	 * step with sender_id.
	 */
	private String sender_id;

	private String sender_icon;
	private String sender_name;

	private String show_txt;
	/**
	 * create_time is kept as raw text; any code that orders or compares messages by time must
	 * parse it itself and handle null.
	 */
	private String create_time;
	private String message_body;
	/**
	 * message_state is a separate field from state: writing one through its setter leaves the
	 * other unchanged.
	 */
	private String message_state;
	private String event_key;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSender_id() {
		return sender_id;
	}

	public void setSender_id(String sender_id) {
		this.sender_id = sender_id;
	}

	public String getSender_icon() {
		return sender_icon;
	}

	public void setSender_icon(String sender_icon) {
		this.sender_icon = sender_icon;
	}

	public String getSender_name() {
		return sender_name;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}

	public String getShow_txt() {
		return show_txt;
	}

	public void setShow_txt(String show_txt) {
		this.show_txt = show_txt;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMessage_body() {
		return message_body;
	}

	public void setMessage_body(String message_body) {
		this.message_body = message_body;
	}

	public String getMessage_state() {
		return message_state;
	}

	public void setMessage_state(String message_state) {
		this.message_state = message_state;
	}

	public String getEvent_key() {
		return event_key;
	}

	public void setEvent_key(String event_key) {
		this.event_key = event_key;
	}

}
