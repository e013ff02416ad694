/*
 * Groups a match, a room card item and a list of FriendsModel records into one serializable
 * object; each accessor stores or returns the reference unchanged.
 */
package cn.brivoto.kq.model;

import java.io.Serializable;
import java.util.List;

public class HourseCardModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 3271680492665848517L;
    private MatchInfoModel match;
    private RoomCarditemModel room;
    private List<FriendsModel> records;

    /**
     * Static accessor for the class's fixed serialization version; it belongs to no instance and
     * none of the other methods here read it.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public MatchInfoModel getMatch() {
        return match;
    }

    public void setMatch(MatchInfoModel match) {
        this.match = match;
    }

    public RoomCarditemModel getRoom() {
        return room;
    }

    public void setRoom(RoomCarditemModel room) {
        this.room = room;
    }

    public List<FriendsModel> getRecords() {
        return records;
    }

    public void setRecords(List<FriendsModel> records) {
        this.records = records;
    }

}
