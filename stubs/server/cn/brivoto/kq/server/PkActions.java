// Part of the stand-in for the app's backend server (stubs/server): PKs, one player against one on a
// match. A PK is a play of category "pk": the creator sits on side "1" or "2" (3W: home / away win,
// TO: over / under the goal line) with a stake, the taker gets the other side for the stake the rates
// ask (stake * my rate / other rate), and when the match has finished the winner is paid both stakes.
package cn.brivoto.kq.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import cn.brivoto.kq.server.State.Match;
import cn.brivoto.kq.server.State.Member;
import cn.brivoto.kq.server.State.Message;
import cn.brivoto.kq.server.State.Play;
import cn.brivoto.kq.server.State.Room;
import cn.brivoto.kq.server.State.Tournament;
import cn.brivoto.kq.server.State.User;

import static cn.brivoto.kq.server.StubServer.*;

public class PkActions {
	public static void register(StubServer s) {
		s.on(2071, PkActions::setup);
		s.on(2072, PkActions::create);
		s.on(2073, PkActions::hall);
		s.on(2074, q -> { Play p = pk(q); Map<String, Object> r = ok(); r.putAll(pkItem(q.st, p, q.st.matchInfo(q.st.match(p.match), q.uid()))); return r; });
		s.on(2075, PkActions::take);
		s.on(2144, PkActions::carousel);
	}

	static final int[] STAKES = {100, 200, 500, 1000, 2000};

	static Play pk(Req q) {
		Play p = q.st.play(q.get("pk_id"));
		if (p == null || !p.category.equals("pk")) throw refuse("PK不存在");
		return p;
	}

	static double rate(String s) {
		try { return Double.parseDouble(s); } catch (RuntimeException e) { return 0; }
	}

	static int num(String s) {
		try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; }
	}

	/** The TO goal line: the two teams' goals per game (for + against, from the table) averaged, as n.5 from 1.5 to 3.5. */
	static String line(State st, Match x) {
		double sum = 0;
		int n = 0;
		for (List<String> r : st.standings.getOrDefault(x.tc_id, new ArrayList<>()))
			if ((r.get(0).equals(x.team1) || r.get(0).equals(x.team2)) && num(r.get(1)) > 0) { sum += (num(r.get(5)) + num(r.get(6))) / (double) num(r.get(1)); n++; }
		return n == 0 ? "2.5" : Math.max(1, Math.min(3, (int) Math.floor(sum / n))) + ".5";
	}

	/** The rates of side 1 and side 2: 3W from the match's home/away rates, TO even money. */
	static String[] rates(Match x, String oddtype) {
		if (oddtype.equals("TO")) return new String[] {"1.90", "1.90"};
		List<String> o = x.odds.size() == 3 ? x.odds : List.of("2.10", "3.20", "3.40");
		return new String[] {o.get(0), o.get(2)};
	}

	static String oddtype(Req q, String key) { return q.get(key).equals("TO") ? "TO" : "3W"; }

	/** 2071: the rates, TO line, my points and the stake options (those I can afford, at least the smallest) of a match. */
	static Map<String, Object> setup(Req q) {
		User u = q.me();
		Match x = MatchActions.match(q, "id", "ma_match_id");
		if (x.state.equals("1")) throw refuse("比赛已结束，不能发起PK");
		String t = oddtype(q, "oddtype");
		String[] r = rates(x, t);
		List<Map<String, Object>> options = new ArrayList<>();
		for (int v : STAKES) if (v <= u.score || options.isEmpty()) options.add(m("id", String.valueOf(v), "name", String.valueOf(v)));
		String pts = String.valueOf(u.score);
		return ok("match", m("team1_rant", r[0], "team2_rant", r[1], "criterion_point", t.equals("TO") ? line(q.st, x) : "", "points", pts),
				"options", options, "points", pts);
	}

	/** What the taker of the open side stakes: the creator's stake * the creator's rate / the other rate. */
	static int acceptStake(Play p) {
		double mine = rate(p.odds.isEmpty() ? "" : p.odds.get(p.side.equals("2") ? 1 : 0)), other = rate(p.odds.size() < 2 ? "" : p.odds.get(p.side.equals("2") ? 0 : 1));
		return mine <= 0 || other <= 0 ? p.bet : Math.max(1, (int) Math.round(p.bet * mine / other));
	}

	static Member taker(Play p) { return State.find(p.members, b -> !b.user.equals(p.user)); }

	/**
	 * 2072: creates a PK on matchId: side winTeam, stake brag (taken from my points), rates team1Rant/team2Rant
	 * (the match's when not sent), TO line criterionPoint; friendId reserves the open side for that friend.
	 */
	static Map<String, Object> create(Req q) {
		State st = q.st;
		User u = q.me();
		Match x = MatchActions.match(q, "matchId", "match_id", "ma_match_id");
		if (x.state.equals("1")) throw refuse("比赛已结束，不能发起PK");
		String t = oddtype(q, "oddtype"), side = q.get("winTeam");
		if (!side.equals("1") && !side.equals("2")) throw refuse("请选择胜方");
		int bet = num(q.get("brag"));
		if (bet <= 0) throw refuse("请选择投注积分");
		if (bet > u.score) throw refuse("积分不足，无法发起PK");
		User friend = q.get("friendId").isEmpty() ? null : st.user(q.get("friendId"));
		if (!q.get("friendId").isEmpty() && friend == null) throw refuse("好友不存在");
		if (friend == u) throw refuse("不能邀请自己接盘");
		String[] r = rates(x, t);
		String r1 = rate(q.get("team1Rant")) > 1 ? q.get("team1Rant") : r[0], r2 = rate(q.get("team2Rant")) > 1 ? q.get("team2Rant") : r[1];
		String ln = rate(q.get("criterionPoint")) > 0 ? q.get("criterionPoint") : line(st, x);
		Room room = q.get("roomid").isEmpty() ? null : st.room(q.get("roomid"));
		Play p = new Play();
		p.id = st.nextId(); p.category = "pk"; p.match = x.id; p.room = room == null ? "" : room.id; p.user = u.id; p.side = side;
		p.oddtype = t; p.line = t.equals("TO") ? ln : ""; p.odds = new ArrayList<>(List.of(r1, r2)); p.bet = bet; p.time = st.now();
		p.invited = friend == null ? "" : friend.id;
		Member b = new Member();
		b.user = u.id; b.side = side; b.bet = bet;
		p.members.add(b);
		st.plays.add(p);
		u.score -= bet;
		st.taskDone(u.id, "match_pk");
		if (friend != null) {
			Message msg = new Message();
			msg.id = st.nextId(); msg.to = friend.id; msg.sender = u.id; msg.time = p.time;
			msg.body = u.nickname + "向你发起了PK：" + st.team(x.team1).name + " vs " + st.team(x.team2).name + "，接盘需" + acceptStake(p) + "积分";
			st.messages.add(msg);
		}
		return ok("message", "发起PK成功", "id", p.id, "pk_id", p.id, "score", String.valueOf(u.score));
	}

	/** 2075: takes the open side of pk_id for the stake it asks. */
	static Map<String, Object> take(Req q) {
		State st = q.st;
		User u = q.me();
		Play p = pk(q);
		Match x = st.match(p.match);
		if (!p.state.equals("0") || x == null || x.state.equals("1")) throw refuse("PK已结束，不能接盘");
		if (p.user.equals(u.id)) throw refuse("不能接自己发起的PK");
		if (taker(p) != null) throw refuse("该PK已经被接盘了");
		if (!p.invited.isEmpty() && !p.invited.equals(u.id)) throw refuse("该PK只邀请了好友接盘");
		int stake = acceptStake(p);
		if (stake > u.score) throw refuse("积分不足，接盘需" + stake + "积分");
		Member b = new Member();
		b.user = u.id; b.side = p.side.equals("1") ? "2" : "1"; b.bet = stake;
		p.members.add(b);
		u.score -= stake;
		st.taskDone(u.id, "match_pk");
		return ok("message", "接盘成功", "score", String.valueOf(u.score));
	}

	/**
	 * Settles every open PK whose match has finished (run before each action): the winning side gets
	 * both stakes back (result + the loser's stake, the loser - its own), a draw or a PK nobody took
	 * gives the stakes back; state "1" settled, "2" void (nobody took it).
	 */
	public static void settle(State st) {
		for (Play p : st.plays) {
			if (!p.category.equals("pk") || !p.state.equals("0")) continue;
			Match x = st.match(p.match);
			if (x == null || !x.state.equals("1")) continue;
			Member a = State.find(p.members, b -> b.user.equals(p.user)), t = taker(p);
			if (a == null || t == null) {
				for (Member b : p.members) { User u = st.user(b.user); if (u != null) u.score += b.bet; b.result = 0; }
				p.state = "2";
				continue;
			}
			String won = winner(p, x);
			for (Member b : p.members) {
				User u = st.user(b.user);
				Member other = b == a ? t : a;
				b.result = won.isEmpty() ? 0 : b.side.equals(won) ? other.bet : -b.bet;
				if (u != null && b.result >= 0) u.score += b.bet + b.result;
			}
			p.state = "1";
		}
	}

	/** The winning side of a finished match ("" a draw): 3W by the score, TO by the goals against the line. */
	static String winner(Play p, Match x) {
		int s1 = num(x.score1), s2 = num(x.score2);
		if (p.oddtype.equals("TO")) {
			double goals = s1 + s2, ln = rate(p.line);
			return goals > ln ? "1" : goals < ln ? "2" : "";
		}
		return s1 > s2 ? "1" : s1 < s2 ? "2" : "";
	}

	/**
	 * A PK as PKitemModel (also the "pk" part of a feed item). state: "0" open; settled (receivebody "1")
	 * "2" side 1 won, "1" side 2 won, "3" a draw; "4" void (receivebody "0").
	 */
	public static Map<String, Object> pkItem(State st, Play p, Object match) {
		Member t = taker(p);
		int accept = t == null ? acceptStake(p) : t.bet;
		String state = "0";
		if (p.state.equals("1")) {
			Member w = State.find(p.members, b -> b.result > 0);
			state = w == null ? "3" : w.side.equals("1") ? "2" : "1";
		} else if (!p.state.equals("0")) state = "4";
		User inv = st.user(p.invited);
		return m("id", p.id, "oddtype", p.oddtype, "type", p.side, "team1_rant", p.odds.isEmpty() ? "" : p.odds.get(0), "team2_rant", p.odds.size() < 2 ? "" : p.odds.get(1),
				"criterion_Point", p.line, "brag", String.valueOf(p.bet), "default_brag", String.valueOf(p.bet), "accept_brag", String.valueOf(accept),
				"win_point", String.valueOf(p.bet + accept), "team1_win", st.seat(p, "1"), "team2_win", st.seat(p, "2"), "state", state,
				"receivebody", p.state.equals("1") ? "1" : "0", "status", p.state, "invited", inv == null ? "" : inv.nickname, "match", match);
	}

	/**
	 * 2073: the PK hall, newest first, paged: odd_type 3W / TO, type "1" all / "2" not settled / "3" ended,
	 * tourment (a league name, 全部 = all), winpoint (prize: 全部, 1000以下, 1000-2000, 2000以上), matchid.
	 * Sent both as PKitemModel rows (records) and as feed items (records_playCollect). Without odd_type: the contests list.
	 */
	static Map<String, Object> hall(Req q) {
		State st = q.st;
		String t = oddtype(q, "odd_type"), type = q.get("type", "1"), league = q.get("tourment", "全部"), wp = q.get("winpoint", "全部"), match = q.get("matchid", "");
		String viewer = q.get("u_viewer", q.uid());
		if (q.get("odd_type").isEmpty()) { // GrandFragment (大战赛): the matches not finished, as CompetitionModel {match, records}
			List<Match> ms = State.all(st.matches, x -> !x.state.equals("1"));
			ms.sort(Comparator.comparing((Match x) -> !x.state.equals("2")).thenComparing(x -> x.time));
			List<Map<String, Object>> r = new ArrayList<>();
			for (Match x : page(ms, q)) r.add(m("match", st.matchInfo(x, viewer), "records", List.of()));
			return ok("records", r);
		}
		Predicate<Play> f = p -> {
			if (!p.category.equals("pk") || !p.oddtype.equals(t) || !match.isEmpty() && !p.match.equals(match)) return false;
			if (type.equals("2") && !p.state.equals("0") || type.equals("3") && p.state.equals("0")) return false;
			Match x = st.match(p.match);
			Tournament c = x == null ? null : st.tournament(x.tc_id);
			if (!league.equals("全部") && (c == null || !c.name.equals(league))) return false;
			Member tk = taker(p);
			int prize = p.bet + (tk == null ? acceptStake(p) : tk.bet);
			switch (wp) {
				case "1000以下": return prize < 1000;
				case "1000-2000": return prize >= 1000 && prize <= 2000;
				case "2000以上": return prize > 2000;
				default: return true;
			}
		};
		List<Play> l = State.all(st.plays, f);
		l.sort((a, b) -> b.time.compareTo(a.time));
		List<Map<String, Object>> rows = new ArrayList<>(), items = new ArrayList<>();
		for (Play p : page(l, q)) {
			rows.add(pkItem(st, p, st.matchInfo(st.match(p.match), viewer)));
			items.add(st.playItem(p, viewer));
		}
		return ok("records", rows, "records_playCollect", items, "user_score", HomeActions.score(q));
	}

	/**
	 * 2144: one PK at a time that I can take (open side, match not finished, not mine, not reserved for
	 * someone else), newest first. pk_id "0" + direction "0" the first; an id + "0" the one after it,
	 * + "1" the one before it; "0" + "1" the last. Past the end: id "0" with previous = the last one.
	 */
	static Map<String, Object> carousel(Req q) {
		State st = q.st;
		String me = q.uid(), from = q.get("pk_id", "0");
		boolean back = q.get("direction").equals("1");
		List<Play> l = State.all(st.plays, p -> p.category.equals("pk") && p.state.equals("0") && taker(p) == null && !p.user.equals(me)
				&& (p.invited.isEmpty() || p.invited.equals(me)) && st.match(p.match) != null && !st.match(p.match).state.equals("1"));
		l.sort((a, b) -> num(b.id) - num(a.id));
		int at;
		if (from.equals("0")) at = back ? l.size() - 1 : 0;
		else {
			int id = num(from);
			at = -1;
			if (back) { for (int i = l.size() - 1; i >= 0; i--) if (num(l.get(i).id) > id) { at = i; break; } }
			else for (int i = 0; i < l.size(); i++) if (num(l.get(i).id) < id) { at = i; break; }
			if (at < 0 && !back) at = l.size();
		}
		if (at < 0 || at >= l.size())
			return ok("id", "0", "previous", l.isEmpty() ? "0" : l.get(l.size() - 1).id, "next", "0", "records", new ArrayList<>());
		Play p = l.get(at);
		Match x = st.match(p.match);
		User c = st.user(p.user);
		Map<String, Object> item = pkItem(st, p, st.matchInfo(x, me)), t1 = st.teamInfo(x, 1), t2 = st.teamInfo(x, 2);
		t1.put("team1_rant", item.get("team1_rant"));
		t2.put("team2_rant", item.get("team2_rant"));
		return ok("id", p.id, "previous", at == 0 ? "0" : l.get(at - 1).id, "next", at + 1 < l.size() ? l.get(at + 1).id : "0",
				"creater_id", p.user, "name", c == null ? "" : c.nickname, "icon", c == null ? "" : st.img(c.icon), "win_point", item.get("win_point"),
				"accept_brag", item.get("accept_brag"), "oddtype", p.oddtype, "state", item.get("state"), "creater_point", String.valueOf(p.bet),
				"win_team", p.side, "criterion_Point", p.line, "team1", t1, "team2", t2, "records", List.of(item));
	}
}
