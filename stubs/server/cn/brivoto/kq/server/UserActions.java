// Part of the stand-in for the app's backend server (stubs/server): users, follows, photos, address book.
package cn.brivoto.kq.server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.brivoto.kq.server.State.Photo;
import cn.brivoto.kq.server.State.Room;
import cn.brivoto.kq.server.State.User;

import static cn.brivoto.kq.server.StubServer.*;

public class UserActions {
	public static void register(StubServer s) {
		s.on(2062, UserActions::profile);
		s.on(2016, q -> follow(q, true));
		s.on(2017, q -> follow(q, false));
		s.on(2063, UserActions::search);
		s.on(2128, UserActions::nearby);
		s.on(2141, UserActions::counters);
		s.on(2030, q -> ok("icon", q.st.img(q.me().icon)));
		s.on(2139, UserActions::setAvatar);
		s.on(2140, UserActions::deletePhoto);
		s.on(2092, UserActions::addressBook);
		s.on(2134, UserActions::switches);
		s.on(2171, UserActions::addPhoto);
		s.on(2172, UserActions::updateProfile);
		s.on(2173, UserActions::bindPhone);
		s.on(2176, UserActions::trends);
	}

	/** Most photos on a wall (the avatar included). */
	static final int MAX_PHOTOS = 8;

	static User target(Req q, String key) {
		String id = q.get(key, q.uid());
		User u = q.st.visitor.id.equals(id) ? q.st.visitor : q.st.user(id);
		if (u == null) throw refuse("用户不存在");
		return u;
	}

	/** 2062: a user's profile (u_user_id, default me) with my view of it. */
	static Map<String, Object> profile(Req q) {
		State st = q.st;
		User u = target(q, "u_user_id");
		String me = q.uid();
		Map<String, Object> user = st.userRow(u, me);
		List<Map<String, Object>> teams = new ArrayList<>(), photos = new ArrayList<>(), rooms = new ArrayList<>();
		for (String t : u.teams) if (st.team(t) != null) teams.add(st.teamItem(st.team(t), u));
		photos.addAll(wall(st, u));
		List<Room> mine = st.roomsOf(u.id, null);
		for (Room r : mine.subList(0, Math.min(2, mine.size()))) rooms.add(st.roomItem(r, me));
		user.putAll(m("edit_state", u.id.equals(me) ? "1" : "0", "attention_state", st.follows(me, u.id) ? "1" : "0",
				"attention_count", String.valueOf(st.followingCount(u.id)), "fun_count", String.valueOf(st.followerCount(u.id)),
				"mobile", u.mobile, "push_state", u.push_state, "sound_state", u.sound_state, "attention_push", u.attention_push,
				"isAttendance", u.checkin.equals(st.today()) ? "1" : "0", "faceimg", st.img(u.icon),
				"room_count", String.valueOf(st.roomsOf(u.id, "1").size()), "fans_group", String.valueOf(st.roomsOf(u.id, "2").size()),
				"records_teams", teams, "user_photo", photos));
		return ok("user", user, "myrooms", rooms, "myrooms_count", String.valueOf(mine.size()),
				"duiba_url", st.base + "/web/mall?from=app");
	}

	/** 2016 follow / 2017 unfollow u_user_id. */
	static Map<String, Object> follow(Req q, boolean on) {
		User me = q.me(), u = target(q, "u_user_id");
		if (u == me) throw refuse("不能关注自己");
		boolean has = q.st.follows(me.id, u.id);
		if (on && has) throw refuse("已经关注过了");
		if (!on && !has) throw refuse("还没有关注该用户");
		if (on) q.st.follows.add(new ArrayList<>(List.of(me.id, u.id)));
		else q.st.follows.removeIf(e -> e.get(0).equals(me.id) && e.get(1).equals(u.id));
		return ok("message", on ? "关注成功" : "已取消关注", "attention_state", on ? "1" : "0");
	}

	/** 2063: users whose nickname contains u_search_text (or whose id is it), paged. */
	static Map<String, Object> search(Req q) {
		String t = q.get("u_search_text");
		List<Map<String, Object>> l = new ArrayList<>();
		for (User u : q.st.users)
			if (!u.id.equals(q.uid()) && (u.nickname.contains(t) || u.id.equals(t) || !u.mobile.isEmpty() && u.mobile.equals(t)))
				l.add(withMessage(q.st.userRow(u, q.uid())));
		return ok("records", page(l, q));
	}

	static Map<String, Object> withMessage(Map<String, Object> row) { row.put("result_code", "0"); row.put("message", ""); return row; }

	static double km(double lat1, double lon1, double lat2, double lon2) {
		double r = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lon2 - lon1) * r / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	static String distance(double km) { return km < 1 ? Math.max(10, Math.round(km * 1000 / 10) * 10) + "米" : String.format("%.1f公里", km); }

	/** 2128: users near lat/lon (stored as my position), nearest first, sex_type filter, paged. */
	static Map<String, Object> nearby(Req q) {
		User me = q.st.user(q.uid());
		double la = parse(q.get("lat"), 0), lo = parse(q.get("lon"), 0);
		// a phone without a position fix sends 0,0: measure from my last known position
		if (la == 0 && lo == 0) { la = me == null ? 0 : me.lat; lo = me == null ? 0 : me.lon; }
		else if (me != null) { me.lat = la; me.lon = lo; }
		double lat = la, lon = lo;
		String sex = q.get("sex_type", "0");
		List<User> l = State.all(q.st.users, u -> !u.id.equals(q.uid()) && (sex.equals("0") || u.sex.equals(sex)));
		l.sort(Comparator.comparingDouble(u -> km(lat, lon, u.lat, u.lon)));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (User u : page(l, q)) {
			Map<String, Object> r = q.st.userRow(u, q.uid());
			r.put("distance", distance(km(lat, lon, u.lat, u.lon)));
			rows.add(r);
		}
		return ok("loginNears", rows);
	}

	static double parse(String s, double def) {
		try { return Double.parseDouble(s); } catch (NumberFormatException e) { return def; }
	}

	/** 2141: a user's counters (u_viewer, default me). */
	static Map<String, Object> counters(Req q) {
		State st = q.st;
		User u = target(q, "u_viewer");
		Map<String, Object> r = ok("id", u.id, "attention_count", String.valueOf(st.followingCount(u.id)), "fun_count", String.valueOf(st.followerCount(u.id)),
				"room_count", String.valueOf(st.roomsOf(u.id, "1").size()), "fans_group", String.valueOf(st.roomsOf(u.id, "2").size()));
		for (String c : new String[] {"brag", "guess", "wager", "pk"})
			r.put(c + "_count", String.valueOf(State.all(st.plays, p -> p.category.equals(c) && (p.user.equals(u.id) || p.members.stream().anyMatch(x -> x.user.equals(u.id)))).size()));
		r.put("content_count", String.valueOf(State.all(st.plays, p -> p.user.equals(u.id)).size()));
		return r;
	}

	static Photo photo(User u, String id) {
		Photo p = State.find(u.photos, x -> x.id.equals(id));
		if (p == null) throw refuse("照片不存在");
		return p;
	}

	/** 2139: makes photo u_icon_id my avatar (id "0"); the old avatar gets a new id, returned as icon_id. */
	static Map<String, Object> setAvatar(Req q) {
		User u = q.me();
		Photo p = photo(u, q.get("u_icon_id"));
		if (p.id.equals("0")) throw refuse("这张已经是头像了");
		String newId = String.valueOf(u.photos.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(0) + 1);
		Photo old = State.find(u.photos, x -> x.id.equals("0"));
		if (old != null) old.id = newId;
		p.id = "0";
		u.icon = p.icon;
		return ok("icon_id", old == null ? "" : newId, "message", "头像设置成功");
	}

	/** A user's photo wall as [{id, icon}] (the avatar is id "0"). */
	static List<Map<String, Object>> wall(State st, User u) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Photo p : u.photos) l.add(m("id", p.id, "icon", st.img(p.icon)));
		return l;
	}

	/** 2171: adds the picture photo (its bytes, Base64; kept and served at its image URL) to my wall; replies the whole wall. */
	static Map<String, Object> addPhoto(Req q) {
		User u = q.me();
		if (q.get("photo").isEmpty()) throw refuse("请选择照片");
		if (u.photos.size() >= MAX_PHOTOS) throw refuse("最多只能上传" + MAX_PHOTOS + "张照片，请先删除一些");
		Photo p = new Photo();
		p.id = String.valueOf(u.photos.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(0) + 1);
		p.icon = "p" + u.id + "_" + q.st.nextId();
		q.st.uploads.put(p.icon, Base64.getDecoder().decode(q.get("photo")));
		u.photos.add(p);
		return ok("message", "上传成功", "user_photo", wall(q.st, u));
	}

	/** 2172: saves my nickname, sex ("1"/"2", "" unset), city (a name; the province follows it when known) and signature. */
	static Map<String, Object> updateProfile(Req q) {
		State st = q.st;
		User u = q.me();
		String name = q.get("u_nickname"), sex = q.get("u_sex"), city = q.get("u_city");
		if (name.isEmpty()) throw refuse("昵称不能为空");
		if (name.length() > 16) throw refuse("昵称不能超过16个字");
		if (State.find(st.users, x -> x != u && x.nickname.equals(name)) != null) throw refuse("该昵称已被使用，换一个吧");
		if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) throw refuse("参数错误");
		if (!city.equals(u.city)) {
			User o = State.find(st.users, x -> !city.isEmpty() && x.city.equals(city) && !x.province.isEmpty());
			u.province = o == null ? "" : o.province;
			u.city = city;
		}
		u.nickname = name;
		u.sex = sex;
		u.signature = q.get("u_signature");
		return ok("message", "保存成功");
	}

	/** 2173: binds the mobile number u_phone to my account. */
	static Map<String, Object> bindPhone(Req q) {
		User u = q.me();
		String phone = q.get("u_phone");
		if (!phone.matches("1\\d{10}")) throw refuse("请输入正确的手机号");
		if (State.find(q.st.users, x -> x != u && x.mobile.equals(phone)) != null) throw refuse("该手机号已绑定其他账号");
		u.mobile = phone;
		return ok("message", "绑定成功");
	}

	/** 2176: the plays a user (u_viewer, default me) launched or took part in, newest first, paged. */
	static Map<String, Object> trends(Req q) {
		User u = target(q, "u_viewer");
		return ok("records_playCollect", page(q.st.feed(p -> p.user.equals(u.id) || p.members.stream().anyMatch(b -> b.user.equals(u.id)), q.uid()), q),
				"user_score", HomeActions.score(q));
	}

	/** 2140: deletes photo u_icon_id (not the avatar). */
	static Map<String, Object> deletePhoto(Req q) {
		User u = q.me();
		Photo p = photo(u, q.get("u_icon_id"));
		if (p.id.equals("0")) throw refuse("头像不能删除");
		u.photos.remove(p);
		return ok("message", "删除成功");
	}

	/** 2092: registered users whose mobile is among the numbers in key; city_records = users of my city. */
	static Map<String, Object> addressBook(Req q) {
		List<String> nums = new ArrayList<>();
		Matcher mt = Pattern.compile("\\d{5,}").matcher(q.get("key").replace(" ", "").replace("-", ""));
		while (mt.find()) { String n = mt.group(); nums.add(n.length() > 11 ? n.substring(n.length() - 11) : n); }
		List<Map<String, Object>> phone = new ArrayList<>(), city = new ArrayList<>();
		for (User u : q.st.users) {
			if (u.id.equals(q.uid())) continue;
			if (!u.mobile.isEmpty() && nums.contains(u.mobile)) phone.add(q.st.userRow(u, q.uid()));
			if (!q.get("city").isEmpty() && u.city.equals(q.get("city"))) city.add(q.st.userRow(u, q.uid()));
		}
		return ok("phone_records", phone, "city_records", city);
	}

	/** 2134: notification switch u_type ("0" push, "1" sound, "3" attention push) set to u_value. */
	static Map<String, Object> switches(Req q) {
		User u = q.me();
		String v = q.get("u_value").equals("1") ? "1" : "0";
		switch (q.get("u_type")) {
			case "0": u.push_state = v; break;
			case "1": u.sound_state = v; break;
			case "3": u.attention_push = v; break;
			default: throw refuse("参数错误");
		}
		return ok("message", "设置成功");
	}
}
