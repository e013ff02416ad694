/*
 * Holds a user's profile as strings: identity and avatar fields, counters, balance, notification
 * settings and follow states, plus province and city objects, a nested UserInfo, team records and
 * room lists. Every accessor stores or returns its field unchanged, so unset fields read null, and
 * callers must parse numeric or flag values themselves. Fields are declared in several places
 * between the accessors, which Java allows because instance fields are visible across the whole
 * class. As a Serializable type, any non-null CityProvinceModel, RoomitemModel and TournamentModel
 * contents must also be serializable.
 */
package cn.brivoto.kq.model;

import java.io.Serializable;
import java.util.List;

public class UserInfo extends BaseModel implements Serializable
{
	/**
	 * Stream version id. Altering it makes UserInfo objects serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 2015314877655881893L;
    private String id ;
    private String icon;
    private String signature;
    private String edit_state;
    private String nickname;
    private String sex;
    private String age;
    private String content_count ;//动态
    private String attention_count ;//关注
    private String fun_count;//万事屋
    /**
     * Stored as text, so "100" compares as less than "99" unless the value is parsed first.
     */
    private String score;//成就
    private String money;//余额
    private String reward;
    private String room_count;
    private String brag_count;
    private String guess_count;
    private String wager_count;
    private String pk_count;
    private String mobile;
    /**
     * The push, sound and shock settings are separate strings with no shared default. Each stays
     * null until its own setter runs.
     */
    private String push_state ;
    private String sound_state ;
    private String shock_state;
    private String attention_push;
    private String fans_group;
    private String attention_state;
    private String follow_me ;//是否关注了我
    /**
     * Returns the user_photo list declared further down, typed as RoomitemModel entries. The
     * stored reference is returned, not a copy.
     */
    public List<RoomitemModel> getUser_photo()
	{
		return user_photo;
	}
	public void setUser_photo(List<RoomitemModel> user_photo)
	{
		this.user_photo = user_photo;
	}
	private CityProvinceModel province;
    private CityProvinceModel city;
    /**
     * faceimg and icon are separate fields, and setting one leaves the other unchanged.
     */
    private String faceimg;
    private String name ;
    private String duiba_url;
    public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * isAttendance is a string flag with its own getter and setter. Changing it updates no other
	 * field.
	 */
	private String isAttendance;
    /**
     * A UserInfo can hold another UserInfo here, so the type nests. Java serialization writes the
     * nested object too, and it handles a reference back to the same object without looping.
     */
    private UserInfo user;
    private List<TournamentModel> records_teams ;
    private List<RoomitemModel> myrooms  ;
    private List<RoomitemModel> user_photo  ;
    /**
     * myrooms_count is set separately from the myrooms list and is not derived from its size. The
     * two can disagree, for example a count of 5 with a list of 3.
     */
    private String myrooms_count  ;
    public List<RoomitemModel> getMyrooms() {
		return myrooms;
	}
	public void setMyrooms(List<RoomitemModel> myrooms) {
		this.myrooms = myrooms;
	}
	public String getMyrooms_count() {
		return myrooms_count;
	}
	public void setMyrooms_count(String myrooms_count) {
		this.myrooms_count = myrooms_count;
	}
	public String getDuiba_url() {
		return duiba_url;
	}
	public void setDuiba_url(String duiba_url) {
		this.duiba_url = duiba_url;
	}
	public String getReward() {
		return reward;
	}
	public void setReward(String reward) {
		this.reward = reward;
	}
	public String getIsAttendance() {
        return isAttendance;
    }

    public void setIsAttendance(String isAttendance) {
        this.isAttendance = isAttendance;
    }

    /**
     * Returns the nested user object, which may be null, so calling getUser().getId() while it is
     * unset throws NullPointerException.
     */
    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
    
    public String getEdit_state() 
    {
		return edit_state;
	}
	public void setEdit_state(String edit_state) 
	{
		this.edit_state = edit_state;
	}

	/**
	 * Province and city are CityProvinceModel objects here, unlike the LabelModel used in
	 * RoomCarditemModel.
	 */
	public CityProvinceModel getProvince() {
        return province;
    }

    public void setProvince(CityProvinceModel province) {
        this.province = province;
    }

    public CityProvinceModel getCity() {
        return city;
    }

    public void setCity(CityProvinceModel city) {
        this.city = city;
    }

    public String getFaceimg()
	{
		return faceimg;
	}

	public void setFaceimg(String faceimg)
	{
		this.faceimg = faceimg;
	}

	public String getContent_count() {
        return content_count;
    }

    public void setContent_count(String content_count) {
        this.content_count = content_count;
    }

    public String getAttention_count() {
        return attention_count;
    }

    public void setAttention_count(String attention_count) {
        this.attention_count = attention_count;
    }

    public String getFun_count() {
        return fun_count;
    }

    public void setFun_count(String fun_count) {
        this.fun_count = fun_count;
    }

    public String getScore()
	{
		return score;
	}

	public void setScore(String score)
	{
		this.score = score;
	}
	public String getMoney()
	{
		return money;
	}

	public void setMoney(String money)
	{
		this.money = money;
	}
	public String getRoom_count()
	{
		return room_count;
	}

	public void setRoom_count(String room_count)
	{
		this.room_count = room_count;
	}
	public String getBrag_count()
	{
		return brag_count;
	}

	public void setBrag_count(String brag_count)
	{
		this.brag_count = brag_count;
	}
	public String getGuess_count()
	{
		return guess_count;
	}

	public void setGuess_count(String guess_count)
	{
		this.guess_count = guess_count;
	}
	public String getWager_count()
	{
		return wager_count;
	}

	public void setWager_count(String wager_count)
	{
		this.wager_count = wager_count;
	}
	public String getPk_count()
	{
		return pk_count;
	}

	public void setPk_count(String pk_count)
	{
		this.pk_count = pk_count;
	}
	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}
	public String getPush_state()
	{
		return push_state;
	}

	public void setPush_state(String push_state)
	{
		this.push_state = push_state;
	}
	public String getSound_state()
	{
		return sound_state;
	}

	public void setSound_state(String sound_state)
	{
		this.sound_state = sound_state;
	}
	public String getShock_state()
	{
		return shock_state;
	}

	public void setShock_state(String shock_state)
	{
		this.shock_state = shock_state;
	}
	public String getAttention_push()
	{
		return attention_push;
	}

	public void setAttention_push(String attention_push)
	{
		this.attention_push = attention_push;
	}
	/**
	 * fans_group is a String in this class, not a list.
	 */
	public String getFans_group()
	{
		return fans_group;
	}

	public void setFans_group(String fans_group)
	{
		this.fans_group = fans_group;
	}
	public String getAttention_state()
	{
		return attention_state;
	}

	public void setAttention_state(String attention_state)
	{
		this.attention_state = attention_state;
	}
	/**
	 * Returns the stored TournamentModel list reference itself, or null if it was never set.
	 */
	public List<TournamentModel> getRecords_teams()
	{
		return records_teams;
	}

	public void setRecords_teams(List<TournamentModel> records_teams)
	{
		this.records_teams = records_teams;
	}
	public String getFollow_me() {
		return follow_me;
	}
	public void setFollow_me(String follow_me) {
		this.follow_me = follow_me;
	}
    
}
