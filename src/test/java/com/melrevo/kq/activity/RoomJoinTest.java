/*
 * Tests joining by request. An open room joins at once after a confirm dialog. Rooms and fan clubs
 * that need verification record a pending application, which their owners then answer from 系统消息.
 * Outcomes are checked on the stub server's rooms through their members and pending lists. The
 * second test files its applications straight through StubServer rather than the UI.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import org.junit.Test;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.ChatActivity;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.server.StubServer;
import com.melrevo.football.AppConfig;
import com.melrevo.football.SearchActivity;
import com.melrevo.football.SysNewsActivity;

public class RoomJoinTest extends RoomScreens {
	/** The owner signs in and opens 系统消息 from the menu. */
	private static SysNewsActivity messagesOf(String owner) {
		// Signing in before start() makes the new MainActivity and its menu belong to that owner.
		AppConfig.getInstance().signIn(owner);
		MainActivity main = start();
		main.openMenu();
		tap(main.findViewById(R.id.drawer_8));
		return next(main);
	}

	@Test
	public void joinOpenRoomAndApplyToRoomsWithVerification() {
		MainActivity main = start();
		HourseFansActivity rooms = more(main, "推荐房间");
		AdapterView<?> list = listShowing(rooms, "西甲不眠夜");
		tapRow(list, "西甲不眠夜");
		assertTrue(dialogText().contains("是否加入西甲不眠夜"));
		tap(dialog().findViewById(R.id.btn_sure));
		assertTrue(waitFor(() -> toast().equals("加入房间成功")));
		assertEquals("hx3005", ((ChatActivity) next(rooms)).getIntent().getStringExtra("groupId"));
		assertTrue(state().room("3005").members.contains("10001"));

		tapRow(list, "中超夜话");
		// A room needing verification offers 发送申请 instead of a join confirm. Applying twice is
		// refused, and 10001 stays pending without becoming a member.
		tap(byText(dialog(), "发送申请"));
		assertTrue(waitFor(() -> toast().equals("加入申请已发送")));
		tapRow(list, "中超夜话");
		tap(byText(dialog(), "发送申请"));
		assertTrue(waitFor(() -> toast().equals("已经申请过了，请等待审核")));
		assertTrue(state().room("3002").pending.contains("10001"));
		assertFalse(state().room("3002").members.contains("10001"));

		// and a fan club that needs approval, from its card
		SearchActivity search = searchFans(main, "海港");
		tapRow(listShowing(search, "海港远征军"), "海港远征军");
		HourseCardActivity card = nextShowing(search, "申请加入");
		tap(card.findViewById(R.id.rl_join));
		assertTrue(waitFor(card::isFinishing));
		assertEquals("加入申请已发送", toast());
		assertTrue(state().room("3004").pending.contains("10001"));
	}

	@Test
	public void ownersAcceptOrRejectApplications() {
		// 球迷小王 applied to 中超夜话 and 海港远征军, as in the test above
		assertEquals("加入申请已发送", apply("3002"));
		assertEquals("加入申请已发送", apply("3004"));

		SysNewsActivity news = messagesOf("10002");
		AdapterView<?> list = listShowing(news, "球迷小王申请加入房间“中超夜话”");
		// An unanswered application ends in 拒绝|同意; tv_label1 agrees here, and tv_label refuses
		// further down.
		assertTrue(rows(list).get(0).endsWith("拒绝|同意"));
		View row = list.getAdapter().getView(0, null, list);
		tap(row.findViewById(R.id.tv_label1));
		assertTrue(waitFor(() -> toast().equals("同意申请成功")));
		assertTrue(rows(list).get(0).endsWith("已同意"));
		// the row as the list rebinds it: its answer label sends nothing more
		row = list.getAdapter().getView(0, row, list);
		tap(row.findViewById(R.id.tv_label));
		settle();
		assertTrue(rows(list).get(0).endsWith("已同意"));
		assertTrue(state().room("3002").members.contains("10001"));
		assertFalse(state().room("3002").pending.contains("10001"));

		news = messagesOf("10004");
		list = listShowing(news, "球迷小王申请加入球迷会“海港远征军”");
		tap(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_label));
		assertTrue(waitFor(() -> toast().equals("拒绝申请成功")));
		assertFalse(state().room("3004").members.contains("10001"));
		assertFalse(state().room("3004").pending.contains("10001"));
		// answered once: the row shows the answer, so it can't be answered again
		news = messagesOf("10004");
		// Reopening the messages as the owner shows 已拒绝 on the row.
		assertTrue(rows(listShowing(news, "海港远征军")).get(0).endsWith("已拒绝"));
	}

	/** 10001 applies to the room (2085). */
	private static String apply(String room) {
		// Sends request 2085 to the stub server with the user and room ids and returns the reply's
		// message field.
		return (String) StubServer.ensureStarted().call(2085, "u_uid", "10001", "u_room_id", room).get("message");
	}
}
