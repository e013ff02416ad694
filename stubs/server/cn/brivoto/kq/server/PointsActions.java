// Part of the stand-in for the app's backend server (stubs/server): points, daily tasks, check-in.
package cn.brivoto.kq.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.brivoto.kq.server.State.Member;
import cn.brivoto.kq.server.State.Play;
import cn.brivoto.kq.server.State.Task;
import cn.brivoto.kq.server.State.User;

import static cn.brivoto.kq.server.StubServer.*;

public class PointsActions {
	public static void register(StubServer s) {
		s.on(2104, q -> ok("points", String.valueOf(q.me().score)));
		s.on(2123, PointsActions::tasks);
		s.on(2124, PointsActions::checkIn);
		s.on(2125, PointsActions::claim);
		s.on(2103, PointsActions::weeks);
		s.on(2116, PointsActions::summary);
		s.on(2117, PointsActions::board);
	}

	static boolean doneToday(State st, User u, String key) { return st.today().equals(u.done.get(key)); }

	static boolean claimedToday(State st, User u, String key) { return st.today().equals(u.claimed.get(key)); }

	/** 2123: today's check-in and tasks of the caller. */
	static Map<String, Object> tasks(Req q) {
		State st = q.st;
		User u = q.me();
		List<Map<String, Object>> l = new ArrayList<>();
		for (Task t : st.tasks)
			l.add(m("key", t.key, "taskitem", t.taskitem, "description", t.description, "reward", String.valueOf(t.reward),
					"finish", doneToday(st, u, t.key) ? "1" : "0", "isReceiveReward", claimedToday(st, u, t.key) ? "1" : "0"));
		return ok("attendance", m("key", "attendance", "taskitem", "今日签到", "description", "每日签到奖励" + st.checkin_reward + "积分",
				"finish", u.checkin.equals(st.today()) ? "1" : "0"), "records", l, "score", String.valueOf(u.score));
	}

	/** 2124: once a day; adds the reward to the score. */
	static Map<String, Object> checkIn(Req q) {
		State st = q.st;
		User u = q.me();
		if (u.checkin.equals(st.today())) throw refuse("今天已经签到过了，明天再来吧");
		u.checkin = st.today();
		u.score += st.checkin_reward;
		return ok("message", "签到成功", "reward", "签到成功，获得" + st.checkin_reward + "积分", "score", String.valueOf(u.score));
	}

	/** 2125: claims the reward of a task done today (key), once. */
	static Map<String, Object> claim(Req q) {
		State st = q.st;
		User u = q.me();
		Task t = State.find(st.tasks, x -> x.key.equals(q.get("key")));
		if (t == null) throw refuse("任务不存在");
		if (!doneToday(st, u, t.key)) throw refuse("任务还没有完成");
		if (claimedToday(st, u, t.key)) throw refuse("奖励已经领取过了");
		u.claimed.put(t.key, st.today());
		u.score += t.reward;
		return ok("message", "领取成功，获得" + t.reward + "积分", "reward", String.valueOf(t.reward), "score", String.valueOf(u.score));
	}

	// ---- weekly rankings: net points of settled plays, weeks Monday to Sunday, named by their Sunday ----

	static final String[] KINDS = {"pk", "guess", "brag", "wager"};

	static LocalDate sunday(LocalDate d) { return d.with(DayOfWeek.SUNDAY); }

	/** user -> [net points, plays, wins] in the week ending `sun`, for category `kind` (null = all). */
	static Map<String, int[]> week(State st, LocalDate sun, String kind) {
		String from = sun.minusDays(6) + " 00:00:00", to = sun + " 23:59:59";
		Map<String, int[]> r = new LinkedHashMap<>();
		for (Play p : st.plays)
			if (p.state.equals("1") && (kind == null || p.category.equals(kind)) && p.time.compareTo(from) >= 0 && p.time.compareTo(to) <= 0)
				for (Member mb : p.members) { int[] a = r.computeIfAbsent(mb.user, k -> new int[3]); a[0] += mb.result; a[1]++; if (mb.result > 0) a[2]++; }
		return r;
	}

	/** Ranked users: by net points (win: the gainers, highest first; lose: the losers, lowest first) or by wins (index 2). */
	static List<String> rank(Map<String, int[]> w, int by, boolean lose) {
		List<String> ids = new ArrayList<>();
		for (Map.Entry<String, int[]> e : w.entrySet()) if (lose ? e.getValue()[by] < 0 : e.getValue()[by] > 0) ids.add(e.getKey());
		ids.sort((a, b) -> lose ? w.get(a)[by] - w.get(b)[by] : w.get(b)[by] - w.get(a)[by]);
		return ids;
	}

	static List<Map<String, Object>> rows(State st, List<String> ids, Map<String, int[]> w, int max) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (int i = 0; i < ids.size() && i < max; i++) {
			User u = st.user(ids.get(i));
			int[] a = w.get(u.id);
			l.add(m("id", u.id, "rank", String.valueOf(i + 1), "name", u.nickname, "icon", st.img(u.icon), "winvalue", String.valueOf(a[0]),
					"partakecount", String.valueOf(a[1]), "weekdate", ""));
		}
		return l;
	}

	static String place(List<String> ids, String uid) { int i = ids.indexOf(uid); return i < 0 ? "未上榜" : String.valueOf(i + 1); }

	static LocalDate weekOf(State st, String s) {
		try { return sunday(LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s)); } catch (RuntimeException e) { return sunday(st.todayDate()); }
	}

	/** The week of the latest settled play (this week when there is none). */
	static LocalDate latest(State st) {
		String t = "";
		for (Play p : st.plays) if (p.state.equals("1") && p.time.compareTo(t) > 0) t = p.time;
		return t.isEmpty() ? sunday(st.todayDate()) : sunday(LocalDate.parse(t.substring(0, 10)));
	}

	/** 2103: the ranking weeks, newest first. */
	static Map<String, Object> weeks(Req q) {
		List<Map<String, Object>> l = new ArrayList<>();
		LocalDate s = latest(q.st);
		for (int i = 0; i < 4; i++) l.add(m("weekdate", s.minusWeeks(i).toString()));
		return ok("records", l);
	}

	/** 2116: the PK podiums of a week (weekdate) and the latest week's top 3 of each kind (category win/lose). */
	static Map<String, Object> summary(Req q) {
		State st = q.st;
		LocalDate sun = q.get("weekdate").isEmpty() ? latest(st) : weekOf(st, q.get("weekdate"));
		Map<String, int[]> all = week(st, sun, "pk");
		List<String> byScore = rank(all, 0, false), byWins = rank(all, 2, false);
		Map<String, Object> r = ok("monday", sun.minusDays(6).toString(), "sunday", sun.toString(),
				"records_socre", rows(st, byScore, all, 3), "records_number", rows(st, byWins, all, 3),
				"mysocrerank", place(byScore, q.uid()), "mynumberrank", place(byWins, q.uid()));
		boolean lose = q.get("category").equals("lose");
		for (String k : KINDS) { Map<String, int[]> w = week(st, sun, k); r.put(k + "_socre", rows(st, rank(w, 0, lose), w, 3)); }
		return r;
	}

	/** 2117: the full board of one kind (type "0" pk, "1" 时时猜, "2" brag, "3" 预测) for weekdate, win or lose. */
	static Map<String, Object> board(Req q) {
		State st = q.st;
		LocalDate sun = weekOf(st, q.get("weekdate"));
		int t = q.num("type", 0);
		Map<String, int[]> w = week(st, sun, KINDS[t < 0 || t > 3 ? 0 : t]);
		List<String> ids = rank(w, 0, q.get("category").equals("lose"));
		int[] mine = w.getOrDefault(q.uid(), new int[3]);
		return ok("socre", rows(st, ids, w, 50), "mywinsocre", String.valueOf(mine[0]), "mypartakecount", String.valueOf(mine[1]),
				"mywinnumber", String.valueOf(mine[2]), "mysocrerank", place(ids, q.uid()), "monday", sun.minusDays(6).toString(), "sunday", sun.toString());
	}
}
