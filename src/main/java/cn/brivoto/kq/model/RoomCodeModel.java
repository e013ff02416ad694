/*
 * Carries the outcome of a room operation: a result code, a message, and the room's id and huanxin
 * id, each a string that is null until set.
 */
package cn.brivoto.kq.model;

public class RoomCodeModel
{
	private String result_code;
	public String getResult_code() {
		return result_code;
	}
	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	private String room_id ;
	private String room_huanxin_id ;
	public String getRoom_id() {
		return room_id;
	}
	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}
	public String getRoom_huanxin_id() {
		return room_huanxin_id;
	}
	public void setRoom_huanxin_id(String room_huanxin_id) {
		this.room_huanxin_id = room_huanxin_id;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * This field is declared after the accessors that use it, which Java allows for instance
	 * fields.
	 */
	private String message ;
}
