// Part of the stand-in for the app's backend server (stubs/server): rooms and fan clubs (type "2").
package cn.brivoto.kq.server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import cn.brivoto.kq.server.State.Label;
import cn.brivoto.kq.server.State.Match;
import cn.brivoto.kq.server.State.Message;
import cn.brivoto.kq.server.State.Room;
import cn.brivoto.kq.server.State.Team;
import cn.brivoto.kq.server.State.User;

import static cn.brivoto.kq.server.StubServer.*;

public class RoomActions {
	public static void register(StubServer s) {
		s.on(2050, RoomActions::card);
		s.on(2085, RoomActions::join);
		s.on(2086, RoomActions::answer);
		s.on(2051, RoomActions::leave);
		s.on(2036, RoomActions::invite);
		s.on(2049, RoomActions::remove);
		s.on(2038, q -> { Room r = own(q, "u_room_id"); q.st.rooms.remove(r); return ok("message", "房间已解散"); });
		s.on(2053, q -> { Room r = own(q, "u_room_id"); r.match = MatchActions.match(q, "u_match_id").id; return ok("message", "关联比赛成功"); });
		s.on(2088, RoomActions::verification);
		s.on(2105, q -> { List<Map<String, Object>> l = new ArrayList<>(); for (Label b : q.st.labels) l.add(m("id", b.id, "name", b.name)); return ok("records", l); });
		s.on(2084, q -> discovery(q, "1"));
		s.on(2106, q -> discovery(q, "2"));
		s.on(2108, RoomActions::fanClubsOf);
		s.on(2037, RoomActions::roomsOf);
		s.on(2109, RoomActions::search);
		s.on(2110, RoomActions::ofMatch);
		s.on(2111, RoomActions::ofMatchPaged);
		s.on(2149, RoomActions::front);
		s.on(2170, RoomActions::joinByCode);
		s.on(2174, q -> create(q, "1"));
		s.on(2175, q -> create(q, "2"));
		s.on(2190, RoomActions::messages);
		s.on(2191, RoomActions::edit);
	}

	/** Points a new fan club costs. */
	static final int FAN_CLUB_COST = 5000;

	static Room room(Req q, String... keys) {
		for (String k : keys) if (!q.get(k).isEmpty()) { Room r = q.st.room(q.get(k)); if (r != null) return r; }
		throw refuse("房间不存在或已解散");
	}

	/** A room of which the caller is the creator. */
	static Room own(Req q, String key) {
		Room r = room(q, key);
		if (!r.creator.equals(q.me().id)) throw refuse("只有房主可以这样做");
		return r;
	}

	static List<Map<String, Object>> items(Req q, List<Room> l) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Room x : l) r.add(q.st.roomItem(x, q.uid()));
		return r;
	}

	static String word(Room r) { return r.type.equals("2") ? "球迷会" : "房间"; }

	/** 2050: a room's card (u_room_id: chat-group or room id), its linked match and its members (owner first). */
	static Map<String, Object> card(Req q) {
		State st = q.st;
		Room r = room(q, "u_room_id", "chat_group_id", "room_id");
		List<Map<String, Object>> ms = new ArrayList<>();
		List<String> ids = new ArrayList<>(r.members);
		ids.remove(r.creator);
		ids.add(0, r.creator);
		for (String id : ids) { User u = st.user(id); if (u != null) ms.add(st.userRow(u, q.uid())); }
		Match x = st.match(r.match);
		return ok("room", st.roomCard(r, q.uid()), "match", x == null ? null : st.matchInfo(x, q.uid()), "records", ms);
	}

	/** 2085: joins u_room_id at once when it is open, else sends the owner an application (a type "7" message). */
	static Map<String, Object> join(Req q) {
		State st = q.st;
		User u = st.user(q.get("u_join_uid", q.uid()));
		if (u == null) throw refuse("请先登录");
		Room r = room(q, "u_room_id");
		if (r.members.contains(u.id)) throw refuse("你已经是" + word(r) + "成员了");
		if (r.members.size() >= Integer.parseInt(r.max)) throw refuse(word(r) + "人数已满");
		if (r.verification.equals("0")) {
			r.members.add(u.id);
			return ok("message", "加入成功", "huanxin_id", r.huanxin_id, "chat_group_id", r.huanxin_id, "id", r.id);
		}
		if (r.pending.contains(u.id)) throw refuse("已经申请过了，请等待审核");
		r.pending.add(u.id);
		Message msg = new Message();
		msg.id = st.nextId(); msg.to = r.creator; msg.sender = u.id; msg.room = r.id; msg.type = "7"; msg.show_txt = "拒绝,同意";
		msg.body = u.nickname + "申请加入" + word(r) + "“" + r.name + "”"; msg.time = st.now();
		st.messages.add(msg);
		return ok("message", "加入申请已发送");
	}

	/** 2170: joins the room whose invitation code is room_code at once (a code needs no approval). */
	static Map<String, Object> joinByCode(Req q) {
		User u = q.me();
		String code = q.get("room_code");
		if (code.isEmpty()) throw refuse("请输入房间码");
		Room r = State.find(q.st.rooms, x -> x.invitation_code.equals(code));
		if (r == null) throw refuse("房间码不存在，请核对后重新输入");
		if (r.members.contains(u.id)) throw refuse("你已经是" + word(r) + "成员了");
		if (r.members.size() >= Integer.parseInt(r.max)) throw refuse(word(r) + "人数已满");
		r.members.add(u.id);
		r.pending.remove(u.id);
		return ok("message", "加入成功", "room_id", r.id, "room_huanxin_id", r.huanxin_id);
	}

	/** A six-digit invitation code no room has yet. */
	static String newCode(State st) {
		for (;;) {
			String c = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
			if (State.find(st.rooms, x -> x.invitation_code.equals(c)) == null) return c;
		}
	}

	/**
	 * 2174 a room (type "1": u_lables, u_room_icon = the cover's bytes, Base64) / 2175 a fan club of
	 * u_team_id (type "2", costs FAN_CLUB_COST points): u_name, u_introduction, u_verification. The
	 * creator is its first member; the reply's room is its card (id, huanxin_id = the new chat group).
	 */
	static Map<String, Object> create(Req q, String type) {
		State st = q.st;
		User u = q.me();
		boolean fans = type.equals("2");
		String w = fans ? "球迷会" : "房间", name = q.get("u_name");
		if (name.isEmpty()) throw refuse("请输入" + w + "名称");
		if (name.length() > 20) throw refuse(w + "名称不能超过20个字");
		if (State.find(st.rooms, x -> x.name.equals(name)) != null) throw refuse("该名称已被使用，换一个吧");
		Room r = new Room();
		if (fans) {
			Team t = st.team(q.get("u_team_id"));
			if (t == null) throw refuse("请先选择主队");
			if (u.score < FAN_CLUB_COST) throw refuse("积分不足，创建球迷会需要" + FAN_CLUB_COST + "积分");
			r.team = t.id;
			r.max = "200";
			Label b = State.find(st.labels, x -> x.name.equals("球迷会"));
			if (b != null) r.lables.add(b.id);
		} else {
			for (String id : q.get("u_lables").split(","))
				if (State.find(st.labels, x -> x.id.equals(id.trim())) != null && !r.lables.contains(id.trim())) r.lables.add(id.trim());
			if (r.lables.isEmpty()) throw refuse("请选择标签");
			r.team = u.teams.isEmpty() ? "" : u.teams.get(0);
		}
		r.id = st.nextId();
		r.huanxin_id = "hx" + r.id;
		r.type = type;
		r.name = name;
		r.introduction = q.get("u_introduction");
		// A picked cover's bytes are kept and served as the room's picture; without one the home team's badge is used.
		Team t = st.team(r.team);
		r.icon = q.get("u_room_icon").isEmpty() && t != null ? t.icon : "r" + r.id;
		if (!q.get("u_room_icon").isEmpty()) st.uploads.put(r.icon, Base64.getDecoder().decode(q.get("u_room_icon")));
		r.room_num = String.valueOf(st.rooms.stream().mapToInt(x -> Integer.parseInt(x.room_num.isEmpty() ? "0" : x.room_num)).max().orElse(0) + 1);
		r.creator = u.id;
		r.province = u.province;
		r.city = u.city;
		r.verification = q.get("u_verification").equals("1") ? "1" : "0";
		r.members.add(u.id);
		r.create_time = st.now();
		r.invitation_code = newCode(st);
		st.rooms.add(r);
		if (fans) u.score -= FAN_CLUB_COST;
		return ok("message", w + "创建成功", "room", st.roomCard(r, u.id));
	}

	/** 2190: the caller's system messages, newest first, paged; an answered application shows its answer. */
	static Map<String, Object> messages(Req q) {
		State st = q.st;
		User me = q.me();
		List<Message> l = State.all(st.messages, x -> x.to.equals(me.id));
		l.sort((a, b) -> b.time.compareTo(a.time));
		List<Map<String, Object>> r = new ArrayList<>();
		for (Message x : page(l, q)) {
			User u = st.user(x.sender);
			r.add(m("id", x.id, "type", x.type, "sender_id", x.sender, "sender_name", u == null ? "" : u.nickname, "sender_icon", u == null ? "" : st.img(u.icon),
					"message_body", x.body, "create_time", x.time, "show_txt", x.answer.isEmpty() ? x.show_txt : x.answer.equals("0") ? "已同意" : "已拒绝"));
		}
		return ok("records", r);
	}

	/** 2086: the owner accepts (if_allow "0") or rejects an application (me_id, u_join_uid). */
	static Map<String, Object> answer(Req q) {
		State st = q.st;
		User me = q.me();
		Message msg = State.find(st.messages, x -> x.id.equals(q.get("me_id")));
		if (msg == null || !msg.type.equals("7") || !msg.to.equals(me.id)) throw refuse("申请不存在");
		if (!msg.answer.isEmpty()) throw refuse("已经处理过这条申请了");
		Room r = st.room(msg.room);
		if (r == null) throw refuse("房间不存在或已解散");
		String who = q.get("u_join_uid", msg.sender);
		r.pending.remove(who);
		boolean yes = q.get("if_allow").equals("0");
		if (yes) {
			if (r.members.size() >= Integer.parseInt(r.max)) throw refuse(word(r) + "人数已满");
			if (!r.members.contains(who)) r.members.add(who);
		}
		msg.answer = yes ? "0" : "1";
		return ok("message", yes ? "已同意" : "已拒绝");
	}

	/** 2051: leaves u_room_id (the owner dissolves instead). */
	static Map<String, Object> leave(Req q) {
		User u = q.me();
		Room r = room(q, "u_room_id");
		if (!r.members.contains(u.id)) throw refuse("你不是" + word(r) + "成员");
		if (r.creator.equals(u.id)) throw refuse("房主不能退出，可以解散" + word(r));
		r.members.remove(u.id);
		return ok("message", "已退出" + word(r));
	}

	/** 2036: a member adds users u_friend_uid (comma-separated) to u_room_id. */
	static Map<String, Object> invite(Req q) {
		User u = q.me();
		Room r = room(q, "u_room_id");
		if (!r.members.contains(u.id)) throw refuse("你不是" + word(r) + "成员");
		List<String> add = new ArrayList<>();
		for (String id : q.get("u_friend_uid").split(",")) if (q.st.user(id.trim()) != null && !r.members.contains(id.trim()) && !add.contains(id.trim())) add.add(id.trim());
		if (add.isEmpty()) throw refuse("请选择要添加的好友");
		if (r.members.size() + add.size() > Integer.parseInt(r.max)) throw refuse(word(r) + "人数已满");
		r.members.addAll(add);
		r.pending.removeAll(add);
		return ok("message", "添加成功");
	}

	/** 2049: the owner removes member u_friend_uid. */
	static Map<String, Object> remove(Req q) {
		Room r = own(q, "u_room_id");
		String who = q.get("u_friend_uid");
		if (who.equals(r.creator)) throw refuse("不能移除房主");
		if (!r.members.remove(who)) throw refuse("该用户不是成员");
		return ok("message", "已移除");
	}

	/** 2191: the owner renames u_room_id (u_type "1") or rewrites its introduction ("2") to u_text; the reply's room is its card. */
	static Map<String, Object> edit(Req q) {
		Room r = own(q, "u_room_id");
		String t = q.get("u_text"), w = word(r);
		if (q.get("u_type").equals("2")) r.introduction = t;
		else {
			if (t.isEmpty()) throw refuse("请输入" + w + "名称");
			if (t.length() > 20) throw refuse(w + "名称不能超过20个字");
			if (State.find(q.st.rooms, x -> x != r && x.name.equals(t)) != null) throw refuse("该名称已被使用，换一个吧");
			r.name = t;
		}
		return ok("message", "修改成功", "room", q.st.roomCard(r, q.uid()));
	}

	/** 2088: the owner sets whether joining needs approval (roomid, verification "1"/"0"). */
	static Map<String, Object> verification(Req q) {
		Room r = own(q, "roomid");
		r.verification = q.get("verification").equals("1") ? "1" : "0";
		return ok("message", r.verification.equals("1") ? "已开启加入验证" : "已关闭加入验证");
	}

	static List<Room> sorted(State st, Predicate<Room> p) {
		List<Room> l = State.all(st.rooms, p);
		l.sort(Comparator.comparingInt((Room r) -> -r.members.size()).thenComparing(r -> r.id));
		return l;
	}

	/** 2084 rooms / 2106 fan clubs: the three biggest as hotroom (page 1), all paged as commonroom. */
	static Map<String, Object> discovery(Req q, String type) {
		List<Room> l = sorted(q.st, r -> r.type.equals(type));
		return ok("hotroom", q.page() == 1 ? items(q, page(l, 1, 3)) : new ArrayList<>(), "commonroom", items(q, page(l, q)));
	}

	/** 2108: the fan clubs a user (viewer) created and joined, paged. */
	static Map<String, Object> fanClubsOf(Req q) {
		String v = q.get("viewer", q.get("u_viewer", q.uid()));
		return ok("own_records", items(q, page(State.all(q.st.rooms, r -> r.type.equals("2") && r.creator.equals(v)), q)),
				"join_records", items(q, page(State.all(q.st.rooms, r -> r.type.equals("2") && !r.creator.equals(v) && r.members.contains(v)), q)));
	}

	/** 2037: the rooms a user (viewer) is in, paged (read as plain JSON). */
	static Map<String, Object> roomsOf(Req q) {
		String v = q.get("viewer", q.uid());
		List<Map<String, Object>> l = new ArrayList<>();
		for (Room r : page(q.st.roomsOf(v, "1"), q)) l.add(q.st.roomCard(r, q.uid()));
		return ok("records", l);
	}

	/** 2109: rooms (u_type "1") or fan clubs ("2") whose name, introduction or number contains u_text. */
	static Map<String, Object> search(Req q) {
		String t = q.get("u_text"), type = q.get("u_type", "1");
		return ok("records", items(q, page(sorted(q.st, r -> r.type.equals(type) && (r.name.contains(t) || r.introduction.contains(t) || r.id.equals(t) || r.room_num.equals(t))), q)));
	}

	static Predicate<Room> forMatch(State st, Match x, String type) {
		return type.equals("1") ? r -> r.type.equals("1") && r.match.equals(x.id)
				: r -> r.type.equals("2") && (r.team.equals(x.team1) || r.team.equals(x.team2) || r.match.equals(x.id));
	}

	/** 2110: the rooms linked to a match and the fan clubs of its teams. */
	static Map<String, Object> ofMatch(Req q) {
		Match x = MatchActions.match(q, "u_match_id", "match_id");
		return ok("rooms", items(q, page(sorted(q.st, forMatch(q.st, x, "1")), 1, 4)), "fans_group", items(q, page(sorted(q.st, forMatch(q.st, x, "2")), 1, 4)));
	}

	/** 2111: the same, one kind (u_type "1" rooms / "2" fan clubs), paged. */
	static Map<String, Object> ofMatchPaged(Req q) {
		Match x = MatchActions.match(q, "u_match_id", "match_id");
		return ok("records", items(q, page(sorted(q.st, forMatch(q.st, x, q.get("u_type", "1"))), q)));
	}

	/** 2149: a room's front page: its card, its linked match ({id: ""} when none) and its play feed, paged. */
	static Map<String, Object> front(Req q) {
		State st = q.st;
		Room r = room(q, "u_room_id", "chat_group_id");
		Match x = st.match(r.match);
		return ok("room", st.roomCard(r, q.uid()), "match", x == null ? m("id", "", "state", "", "matchid", "", "view_state", "0") : st.matchInfo(x, q.uid()),
				"records_playCollect", page(st.feed(p -> p.room.equals(r.id), q.uid()), q), "user_score", HomeActions.score(q));
	}
}
