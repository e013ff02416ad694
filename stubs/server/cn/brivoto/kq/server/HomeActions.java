// Part of the stand-in for the app's backend server (stubs/server): the home screens and vote themes.
package cn.brivoto.kq.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import cn.brivoto.kq.server.State.Comment;
import cn.brivoto.kq.server.State.Label;
import cn.brivoto.kq.server.State.Match;
import cn.brivoto.kq.server.State.Room;
import cn.brivoto.kq.server.State.Theme;
import cn.brivoto.kq.server.State.User;

import static cn.brivoto.kq.server.StubServer.*;

public class HomeActions {
	public static void register(StubServer s) {
		s.on(2157, HomeActions::home);
		s.on(2143, HomeActions::oldHome);
		s.on(2165, HomeActions::theme);
		s.on(2167, HomeActions::vote);
	}

	static String score(Req q) { User u = q.st.user(q.uid()); return u == null ? "0" : String.valueOf(u.score); }

	static List<Map<String, Object>> roomCards(Req q, String type) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Room r : q.st.rooms) if (r.type.equals(type)) l.add(q.st.roomCard(r, q.uid()));
		return l;
	}

	/** 2157: the home feed: the newest vote theme, all play items (paged), and on every page the rooms and fan clubs. */
	static Map<String, Object> home(Req q) {
		State st = q.st;
		Theme t = st.themes.isEmpty() ? null : st.themes.get(0);
		return ok("theme", t == null ? m("id", "") : st.themeItem(t, q.uid()), "records_playCollect", page(st.feed(p -> true, q.uid()), q),
				"user_score", score(q), "room_records", roomCards(q, "1"), "fanclub_room_records", roomCards(q, "2"));
	}

	/** 2143: recommended (live and upcoming) matches, shop goods, banners and users nearby. */
	static Map<String, Object> oldHome(Req q) {
		State st = q.st;
		String mall = st.base + "/web/mall?from=app";
		List<Match> ms = State.all(st.matches, x -> !x.state.equals("1"));
		ms.sort(Comparator.comparing((Match x) -> !x.state.equals("2")).thenComparing(x -> x.time));
		List<Map<String, Object>> rec = new ArrayList<>(), goods = new ArrayList<>(), banner = new ArrayList<>();
		for (Match x : ms.subList(0, Math.min(4, ms.size()))) rec.add(st.matchInfo(x, q.uid()));
		for (Label g : st.goods) goods.add(m("id", g.id, "name", g.name, "icon", st.img(g.icon), "points", String.valueOf(g.points), "credits", String.valueOf(g.points), "url", mall + "&item=" + g.id));
		for (Label b : st.banners) banner.add(m("id", b.id, "name", b.name, "icon", st.img(b.icon), "url", b.url));
		List<Map<String, Object>> near = page(castList(UserActions.nearby(q).get("loginNears")), 1, 6);
		return ok("recommend_match", rec, "goods", goods, "duiba_url", mall, "banner", banner, "loginNears", near);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> castList(Object o) { return (List<Map<String, Object>>) o; }

	static Theme theme(State st, String id) {
		Theme t = State.find(st.themes, x -> x.id.equals(id));
		if (t == null) throw refuse("话题不存在");
		return t;
	}

	static Map<String, Object> comment(State st, Comment c, String viewer) {
		User u = st.user(c.user);
		return m("id", c.id, "user_id", c.user, "nickname", u == null ? "" : u.nickname, "name", u == null ? "" : u.nickname,
				"icon", u == null ? "" : st.img(u.icon), "user_icon", u == null ? "" : st.img(u.icon), "body", c.body, "content", c.body,
				"select", c.select, "user_select", c.select, "time", c.time, "count_like", String.valueOf(c.likes.size()), "islike", c.likes.contains(viewer) ? "1" : "0");
	}

	/** 2165: a vote theme (th_id) and its comments, newest first, paged. */
	static Map<String, Object> theme(Req q) {
		State st = q.st;
		Theme t = theme(st, q.get("th_id"));
		List<Comment> cs = State.all(st.theme_comments, c -> c.theme.equals(t.id));
		cs.sort((a, b) -> b.time.compareTo(a.time));
		List<Map<String, Object>> l = new ArrayList<>();
		for (Comment c : page(cs, q)) l.add(comment(st, c, q.uid()));
		return ok("theme", st.themeItem(t, q.uid()), "theme_comments", l);
	}

	/** 2167: votes select ("1"/"2") on theme th_id; a non-empty body also posts a comment. */
	static Map<String, Object> vote(Req q) {
		State st = q.st;
		User u = q.me();
		Theme t = theme(st, q.get("th_id"));
		String sel = q.get("select"), body = q.get("body");
		if (!sel.equals("1") && !sel.equals("2")) throw refuse("请先选择你的观点");
		String had = t.votes.get(u.id);
		if (body.isEmpty()) {
			if (had != null) throw refuse("你已经投过票了");
			t.votes.put(u.id, sel);
		} else {
			if (had == null) t.votes.put(u.id, sel);
			Comment c = new Comment();
			c.id = st.nextId(); c.theme = t.id; c.user = u.id; c.body = body; c.select = t.votes.get(u.id); c.time = st.now();
			st.theme_comments.add(c);
		}
		return ok("message", body.isEmpty() ? "投票成功" : "评论成功", "theme", st.themeItem(t, u.id));
	}
}
