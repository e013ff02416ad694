/*
 * Extends BaseModel to hold one item's text fields for bets, odds, state and status, two UserModel
 * slots, a MatchInfoModel and a criterion point. Some fields are declared before the accessors and
 * some after, but all behave alike: null until set, then stored and returned without checks or
 * conversion.
 */
package cn.brivoto.kq.model;

public class PKitemModel extends BaseModel {
    private String receivebody;

    private String id;

    private String brag;

    private String type;

    private String default_brag;

    /**
     * team1_win and team2_win are separate UserModel references; nothing here ensures that only
     * one is set.
     */
    private UserModel team1_win;

    private UserModel team2_win;

    /**
     * state and status are two distinct text fields; setting one never updates the other.
     */
    private String state;

    /**
     * oddtype, win_point and accept_brag also exist in PKListModel, but each class keeps its own
     * copy and nothing links an item to its list's values.
     */
    private String oddtype;

    private String win_point;

    private String accept_brag;

    private String status;

    public String getReceivebody() {
        return receivebody;
    }

    public void setReceivebody(String receivebody) {
        this.receivebody = receivebody;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefault_brag() {
        return default_brag;
    }

    public void setDefault_brag(String default_brag) {
        this.default_brag = default_brag;
    }

    /**
     * team1_rant and team2_rant mirror the same-named fields of MatchTeamInfoModel but are stored
     * here independently.
     */
    private String team1_rant;

    public String getTeam1_rant() {
        return team1_rant;
    }

    public void setTeam1_rant(String team1_rant) {
        this.team1_rant = team1_rant;
    }

    private String team2_rant;

    public String getTeam2_rant() {
        return team2_rant;
    }

    public void setTeam2_rant(String team2_rant) {
        this.team2_rant = team2_rant;
    }

    private MatchInfoModel match;

    public MatchInfoModel getMatch() {
        return match;
    }

    public void setMatch(MatchInfoModel match) {
        this.match = match;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrag() {
        return brag;
    }

    public void setBrag(String brag) {
        this.brag = brag;
    }

    public UserModel getTeam1_win() {
        return team1_win;
    }

    public void setTeam1_win(UserModel team1_win) {
        this.team1_win = team1_win;
    }

    public UserModel getTeam2_win() {
        return team2_win;
    }

    public void setTeam2_win(UserModel team2_win) {
        this.team2_win = team2_win;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOddtype() {
        return oddtype;
    }

    public void setOddtype(String oddtype) {
        this.oddtype = oddtype;
    }

    /**
     * The capital P in criterion_Point carries into the names getCriterion_Point and
     * setCriterion_Point, so any code that finds accessors by name must use that exact spelling.
     */
    private String criterion_Point;

    public String getCriterion_Point() {
        return criterion_Point;
    }

    public void setCriterion_Point(String criterion_Point) {
        this.criterion_Point = criterion_Point;
    }
}
