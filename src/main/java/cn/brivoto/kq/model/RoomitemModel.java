package cn.brivoto.kq.model;

import java.io.Serializable;
import java.util.List;

/**
 * One room, fan club, user or photo row of a list reply. The same class is reused for searched
 * users (nickname, follow_me, follow_other) and for a user's photos (id, icon). All values are text.
 */
public class RoomitemModel extends BaseModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized rooms readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 3620571294183362115L;
	private String id;
	private String name;
	private String icon;
	private String room_icon;
	private String type;//"2" 球迷会, otherwise a room
	/**
	 * verification is text; compare it with "0" or "1".
	 */
	private String verification;//"0" 直接加入, "1" 需验证
	private String join;//"1" 已加入
	private String chat_group_id;//环信群id
	/**
	 * count, max_count and member_count are all text and are not parsed here.
	 */
	private String count;//人数
	private String max_count;
	private String member_count;
	private String introduction;
	/**
	 * LabelModel is Serializable, which a serialized room's tag list requires.
	 */
	private List<LabelModel> lables;
	private String nickname;
	private String follow_me;//对方是否关注了我
	private String follow_other;//我是否关注了对方

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getRoom_icon() {
		return room_icon;
	}

	public String getType() {
		return type;
	}

	public String getVerification() {
		return verification;
	}

	public String getJoin() {
		return join;
	}

	public String getChat_group_id() {
		return chat_group_id;
	}

	public String getCount() {
		return count;
	}

	public String getMax_count() {
		return max_count;
	}

	public String getMember_count() {
		return member_count;
	}

	public String getIntroduction() {
		return introduction;
	}

	public List<LabelModel> getLables() {
		return lables;
	}

	public String getNickname() {
		return nickname;
	}

	public String getFollow_me() {
		return follow_me;
	}

	public String getFollow_other() {
		return follow_other;
	}
	/**
	 * follow_other is the only follow flag with a setter; follow_me stays as parsed.
	 */
	public void setFollow_other(String follow_other) {
		this.follow_other = follow_other;
	}
}
