/*
 * Describes one match as a serializable bean: identifiers, time and state strings, team ratings
 * and win rates, two MatchTeamInfoModel teams, and two MatchContentModel objects. Most String
 * fields start as empty text rather than null, so callers can concatenate or compare them without
 * a null check. name and the object-valued fields are the exceptions and start null. Accessors
 * store and return values unchanged, and toString renders a fixed subset of the fields.
 */
package cn.brivoto.kq.model;

import java.io.Serializable;

/**
 * 赛事基本信息
 * 
 */
public class MatchInfoModel implements Serializable
{
	/**
	 * Fixed version for serialization. Because the object graph includes MatchTeamInfoModel and
	 * MatchContentModel fields, serializing an instance also requires those types to be
	 * Serializable whenever those fields are non-null.
	 */
	private static final long serialVersionUID = -6455507057530843593L;
	/**
	 * id, matchId and matchid are three separate fields with separate accessors; setting one never
	 * updates the others, so callers must read the same one that was written.
	 */
	private String id = "";
    private String time = "";
    /**
     * name has no initializer, unlike its neighbours, so it reads as null until set and prints as
     * null in toString.
     */
    private String name;
    private String channel = "";// 赛事频道ID
    private String state = "";
    private String ma_match_id = "";
    private String attention_state = "";// 是否已经关注

    private String team1_rating = "";
    private String team2_rating = "";
    /**
     * join_count is text, so a count such as 12 arrives as the string "12" and must be parsed
     * before any arithmetic.
     */
    private String join_count = "";
    /**
     * activity and content are separate references of the same type; both start null.
     */
    private MatchContentModel activity;//活动
    private MatchContentModel content;//内容对象
    private String hat_video = "";
    /**
     * Win rates are text; nothing here checks that the three values are numeric or add up.
     */
    private String team1_win_rate = "";
    private String team2_win_rate = "";
    private String none_win_rate = "";
    private String wheel = "";
    private String matchId = "";
    /**
     * A primitive boolean that defaults to false. Its accessors are named isShowDate and
     * setShowDate, so bean tools see the property as showDate, not isShowDate.
     */
    private boolean isShowDate;


    /**
     * timeing and view_state are kept apart from time and state, and each is set on its own.
     */
    private String timeing = "";
    private String view_state = "";

    private String matchid = "";

    private String tag = "";
    private String reward = "";
    private String show_reward = "";
    private String show_tag = "";

    private String ifsigle = "";

    public String getIfsigle() {
        return ifsigle;
    }

    public void setIfsigle(String ifsigle) {
        this.ifsigle = ifsigle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getShow_reward() {
        return show_reward;
    }

    public void setShow_reward(String show_reward) {
        this.show_reward = show_reward;
    }

    public String getShow_tag() {
        return show_tag;
    }

    public void setShow_tag(String show_tag) {
        this.show_tag = show_tag;
    }

    public String getMatchid() {
        return matchid;
    }

    public void setMatchid(String matchid) {
        this.matchid = matchid;
    }

    public String getView_state() {
        return view_state;
    }

    public void setView_state(String view_state) {
        this.view_state = view_state;
    }

    public String getTimeing() {
        return timeing;
    }

    public void setTimeing(String timeing) {
        this.timeing = timeing;
    }

    /**
     * Declared in the middle of the class but otherwise ordinary instance fields; both start null
     * and get no empty-text default like the strings above.
     */
    private MatchTeamInfoModel team1;
    private MatchTeamInfoModel team2;

    public boolean isShowDate()
    {
        return isShowDate;
    }

    public void setShowDate(boolean isShowDate)
    {
        this.isShowDate = isShowDate;
    }
    
    public String getMatchId()
    {
        return matchId;
    }

    public void setMatchId(String matchId)
    {
        this.matchId = matchId;
    }

    public String getTeam1_win_rate()
    {
        return team1_win_rate;
    }

    public void setTeam1_win_rate(String team1_win_rate)
    {
        this.team1_win_rate = team1_win_rate;
    }

    public String getTeam2_win_rate()
    {
        return team2_win_rate;
    }

    public void setTeam2_win_rate(String team2_win_rate)
    {
        this.team2_win_rate = team2_win_rate;
    }

    public String getNone_win_rate()
    {
        return none_win_rate;
    }

    public void setNone_win_rate(String none_win_rate)
    {
        this.none_win_rate = none_win_rate;
    }

    public String getWheel()
    {
        return wheel;
    }

    public void setWheel(String wheel)
    {
        this.wheel = wheel;
    }

    /**
     * Example: on a new instance with only id set to 7, the output begins {id=7, time=, name=null,
     * because most strings default to empty text while name and the teams default to null.
     */
    @Override
    public String toString()
    {
        // Appends team1 and team2 through string concatenation, so an unset team prints as
        // null. Only a subset of fields is included.
        return "{id=" + id + ", time=" + time + ", name=" + name + ", channel="
                + channel + ", state=" + state + ", team1=" + team1
                + ", team2=" + team2 + ", ma_match_id=" + ma_match_id
                + ", attention_state=" + attention_state + ", team1_rating="
                + team1_rating + ", team2_rating=" + team2_rating
                + ", join_count=" + join_count + ", hat_video=" + hat_video
                + "}";
    }


    public MatchContentModel getActivity() {
        return activity;
    }

    public void setActivity(MatchContentModel activity) {
        this.activity = activity;
    }

    public MatchContentModel getContent() {
        return content;
    }

    public void setContent(MatchContentModel content) {
        this.content = content;
    }

    public String getJoin_count() {
        return join_count;
    }

    public void setJoin_count(String join_count) {
        this.join_count = join_count;
    }

    public String getHat_video() {
        return hat_video;
    }

    public void setHat_video(String hat_video) {
        this.hat_video = hat_video;
    }

    public String getMa_match_id() {
        return ma_match_id;
    }

    public void setMa_match_id(String ma_match_id) {
        this.ma_match_id = ma_match_id;
    }

    public String getAttention_state() {
        return attention_state;
    }

    public void setAttention_state(String attention_state) {
        this.attention_state = attention_state;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getChannel()
    {
        return channel;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public MatchTeamInfoModel getTeam1()
    {
        return team1;
    }

    public void setTeam1(MatchTeamInfoModel team1)
    {
        this.team1 = team1;
    }

    public MatchTeamInfoModel getTeam2()
    {
        return team2;
    }

    public void setTeam2(MatchTeamInfoModel team2)
    {
        this.team2 = team2;
    }

    public String getTeam1_rating()
    {
        return team1_rating;
    }

    public void setTeam1_rating(String team1_rating)
    {
        this.team1_rating = team1_rating;
    }

    public String getTeam2_rating()
    {
        return team2_rating;
    }

    public void setTeam2_rating(String team2_rating)
    {
        this.team2_rating = team2_rating;
    }

}
