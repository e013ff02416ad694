// Part of the stand-in for the app's backend server (stubs/server): matches, their data tabs, teams to follow.
package cn.brivoto.kq.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.brivoto.kq.server.State.History;
import cn.brivoto.kq.server.State.Match;
import cn.brivoto.kq.server.State.Member;
import cn.brivoto.kq.server.State.News;
import cn.brivoto.kq.server.State.Play;
import cn.brivoto.kq.server.State.Squad;
import cn.brivoto.kq.server.State.Team;
import cn.brivoto.kq.server.State.Tournament;
import cn.brivoto.kq.server.State.User;
import cn.brivoto.kq.server.State.Video;

import static cn.brivoto.kq.server.StubServer.*;

public class MatchActions {
	public static void register(StubServer s) {
		s.on(2091, MatchActions::categories);
		s.on(2001, q -> list(q, false));
		s.on(2066, q -> list(q, true));
		s.on(2031, q -> followMatch(q, true));
		s.on(2060, q -> followMatch(q, false));
		s.on(2145, q -> { Match x = match(q, "match_id"); return ok("match", q.st.matchInfo(x, q.uid()), "show_score", x.state.equals("0") ? "0" : "1", "show_type", "0"); });
		s.on(2095, MatchActions::history);
		s.on(2070, MatchActions::lineup);
		s.on(2077, MatchActions::newsList);
		s.on(2078, MatchActions::article);
		s.on(2090, MatchActions::videos);
		s.on(2147, MatchActions::viewpoints);
		s.on(2156, q -> { Match x = match(q, "match_id"); return ok("match", q.st.matchInfo(x, q.uid()), "records_playCollect", page(q.st.feed(p -> p.match.equals(x.id), q.uid()), q), "user_score", HomeActions.score(q)); });
		s.on(2163, MatchActions::picker);
		s.on(2168, MatchActions::ranking);
		s.on(2098, MatchActions::tournaments);
		s.on(2099, MatchActions::teams);
		s.on(2100, MatchActions::saveTeams);
		s.on(2102, q -> { User u = q.me(); List<Map<String, Object>> l = new ArrayList<>(); for (String t : u.teams) l.add(q.st.teamItem(q.st.team(t), u)); return ok("records_teams", l); });
	}

	/** The match named by the first non-empty of the keys (id and ma_match_id are equal here). */
	static Match match(Req q, String... keys) {
		for (String k : keys) if (!q.get(k).isEmpty()) { Match x = q.st.match(q.get(k)); if (x != null) return x; }
		throw refuse("比赛不存在");
	}

	/** 2091: the match categories: 全部 and each tournament. */
	static Map<String, Object> categories(Req q) {
		List<Map<String, Object>> l = new ArrayList<>();
		l.add(m("id", "0", "name", "全部"));
		for (Tournament t : q.st.tournaments) l.add(m("id", t.id, "name", t.name, "icon", q.st.img(t.icon)));
		return ok("records", l);
	}

	static List<Map<String, Object>> infos(Req q, List<Match> l) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Match x : l) r.add(q.st.matchInfo(x, q.uid()));
		return r;
	}

	/**
	 * 2001 (forward, from ma_start_time on; live ones too) and 2066 (backward: finished before
	 * ma_start_time, oldest first in a page), filtered by tc_id and finish_state, paged by u_page. The
	 * cursor handed back stays the page-1 start, so u_page alone steps on.
	 */
	static Map<String, Object> list(Req q, boolean back) {
		State st = q.st;
		String tc = q.get("tc_id"), fs = q.get("finish_state"), startS = q.get("ma_start_time", st.today());
		String start = startS.length() == 10 ? startS + " 00:00:00" : startS;
		List<Match> l = State.all(st.matches, x -> (tc.isEmpty() || tc.equals("0") || x.tc_id.equals(tc))
				&& (back ? x.state.equals("1") && x.time.compareTo(start) < 0
						: (x.state.equals("2") || x.time.compareTo(start) >= 0)
						&& (fs.isEmpty() || fs.equals("0") && x.state.equals("0") || fs.equals("3") && !x.state.equals("1") || fs.equals("1") && x.state.equals("1") || fs.equals("2") && x.state.equals("2"))));
		l.sort(Comparator.comparing((Match x) -> x.time));
		if (back) Collections.reverse(l);
		List<Match> p = page(l, q);
		if (back) Collections.reverse(p);
		return ok("records", infos(q, p), "ma_start_time", startS, "first_match_start_time", startS.substring(0, Math.min(10, startS.length())));
	}

	/** 2031 follow / 2060 unfollow a match (u_match_id). */
	static Map<String, Object> followMatch(Req q, boolean on) {
		User u = q.me();
		Match x = match(q, "u_match_id", "match_id");
		boolean has = q.st.followsMatch(u.id, x.id);
		if (on && has) throw refuse("已经关注过这场比赛了");
		if (!on && !has) throw refuse("还没有关注这场比赛");
		if (on && x.state.equals("1")) throw refuse("比赛已经结束了");
		if (on) q.st.match_follows.add(new ArrayList<>(List.of(u.id, x.id)));
		else q.st.match_follows.removeIf(e -> e.get(0).equals(u.id) && e.get(1).equals(x.id));
		return ok("message", on ? "关注成功，开赛前会提醒你" : "已取消关注", "attention_state", on ? "1" : "0");
	}

	/** A past result as MatchHistoryItem. */
	static Map<String, Object> past(State st, String time, String tc, String t1, String t2, String score) {
		Tournament c = st.tournament(tc);
		return m("match_time", time.substring(0, 10), "match_name", c == null ? "" : c.name, "team1_name", st.team(t1).name,
				"team2_name", st.team(t2).name, "score", score, "team1_id", t1, "team2_id", t2);
	}

	/** Finished matches and history, newest first, as [time, tc, team1, team2, score]. */
	static List<String[]> results(State st) {
		List<String[]> l = new ArrayList<>();
		for (History h : st.history) l.add(new String[] {h.time, h.tc_id, h.team1, h.team2, h.score});
		for (Match x : st.matches) if (x.state.equals("1")) l.add(new String[] {x.time, x.tc_id, x.team1, x.team2, x.score1 + ":" + x.score2});
		l.sort((a, b) -> b[0].compareTo(a[0]));
		return l;
	}

	/** 2095: head-to-head, both teams' recent form and the tournament table; without a match, the table of tournament club_name. */
	static Map<String, Object> history(Req q) {
		State st = q.st;
		String club = q.get("club_name");
		if (q.get("id").isEmpty() && q.get("ma_match_id").isEmpty() && q.get("match_id").isEmpty() && !club.isEmpty()) {
			Tournament c = State.find(st.tournaments, t -> t.name.equals(club));
			if (c == null) throw refuse("没有找到该赛事的积分榜");
			return ok("cup_name", c.name, "group_name", "积分榜", "scoreboard", board(st, c.id),
					"records", m("match_records", List.of(), "team1_records", List.of(), "team2_records", List.of()));
		}
		Match x = match(q, "id", "ma_match_id", "match_id");
		List<Map<String, Object>> h2h = new ArrayList<>(), f1 = new ArrayList<>(), f2 = new ArrayList<>();
		int w1 = 0, d = 0, w2 = 0;
		for (String[] r : results(st)) {
			if (r[0].compareTo(x.time) >= 0) continue;
			boolean has1 = r[2].equals(x.team1) || r[3].equals(x.team1), has2 = r[2].equals(x.team2) || r[3].equals(x.team2);
			Map<String, Object> row = past(st, r[0], r[1], r[2], r[3], r[4]);
			if (has1 && has2) {
				h2h.add(row);
				String[] g = r[4].split(":");
				int a = Integer.parseInt(g[0].trim()), b = Integer.parseInt(g[1].trim());
				if (a == b) d++;
				else if ((a > b) == r[2].equals(x.team1)) w1++;
				else w2++;
			}
			if (has1 && f1.size() < 5) f1.add(row);
			if (has2 && f2.size() < 5) f2.add(row);
		}
		return ok("cup_name", st.tournament(x.tc_id).name, "group_name", "积分榜", "scoreboard", board(st, x.tc_id),
				"records", m("match_records", h2h, "team1_records", f1, "team2_records", f2), "match", st.matchInfo(x, q.uid()),
				"team1_win_count", w1, "team_none_count", d, "team2_win_count", w2);
	}

	/** The table of tournament tc, best first, as ScoreBoardModel rows. */
	static List<Map<String, Object>> board(State st, String tc) {
		List<Map<String, Object>> board = new ArrayList<>();
		List<List<String>> rows = new ArrayList<>(st.standings.getOrDefault(tc, new ArrayList<>()));
		rows.sort(Comparator.comparingInt((List<String> r) -> -(3 * n(r, 2) + n(r, 3))).thenComparingInt(r -> -(n(r, 5) - n(r, 6))));
		for (int i = 0; i < rows.size(); i++) {
			List<String> r = rows.get(i);
			Team t = st.team(r.get(0));
			board.add(m("id", String.valueOf(i + 1), "order_number", String.valueOf(i + 1), "team_id", t.id, "team_name", t.name, "team_icon", st.img(t.icon),
					"club_name", st.tournament(tc).name, "score", String.valueOf(3 * n(r, 2) + n(r, 3)), "team_count", r.get(1), "win_count", r.get(2),
					"equal_count", r.get(3), "lose_count", r.get(4), "in_ball_count", r.get(5), "lost_ball_count", r.get(6),
					"win_ball_count", String.valueOf(n(r, 5) - n(r, 6))));
		}
		return board;
	}

	static int n(List<String> r, int i) { return Integer.parseInt(r.get(i)); }

	static Map<String, Object> player(String s) {
		int i = s.indexOf(' ');
		return m("number", i < 0 ? "" : s.substring(0, i), "name", i < 0 ? s : s.substring(i + 1));
	}

	static Map<String, Object> side(Team t) {
		Squad s = t.squad;
		List<Map<String, Object>> up = new ArrayList<>(), down = new ArrayList<>(), lines = new ArrayList<>();
		if (s == null) return m("name", "", "goalkeeper", "", "graphics", "0", "team_up_players", up, "team_down_players", down, "team_graphics_players", lines);
		up.add(player(s.gk));
		for (List<String> line : s.lines) {
			List<Map<String, Object>> ps = new ArrayList<>();
			for (String p : line) { ps.add(player(p)); up.add(player(p)); }
			lines.add(m("players", ps));
		}
		for (String p : s.subs) down.add(player(p));
		Map<String, Object> gk = player(s.gk);
		return m("name", gk.get("name"), "goalkeeper", gk.get("number"), "graphics", "1", "team_up_players", up, "team_down_players", down, "team_graphics_players", lines);
	}

	/** 2070: both teams' line-ups (formation drawing when both squads are known). */
	static Map<String, Object> lineup(Req q) {
		Match x = match(q, "ma_match_id", "id");
		Team a = q.st.team(x.team1), b = q.st.team(x.team2);
		return ok("graphics", a.squad != null && b.squad != null ? "1" : "0", "match", q.st.matchInfo(x, q.uid()), "team1_records", side(a), "team2_records", side(b));
	}

	/** 2077: a match's news, newest first, paged. */
	static Map<String, Object> newsList(Req q) {
		Match x = match(q, "ma_match_id", "id", "match_id");
		List<News> l = State.all(q.st.news, n -> n.match.equals(x.id));
		l.sort((a, b) -> b.time.compareTo(a.time));
		List<Map<String, Object>> r = new ArrayList<>();
		for (News n : page(l, q))
			r.add(m("id", n.id, "looked", n.looked.contains(q.uid()) ? "1" : "0", "news_image", q.st.img(n.image), "title", n.title, "time", n.time, "count", String.valueOf(n.count)));
		return ok("records", r);
	}

	/** 2078: one article (id); reading it counts a view and marks it read. */
	static Map<String, Object> article(Req q) {
		News n = State.find(q.st.news, x -> x.id.equals(q.get("id")));
		if (n == null) throw refuse("新闻不存在");
		n.count++;
		if (!q.uid().isEmpty() && !n.looked.contains(q.uid())) n.looked.add(q.uid());
		return ok("news", m("id", n.id, "title", n.title, "count", String.valueOf(n.count), "time", n.time, "from", n.from, "content", n.content, "news_image", q.st.img(n.image)));
	}

	/** 2090: a match's videos, paged by `page`. */
	static Map<String, Object> videos(Req q) {
		Match x = match(q, "id", "ma_match_id");
		List<Map<String, Object>> r = new ArrayList<>();
		for (Video v : page(State.all(q.st.videos, v -> v.match.equals(x.id)), q.page("page"), PAGE_SIZE))
			r.add(m("id", v.id, "url", v.url, "icon", q.st.img(v.icon), "title", v.title, "duration", v.duration));
		return ok("records", r);
	}

	/** 2147: a match's viewpoints (predicted score and comment), newest first, paged; the banner on page 1. */
	static Map<String, Object> viewpoints(Req q) {
		State st = q.st;
		Match x = match(q, "match_id", "ma_match_id");
		List<Play> l = State.all(st.plays, p -> p.match.equals(x.id) && p.category.equals("viewpoint"));
		l.sort((a, b) -> b.time.compareTo(a.time));
		List<Map<String, Object>> r = new ArrayList<>();
		for (Play p : page(l, q)) {
			User u = st.user(p.user);
			r.add(m("id", p.id, "user_id", p.user, "name", u.nickname, "icon", st.img(u.icon), "time", p.time,
					"score", p.score1.isEmpty() ? "" : p.score1 + ":" + p.score2, "info", p.text));
		}
		boolean first = q.page() == 1 && !st.banners.isEmpty();
		return ok("banner", first ? st.img(st.banners.get(0).icon) : "", "url", first ? st.banners.get(0).url : "", "records", r,
				"count", String.valueOf(l.size()));
	}

	/** 2163: live and upcoming matches to pick from. */
	static Map<String, Object> picker(Req q) {
		List<Match> l = State.all(q.st.matches, x -> !x.state.equals("1"));
		l.sort(Comparator.comparing((Match x) -> !x.state.equals("2")).thenComparing(x -> x.time));
		return ok("records", infos(q, l));
	}

	static final int[] REWARDS = {500, 300, 100};

	/** 2168: players of a match ranked by net points won in its settled plays. */
	static Map<String, Object> ranking(Req q) {
		State st = q.st;
		Match x = match(q, "match_id", "ma_match_id");
		Map<String, Integer> win = new LinkedHashMap<>();
		for (Play p : st.plays) if (p.match.equals(x.id) && p.state.equals("1")) for (Member mb : p.members) win.merge(mb.user, mb.result, Integer::sum);
		List<String> ids = new ArrayList<>(win.keySet());
		ids.sort((a, b) -> win.get(b) - win.get(a));
		List<Map<String, Object>> r = new ArrayList<>();
		Map<String, Object> mine = m("rank", "未上榜", "winvalue", "0", "reward_score", "0");
		for (int i = 0; i < ids.size(); i++) {
			User u = st.user(ids.get(i));
			Map<String, Object> row = m("id", u.id, "rank", String.valueOf(i + 1), "icon", st.img(u.icon), "name", u.nickname,
					"reward_score", String.valueOf(i < REWARDS.length && win.get(u.id) > 0 ? REWARDS[i] : 0), "winvalue", String.valueOf(win.get(u.id)));
			r.add(row);
			if (u.id.equals(q.uid())) mine = row;
		}
		return ok("rank_records", r, "my_rank", mine);
	}

	/** 2098: tournaments whose teams can be followed. */
	static Map<String, Object> tournaments(Req q) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Tournament t : q.st.tournaments) l.add(m("tc_id", t.id, "id", t.id, "name", t.name, "icon", q.st.img(t.icon), "state", 0));
		return ok("records_tournament", l);
	}

	/** 2099: the teams of tournament tc_id, with whether I follow each. */
	static Map<String, Object> teams(Req q) {
		User u = q.st.user(q.uid());
		List<Map<String, Object>> l = new ArrayList<>(), mine = new ArrayList<>();
		for (Team t : q.st.teams) if (t.tc_id.equals(q.get("tc_id"))) l.add(q.st.teamItem(t, u));
		if (u != null) for (String t : u.teams) mine.add(q.st.teamItem(q.st.team(t), u));
		return ok("records_teams", l, "records_hot_teams", mine);
	}

	/** 2100: replaces my followed teams with teamids (1 to 5, comma-separated). */
	static Map<String, Object> saveTeams(Req q) {
		User u = q.me();
		List<String> ids = new ArrayList<>();
		for (String s : q.get("teamids").split(",")) if (!s.trim().isEmpty() && !ids.contains(s.trim())) ids.add(s.trim());
		if (ids.isEmpty()) throw refuse("请至少选择一支球队");
		if (ids.size() > 5) throw refuse("最多只能关注5支球队");
		for (String id : ids) if (q.st.team(id) == null) throw refuse("球队不存在");
		u.teams = ids;
		return ok("message", "保存成功");
	}
}
