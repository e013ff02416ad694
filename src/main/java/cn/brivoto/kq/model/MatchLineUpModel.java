/*
 * Carries a lineup response: its own result_code and message, the match, a graphics string, and
 * one MatchLineupPlayersModel for each team, all as plain mutable fields.
 */
package cn.brivoto.kq.model;

/**
 * Does not extend BaseModel, so the status fields are declared here directly.
 */
public class MatchLineUpModel {
    private String result_code;
    private String message;
    private MatchInfoModel match;
    /**
     * This graphics string is separate from the graphics field inside each team's
     * MatchLineupPlayersModel, and nothing here keeps them equal.
     */
    private String graphics;
    private MatchLineupPlayersModel team1_records;
    private MatchLineupPlayersModel team2_records;

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MatchInfoModel getMatch() {
        return match;
    }

    public void setMatch(MatchInfoModel match) {
        this.match = match;
    }

    public MatchLineupPlayersModel getTeam1_records() {
        return team1_records;
    }

    public void setTeam1_records(MatchLineupPlayersModel team1_records) {
        this.team1_records = team1_records;
    }

    public MatchLineupPlayersModel getTeam2_records() {
        return team2_records;
    }

    public void setTeam2_records(MatchLineupPlayersModel team2_records) {
        this.team2_records = team2_records;
    }

    public String getGraphics() {
        return graphics;
    }

    public void setGraphics(String graphics) {
        this.graphics = graphics;
    }
}
