package cn.brivoto.kq.model;

/**
 * One event of a match live feed.
 */
public class MatchThingModel {
	private String time;
	private String type;
	private String team;
	/**
	 * Split on '#' before showing it; the raw string holds several parts.
	 */
	private String text;//parts split on #
	private String from;
	private String lastphrase;

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getTeam() {
		return team;
	}

	public String getText() {
		return text;
	}

	public String getFrom() {
		return from;
	}

	public String getLastphrase() {
		return lastphrase;
	}
}
