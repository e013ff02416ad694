/*
 * Holds one guess entry, or a page of them, as plain mutable state: each field is written through
 * its setter and read back unchanged through its getter, with no validation, parsing or copying.
 * Nearly every value, including the max_*, rate and time fields, is kept as text, so turning them
 * into numbers or dates falls to the caller. The records list holds further GuessItemModel
 * objects, so one instance can carry a nested list of entries of its own type. Only btn_state has
 * a non-null default.
 */
package cn.brivoto.kq.model;

import java.util.List;

/**
 * Extends BaseModel, so whatever BaseModel declares is inherited alongside these fields. No
 * constructor is declared, so the implicit no-argument one is used, and it leaves every String and
 * the list null.
 */
public class GuessItemModel extends BaseModel {
	private String team1_icon;
	private String team2_icon;
	/**
	 * Self-referential: each element may have its own records, and nothing here limits the depth
	 * or stops a list from containing its parent, so code that walks it recursively has to bound
	 * the depth itself.
	 */
	private List<GuessItemModel> records;
	private String matchname;
	private String ma_match_id;
	private String matchid;
	/**
	 * With the none and team2 fields beside it, this forms one of three parallel team1/none/team2
	 * triples (win, default, deposit). Each member is set on its own, so keeping a triple
	 * consistent is the caller's job.
	 */
	private String max_team1_win;
	private String max_none_win;
	private String max_team2_win;
    private String my_score;



    private String max_team1_default;
	private String max_none_default;
	private String max_team2_default;
	private String max_team1_deposit;
	private String max_team2_deposit;
	private String max_none_deposit;
	private String team1_name;
	private String state;
	private String time;
	private String team2_name;
	private String createTime;
	private String wagerid;
	private String creater_id;
	private String creater_name;
	private String creater_icon;
	private String wager_stare;
	/**
	 * The three rate strings are independent of the max_* triples and of each other; nothing here
	 * checks that they hold numeric text or add up to any total.
	 */
	private String team1WinRate;
	private String noneWinRate;
	private String team2WinRate;
	/**
	 * The only field with an initial value: a freshly built object reports -1 here until
	 * setBtn_state is called, while every other field reads as null. The setter accepts any int.
	 */
	private int btn_state = -1;

    public String getMy_score() {
        return my_score;
    }

    public void setMy_score(String my_score) {
        this.my_score = my_score;
    }



    public String getMax_team1_win() {
		return max_team1_win;
	}

	public void setMax_team1_win(String max_team1_win) {
		this.max_team1_win = max_team1_win;
	}

	public String getMax_none_win() {
		return max_none_win;
	}

	public void setMax_none_win(String max_none_win) {
		this.max_none_win = max_none_win;
	}

	public String getMax_team2_win() {
		return max_team2_win;
	}

	public void setMax_team2_win(String max_team2_win) {
		this.max_team2_win = max_team2_win;
	}

	public String getMax_team1_default() {
		return max_team1_default;
	}

	public void setMax_team1_default(String max_team1_default) {
		this.max_team1_default = max_team1_default;
	}

	public String getMax_none_default() {
		return max_none_default;
	}

	public void setMax_none_default(String max_none_default) {
		this.max_none_default = max_none_default;
	}

	public String getMax_team2_default() {
		return max_team2_default;
	}

	public void setMax_team2_default(String max_team2_default) {
		this.max_team2_default = max_team2_default;
	}

	public String getMax_team1_deposit() {
		return max_team1_deposit;
	}

	public void setMax_team1_deposit(String max_team1_deposit) {
		this.max_team1_deposit = max_team1_deposit;
	}

	public String getMax_team2_deposit() {
		return max_team2_deposit;
	}

	public void setMax_team2_deposit(String max_team2_deposit) {
		this.max_team2_deposit = max_team2_deposit;
	}

	public String getMax_none_deposit() {
		return max_none_deposit;
	}

	public void setMax_none_deposit(String max_none_deposit) {
		this.max_none_deposit = max_none_deposit;
	}

	public String getTeam1_icon() {
		return team1_icon;
	}

	public void setTeam1_icon(String team1_icon) {
		this.team1_icon = team1_icon;
	}

	public String getTeam2_icon() {
		return team2_icon;
	}

	public void setTeam2_icon(String team2_icon) {
		this.team2_icon = team2_icon;
	}

	public List<GuessItemModel> getRecords() {
		// Returns the stored list itself, so changes made through it are seen by every holder of
		// this object; it is null until setRecords runs.
		return records;
	}

	/**
	 * Keeps the caller's list by reference rather than copying it, so later edits to that list
	 * also change this model.
	 */
	public void setRecords(List<GuessItemModel> records) {
		this.records = records;
	}

	public String getMatchid() {
		return matchid;
	}

	public void setMatchid(String matchid) {
		this.matchid = matchid;
	}

	public String getMatchname() {
		return matchname;
	}

	public void setMatchname(String matchname) {
		this.matchname = matchname;
	}

	public String getMa_match_id() {
		return ma_match_id;
	}

	public void setMa_match_id(String ma_match_id) {
		this.ma_match_id = ma_match_id;
	}

	public String getTeam1_name() {
		return team1_name;
	}

	public void setTeam1_name(String team1_name) {
		this.team1_name = team1_name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTeam2_name() {
		return team2_name;
	}

	public void setTeam2_name(String team2_name) {
		this.team2_name = team2_name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getWagerid() {
		return wagerid;
	}

	public void setWagerid(String wagerid) {
		this.wagerid = wagerid;
	}

	public String getCreater_id() {
		return creater_id;
	}

	public void setCreater_id(String creater_id) {
		this.creater_id = creater_id;
	}

	public String getCreater_name() {
		return creater_name;
	}

	public void setCreater_name(String creater_name) {
		this.creater_name = creater_name;
	}

	public String getCreater_icon() {
		return creater_icon;
	}

	public void setCreater_icon(String creater_icon) {
		this.creater_icon = creater_icon;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getWager_stare() {
		return wager_stare;
	}

	public void setWager_stare(String wager_stare) {
		this.wager_stare = wager_stare;
	}

	public String getTeam1WinRate() {
		return team1WinRate;
	}

	public void setTeam1WinRate(String team1WinRate) {
		this.team1WinRate = team1WinRate;
	}

	public String getNoneWinRate() {
		return noneWinRate;
	}

	public void setNoneWinRate(String noneWinRate) {
		this.noneWinRate = noneWinRate;
	}

	public String getTeam2WinRate() {
		return team2WinRate;
	}

	public void setTeam2WinRate(String team2WinRate) {
		this.team2WinRate = team2WinRate;
	}

	public int getBtn_state() {
		return btn_state;
	}

	public void setBtn_state(int btn_state) {
		this.btn_state = btn_state;
	}

}
