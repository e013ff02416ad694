/*
 * Extends BaseModel and implements Serializable to carry a named entry with creator, state, odds
 * and point fields as text, two MatchTeamInfoModel teams, and a list of PKitemModel records. There
 * is no constructor or logic: every field is null until its setter runs, and getters return the
 * stored references unchanged.
 */
package cn.brivoto.kq.model;

import java.io.Serializable;
import java.util.List;

public class PKListModel extends BaseModel implements Serializable {
    /**
     * Fixed identifier that Java serialization compares against the stream; altering it makes
     * instances serialized before the change fail to read with an InvalidClassException.
     */
    private static final long serialVersionUID = 6536047379044984062L;

    /**
     * previous and next are plain text values; this class neither fills nor checks them.
     */
    private String previous;
    private String next;
    private String id;
    private String creater_id;
    private String icon;
    /**
     * win_point, accept_brag, oddtype and creater_point are held as text, so any caller doing
     * arithmetic must parse them and deal with null or non-numeric values.
     */
    private String win_point;
    private String accept_brag;
    private String oddtype;
    private String state;
    private String name;
    private String creater_point;
    /**
     * win_team is text and is not checked against the id of team1 or team2.
     */
    private String win_team;
    /**
     * team1 and team2 stay null until set; the empty-string defaults of MatchTeamInfoModel apply
     * only once an instance is created and assigned.
     */
    private MatchTeamInfoModel team1;
    private MatchTeamInfoModel team2;
    /**
     * records keeps the caller's list reference, so elements added to that list after setRecords
     * also appear through getRecords.
     */
    private List<PKitemModel> records;

    public String getPrevious() {
        return previous;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreater_id() {
        return creater_id;
    }

    public void setCreater_id(String creater_id) {
        this.creater_id = creater_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getWin_point() {
        return win_point;
    }

    public void setWin_point(String win_point) {
        this.win_point = win_point;
    }

    public String getAccept_brag() {
        return accept_brag;
    }

    public void setAccept_brag(String accept_brag) {
        this.accept_brag = accept_brag;
    }

    public String getOddtype() {
        return oddtype;
    }

    public void setOddtype(String oddtype) {
        this.oddtype = oddtype;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreater_point() {
        return creater_point;
    }

    public void setCreater_point(String creater_point) {
        this.creater_point = creater_point;
    }

    public String getWin_team() {
        return win_team;
    }

    public void setWin_team(String win_team) {
        this.win_team = win_team;
    }

    public MatchTeamInfoModel getTeam1() {
        return team1;
    }

    public void setTeam1(MatchTeamInfoModel team1) {
        this.team1 = team1;
    }

    public MatchTeamInfoModel getTeam2() {
        return team2;
    }

    public void setTeam2(MatchTeamInfoModel team2) {
        this.team2 = team2;
    }

    public List<PKitemModel> getRecords() {
        return records;
    }

    public void setRecords(List<PKitemModel> records) {
        this.records = records;
    }
}
