/*
 * Extends BaseModel with text settings, a MatchInfoModel and four nested instances of its own
 * type. Every field is null until set, and the class only stores and returns values without
 * checking or converting them. The nested guess, pk, wager and viewpoint slots are the same class,
 * so each carries its own full set of fields. Code reading a nested value must check both the slot
 * and the field for null.
 */
package cn.brivoto.kq.model;

public class NewLaunchModel extends BaseModel {
	/**
	 * Limits and defaults such as min_user, default_user, the bet bounds and the win rates are all
	 * kept as text. A caller needing a number must parse it and handle null or non-numeric input;
	 * for example, Integer.parseInt throws NumberFormatException on text like 1.5.
	 */
	private String min_user;

	private String default_user;

	private String user_score;

	public String getMin_user() {
		return min_user;
	}

	public void setMin_user(String min_user) {
		this.min_user = min_user;
	}

	public String getDefault_user() {
		return default_user;
	}

	public void setDefault_user(String default_user) {
		this.default_user = default_user;
	}

	private MatchInfoModel match;

	public MatchInfoModel getMatch() {
		return match;
	}

	public void setMatch(MatchInfoModel match) {
		this.match = match;
	}

	public String getUser_score() {
		return user_score;
	}

	public void setUser_score(String user_score) {
		this.user_score = user_score;
	}

	/**
	 * These accessors use state before its declaration lower down; Java allows that inside methods
	 * because instance fields are visible throughout the class body.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	private String state;

	/**
	 * guess is a nested NewLaunchModel with its own guess, pk, wager and viewpoint slots, so the
	 * structure can nest to any depth and a walker must stop at null.
	 */
	private NewLaunchModel guess;
	public NewLaunchModel getGuess()
	{
		return guess;
	}
	public void setGuess(NewLaunchModel guess)
	{
		this.guess=guess;
	}
	
	private NewLaunchModel pk;
	public NewLaunchModel getPk()
	{
		return pk;
	}
	public void setPk(NewLaunchModel pk)
	{
		this.pk=pk;
	}
	
	private NewLaunchModel wager;
	public NewLaunchModel getWager()
	{
		return wager;
	}
	public void setWager(NewLaunchModel wager)
	{
		this.wager=wager;
	}
	
	private NewLaunchModel viewpoint;
	public NewLaunchModel getViewpoint()
	{
		return viewpoint;
	}
	public void setViewpoint(NewLaunchModel viewpoint)
	{
		this.viewpoint=viewpoint;
	}
	
	/**
	 * view_state is independent of state; setting either one leaves the other unchanged.
	 */
	private String view_state;
	

	public String getView_state()
	{
		return view_state;
	}
	public void setView_state(String view_state)
	{
		this.view_state=view_state;
	}
	
	private String periodoftime;
	public String getPeriodoftime()
	{
		return periodoftime;
	}
	public void setPeriodoftime(String periodoftime)
	{
		this.periodoftime=periodoftime;
	}
	
	private String min_bet;
	public String getMin_bet()
	{
		return min_bet;
	}
	public void setMin_bet(String min_bet)
	{
		this.min_bet=min_bet;
	}
	
	private String max_bet;
	public String getMax_bet()
	{
		return max_bet;
	}
	public void setMax_bet(String max_bet)
	{
		this.max_bet=max_bet;
	}
	
	private String max_user;
	public String getMax_user()
	{
		return max_user;
	}
	public void setMax_user(String max_user)
	{
		this.max_user=max_user;
	}
	
	/**
	 * team1_win_rate, team2_win_rate and none_win_rate are stored separately; nothing here checks
	 * that they add up to any total.
	 */
	private String team1_win_rate;
	public String getTeam1_win_rate()
	{
		return team1_win_rate;
	}
	public void setTeam1_win_rate(String team1_win_rate)
	{
		this.team1_win_rate=team1_win_rate;
	}
	
	private String team2_win_rate;
	public String getTeam2_win_rate()
	{
		return team2_win_rate;
	}
	public void setTeam2_win_rate(String team2_win_rate)
	{
		this.team2_win_rate=team2_win_rate;
	}
	
	private String default_bet;

	public String getDefault_bet() {
		return default_bet;
	}

	public void setDefault_bet(String default_bet) {
		this.default_bet = default_bet;
	}

	private String none_win_rate;

	public String getNone_win_rate() {
		return none_win_rate;
	}

	public void setNone_win_rate(String none_win_rate) {
		this.none_win_rate = none_win_rate;
	}
}
