// Part of the stand-in for the app's backend server (stubs/server): the in-memory state, loaded once
// from data.json beside this file (input data, not replies), and the JSON shapes the actions share.
package cn.brivoto.kq.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static cn.brivoto.kq.server.StubServer.m;

/** Everything the server holds. Fields are public so actions (and tests) read and change them directly. */
public class State {
	public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	public static class User {
		public String id, nickname, icon, sex = "1", age = "", signature = "", province = "", city = "", mobile = "";
		public int score;
		public double lat, lon;
		public List<Photo> photos = new ArrayList<>();
		public List<String> teams = new ArrayList<>();
		public String push_state = "1", sound_state = "1", attention_push = "1";
		/** Day of the last check-in (yyyy-MM-dd), "" never. */
		public String checkin = "";
		/** Seed: task keys already done on the start day. */
		public List<String> tasks_done = new ArrayList<>();
		/** Task key -> day it was done / its reward claimed. */
		public Map<String, String> done = new HashMap<>(), claimed = new HashMap<>();
	}

	public static class Photo { public String id, icon; }

	public static class Tournament { public String id, name, icon; }

	public static class Team {
		public String id, name, icon, tc_id;
		public Squad squad;
	}

	/** Line-up: players as "number name"; lines are the formation rows (defence first). */
	public static class Squad {
		public String gk;
		public List<List<String>> lines = new ArrayList<>();
		public List<String> subs = new ArrayList<>();
	}

	public static class Match {
		public String id, tc_id, team1, team2, state = "0", score1 = "0", score2 = "0", at = "20:00";
		public String channel = "", video = "0", ifsigle = "0";
		public int day, minute;
		/** 1X2 rates: home, draw, away. */
		public List<String> odds = new ArrayList<>();
		/** [minute, team "1"/"2", type "0" substitution / "1" goal / "2" red / "4" yellow, text ("in#out"), from goal/penalty] (PlayActions). */
		public List<List<String>> events = new ArrayList<>();
		/** Kick-off, computed at load. */
		public String time;
	}

	public static class Room {
		public String id, huanxin_id, type = "1", name, room_num = "", icon, introduction = "", creator, team = "";
		public String province = "", city = "", verification = "0", max = "50", match = "", invitation_code = "";
		public List<String> lables = new ArrayList<>(), members = new ArrayList<>(), pending = new ArrayList<>();
		public int day;
		public String at = "12:00", create_time;
	}

	public static class News {
		public String id, match, title, image, from = "", content = "", at = "12:00", time;
		public int day, count;
		public List<String> looked = new ArrayList<>();
	}

	public static class Video { public String id, match, title, icon, url, duration; }

	/** A past result between two teams (head-to-head and form). */
	public static class History {
		public String tc_id, team1, team2, score, at = "20:00", time;
		public int day;
	}

	/** A play item: pk, guess, wager, viewpoint or brag. */
	public static class Play {
		public String id, category, match, room = "", user, text = "", score1 = "", score2 = "", side = "", state = "0";
		public String oddtype = "3W", line = "", period = "", event = "", at = "12:00", time;
		/** pk: the friend the open side is kept for ("" anyone). */
		public String invited = "";
		/** bet: the stake (pk, guess per person, brag) or the deposit (wager); max: most participants. */
		public int day, bet, max = 10;
		/** brag/guess: the match minute it was launched at; seen: who has seen its result (PlayActions). */
		public int minute;
		public List<String> seen = new ArrayList<>();
		public List<String> odds = new ArrayList<>(), likes = new ArrayList<>();
		public List<Comment> comments = new ArrayList<>();
		public List<Member> members = new ArrayList<>();
	}

	public static class Member { public String user, side = "", time = ""; public int bet, result; }

	/** A comment on a play item, a topic or a vote theme. */
	public static class Comment {
		public String id, topic = "", theme = "", user, body, parent = "", select = "", at = "12:00", time;
		/** floor: a topic comment's storey, 1 up in posting order (0 = not numbered yet). */
		public int day, floor;
		public List<String> likes = new ArrayList<>(), reports = new ArrayList<>();
	}

	public static class Topic { public String id, title, icon, intro = "", at = "09:00", time; public int day; }

	public static class Theme {
		public String id, text, image, options_a, options_b;
		public Map<String, String> votes = new LinkedHashMap<>();
	}

	/** A system message to a user; type "7" = a room-join application (room, sender = applicant). */
	public static class Message { public String id, to, sender, body, type = "0", show_txt = "", room = "", time, answer = ""; }

	public static class Task { public String key, taskitem, description; public int reward; }

	/** Labels, banners and shop goods: id, name, icon, url, points. */
	public static class Label { public String id, name, icon = "", url = ""; public int points; }

	// ---- the data ----
	public List<User> users = new ArrayList<>();
	/** The visitor (uid "0", no signed-in member): its profile can be asked for, but no user list shows it and it can't act. */
	public User visitor;
	/** [a, b]: a follows b. */
	public List<List<String>> follows = new ArrayList<>();
	/** [user, match]: the user follows the match. */
	public List<List<String>> match_follows = new ArrayList<>();
	public List<Tournament> tournaments = new ArrayList<>();
	public List<Team> teams = new ArrayList<>();
	public List<Match> matches = new ArrayList<>();
	public List<History> history = new ArrayList<>();
	/** Tournament id -> rows [team, played, won, drawn, lost, goals for, goals against]. */
	public Map<String, List<List<String>>> standings = new LinkedHashMap<>();
	public List<News> news = new ArrayList<>();
	public List<Video> videos = new ArrayList<>();
	public List<Room> rooms = new ArrayList<>();
	public List<Label> labels = new ArrayList<>(), banners = new ArrayList<>(), goods = new ArrayList<>();
	public List<Play> plays = new ArrayList<>();
	public List<Topic> topics = new ArrayList<>();
	public List<Comment> topic_comments = new ArrayList<>(), theme_comments = new ArrayList<>();
	public List<Theme> themes = new ArrayList<>();
	public List<Task> tasks = new ArrayList<>();
	public List<Message> messages = new ArrayList<>();
	public int checkin_reward = 20, seq = 90000;

	/** Picture name -> the bytes uploaded for it (2171 photos, 2174 covers), served at its image URL. */
	public transient Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	/** The server's address (for image URLs); set by StubServer. */
	public transient String base = "http://127.0.0.1:" + StubServer.PORT;
	/** Moves "today" (a test may step to the next day). */
	public transient int dayShift;
	private transient LocalDate start;

	// ---- loading ----

	public static State load() {
		try (Reader r = new InputStreamReader(open(), StandardCharsets.UTF_8)) {
			State s = new Gson().fromJson(r, State.class);
			s.init();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server: cannot read data.json", e);
		}
	}

	/** data.json as a class-path resource, else the file beside the sources. */
	static InputStream open() throws IOException {
		InputStream in = StubServer.resource("data.json");
		if (in != null) return in;
		String rel = "stubs/server/cn/brivoto/kq/server/data.json";
		List<Path> tries = new ArrayList<>();
		if (System.getProperty("kq.server.data") != null) tries.add(Paths.get(System.getProperty("kq.server.data")));
		tries.add(Paths.get(rel));
		try {
			Path p = Paths.get(State.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (; p != null; p = p.getParent()) tries.add(p.resolve(rel));
		} catch (URISyntaxException | RuntimeException ignored) {
		}
		for (Path p : tries) if (Files.isRegularFile(p)) return Files.newInputStream(p);
		throw new IOException("data.json not found (tried " + tries + ")");
	}

	void init() {
		start = LocalDate.now();
		String d = today();
		for (User u : users) for (String k : u.tasks_done) u.done.put(k, d);
		LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
		for (Match x : matches)
			x.time = x.state.equals("2") ? now.minusMinutes(x.minute).format(TIME) : time(x.day, x.at);
		for (Room x : rooms) x.create_time = past(x.day, x.at);
		for (News x : news) x.time = past(x.day, x.at);
		for (History x : history) x.time = past(x.day, x.at);
		for (Play x : plays) {
			x.time = past(x.day, x.at);
			for (Comment c : x.comments) c.time = past(c.day, c.at);
		}
		for (Topic x : topics) x.time = past(x.day, x.at);
		for (Comment x : topic_comments) x.time = past(x.day, x.at);
		for (Comment x : theme_comments) x.time = past(x.day, x.at);
	}

	/** Like time(), but never later than a minute ago (seeded posts of "today" are in the past). */
	String past(int day, String at) {
		String t = time(day, at), ago = LocalDateTime.now().minusMinutes(1).format(TIME);
		return t.compareTo(ago) > 0 ? ago : t;
	}

	/** "yyyy-MM-dd HH:mm:ss" of the start day plus `day` days at HH:mm. */
	public String time(int day, String at) { return LocalDateTime.of(start.plusDays(day), LocalTime.parse(at)).format(TIME); }

	public LocalDate todayDate() { return LocalDate.now().plusDays(dayShift); }

	public String today() { return todayDate().format(DAY); }

	public String now() { return LocalDateTime.now().plusDays(dayShift).format(TIME); }

	public String nextId() { return String.valueOf(++seq); }

	/** The image URL of a picture name. */
	public String img(String name) { return name == null || name.isEmpty() ? "" : name.startsWith("http") ? name : base + "/img/" + name + ".png"; }

	// ---- lookups ----

	static <T> T find(List<T> l, Predicate<T> p) { for (T t : l) if (p.test(t)) return t; return null; }

	static <T> List<T> all(List<T> l, Predicate<T> p) { return l.stream().filter(p).collect(Collectors.toList()); }

	public User user(String id) { return find(users, x -> x.id.equals(id)); }

	public Team team(String id) { return find(teams, x -> x.id.equals(id)); }

	public Tournament tournament(String id) { return find(tournaments, x -> x.id.equals(id)); }

	/** A match by id (id and ma_match_id are the same here). */
	public Match match(String id) { return find(matches, x -> x.id.equals(id)); }

	/** A room by its id or its chat-group (huanxin) id. */
	public Room room(String id) { return find(rooms, x -> x.id.equals(id) || x.huanxin_id.equals(id)); }

	public Play play(String id) { return find(plays, x -> x.id.equals(id)); }

	public boolean follows(String a, String b) { return follows.stream().anyMatch(e -> e.get(0).equals(a) && e.get(1).equals(b)); }

	public int followingCount(String a) { return (int) follows.stream().filter(e -> e.get(0).equals(a)).count(); }

	public int followerCount(String b) { return (int) follows.stream().filter(e -> e.get(1).equals(b)).count(); }

	public boolean followsMatch(String u, String matchId) { return match_follows.stream().anyMatch(e -> e.get(0).equals(u) && e.get(1).equals(matchId)); }

	/** Rooms (type "1") or fan clubs (type "2") the user is a member of. */
	public List<Room> roomsOf(String uid, String type) { return all(rooms, r -> r.members.contains(uid) && (type == null || r.type.equals(type))); }

	/** Marks a daily task (match_guess, room_brag, match_pk, room_forecast, room_guess, room_share) done today. */
	public void taskDone(String uid, String key) { User u = user(uid); if (u != null) u.done.put(key, today()); }

	// ---- shared JSON shapes ----

	public static Map<String, Object> named(String name) { return m("name", name == null ? "" : name); }

	/** A user as a list row (UserModel / FriendsModel / RoomitemModel-as-user). */
	public Map<String, Object> userRow(User u, String viewer) {
		Team t = u.teams.isEmpty() ? null : team(u.teams.get(0));
		return m("id", u.id, "user_id", u.id, "nickname", u.nickname, "name", u.nickname, "icon", img(u.icon), "sex", u.sex, "age", u.age,
				"signature", u.signature, "city", named(u.city), "province", named(u.province), "mobile_phone", u.mobile,
				"follow_me", follows(u.id, viewer) ? "1" : "0", "follow_other", follows(viewer, u.id) ? "1" : "0",
				"teamname", t == null ? "" : t.name, "teamicon", t == null ? "" : img(t.icon), "score", String.valueOf(u.score));
	}

	/** A team as TournamentModel (records_teams). */
	public Map<String, Object> teamItem(Team t, User viewer) {
		return m("teamid", t.id, "id", t.id, "tc_id", t.tc_id, "name", t.name, "icon", img(t.icon),
				"attention", viewer != null && viewer.teams.contains(t.id) ? "1" : "0", "state", 0);
	}

	public Map<String, Object> teamInfo(Match x, int side) {
		Team t = team(side == 1 ? x.team1 : x.team2);
		return m("id", t.id, "name", t.name, "icon", img(t.icon), "score", side == 1 ? x.score1 : x.score2, "like_count", "0");
	}

	/** Minutes played of a live match. */
	public String timeing(Match x) {
		if (!x.state.equals("2")) return "";
		long mins = java.time.Duration.between(LocalDateTime.parse(x.time, TIME), LocalDateTime.now()).toMinutes();
		return String.valueOf(Math.max(1, Math.min(90, mins)));
	}

	/** A match as MatchInfoModel. */
	public Map<String, Object> matchInfo(Match x, String viewer) {
		Tournament c = tournament(x.tc_id);
		List<String> o = x.odds.size() == 3 ? x.odds : List.of("2.10", "3.20", "3.40");
		return m("id", x.id, "ma_match_id", x.id, "matchid", x.id, "matchId", x.id, "tc_id", x.tc_id, "name", c == null ? "" : c.name,
				"time", x.time, "state", x.state, "timeing", timeing(x), "channel", x.channel, "hat_video", x.video,
				"attention_state", followsMatch(viewer, x.id) ? "1" : "0", "ifsigle", x.ifsigle, "view_state", x.state.equals("0") && !PlayActions.scored(this, viewer, x.id) ? "0" : "1",
				"team1_win_rate", o.get(0), "none_win_rate", o.get(1), "team2_win_rate", o.get(2),
				"join_count", String.valueOf(all(plays, p -> p.match.equals(x.id)).size()),
				"team1", teamInfo(x, 1), "team2", teamInfo(x, 2));
	}

	public List<Map<String, Object>> labelsOf(Room r) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (String id : r.lables) { Label b = find(labels, x -> x.id.equals(id)); if (b != null) l.add(m("id", b.id, "name", b.name, "icon", img(b.icon))); }
		return l;
	}

	/** A room as a list row (RoomitemModel). */
	public Map<String, Object> roomItem(Room r, String viewer) {
		Team t = team(r.team);
		return m("id", r.id, "type", r.type, "name", r.name, "icon", img(r.icon), "room_icon", img(r.icon), "chat_group_id", r.huanxin_id,
				"huanxin_id", r.huanxin_id, "verification", r.verification, "join", r.members.contains(viewer) ? "1" : "0",
				"count", String.valueOf(r.members.size()), "member_count", String.valueOf(r.members.size()), "max_count", r.max,
				"introduction", r.introduction, "lables", labelsOf(r), "team_name", t == null ? "" : t.name, "team_icon", t == null ? "" : img(t.icon));
	}

	/** A room as a card (RoomCarditemModel). */
	public Map<String, Object> roomCard(Room r, String viewer) {
		Team t = team(r.team);
		User c = user(r.creator);
		Map<String, Object> x = roomItem(r, viewer);
		x.putAll(m("room_num", r.room_num, "match_id", r.match, "max_member_count", r.max, "create_time", r.create_time,
				"province", named(r.province), "city", named(r.city), "team", m("id", r.team, "name", t == null ? "" : t.name, "icon", t == null ? "" : img(t.icon)),
				"creator", c == null ? m() : userRow(c, viewer), "invitation_code", r.invitation_code,
				"brag_num", String.valueOf(all(plays, p -> p.room.equals(r.id) && p.category.equals("brag")).size()),
				"guess_num", String.valueOf(all(plays, p -> p.room.equals(r.id) && p.category.equals("guess")).size()),
				"my_leftnum", String.valueOf(r.members.indexOf(viewer) + 1),
				"share_url", base + "/web/room" + r.id, "share_descript", r.name + "：" + r.introduction));
		return x;
	}

	/** A play item as NewRoomItemModel (feeds): who, when, the match, likes, and one nested part by category. */
	public Map<String, Object> playItem(Play p, String viewer) {
		User u = user(p.user), me = user(viewer);
		Match x = match(p.match);
		Room r = room(p.room);
		String name = u == null ? "" : u.nickname, icon = u == null ? "" : img(u.icon);
		long yes = p.members.stream().filter(b -> b.side.equals("1")).count(), n = p.members.size();
		Map<String, Object> o = m("id", p.id, "category", p.category, "categoryid", p.id, "create_time", p.time, "createtime", p.time, "state", p.state,
				"user_id", p.user, "name", name, "icon", icon, "content", p.text, "room_id", p.room, "room_name", r == null ? "" : r.name,
				"match", x == null ? null : matchInfo(x, viewer), "count_like", String.valueOf(p.likes.size()), "islike", p.likes.contains(viewer) ? "1" : "0",
				"rate_support", String.format("%.2f", (n + 1.0) / (yes + 1)), "rate_against", String.format("%.2f", (n + 1.0) / (n - yes + 1)),
				"user_score", me == null ? "0" : String.valueOf(me.score));
		switch (p.category) {
			case "pk":
				o.put("pk", PkActions.pkItem(this, p, o.get("match")));
				break;
			case "wager":
				o.put("wager", PlayActions.wagerItem(this, p, viewer));
				break;
			case "viewpoint":
				o.put("viewpoint", m("name", name, "icon", icon, "time", p.time, "score", p.score1.isEmpty() ? "" : p.score1 + ":" + p.score2, "info", p.text));
				break;
			default: // guess (时时猜) and brag
				PlayActions.guessInto(this, p, viewer, o);
		}
		return o;
	}

	/** The PK seat of a side: the member there, or an empty name (open). */
	Map<String, Object> seat(Play p, String side) {
		Member b = find(p.members, x -> x.side.equals(side));
		User u = b == null ? null : user(b.user);
		return u == null ? m("name", "", "icon", "") : m("id", u.id, "name", u.nickname, "icon", img(u.icon));
	}

	/** Plays for feeds: newest first, brags left out by the callers anyway. */
	public List<Map<String, Object>> feed(Predicate<Play> p, String viewer) {
		List<Play> l = all(plays, p);
		// newest first; seeded posts of today that past() put at the same minute keep the order of their hours
		l.sort((a, b) -> a.time.equals(b.time) ? b.at.compareTo(a.at) : b.time.compareTo(a.time));
		List<Map<String, Object>> r = new ArrayList<>();
		for (Play x : l) r.add(playItem(x, viewer));
		return r;
	}

	/** A vote theme (NewHuatiModel) with its rates in percent and my choice. */
	public Map<String, Object> themeItem(Theme t, String viewer) {
		long a = t.votes.values().stream().filter("1"::equals).count(), n = t.votes.size();
		int ra = n == 0 ? 0 : (int) Math.round(a * 100.0 / n), rb = n == 0 ? 0 : 100 - ra;
		return m("id", t.id, "text", t.text, "image", img(t.image), "icon", img(t.image), "options_a", t.options_a, "options_b", t.options_b,
				"select_a_rate", String.valueOf(ra), "select_b_rate", String.valueOf(rb), "user_select", t.votes.getOrDefault(viewer, "0"),
				"count", String.valueOf(n), "share_descript", t.text, "share_url", base + "/web/theme" + t.id);
	}

	static Set<String> set(List<String> l) { return new HashSet<>(l); }
}
