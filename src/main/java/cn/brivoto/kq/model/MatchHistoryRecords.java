/*
 * Holds three independent lists of MatchHistoryItem, one for the match and one for each team, each
 * stored and returned by reference.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class MatchHistoryRecords extends BaseModel
{
    /**
     * The three lists are never cross-checked, so an item may appear in more than one. Any list
     * stays null if its setter is never called.
     */
    private List<MatchHistoryItem> match_records;
    private List<MatchHistoryItem> team1_records;
    private List<MatchHistoryItem> team2_records;
    
    public List<MatchHistoryItem> getMatch_records()
    {
        return match_records;
    }
    public void setMatch_records(List<MatchHistoryItem> match_records)
    {
        this.match_records = match_records;
    }
    public List<MatchHistoryItem> getTeam1_records()
    {
        return team1_records;
    }
    public void setTeam1_records(List<MatchHistoryItem> team1_records)
    {
        this.team1_records = team1_records;
    }
    public List<MatchHistoryItem> getTeam2_records()
    {
        return team2_records;
    }
    public void setTeam2_records(List<MatchHistoryItem> team2_records)
    {
        this.team2_records = team2_records;
    }
    
   
}
