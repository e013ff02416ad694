/*
 * Holds the details of one room as plain values: identifiers, counts, flags, sharing text,
 * location and team labels, the creator and a label list. Every accessor stores or returns its
 * field unchanged, with no checks, defaults or conversion, so any field reads null until its
 * setter is called. Counts and flags are kept as strings, so callers must parse them before doing
 * arithmetic or comparisons. Because the class is Serializable, any non-null LabelModel and
 * FriendsModel values it holds must also be serializable.
 */
package cn.brivoto.kq.model;

import java.io.Serializable;
import java.util.List;

public class RoomCarditemModel extends BaseModel implements Serializable
{
	/**
	 * Fixed stream version id. Changing it makes instances serialized earlier fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 6971563510688306467L;
    private String id;
    private String name;
    private String huanxin_id;//环信id
    private String match_id;//赛事ID
    private String type;//房间类型
    private String room_num;//小房间序号
    private String room_icon ;//房间头像
    /**
     * Both member counts are strings, so a full-room check must parse them first. Compared as
     * text, "9" sorts after "10".
     */
    private String member_count;//房间人数
    private String max_member_count;//允许加入的人数
    private String introduction;//房间介绍
    /**
     * This is a string rather than a boolean, so a missing value stays null instead of reading as
     * false.
     */
    private String join  ;//是否已加入
    private String verification ;//验证方式
    private String invitation_code ;//房间邀请码
    private String guess_num ;//竞猜答题数
    private String my_leftnum  ;//我在房间的积分排名
    private String brag_num;  //房间吹牛人数
    private String create_time  ;
    /**
     * Province, city and team are LabelModel objects, while the team also has separate team_name
     * and team_icon strings. Setting one does not update the other.
     */
    private LabelModel province;
    private LabelModel city;
    private LabelModel team;
    private String team_name  ;
    private String team_icon   ;
    private String share_url ;
    private String share_descript ;
    private FriendsModel creator ;
    /**
     * The list getter returns this field itself, not a copy, so changes made to the returned list
     * alter this model.
     */
    private List<LabelModel> lables ;
	/**
	 * The caller and this model share the same LabelModel reference; no copy is made in either
	 * direction.
	 */
	public LabelModel getTeam() 
	{
		return team;
	}
	public void setTeam(LabelModel team) 
	{
		this.team = team;
	}

	public String getGuess_num() {
		return guess_num;
	}
	public void setGuess_num(String guess_num) {
		this.guess_num = guess_num;
	}
	public String getInvitation_code() {
		return invitation_code;
	}
	public void setInvitation_code(String invitation_code) {
		this.invitation_code = invitation_code;
	}
	public String getMax_member_count() {
		return max_member_count;
	}
	public void setMax_member_count(String max_member_count) {
		this.max_member_count = max_member_count;
	}
	public String getMember_count() {
		return member_count;
	}
	public void setMember_count(String member_count) {
		this.member_count = member_count;
	}
	public String getHuanxin_id() {
		return huanxin_id;
	}
	public void setHuanxin_id(String huanxin_id) {
		this.huanxin_id = huanxin_id;
	}
	public String getMatch_id() {
		return match_id;
	}
	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getMy_leftnum() {
		return my_leftnum;
	}
	public void setMy_leftnum(String my_leftnum) {
		this.my_leftnum = my_leftnum;
	}
	public String getBrag_num() {
		return brag_num;
	}
	public void setBrag_num(String brag_num) {
		this.brag_num = brag_num;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public List<LabelModel> getLables() {
		return lables;
	}
	public void setLables(List<LabelModel> lables) {
		this.lables = lables;
	}
	public String getRoom_num() {
		return room_num;
	}
	public void setRoom_num(String room_num) {
		this.room_num = room_num;
	}
	public String getRoom_icon() {
		return room_icon;
	}
	public void setRoom_icon(String room_icon) {
		this.room_icon = room_icon;
	}
	public LabelModel getProvince() {
		return province;
	}
	public void setProvince(LabelModel province) {
		this.province = province;
	}
	public LabelModel getCity() {
		return city;
	}
	public void setCity(LabelModel city) {
		this.city = city;
	}
	public String getTeam_name() {
		return team_name;
	}
	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}
	public String getTeam_icon() {
		return team_icon;
	}
	public void setTeam_icon(String team_icon) {
		this.team_icon = team_icon;
	}
	public FriendsModel getCreator() {
		return creator;
	}
	public void setCreator(FriendsModel creator) {
		this.creator = creator;
	}
	public String getVerification() {
		return verification;
	}
	public void setVerification(String verification) {
		this.verification = verification;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getJoin() {
		return join;
	}
	public void setJoin(String join) {
		this.join = join;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getShare_descript() {
		return share_descript;
	}
	public void setShare_descript(String share_descript) {
		this.share_descript = share_descript;
	}
    
    
    
}
