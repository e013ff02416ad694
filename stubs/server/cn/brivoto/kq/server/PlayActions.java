// Part of the stand-in for the app's backend server (stubs/server): brags (吹牛), live guesses (时时猜),
// predictions (预测, category "wager"), viewpoints (观点), the play details with their likes and comments,
// my play records, and a match's live page and the matches I follow.
// Brags, 时时猜 and 预测 are banked by their creator: he puts up a deposit (吹牛/时时猜: each participant's
// stake * most participants; 预测: the deposit he types), each participant stakes points, and when the
// play is decided a right participant wins out of the deposit (吹牛/时时猜: his stake again; 预测: stake *
// (rate - 1)) while a wrong one loses his stake to the creator. The creator is kept as a member (bet =
// the deposit, result = his net), so rankings count him too.
// Plays are decided by the match events (Match.events: [minute, team "1"/"2", type "0" substitution /
// "1" goal / "2" red / "4" yellow, text ("in#out" for a substitution), from goal/penalty]). A live
// match shows its events as its clock passes their minutes, its score follows its goals, and it ends
// 95 minutes after kick-off.
package cn.brivoto.kq.server;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import cn.brivoto.kq.server.State.Comment;
import cn.brivoto.kq.server.State.Match;
import cn.brivoto.kq.server.State.Member;
import cn.brivoto.kq.server.State.Play;
import cn.brivoto.kq.server.State.Room;
import cn.brivoto.kq.server.State.User;

import static cn.brivoto.kq.server.StubServer.*;

public class PlayActions {
	public static void register(StubServer s) {
		s.on(2119, PlayActions::setup);
		s.on(2120, PlayActions::create);
		s.on(2121, PlayActions::bragDetail);
		s.on(2122, PlayActions::join);
		s.on(2130, q -> roomList(q, "brag"));
		s.on(2132, q -> roomList(q, "guess"));
		s.on(2136, q -> roomList(q, "wager"));
		s.on(2131, q -> userList(q, "brag"));
		s.on(2133, q -> userList(q, "guess"));
		s.on(2135, q -> userList(q, "wager"));
		s.on(2045, PlayActions::createWager);
		s.on(2047, PlayActions::bet);
		s.on(2148, q -> ok("records_playCollect", page(q.st.feed(p -> p.category.equals("wager"), q.uid()), q), "user_score", HomeActions.score(q)));
		s.on(2150, PlayActions::like);
		s.on(2151, PlayActions::comment);
		s.on(2152, q -> detail(q, play(q, "rg_id", "guess", "brag")));
		s.on(2155, q -> detail(q, play(q, "u_wager_id", "wager")));
		s.on(2160, q -> detail(q, play(q, "pk_id", "pk")));
		s.on(2154, q -> detail(q, play(q, "data_id", "viewpoint")));
		s.on(2153, PlayActions::viewpoint);
		s.on(2158, PlayActions::records);
		s.on(2159, PlayActions::launch);
		s.on(2184, PlayActions::live);
		s.on(2181, q -> {
			List<Match> l = State.all(q.st.matches, x -> q.st.followsMatch(q.uid(), x.id));
			l.sort(Comparator.comparing((Match x) -> !x.state.equals("2")).thenComparing(x -> x.time));
			return ok("records", MatchActions.infos(q, l));
		});
	}

	static final int MIN_BET = 50, MAX_BET = 5000, MAX_USER = 10;

	static int num(String s) {
		try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; }
	}

	static double rate(String s) {
		try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; }
	}

	/** The play named by key, of one of the categories. */
	static Play play(Req q, String key, String... categories) {
		Play p = q.st.play(q.get(key));
		if (p == null || !List.of(categories).contains(p.category)) throw refuse("内容不存在或已被删除");
		return p;
	}

	static String what(Play p) { return p.category.equals("guess") ? "时时猜" : p.category.equals("brag") ? "吹牛" : "预测"; }

	static String matchName(State st, Match x) { return x == null ? "" : st.team(x.team1).name + "VS" + st.team(x.team2).name; }

	static Room room(State st, String id) {
		Room r = id.isEmpty() ? null : st.room(id);
		if (!id.isEmpty() && r == null) throw refuse("房间不存在");
		return r;
	}

	static Member member(Play p, String user) { return State.find(p.members, b -> b.user.equals(user)); }

	/** The participants: every member but the creator. */
	static List<Member> joined(Play p) { return State.all(p.members, b -> !b.user.equals(p.user)); }

	static Member add(Play p, String user, String side, int bet, String time) {
		Member b = new Member();
		b.user = user; b.side = side; b.bet = bet; b.time = time;
		p.members.add(b);
		return b;
	}

	// ---- the match clock and its events ----

	/** The minute a match has reached: 0 before kick-off, the minute played when live, 999 once finished. */
	static int clock(State st, Match x) { return x.state.equals("1") ? 999 : x.state.equals("2") ? num(st.timeing(x)) : 0; }

	/** The events of a match so far, in minute order. */
	static List<List<String>> shown(State st, Match x) {
		int c = clock(st, x);
		List<List<String>> l = State.all(x.events, e -> num(e.get(0)) <= c);
		l.sort(Comparator.comparingInt(e -> num(e.get(0))));
		return l;
	}

	static String from(List<String> e) { return e.size() > 4 ? e.get(4) : ""; }

	/** The event kind a play asks about: "1" goals, "2" cards, "0" substitutions. */
	static String kind(String event) { return event.contains("牌") ? "2" : event.contains("换") ? "0" : "1"; }

	static boolean is(List<String> e, String kind) { return kind.equals("2") ? e.get(2).equals("2") || e.get(2).equals("4") : e.get(2).equals(kind); }

	static String describe(State st, Match x, List<String> e) {
		String[] who = e.get(3).split("#");
		String team = st.team(e.get(1).equals("2") ? x.team2 : x.team1).name;
		switch (e.get(2)) {
			case "0": return team + "换人：" + who[0] + " 换下 " + (who.length > 1 ? who[1] : "");
			case "1": return team + " " + who[0] + ("penalty".equals(from(e)) ? " 点球破门" : " 进球");
			case "2": return team + " " + who[0] + " 被红牌罚下";
			default: return team + " " + who[0] + " 吃到黄牌";
		}
	}

	/** Live matches with events: the score follows the goals shown so far; 95 minutes after kick-off the match ends. */
	static void clockMatches(State st) {
		for (Match x : st.matches) {
			if (!x.state.equals("2") || x.events.isEmpty()) continue;
			if (Duration.between(LocalDateTime.parse(x.time, State.TIME), LocalDateTime.now()).toMinutes() >= 95) x.state = "1";
			int a = 0, b = 0;
			for (List<String> e : shown(st, x)) if (e.get(2).equals("1")) { if (e.get(1).equals("2")) b++; else a++; }
			x.score1 = String.valueOf(a);
			x.score2 = String.valueOf(b);
		}
	}

	// ---- deciding and settling ----

	/**
	 * {the winning side, what decided it}, or null while undecided. 吹牛: the first event of its kind after
	 * the minute it was launched; the creator's team side wins, else "0" (the challengers); "" (a draw)
	 * when the match ends without one. 时时猜: once the clock reaches its minute, "1" (有) when an event of
	 * its kind came after the launch up to that minute, else "2" (没有). 预测 at the end: "0" home, "2"
	 * draw, "1" away. Viewpoints are closed when the match ends.
	 */
	static String[] decide(State st, Play p) {
		Match x = st.match(p.match);
		if (x == null) return null;
		boolean over = x.state.equals("1");
		switch (p.category) {
			case "wager": {
				if (!over) return null;
				int a = num(x.score1), b = num(x.score2);
				return new String[] {a > b ? "0" : a < b ? "1" : "2", "比赛结束，比分" + a + ":" + b};
			}
			case "brag": {
				String k = kind(p.event);
				for (List<String> e : shown(st, x))
					if (num(e.get(0)) > p.minute && is(e, k)) return new String[] {e.get(1).equals(p.side) ? p.side : "0", "第" + e.get(0) + "分钟 " + describe(st, x, e)};
				return over ? new String[] {"", "比赛结束，没有出现" + p.event + "，积分已返还"} : null;
			}
			case "guess": {
				int n = num(p.period);
				if (!over && clock(st, x) < n) return null;
				String k = kind(p.event);
				for (List<String> e : shown(st, x))
					if (num(e.get(0)) > p.minute && num(e.get(0)) <= n && is(e, k)) return new String[] {"1", "第" + e.get(0) + "分钟 " + describe(st, x, e)};
				return new String[] {"2", "截至第" + n + "分钟没有" + p.event};
			}
			default:
				return over ? new String[] {"", "比赛已结束"} : null;
		}
	}

	/** 1X2 rates of a 预测: home, draw, away. */
	static List<String> odds(Play p) { return p.odds.size() == 3 ? p.odds : List.of("2.00", "3.00", "3.00"); }

	/** The rate of a 预测 side: "0" home, "1" away, "2" draw. */
	static double rate(Play p, String side) { List<String> od = odds(p); return rate(od.get(side.equals("0") ? 0 : side.equals("1") ? 2 : 1)); }

	/** What a right participant wins: 预测 stake * (rate - 1), rounded down; 吹牛/时时猜 his stake. */
	static int gain(Play p, Member b) { return p.category.equals("wager") ? (int) (b.bet * (rate(p, b.side) - 1)) : b.bet; }

	/** The creator's deposit. */
	static int deposit(Play p) { return p.category.equals("wager") ? p.bet : p.bet * p.max; }

	/**
	 * Settles the brags, 时时猜 and 预测 that are decided (run before every action): each participant gets
	 * his stake plus his result back, the creator his deposit plus his net; state "1".
	 */
	public static void settle(State st) {
		clockMatches(st);
		for (Play p : st.plays) {
			if (!p.state.equals("0") || p.category.equals("pk")) continue;
			String[] d = decide(st, p);
			if (d == null) continue;
			p.state = "1";
			if (p.category.equals("viewpoint")) continue;
			Member h = member(p, p.user);
			if (h == null) h = add(p, p.user, p.side, deposit(p), p.time);
			int net = 0;
			for (Member b : joined(p)) {
				b.result = d[0].isEmpty() ? 0 : b.side.equals(d[0]) ? gain(p, b) : -b.bet;
				net -= b.result;
				pay(st, b.user, b.bet + b.result);
			}
			h.result = net;
			pay(st, h.user, h.bet + net);
		}
	}

	static void pay(State st, String user, int points) { User u = st.user(user); if (u != null) u.score += points; }

	static String outcome(Play p, Member b) { return b == null || !p.state.equals("1") ? "" : b.result > 0 ? "win" : b.result < 0 ? "lose" : "draw"; }

	/** Points won or lost; for a draw the stake given back. */
	static String amount(Member b) { return b == null ? "0" : String.valueOf(b.result == 0 ? b.bet : Math.abs(b.result)); }

	// ---- shapes ----

	/** Why a 吹牛/时时猜 takes no one more, or null while it is open. */
	static String closed(State st, Play p) {
		Match x = st.match(p.match);
		if (!p.state.equals("0") || x == null || x.state.equals("1")) return "该" + what(p) + "已经结束了";
		if (p.category.equals("guess") && clock(st, x) >= num(p.period)) return "已经到第" + p.period + "分钟了，不能再参与";
		if (joined(p).size() >= p.max) return "参与人数已满";
		return null;
	}

	/** A 吹牛 or 时时猜 as BragDetailsModel (also the "guess" part of a feed item), seen by viewer. */
	public static Map<String, Object> guessItem(State st, Play p, String viewer) {
		User c = st.user(p.user);
		Match x = st.match(p.match);
		Member mine = member(p, viewer);
		boolean done = p.state.equals("1");
		String[] d = done ? decide(st, p) : null;
		String t1 = x == null ? "" : st.team(x.team1).name, t2 = x == null ? "" : st.team(x.team2).name;
		List<Map<String, Object>> us = new ArrayList<>();
		for (Member b : joined(p)) {
			User u = st.user(b.user);
			if (u == null) continue;
			Map<String, Object> row = st.userRow(u, viewer);
			row.putAll(m("support", b.side, "result_user", outcome(p, b), "result_bet_user", amount(b)));
			us.add(row);
		}
		String result = outcome(p, mine), read = done && mine != null && !p.seen.contains(viewer) ? "0" : "1";
		return m("id", p.id, "from", p.category, "createname", c == null ? "" : c.nickname, "createicon", c == null ? "" : st.img(c.icon),
				"create_match_time", String.valueOf(p.minute), "periodoftime", p.period, "type", p.event, "winteam", p.side.equals("2") ? t2 : p.side.equals("1") ? t1 : "",
				"team1name", t1, "team2name", t2, "state", p.state, "bet", String.valueOf(deposit(p)), "user_bet", String.valueOf(p.bet), "userMax", String.valueOf(p.max),
				"canaccept", closed(st, p) == null ? "1" : "0", "isaccept", mine != null || p.user.equals(viewer) ? "1" : "0", "comematch", p.room.isEmpty() ? "1" : "0",
				"ma_id", p.match, "ma_match_id", p.match, "records_user", us, "result", result, "result_bet", amount(mine),
				"result_message", d == null ? "" : d[1], "read", read,
				"userinfo", m("usertype", p.user.equals(viewer) ? "1" : mine != null ? "2" : "0", "result_user", result, "result_bet_user", amount(mine), "read", read));
	}

	/** The 吹牛/时时猜 part of a feed item, and its rates: a right answer pays back twice the stake. */
	public static void guessInto(State st, Play p, String viewer, Map<String, Object> o) {
		o.put("guess", guessItem(st, p, viewer));
		o.put("rate_support", "2.00");
		o.put("rate_against", "2.00");
	}

	/** The most a new bet on a 预测 side can stake: what the deposit and the other sides' stakes still cover, over (rate - 1). */
	static int cover(Play p, String side) {
		double left = p.bet;
		for (Member b : joined(p)) left += b.side.equals(side) ? -b.bet * (rate(p, b.side) - 1) : b.bet;
		return Math.max(0, (int) (left / Math.max(0.01, rate(p, side) - 1)));
	}

	/** A 预测 as GuessItemModel (also the "wager" part of a feed item). */
	public static Map<String, Object> wagerItem(State st, Play p, String viewer) {
		User c = st.user(p.user), me = st.user(viewer);
		Match x = st.match(p.match);
		List<String> od = odds(p);
		Map<String, Object> t1 = x == null ? m() : st.teamInfo(x, 1), t2 = x == null ? m() : st.teamInfo(x, 2);
		Map<String, Object> w = m("wagerid", p.id, "state", p.state, "wager_stare", p.state, "creater_id", p.user, "creater_name", c == null ? "" : c.nickname,
				"creater_icon", c == null ? "" : st.img(c.icon), "createTime", p.time, "time", x == null ? "" : x.time, "matchname", x == null ? "" : st.tournament(x.tc_id).name,
				"ma_match_id", p.match, "matchid", p.match, "team1_name", t1.get("name"), "team2_name", t2.get("name"), "team1_icon", t1.get("icon"), "team2_icon", t2.get("icon"),
				"team1WinRate", od.get(0), "noneWinRate", od.get(1), "team2WinRate", od.get(2), "my_score", me == null ? "0" : String.valueOf(me.score));
		String[] keys = {"team1", "none", "team2"}, sides = {"0", "2", "1"};
		for (int i = 0; i < 3; i++) {
			int dep = cover(p, sides[i]), stake = Math.min(100, dep);
			w.putAll(m("max_" + keys[i] + "_deposit", String.valueOf(dep), "max_" + keys[i] + "_win", String.valueOf((int) (stake * rate(p, sides[i]))),
					"max_" + keys[i] + "_default", String.valueOf(stake)));
		}
		return w;
	}

	/** A brag, 时时猜 or 预测 as a list row (BragItmeModel / MatchActivityItemModel); state "2" once over. */
	static Map<String, Object> row(State st, Play p, String viewer) {
		User u = st.user(p.user);
		List<String> od = odds(p);
		return m("id", p.id, "match_name", matchName(st, st.match(p.match)), "from", p.category, "user_id", p.user,
				"info", p.category.equals("wager") ? "主胜 " + od.get(0) + "  平局 " + od.get(1) + "  客胜 " + od.get(2) : p.text,
				"user_name", u == null ? "" : u.nickname, "user_icon", u == null ? "" : st.img(u.icon), "state", p.state.equals("0") ? "0" : "2",
				"accepted", member(p, viewer) != null ? "1" : "0", "create_time", p.time);
	}

	static List<Map<String, Object>> rows(Req q, List<Play> l) {
		l.sort((a, b) -> b.time.compareTo(a.time));
		List<Map<String, Object>> r = new ArrayList<>();
		for (Play p : page(l, q)) r.add(row(q.st, p, q.uid()));
		return r;
	}

	// ---- 吹牛 and 时时猜 ----

	/** The minutes a 时时猜 can ask about: the next three 5-minute marks after the clock, up to 90. */
	static List<String> periods(State st, Match x) {
		List<String> l = new ArrayList<>();
		for (int n = (clock(st, x) / 5 + 1) * 5; n <= 90 && l.size() < 3; n += 5) l.add(String.valueOf(n));
		return l;
	}

	/** 2119: the match, the clock, stake and participant limits and the 时时猜 minutes (matchId, from brag|guess). */
	static Map<String, Object> setup(Req q) {
		State st = q.st;
		User u = q.me();
		Match x = MatchActions.match(q, "matchId", "match_id", "ma_match_id");
		boolean guess = q.get("from").equals("guess");
		if (x.state.equals("1")) throw refuse("比赛已结束，不能发起" + (guess ? "时时猜" : "吹牛"));
		List<Map<String, Object>> ps = new ArrayList<>();
		for (String n : periods(st, x)) ps.add(m("periodoftime", n));
		if (guess && ps.isEmpty()) throw refuse("比赛快结束了，不能再发起时时猜");
		return ok("match", st.matchInfo(x, u.id), "match_time", String.valueOf(clock(st, x)), "min_bet", String.valueOf(MIN_BET),
				"max_bet", String.valueOf(Math.min(u.score, MAX_BET)), "max_user", String.valueOf(MAX_USER), "records_periodoftime", ps, "user_score", String.valueOf(u.score));
	}

	/**
	 * 2120: launches a 吹牛 (from=brag: the next event of type goal|redyellow|substitution is by winteam) or a
	 * 时时猜 (from=guess: is there one by minute periodoftime) on matchId, in roomId ("" from the match):
	 * bet points in all for userMax participants, each staking bet / userMax; the deposit is taken now.
	 */
	static Map<String, Object> create(Req q) {
		State st = q.st;
		User u = q.me();
		boolean guess = q.get("from").equals("guess");
		String what = guess ? "时时猜" : "吹牛";
		Match x = MatchActions.match(q, "matchId", "match_id", "ma_match_id");
		if (x.state.equals("1")) throw refuse("比赛已结束，不能发起" + what);
		String type = q.get("type", "goal"), side = q.get("winteam"), period = q.get("periodoftime");
		if (!List.of("goal", "redyellow", "substitution").contains(type)) throw refuse("请选择事件");
		int minute = clock(st, x), bet = num(q.get("bet")), max = num(q.get("userMax"));
		if (!guess && !side.equals("1") && !side.equals("2")) throw refuse("请选择球队");
		if (guess && num(period) <= minute) throw refuse("已经过了第" + period + "分钟，请重新选择时间");
		if (max < 1 || max > MAX_USER) throw refuse("参与人数需在1到" + MAX_USER + "人之间");
		if (bet < MIN_BET) throw refuse("至少需要" + MIN_BET + "积分才能发起" + what);
		if (bet > u.score) throw refuse("积分不足，您当前只有" + u.score + "积分");
		Room r = room(st, q.get("roomId"));
		String event = type.equals("goal") ? "进球" : type.equals("substitution") ? "换人" : guess ? "红/黄牌" : "吃牌";
		Play p = new Play();
		p.id = st.nextId(); p.category = guess ? "guess" : "brag"; p.match = x.id; p.room = r == null ? "" : r.id; p.user = u.id; p.time = st.now();
		p.event = event; p.side = guess ? "" : side; p.period = guess ? String.valueOf(num(period)) : ""; p.minute = minute; p.bet = bet / max; p.max = max;
		p.text = guess ? "第" + p.period + "分钟是否有" + event : "下一个" + event + "的是" + st.team(side.equals("2") ? x.team2 : x.team1).name;
		add(p, u.id, p.side, deposit(p), p.time);
		st.plays.add(p);
		u.score -= deposit(p);
		st.taskDone(u.id, guess ? "room_guess" : "room_brag");
		return ok("message", "发起" + what + "成功", "bragid", p.id, "score", String.valueOf(u.score));
	}

	/** 2121: a 吹牛/时时猜 (rg_id) as I see it; reading a settled one marks its result seen. */
	static Map<String, Object> bragDetail(Req q) {
		Play p = play(q, "rg_id", "brag", "guess");
		Map<String, Object> r = ok();
		r.putAll(guessItem(q.st, p, q.uid()));
		if (p.state.equals("1") && member(p, q.uid()) != null && !p.seen.contains(q.uid())) p.seen.add(q.uid());
		return r;
	}

	/** 2122: challenges a 吹牛 (belive=no) or answers a 时时猜 (support 1 有 / 2 没有), staking its user_bet. */
	static Map<String, Object> join(Req q) {
		State st = q.st;
		User u = q.me();
		Play p = play(q, "rg_id", "brag", "guess");
		boolean guess = p.category.equals("guess");
		if (p.user.equals(u.id)) throw refuse("不能参与自己发起的" + what(p));
		if (member(p, u.id) != null) throw refuse("你已经参与过这个" + what(p) + "了");
		String closed = closed(st, p);
		if (closed != null) throw refuse(closed);
		String side = guess ? q.get("support") : "0";
		if (guess && !side.equals("1") && !side.equals("2")) throw refuse("请选择有或没有");
		if (p.bet > u.score) throw refuse("积分不足，参与需要" + p.bet + "积分");
		add(p, u.id, side, p.bet, st.now());
		u.score -= p.bet;
		if (guess) st.taskDone(u.id, "room_guess");
		return ok("message", guess ? "参与成功" : "挑战成功", "score", String.valueOf(u.score));
	}

	/** 2130 / 2132 / 2136: a room's (u_room_id) 吹牛 / 时时猜 / 预测, newest first, paged. */
	static Map<String, Object> roomList(Req q, String category) {
		Room r = q.st.room(q.get("u_room_id"));
		if (r == null) throw refuse("房间不存在");
		return ok("records", rows(q, State.all(q.st.plays, p -> p.category.equals(category) && p.room.equals(r.id))));
	}

	/** 2131 / 2133 / 2135: the 吹牛 / 时时猜 / 预测 a user (u_viewer) launched (u_type 1) or joined (0), newest first, paged. */
	static Map<String, Object> userList(Req q, String category) {
		String who = q.get("u_viewer", q.uid());
		boolean own = q.get("u_type").equals("1");
		return ok("records", rows(q, State.all(q.st.plays, p -> p.category.equals(category)
				&& (own ? p.user.equals(who) : !p.user.equals(who) && member(p, who) != null))));
	}

	// ---- 预测 ----

	/** 2045: launches a 预测 on u_match_id (before kick-off) with the 1X2 rates sent and u_deposit taken from my points. */
	static Map<String, Object> createWager(Req q) {
		State st = q.st;
		User u = q.me();
		Match x = MatchActions.match(q, "u_match_id", "match_id");
		if (!x.state.equals("0")) throw refuse("比赛已开始，不能发起预测");
		int dep = num(q.get("u_deposit"));
		if (dep < MIN_BET) throw refuse("保证金至少" + MIN_BET + "积分");
		if (dep > u.score) throw refuse("积分不足，您当前只有" + u.score + "积分");
		Room r = room(st, q.get("u_room_id"));
		List<String> od = x.odds.size() == 3 ? x.odds : List.of("2.10", "3.20", "3.40");
		String[] keys = {"u_team1_win_rate", "u_none_win_rate", "u_team2_win_rate"};
		Play p = new Play();
		p.id = st.nextId(); p.category = "wager"; p.match = x.id; p.room = r == null ? "" : r.id; p.user = u.id; p.time = st.now(); p.bet = dep;
		for (int i = 0; i < 3; i++) p.odds.add(rate(q.get(keys[i])) > 1 ? q.get(keys[i]) : od.get(i));
		add(p, u.id, "", dep, p.time);
		st.plays.add(p);
		u.score -= dep;
		if (r != null) st.taskDone(u.id, "room_forecast");
		return ok("message", "成功发起预测", "wager_id", p.id, "score", String.valueOf(u.score));
	}

	/** 2047: bets u_bet_score points on a 预测 (u_wager_id): u_type 0 home win, 2 draw, 1 away win; once, before kick-off. */
	static Map<String, Object> bet(Req q) {
		State st = q.st;
		User u = q.me();
		Play p = play(q, "u_wager_id", "wager");
		Match x = st.match(p.match);
		if (p.user.equals(u.id)) throw refuse("不能投注自己发起的预测");
		if (!p.state.equals("0") || x == null || !x.state.equals("0")) throw refuse("比赛已开始，该预测已停止投注");
		if (member(p, u.id) != null) throw refuse("你已经投注过这个预测了");
		String side = q.get("u_type");
		if (!List.of("0", "1", "2").contains(side)) throw refuse("请选择投注的结果");
		int bet = num(q.get("u_bet_score")), most = cover(p, side);
		if (bet <= 0) throw refuse("请输入投注积分");
		if (bet > most) throw refuse("该选项最多还可投注" + most + "积分");
		if (bet > u.score) throw refuse("积分不足，您当前只有" + u.score + "积分");
		add(p, u.id, side, bet, st.now());
		u.score -= bet;
		st.taskDone(u.id, "match_guess");
		return ok("message", "投注成功", "score", String.valueOf(u.score));
	}

	// ---- viewpoints, details, likes, comments ----

	static boolean scored(State st, String user, String match) {
		return State.find(st.plays, p -> p.category.equals("viewpoint") && p.user.equals(user) && p.match.equals(match) && !p.score1.isEmpty()) != null;
	}

	/** 2153: publishes a viewpoint on match_id: view text and, once per match before kick-off, a predicted score1:score2. */
	static Map<String, Object> viewpoint(Req q) {
		State st = q.st;
		User u = q.me();
		Match x = MatchActions.match(q, "match_id", "ma_match_id");
		String s1 = q.get("score1"), s2 = q.get("score2"), view = q.get("view");
		boolean score = !s1.isEmpty() || !s2.isEmpty();
		if (score) {
			if (!s1.matches("\\d{1,2}") || !s2.matches("\\d{1,2}")) throw refuse("请输入正确的比分");
			if (!x.state.equals("0")) throw refuse("比赛已开始，不能再预测比分");
			if (scored(st, u.id, x.id)) throw refuse("你已经预测过这场比赛的比分了");
		}
		if (view.isEmpty() && !score) throw refuse("请输入你的观点");
		Room r = room(st, q.get("room_id"));
		Play p = new Play();
		p.id = st.nextId(); p.category = "viewpoint"; p.match = x.id; p.room = r == null ? "" : r.id; p.user = u.id; p.time = st.now(); p.text = view;
		if (score) { p.score1 = String.valueOf(num(s1)); p.score2 = String.valueOf(num(s2)); }
		st.plays.add(p);
		return ok("message", "发布成功", "id", p.id);
	}

	/** A participant of a play as PlayRecommentModel. */
	static Map<String, Object> participant(State st, Play p, Member b) {
		User u = st.user(b.user);
		String type = p.category.equals("pk") ? (b.side.equals("2") ? "1" : "0") : b.side;
		return m("id", b.user, "name", u == null ? "" : u.nickname, "nickname", u == null ? "" : u.nickname, "icon", u == null ? "" : st.img(u.icon),
				"createtime", b.time.isEmpty() ? p.time : b.time, "support", b.side, "type", type, "user_bet", String.valueOf(b.bet),
				"user_result", outcome(p, b), "user_result_bet", amount(b));
	}

	/**
	 * 2152 (时时猜/吹牛, rg_id) / 2155 (预测, u_wager_id) / 2160 (PK, pk_id) / 2154 (viewpoint, data_id): the play as
	 * a feed item with its participants, likes and comments (newest first); participants and comments paged by u_page.
	 */
	static Map<String, Object> detail(Req q, Play p) {
		State st = q.st;
		List<Map<String, Object>> users = new ArrayList<>(), likes = new ArrayList<>(), comments = new ArrayList<>();
		for (Member b : p.category.equals("pk") ? p.members : joined(p)) users.add(participant(st, p, b));
		for (String id : p.likes) { User u = st.user(id); if (u != null) likes.add(m("id", u.id, "icon", st.img(u.icon), "nickname", u.nickname, "name", u.nickname)); }
		for (Comment c : p.comments) {
			User u = st.user(c.user);
			comments.add(0, m("id", c.id, "user_id", c.user, "nickname", u == null ? "" : u.nickname, "user_icon", u == null ? "" : st.img(u.icon), "body", c.body, "time", c.time));
		}
		Map<String, Object> r = ok();
		r.putAll(st.playItem(p, q.uid()));
		r.putAll(m("records_user", page(users, q), "records_like", likes, "records_comment", page(comments, q), "count_comment", String.valueOf(comments.size())));
		return r;
	}

	/** 2150: likes (u_zan_type 0) or unlikes (1) a play (u_data_id); count_like is the new count. */
	static Map<String, Object> like(Req q) {
		User u = q.me();
		Play p = play(q, "u_data_id", "pk", "guess", "wager", "viewpoint", "brag");
		boolean on = !q.get("u_zan_type").equals("1");
		if (on == p.likes.contains(u.id)) throw refuse(on ? "你已经点过赞了" : "你还没有点赞");
		if (on) p.likes.add(u.id);
		else p.likes.remove(u.id);
		return ok("message", on ? "点赞成功" : "取消点赞成功", "count_like", String.valueOf(p.likes.size()), "islike", on ? "1" : "0");
	}

	/** 2151: comments u_body on a play (u_data_id). */
	static Map<String, Object> comment(Req q) {
		State st = q.st;
		User u = q.me();
		Play p = play(q, "u_data_id", "pk", "guess", "wager", "viewpoint", "brag");
		if (q.get("u_body").isEmpty()) throw refuse("评论内容不能为空");
		Comment c = new Comment();
		c.id = st.nextId(); c.user = u.id; c.body = q.get("u_body"); c.time = st.now();
		p.comments.add(c);
		return ok("message", "评论成功", "id", c.id);
	}

	// ---- my records, launching ----

	/** What a member did in a play, for the records list. */
	static String deed(State st, Play p, Member b) {
		String name = matchName(st, st.match(p.match));
		boolean mine = b.user.equals(p.user);
		switch (p.category) {
			case "pk":
				return name + " PK " + (p.oddtype.equals("TO") ? (b.side.equals("2") ? "小球" : "大球") : (b.side.equals("2") ? "客胜" : "主胜")) + "，投注" + b.bet + "积分";
			case "guess":
				return mine ? "发起时时猜：" + p.text + "，保证金" + b.bet + "积分" : p.text + "，选择" + (b.side.equals("1") ? "有" : "没有") + "，投注" + b.bet + "积分";
			default:
				return mine ? name + " 发起预测，保证金" + b.bet + "积分"
						: name + " 预测" + (b.side.equals("0") ? "主胜" : b.side.equals("1") ? "客胜" : "平局") + "，投注" + b.bet + "积分";
		}
	}

	/** 2158: my PKs, 时时猜 and 预测 (launched or joined), newest first, paged: what I staked and, once over, what I won or lost. */
	static Map<String, Object> records(Req q) {
		State st = q.st;
		User u = q.me();
		List<Map<String, Object>> l = new ArrayList<>();
		for (Play p : st.plays) {
			Member b = member(p, u.id);
			if (b == null || !List.of("pk", "guess", "wager").contains(p.category)) continue;
			Room r = st.room(p.room);
			String t = b.time.isEmpty() ? p.time : b.time;
			l.add(m("category", p.category, "categoryid", p.id, "createtime", t, "create_time", t, "state", p.state.equals("0") ? "0" : "1",
					"result_bet_user", String.valueOf(b.result), "message", deed(st, p, b), "comefrom", r == null || p.room.isEmpty() ? "来自赛事" : "来自" + r.name,
					"room_name", r == null || p.room.isEmpty() ? "" : r.name));
		}
		l.sort((a, b) -> ((String) b.get("createtime")).compareTo((String) a.get("createtime")));
		return ok("records_playBet", page(l, q), "user_score", String.valueOf(u.score));
	}

	/**
	 * 2159: what can be launched on match_id: state bits 4 预测 (before kick-off), 2 PK and 1 时时猜 (until the
	 * end); the options of each and viewpoint.view_state ("1" a score may still be predicted, "0" text only).
	 */
	static Map<String, Object> launch(Req q) {
		State st = q.st;
		User u = st.user(q.uid());
		Match x = MatchActions.match(q, "match_id", "ma_match_id", "id");
		int score = u == null ? 0 : u.score, max = Math.min(score, MAX_BET);
		String most = String.valueOf(max), def = String.valueOf(Math.max(MIN_BET, Math.min(100, max)));
		List<String> ps = periods(st, x), od = x.odds.size() == 3 ? x.odds : List.of("2.10", "3.20", "3.40");
		String[] pk = PkActions.rates(x, "3W");
		boolean open = !x.state.equals("1");
		int state = (x.state.equals("0") ? 4 : 0) | (open ? 2 : 0) | (open && !ps.isEmpty() ? 1 : 0);
		return ok("state", String.valueOf(state), "match", st.matchInfo(x, q.uid()), "user_score", String.valueOf(score),
				"wager", m("team1_win_rate", od.get(0), "none_win_rate", od.get(1), "team2_win_rate", od.get(2), "default_bet", def, "min_bet", String.valueOf(MIN_BET), "max_bet", most),
				"pk", m("team1_win_rate", pk[0], "team2_win_rate", pk[1], "default_bet", def, "min_bet", String.valueOf(MIN_BET), "max_bet", most),
				"guess", m("periodoftime", ps.isEmpty() ? "" : ps.get(0), "default_bet", def, "min_bet", String.valueOf(MIN_BET), "max_bet", most,
						"default_user", "5", "min_user", "1", "max_user", String.valueOf(MAX_USER)),
				"viewpoint", m("view_state", x.state.equals("0") && !scored(st, q.uid(), x.id) ? "1" : "0"));
	}

	// ---- a match's live page ----

	/** Live text types: "0" plain, "1" goal, "2" substitution, "3" yellow, "4" red; by event type. */
	static String liveType(String eventType) {
		switch (eventType) { case "1": return "1"; case "0": return "2"; case "4": return "3"; case "2": return "4"; default: return "0"; }
	}

	static Map<String, Object> line(String time, String text, String type) { return m("time", time, "text", text, "type", type, "team", "", "from", "", "lastphrase", "0"); }

	/** Team statistics so far: cards and goals from the events, the rest grown from the match id over the minutes played. */
	static List<Map<String, Object>> statistics(State st, Match x, List<List<String>> ev) {
		int f = Math.min(90, clock(st, x)), h = Math.abs(x.id.hashCode());
		int[][] c = new int[3][3];
		for (List<String> e : ev) { int k = "124".indexOf(e.get(2)); if (k >= 0) c[e.get(1).equals("2") ? 2 : 1][k]++; } // goals, reds, yellows
		List<Map<String, Object>> l = new ArrayList<>();
		int[] shots = new int[3], on = new int[3];
		for (int t = 1; t <= 2; t++) {
			shots[t] = c[t][0] * 2 + (4 + (t == 1 ? h : h / 9) % 9) * f / 90;
			on[t] = Math.min(shots[t], c[t][0] + (shots[t] - c[t][0]) / 3);
		}
		int pos = 40 + h % 21;
		String[][] rows = {{"射门", "" + shots[1], "" + shots[2]}, {"射正", "" + on[1], "" + on[2]},
				{"角球", "" + (2 + h / 81 % 6) * f / 90, "" + (1 + h / 486 % 6) * f / 90}, {"犯规", "" + (8 + h / 7 % 7) * f / 90, "" + (7 + h / 49 % 7) * f / 90},
				{"黄牌", "" + c[1][2], "" + c[2][2]}, {"红牌", "" + c[1][1], "" + c[2][1]}, {"控球率", "" + pos, "" + (100 - pos)}};
		for (String[] r : rows) l.add(m("title", r[0], "team1_rating", r[1], "team2_rating", r[2]));
		return l;
	}

	/**
	 * 2184: a match's live page (id / match_id, ma_match_id): the live text newest first (lastphrase "1" on
	 * the last line), the events in minute order, the team statistics, and the line-ups as 2070.
	 */
	static Map<String, Object> live(Req q) {
		State st = q.st;
		Match x = MatchActions.match(q, "id", "match_id", "ma_match_id");
		List<List<String>> ev = shown(st, x);
		List<Map<String, Object>> events = new ArrayList<>(), lines = new ArrayList<>(), stats = new ArrayList<>();
		if (!x.state.equals("0")) {
			int a = 0, b = 0, now = clock(st, x);
			boolean half = false;
			lines.add(line("1", "比赛开始，" + st.team(x.team1).name + " vs " + st.team(x.team2).name, "0"));
			for (List<String> e : ev) {
				if (!half && num(e.get(0)) > 45) { lines.add(line("45", "上半场结束，比分" + a + ":" + b, "0")); half = true; }
				boolean goal = e.get(2).equals("1");
				if (goal && e.get(1).equals("2")) b++;
				else if (goal) a++;
				events.add(m("time", e.get(0) + "'", "team", e.get(1), "type", e.get(2), "text", e.get(3), "from", from(e), "lastphrase", "0"));
				lines.add(line(e.get(0), describe(st, x, e) + (goal ? "，比分" + a + ":" + b : ""), liveType(e.get(2))));
			}
			if (!half && now > 45) lines.add(line("45", "上半场结束，比分" + a + ":" + b, "0"));
			if (x.state.equals("1")) lines.add(line("90", "全场比赛结束，最终比分" + x.score1 + ":" + x.score2, "0"));
			Collections.reverse(lines);
			lines.get(lines.size() - 1).put("lastphrase", "1");
			stats = statistics(st, x, ev);
		}
		Map<String, Object> r = MatchActions.lineup(q);
		r.putAll(m("records", lines, "events", events, "statistics", stats));
		return r;
	}
}
