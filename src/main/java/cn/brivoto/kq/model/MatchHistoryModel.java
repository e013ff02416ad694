/*
 * Gathers a match's history view: the MatchInfoModel, win and draw counts as ints, a
 * MatchHistoryRecords holder of three record lists, a scoreboard list, and text fields for names,
 * rates and selection state. All of it is plain mutable state set through setters with no checks
 * between fields. For example, the counts are not derived from the records and can disagree with
 * them.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class MatchHistoryModel extends BaseModel
{
    
    private MatchInfoModel match;
    /**
     * The three counts are primitive ints, so an unset count reads as 0 and cannot be told apart
     * from a real count of zero.
     */
    private int team1_win_count;
    private int team2_win_count;
    private int team_none_count;
    private MatchHistoryRecords records;
    private List<ScoreBoardModel> scoreboard;
    private String group_name;
    private String cup_name;
    /**
     * Rates are kept as text, not numbers, and are never parsed here.
     */
    private String rate_team1;
    private String rate_team2;
    private String open_select;
    private String rate_draw;
	/**
	 * Only odds_have and draw start as empty strings; every other String here starts as null, so
	 * callers checking for absence must treat the two groups differently.
	 */
	private String odds_have = "";
	private String draw = "";
	/**
	 * home_team and guest_team are plain strings, independent of the team objects inside match, so
	 * nothing keeps the two in step.
	 */
	private String home_team;
	private String guest_team;
	private String user_support;

	public String getUser_support() {
		return user_support;
	}

	public void setUser_support(String user_support) {
		this.user_support = user_support;
	}

	public String getHome_team() {
		return home_team;
	}

	public void setHome_team(String home_team) {
		this.home_team = home_team;
	}

	public String getGuest_team() {
		return guest_team;
	}

	public void setGuest_team(String guest_team) {
		this.guest_team = guest_team;
	}

	public String getDraw() {
		return draw;
	}

	public void setDraw(String draw) {
		this.draw = draw;
	}

	public String getRate_draw() {
		return rate_draw;
	}
    public void setRate_draw(String rate_draw)
    {
        this.rate_draw = rate_draw;
    }
    public String getOpen_select()
    {
        return open_select;
    }
    public void setOpen_select(String open_select)
    {
        this.open_select = open_select;
    }
    public String getOdds_have()
    {
        return odds_have;
    }
    public void setOdds_have(String odds_have)
    {
        this.odds_have = odds_have;
    }
    public String getRate_team1()
    {
        return rate_team1;
    }
    public void setRate_team1(String rate_team1)
    {
        this.rate_team1 = rate_team1;
    }
    public String getRate_team2()
    {
        return rate_team2;
    }
    public void setRate_team2(String rate_team2)
    {
        this.rate_team2 = rate_team2;
    }
    public MatchInfoModel getMatch()
    {
        return match;
    }
    public void setMatch(MatchInfoModel match)
    {
        this.match = match;
    }
    public int getTeam1_win_count()
    {
        return team1_win_count;
    }
    public void setTeam1_win_count(int team1_win_count)
    {
        this.team1_win_count = team1_win_count;
    }
    public int getTeam2_win_count()
    {
        return team2_win_count;
    }
    public void setTeam2_win_count(int team2_win_count)
    {
        this.team2_win_count = team2_win_count;
    }
    public int getTeam_none_count()
    {
        return team_none_count;
    }
    public void setTeam_none_count(int team_none_count)
    {
        this.team_none_count = team_none_count;
    }
    public MatchHistoryRecords getRecords()
    {
        return records;
    }
    public void setRecords(MatchHistoryRecords records)
    {
        this.records = records;
    }
    public String getGroup_name()
    {
        return group_name;
    }
    public void setGroup_name(String group_name)
    {
        this.group_name = group_name;
    }
    public List<ScoreBoardModel> getScoreboard()
    {
        return scoreboard;
    }
    public void setScoreboard(List<ScoreBoardModel> scoreboard)
    {
        this.scoreboard = scoreboard;
    }
    public String getCup_name()
    {
        return cup_name;
    }
    public void setCup_name(String cup_name)
    {
        this.cup_name = cup_name;
    }
    
    
}
