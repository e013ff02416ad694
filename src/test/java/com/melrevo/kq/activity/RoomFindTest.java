/*
 * Covers the ways a signed-in player finds and joins rooms and fan clubs: the home page's
 * recommended list, the discover tab's clubs, name search, the rooms and clubs linked to a match,
 * the matches tab's + menu and an invitation code. Each test follows taps from start() through
 * next or nextShowing. It then checks both the screen text and the stub server's room records
 * through state().room(id).
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.ChatActivity;
import cn.brivoto.kq.activity.InvitationcodeActivity;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.model.RoomitemModel;
import com.melrevo.football.AddFrienfsActivity;
import com.melrevo.football.SearchActivity;
import com.melrevo.football.TeamActivityActivity;

public class RoomFindTest extends RoomScreens {
	@Test
	public void discoverRoomsFromHomeAndFanClubsInFound() {
		MainActivity main = start();
		HourseFansActivity rooms = more(main, "推荐房间");
		AdapterView<?> list = listShowing(rooms, "中超夜话");
		// rows joins a row's texts with '|', so this checks the first row's name, its '(3/50)'
		// count and two tags in that order; the message lists every row if it fails.
		assertTrue(rows(list).toString(), rows(list).get(0).contains("曼城铁杆聊球室|(3/50)|英超|技术流"));

		tap(main.findViewById(R.id.tab_found));
		tap(main.findViewById(R.id.tv_club));
		AdapterView<?> clubs = listShowing(main, "海港远征军");
		assertTrue(rows(clubs).toString(), rows(clubs).get(0).contains("广州利物浦球迷会|球迷会|人数3|红军广州分会"));
		tapRow(clubs, "海港远征军");
		FrontRoomActivity front = nextShowing(main, "主客场都有我们");
		assertEquals("海港远征军", text(front, R.id.txt_name));
	}

	/** Types into a search box and presses the keyboard's send key. */
	private static void search(EditText box, String text) {
		box.setText(text);
		// onEditorAction with IME_ACTION_SEND runs the box's editor action as the keyboard's send
		// key would.
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
	}

	@Test
	public void searchRoomsAndFanClubsByName() {
		MainActivity main = start();
		tap(main.findViewById(R.id.search));
		SearchActivity search = next(main);
		search(search.findViewById(R.id.search_room), "夜");
		AdapterView<?> rooms = listShowing(search, "西甲不眠夜");
		assertTrue(rows(rooms).toString(), rows(rooms).size() == 2 && rows(rooms).get(0).contains("中超夜话"));
		search(search.findViewById(R.id.search_room), "没有这个房间");
		// The empty label sits outside the list, so it is looked up from the view two levels above
		// the search box.
		View page = (View) search.findViewById(R.id.search_room).getParent().getParent();
		assertTrue(waitFor(() -> page.findViewById(R.id.tv_empty).isShown()));
		// With nothing found, the results list is hidden rather than left showing the earlier two
		// rows.
		assertEquals(View.GONE, rooms.getVisibility());

		tap(search.findViewById(R.id.match3));
		search(search.findViewById(R.id.search_fans), "球迷会");
		AdapterView<?> clubs = listShowing(search, "广州利物浦球迷会");
		tapRow(clubs, "广州利物浦球迷会");
		HourseCardActivity card = nextShowing(search, "红军广州分会，每周聚会看球");
		assertTrue(screen(card).contains("进入球迷会"));
	}

	@Test
	public void roomsAndFanClubsOfAMatch() {
		// the owners of 西甲不眠夜 and 海港远征军 linked them to 阿森纳 v 切尔西 too
		state().room("3005").match = "5003";
		state().room("3004").match = "5003";
		MainActivity main = start();
		FrontRoomActivity front = frontOf(main, R.id.all, "曼城铁杆聊球室");
		tap(front.findViewById(R.id.lin_match));
		TeamActivityActivity match = next(front);
		// The button is tapped only after its click listener is set, since a tap before that would
		// do nothing.
		assertTrue(waitFor(() -> match.findViewById(R.id.tv_array).hasOnClickListeners()));
		tap(match.findViewById(R.id.tv_array));
		assertTrue(waitFor(() -> screen(match).contains("西甲不眠夜")));
		assertTrue(screen(match).contains("曼城铁杆聊球室") && screen(match).contains("海港远征军"));

		tap(match.findViewById(R.id.rel_room));
		FansActivity rooms = next(match);
		AdapterView<?> list = listShowing(rooms, "西甲不眠夜");
		assertEquals(2, rows(list).size());
		tapRow(list, "西甲不眠夜");
		assertTrue(dialogText().contains("是否加入西甲不眠夜"));
		tap(dialog().findViewById(R.id.btn_sure));
		assertTrue(waitFor(() -> toast().equals("加入房间成功")));
		assertTrue(state().room("3005").members.contains("10001"));
		// The chat gets the group id 'hx' plus the room id, here 3005.
		assertEquals("hx3005", ((ChatActivity) next(rooms)).getIntent().getStringExtra("groupId"));

		tap(match.findViewById(R.id.rel_fans));
		FansActivity clubs = next(match);
		tapRow(listShowing(clubs, "海港远征军"), "海港远征军");
		HourseCardActivity card = nextShowing(clubs, "申请加入");
		assertTrue(screen(card).contains("主客场都有我们"));
	}

	/** The 比赛 tab's + menu. */
	private static View addMenu(MainActivity main) {
		tap(main.findViewById(R.id.tab_match));
		View pages = main.findViewById(R.id.main_content);
		waitFor(() -> pages.findViewById(R.id.imger_add) != null);
		tap(pages.findViewById(R.id.imger_add));
		// The + opens a PopupWindow rather than an activity, so its buttons come from
		// Robolectric's latest popup window.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void addRoomFromTheMatchesMenu() {
		MainActivity main = start();
		tap(addMenu(main).findViewById(R.id.abc_btn_room));
		AddFrienfsActivity add = next(main);
		assertEquals("添加房间", text(add, R.id.title));
		((EditText) add.findViewById(R.id.search_room)).setText("5");
		tapText(add, "搜索");
		AdapterView<?> list = listShowing(add, "西甲不眠夜");
		tapRow(list, "西甲不眠夜");
		assertTrue(waitFor(() -> toast().equals("加入房间成功")));
		assertTrue(state().room("3005").members.contains("10001"));
		assertEquals("hx3005", ((ChatActivity) next(add)).getIntent().getStringExtra("groupId"));
		// the row still offers joining: the server refuses a second time
		tapRow(list, "西甲不眠夜");
		// The row still shows its old state, so a second tap asks to join again and the server
		// refuses. After 搜索 reloads, item 1 reports join '1', and a tap opens the chat directly.
		assertTrue(waitFor(() -> toast().equals("你已经是房间成员了")));
		tapText(add, "搜索");
		assertTrue(waitFor(() -> ((RoomitemModel) list.getAdapter().getItem(1)).getJoin().equals("1")));
		tapRow(list, "西甲不眠夜");
		assertEquals("hx3005", ((ChatActivity) next(add)).getIntent().getStringExtra("groupId"));
	}

	@Test
	public void joinByInvitationCode() {
		MainActivity main = start();
		tap(addMenu(main).findViewById(R.id.abc_btn_code));
		InvitationcodeActivity code = next(main);
		EditText edit = code.findViewById(R.id.edit);
		// Three codes in turn: one for a room 10001 is already in, one that matches nothing, and
		// one that joins room 3002. Only the last finishes the activity.
		edit.setText("283716");
		tapText(code, "加入房间");
		assertTrue(waitFor(() -> toast().equals("你已经是房间成员了")));
		edit.setText("000000");
		tapText(code, "加入房间");
		assertTrue(waitFor(() -> toast().equals("房间码不存在，请核对后重新输入")));
		edit.setText("510942");
		tapText(code, "加入房间");
		assertTrue(waitFor(code::isFinishing));
		assertEquals("加入房间成功", toast());
		assertTrue(state().room("3002").members.contains("10001"));
		// A join by code opens the room's front page, recognised by its introduction, rather than
		// its chat.
		FrontRoomActivity front = nextShowing(code, "聊聊中超那些事");
		assertEquals("中超夜话", text(front, R.id.txt_name));
	}
}
