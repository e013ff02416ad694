/*
 * Serializable response model for one betting offer. It carries offer and match ids, stake limits,
 * the creator, team names, the type and sealed state, the winner, and the draw result with its
 * message and users. The viewer's own status sits in a nested BragUserModel. Every value is a
 * plain string or list, and every accessor is a bare get/set with no conversion. Flags such as
 * "1"/"0" therefore reach callers exactly as set.
 */
package cn.brivoto.kq.model;

import java.io.Serializable;
import java.util.List;

public class BragDetailsModel extends BaseModel implements Serializable {

	/**
	 * A fixed serial id keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -6108263339190382424L;
	private String comematch;// 是否能创建相同的盘口
	 /**
	  * 1已经领取过 0没有
	  */
	private String canaccept;// 是否能再次领取该盘口

	/**
	 * Ids are kept as strings, so compare them with equals, not ==.
	 */
	private String ma_id;// 盘口的id
	private String ma_match_id;// 场次的id
	/**
	 * Both stake caps are strings; a check such as stake <= bet needs both parsed first.
	 */
	private String bet;// 本场比赛最大的流水
	private String user_bet;// 同一局中用户最大流水
	/**
	 * Creator's display name and icon address.
	 */
	private String createname;
	private String createicon;
	/**
	 * 1 进入好友圈 0 进入fast
	 */
	private String from;
	
	/*
	 * 队伍名称
	 * 
	 * */
	private String team1name;//主队
	private String team2name;//叛队
	/*
	 * 5大 6小 3主 4客
	 * */
	private String type;
	/*state 1封盘 0未封盘*/
	private String state;
	private String winteam;//获胜队伍
	
	//用户最大下注数
	private String userMax;
	
	/**
	 * Kept as an unparsed string; no format is enforced here.
	 */
	private String create_match_time;
	
	/**
	 * 结果的用户信息
	 */
	private List<UserModel> records_user;
    //开奖结果
	private String result;
	//开奖结果的描述
	private String result_message;
	
	/**
	 * A separate read flag from the one in BragUserModel; the two are set independently.
	 */
	private String read;
	
	private String isaccept;//好友圈接受1次，不能再次接受，领取了还能继续领取
	
	private String periodoftime;
	
	//是否是被邀请的好友圈用户注意是否是元素组
    private  BragUserModel userinfo;


	public String getComematch() {
		return comematch;
	}

	public void setComematch(String comematch) {
		this.comematch = comematch;
	}

	public String getCanaccept() {
		return canaccept;
	}

	public void setCanaccept(String canaccept) {
		this.canaccept = canaccept;
	}

	public String getMa_id() {
		return ma_id;
	}

	public void setMa_id(String ma_id) {
		this.ma_id = ma_id;
	}

	public String getMa_match_id() {
		return ma_match_id;
	}

	public void setMa_match_id(String ma_match_id) {
		this.ma_match_id = ma_match_id;
	}

	public String getBet() {
		return bet;
	}

	public void setBet(String bet) {
		this.bet = bet;
	} 

	public String getUser_bet() {
		return user_bet;
	}

	public void setUser_bet(String user_bet) {
		this.user_bet = user_bet;
	}

	public String getCreatename() {
		return createname;
	}

	public void setCreatename(String createname) {
		this.createname = createname;
	}

	public String getCreateicon() {
		return createicon;
	}

	public void setCreateicon(String createicon) {
		this.createicon = createicon;
	}

	public String getCreate_match_time() {
		return create_match_time;
	}

	public void setCreate_match_time(String create_match_time) {
		this.create_match_time = create_match_time;
	}

	public String getPeriodoftime() {
		return periodoftime;
	}

	public void setPeriodoftime(String periodoftime) {
		this.periodoftime = periodoftime;
	}

	public String getTeam1name() {
		return team1name;
	}

	public void setTeam1name(String team1name) {
		this.team1name = team1name;
	}

	public String getTeam2name() {
		return team2name;
	}

	public void setTeam2name(String team2name) {
		this.team2name = team2name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWinteam() {
		return winteam;
	}

	public void setWinteam(String winteam) {
		this.winteam = winteam;
	}

	public String getUserMax() {
		return userMax;
	}

	public void setUserMax(String userMax) {
		this.userMax = userMax;
	}

	public String getIsaccept() {
		return isaccept;
	}

	public void setIsaccept(String isaccept) {
		this.isaccept = isaccept;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public List<UserModel> getRecords_user() {
		return records_user;
	}

	public void setRecords_user(List<UserModel> records_user) {
		this.records_user = records_user;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult_message() {
		return result_message;
	}

	public void setResult_message(String result_message) {
		this.result_message = result_message;
	}


	public String getResult_bet() {
		return result_bet;
	}

	public void setResult_bet(String result_bet) {
		this.result_bet = result_bet;
	}

    /**
     * Declared after its accessors; Java allows fields anywhere in the class body.
     */
    private String result_bet;


	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public BragUserModel getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(BragUserModel userinfo) {
		this.userinfo = userinfo;
	}

}
