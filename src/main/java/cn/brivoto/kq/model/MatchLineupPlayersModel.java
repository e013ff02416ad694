/*
 * Describes one team's lineup: a goalkeeper, name and graphics string, two lists of
 * MatchPlayerModel, and a list of MatchGraphicsPlayer groups that themselves hold player lists.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class MatchLineupPlayersModel {
    private String goalkeeper;
    private String name;
    private String graphics;
    /**
     * The up and down lists and the graphics groups are independent; a player may appear in
     * several of them, and the code never reconciles them.
     */
    private List<MatchPlayerModel> team_up_players;
    private List<MatchPlayerModel> team_down_players;
    /**
     * Nested one level deeper than the other lists: each element wraps its own players list, so
     * reaching a player takes two list lookups.
     */
    private List<MatchGraphicsPlayer> team_graphics_players;

    public List<MatchPlayerModel> getTeam_up_players() {
        return team_up_players;
    }

    public void setTeam_up_players(List<MatchPlayerModel> team_up_players) {
        this.team_up_players = team_up_players;
    }

    public List<MatchPlayerModel> getTeam_down_players() {
        return team_down_players;
    }

    public void setTeam_down_players(List<MatchPlayerModel> team_down_players) {
        this.team_down_players = team_down_players;
    }

    public String getGraphics() {
        return graphics;
    }

    public void setGraphics(String graphics) {
        this.graphics = graphics;
    }

    public String getGoalkeeper() {
        return goalkeeper;
    }

    public void setGoalkeeper(String goalkeeper) {
        this.goalkeeper = goalkeeper;
    }

    public List<MatchGraphicsPlayer> getTeam_graphics_players() {
        return team_graphics_players;
    }

    public void setTeam_graphics_players(List<MatchGraphicsPlayer> team_graphics_players) {
        this.team_graphics_players = team_graphics_players;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
