/*
 * Robolectric tests of the signed-in user's own rooms screen, reached through myRooms() from a
 * started MainActivity. Each test adjusts the seeded state() or the signed-in user before start(),
 * waits for the tab counts, reads the list rows and follows taps to the next screen. They cover a
 * member's clubs and rooms, a user with no club, a visitor refused by the drawer, and a load-more
 * that finds nothing further.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;

import org.junit.Test;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.MainActivity;
import com.melrevo.football.AppConfig;

public class MyRoomsTest extends RoomScreens {

	@Test
	public void myFanClubsAndRoomsWithTheirCounts() {
		// 球迷小王 also joined 海港远征军 and 西甲不眠夜
		state().room("3004").members.add("10001");
		state().room("3005").members.add("10001");
		MainActivity main = start();
		MyActivitys mine = myRooms(main);
		// The counts arrive after loading, so the first check polls; once it holds, the rooms
		// count can be read directly.
		assertTrue(waitFor(() -> text(mine, R.id.important).equals("球迷会（2）")));
		assertEquals("房间（2）", text(mine, R.id.all));
		AdapterView<?> clubs = listShowing(mine, "海港远征军");
		// The rows themselves are the failure message, so a wrong order shows what was actually
		// listed.
		assertTrue(rows(clubs).toString(), rows(clubs).size() == 2 && rows(clubs).get(0).contains("广州利物浦球迷会"));
		tap(mine.findViewById(R.id.all));
		AdapterView<?> rooms = listShowing(mine, "西甲不眠夜");
		assertTrue(rows(rooms).toString(), rows(rooms).size() == 2 && rows(rooms).get(0).contains("曼城铁杆聊球室"));
		// Tapping a room opens its front page, found by a text it shows, whose name field must
		// match the row tapped.
		tapRow(rooms, "西甲不眠夜");
		FrontRoomActivity front = nextShowing(mine, "凌晨三点的国家德比");
		assertEquals("西甲不眠夜", text(front, R.id.txt_name));

		assertEquals(View.VISIBLE, mine.findViewById(R.id.imger_add).getVisibility());
		tap(mine.findViewById(R.id.imger_add));
		// Only the started intent is checked; the creation screen itself is never run.
		assertEquals(ChooseCreateRommMethodActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noFanClubYetThenTheClubListAndVisitorsHaveNone() {
		AppConfig.getInstance().signIn("10002");
		MainActivity home = start();
		MyActivitys mine = myRooms(home);
		// User 10002 has no club, so the club count is zero and the empty prompt takes the list's
		// place.
		assertTrue(waitFor(() -> text(mine, R.id.important).equals("球迷会（0）")));
		assertEquals("房间（2）", text(mine, R.id.all));
		assertTrue(waitFor(() -> screen(mine).contains("赶紧来创建一个球迷会")));
		// so to the fan clubs from the home page
		HourseFansActivity clubs = more(home, "推荐球迷会");
		assertEquals("球迷会", text(clubs, R.id.title));
		AdapterView<?> list = listShowing(clubs, "海港远征军");
		assertEquals(2, rows(list).size());

		AppConfig.getInstance().signIn("0");
		MainActivity main = start();
		main.openMenu();
		tap(main.findViewById(R.id.drawer_3));
		assertEquals("请先登录", toast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void loadingMorePastTheEndKeepsOwnAndJoinedClubsShown() {
		// 红魔小美 created 广州利物浦球迷会 and joins 海港远征军
		state().room("3004").members.add("10003");
		AppConfig.getInstance().signIn("10003");
		MyActivitys mine = myRooms(start());
		AdapterView<?> clubs = listShowing(mine, "海港远征军");
		assertTrue(texts(clubs.getAdapter().getView(1, null, clubs)).contains("广州利物浦球迷会"));
		tap(byText(clubs.getAdapter().getView(clubs.getAdapter().getCount() - 1, null, clubs), "加载更多"));
		assertTrue(waitFor(() -> toast().equals("没有更多数据了.")));
		assertEquals(View.VISIBLE, clubs.getVisibility());
		assertFalse(screen(mine).contains("赶紧来创建一个球迷会"));
		assertEquals(1, rows(clubs).size());
		assertTrue(texts(clubs.getAdapter().getView(1, null, clubs)).contains("广州利物浦球迷会"));
	}
}
