// Part of the stand-in for the app's backend server (stubs/server): topics (articles shown as a web
// page under /web/) with their threaded comments, and the follow lists (the users someone follows,
// the users following someone).
package cn.brivoto.kq.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import cn.brivoto.kq.server.State.Comment;
import cn.brivoto.kq.server.State.Topic;
import cn.brivoto.kq.server.State.User;

import static cn.brivoto.kq.server.StubServer.*;

public class TopicActions {
	public static void register(StubServer s) {
		s.on(2079, TopicActions::list);
		s.on(2080, TopicActions::detail);
		s.on(2082, q -> post(q, null));
		s.on(2089, q -> post(q, comment(q)));
		s.on(2081, TopicActions::like);
		s.on(2094, TopicActions::report);
		s.on(2093, TopicActions::delete);
		s.on(2182, q -> follows(q, true));
		s.on(2183, q -> follows(q, false));
	}

	static Topic topic(Req q, String key) {
		Topic t = State.find(q.st.topics, x -> x.id.equals(q.get(key)));
		if (t == null) throw refuse("话题不存在");
		return t;
	}

	static Comment comment(Req q) {
		Comment c = State.find(q.st.topic_comments, x -> x.id.equals(q.get("record_id")));
		if (c == null) throw refuse("评论不存在或已被删除");
		return c;
	}

	/** A topic's comments in posting order, each numbered with its floor (a new one gets the top floor + 1). */
	static List<Comment> of(State st, String topic) {
		List<Comment> l = State.all(st.topic_comments, c -> c.topic.equals(topic));
		l.sort(Comparator.comparing((Comment c) -> c.time).thenComparing(c -> c.id));
		int top = l.stream().mapToInt(c -> c.floor).max().orElse(0);
		for (Comment c : l) if (c.floor == 0) c.floor = ++top;
		return l;
	}

	/** 2079: the topics, newest first, paged, with their comment counts. */
	static Map<String, Object> list(Req q) {
		State st = q.st;
		List<Topic> l = new ArrayList<>(st.topics);
		l.sort((a, b) -> b.time.compareTo(a.time));
		List<Map<String, Object>> r = new ArrayList<>();
		for (Topic t : page(l, q))
			r.add(m("id", t.id, "title", t.title, "icon", st.img(t.icon), "intro", t.intro, "time", t.time, "count", String.valueOf(of(st, t.id).size())));
		return ok("records", r);
	}

	/** A comment as AllitemModel; record = the comment it replies to (while that one exists). */
	static Map<String, Object> item(State st, Comment c, String viewer, boolean withParent) {
		User u = st.user(c.user);
		Comment p = withParent && !c.parent.isEmpty() ? State.find(st.topic_comments, x -> x.id.equals(c.parent)) : null;
		return m("id", c.id, "userid", c.user, "name", u == null ? "" : u.nickname, "icon", u == null ? "" : st.img(u.icon), "content", c.body,
				"time", c.time, "count", c.likes.size(), "state", c.likes.contains(viewer) ? "1" : "0", "floor", c.floor,
				"record", p == null ? null : item(st, p, viewer, false));
	}

	/** 2080: a topic (id): its page, its comment count, on page 1 the most liked comments, and the comments newest first, paged. */
	static Map<String, Object> detail(Req q) {
		State st = q.st;
		Topic t = topic(q, "id");
		List<Comment> l = of(st, t.id), hot = State.all(l, c -> !c.likes.isEmpty());
		hot.sort(Comparator.comparingInt((Comment c) -> -c.likes.size()).thenComparing(c -> -c.floor));
		List<Map<String, Object>> hr = new ArrayList<>(), ar = new ArrayList<>();
		if (q.page() == 1) for (Comment c : hot.subList(0, Math.min(3, hot.size()))) hr.add(item(st, c, q.uid(), true));
		List<Comment> newest = new ArrayList<>(l);
		newest.sort(Comparator.comparingInt((Comment c) -> -c.floor));
		for (Comment c : page(newest, q)) ar.add(item(st, c, q.uid(), true));
		return ok("id", t.id, "uri", st.base + "/web/topic" + t.id, "title", t.title, "icon", st.img(t.icon), "count", l.size(),
				"hot_records", hr, "all_records", ar);
	}

	/** 2082 (parent null) / 2089: posts content on topic_id, as a reply to record_id for 2089; replies the new id. */
	static Map<String, Object> post(Req q, Comment parent) {
		State st = q.st;
		User u = q.me();
		Topic t = topic(q, "topic_id");
		if (parent != null && !parent.topic.equals(t.id)) throw refuse("评论不存在或已被删除");
		String body = q.get("content");
		if (body.isEmpty()) throw refuse("评论内容不能为空");
		List<Comment> l = of(st, t.id);
		Comment c = new Comment();
		c.id = st.nextId(); c.topic = t.id; c.user = u.id; c.body = body; c.time = st.now();
		c.parent = parent == null ? "" : parent.id;
		c.floor = l.stream().mapToInt(x -> x.floor).max().orElse(0) + 1;
		st.topic_comments.add(c);
		return ok("message", parent == null ? "评论成功" : "回复成功", "id", c.id, "floor", c.floor, "count", l.size() + 1);
	}

	/** 2081: likes (type "0") or unlikes ("1") comment record_id; replies its like count. */
	static Map<String, Object> like(Req q) {
		User u = q.me();
		Comment c = comment(q);
		boolean on = !q.get("type").equals("1");
		if (on && c.likes.contains(u.id)) throw refuse("你已经赞过了");
		if (!on && !c.likes.contains(u.id)) throw refuse("你还没有点赞");
		if (on) c.likes.add(u.id);
		else c.likes.remove(u.id);
		return ok("message", on ? "点赞成功" : "取消点赞成功", "count_like", String.valueOf(c.likes.size()));
	}

	/** 2094: reports comment record_id (once per user, not one's own). */
	static Map<String, Object> report(Req q) {
		User u = q.me();
		Comment c = comment(q);
		if (c.user.equals(u.id)) throw refuse("不能举报自己的评论");
		if (c.reports.contains(u.id)) throw refuse("你已经举报过这条评论了");
		c.reports.add(u.id);
		return ok("message", "举报成功，我们会尽快处理");
	}

	/** 2093: deletes my comment record_id (its replies stay, without the quote). */
	static Map<String, Object> delete(Req q) {
		User u = q.me();
		Comment c = comment(q);
		if (!c.user.equals(u.id)) throw refuse("只能删除自己的评论");
		q.st.topic_comments.remove(c);
		return ok("message", "删除成功", "count", State.all(q.st.topic_comments, x -> x.topic.equals(c.topic)).size());
	}

	/** 2182: the users u_viewer (default me) follows; 2183: the users following u_viewer. Paged; follow flags are mine. */
	static Map<String, Object> follows(Req q, boolean following) {
		State st = q.st;
		User v = st.user(q.get("u_viewer", q.uid()));
		if (v == null) throw refuse("用户不存在");
		List<Map<String, Object>> l = new ArrayList<>();
		for (int i = st.follows.size() - 1; i >= 0; i--) { // newest first
			List<String> e = st.follows.get(i);
			User u = st.user(following ? (e.get(0).equals(v.id) ? e.get(1) : null) : (e.get(1).equals(v.id) ? e.get(0) : null));
			if (u != null) l.add(st.userRow(u, q.uid()));
		}
		return ok("records", page(l, q));
	}
}
