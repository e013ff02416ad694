/*
 * Holds one list of MatchPlayerModel players; the getter returns the stored list itself, which is
 * null until set.
 */
package cn.brivoto.kq.model;

import java.util.List;

public class MatchGraphicsPlayer {
    private List<MatchPlayerModel> players;

    public List<MatchPlayerModel> getPlayers() {
        return players;
    }

    public void setPlayers(List<MatchPlayerModel> players) {
        this.players = players;
    }
}
