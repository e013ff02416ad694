/*
 * Holds seven separate RoomitemModel lists, each with its own getter and setter. Nothing links the
 * lists, so the same room may appear in several of them, and filling one leaves the others null.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class RoomModel extends BaseModel
{
    /**
     * Each getter returns the stored list reference itself. Callers should test for null before
     * iterating, and any edit to a returned list is an edit to this model.
     */
    private List<RoomitemModel> records ;
    private List<RoomitemModel> join_records ;
    private List<RoomitemModel> own_records ;
    private List<RoomitemModel> rooms ;
    private List<RoomitemModel> hotroom ;
    private List<RoomitemModel> commonroom ;
    /**
     * Here fans_group is a list of rooms, whereas UserInfo declares a String with the same name.
     */
    private List<RoomitemModel> fans_group ;
	public List<RoomitemModel> getFans_group() {
		return fans_group;
	}
	public void setFans_group(List<RoomitemModel> fans_group) {
		this.fans_group = fans_group;
	}
	public List<RoomitemModel> getRooms() {
		return rooms;
	}
	public void setRooms(List<RoomitemModel> rooms) {
		this.rooms = rooms;
	}
	public List<RoomitemModel> getOwn_records() {
		return own_records;
	}
	public void setOwn_records(List<RoomitemModel> own_records) {
		this.own_records = own_records;
	}
	public List<RoomitemModel> getJoin_records() {
		return join_records;
	}
	public void setJoin_records(List<RoomitemModel> join_records) {
		this.join_records = join_records;
	}
	public List<RoomitemModel> getRecords()
	{
		return records;
	}
	public void setRecords(List<RoomitemModel> records)
	{
		this.records = records;
	}
	public List<RoomitemModel> getHotroom() {
		return hotroom;
	}
	public void setHotroom(List<RoomitemModel> hotroom) {
		this.hotroom = hotroom;
	}
	public List<RoomitemModel> getCommonroom() {
		return commonroom;
	}
	public void setCommonroom(List<RoomitemModel> commonroom) {
		this.commonroom = commonroom;
	}
    
}
