package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.ChatActivity;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.adapter.AdapterArroundUser;

public class PersonalActivityTest extends Screens {
	/** The menu's head row opens one's own profile. */
	public static PersonalActivity ownProfile(MainActivity main) {
		main.openMenu();
		waitFor(() -> ((TextView) main.findViewById(R.id.tet_name)).getText().length() > 0);
		tap(main.findViewById(R.id.lin_register));
		PersonalActivity p = next(main);
		waitFor(() -> screen(p).contains("积分："));
		return p;
	}

	/** The first nearby user on the 发现 tab (a man's default filter lists women: 看球的猫 10006 first). */
	static PersonalActivity nearbyProfile(MainActivity main) {
		tap(main.findViewById(R.id.tab_found));
		ListView list = nearbyList(main.getWindow().getDecorView());
		// More than 2 rows means at least one user besides the header and footer.
		waitFor(() -> list.getAdapter().getCount() > 2);
		// Position 1, since the pull header is 0.
		list.performItemClick(null, 1, 0);
		PersonalActivity p = next(main);
		waitFor(() -> screen(p).contains("积分："));
		return p;
	}

	/** The 发现 tab's list of nearby users. */
	static ListView nearbyList(View v) {
		// A list with a header wraps its adapter in HeaderViewListAdapter, so the wrapped
		// adapter's type marks the nearby list.
		if (v instanceof ListView && ((ListView) v).getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) ((ListView) v).getAdapter()).getWrappedAdapter() instanceof AdapterArroundUser) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = nearbyList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	/** The row at position (the pull header is 0) of a list, laid out on a phone's screen. */
	public static View row(ListView list, int position) {
		// Robolectric does not lay out views, and a ListView makes its rows only during layout.
		// getChildAt counts visible rows, so position matches the adapter only while the list sits
		// at its top.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list.getChildAt(position);
	}

	@Test
	public void ownProfileShowsPlayerRoomsAndPhotos() {
		PersonalActivity p = ownProfile(start());
		String t = screen(p);
		assertTrue(t, t.contains("球迷小王") && t.contains("男 26") && t.contains("广东  广州") && t.contains("2好友/2粉丝"));
		assertTrue(t, t.contains("曼城铁杆聊球室") && t.contains("广州利物浦球迷会") && t.contains("曼城"));
		assertEquals(View.GONE, p.findViewById(R.id.lin_btn).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.img_setting).getVisibility());
		// a room of mine opens its chat
		GridView rooms = (GridView) p.findViewById(R.id.grid_room);
		rooms.performItemClick(null, 0, 0);
		ChatActivity chat = next(p);
		// The room's chat is opened by its huanxin_id, passed as groupId.
		assertEquals(state().room("3001").huanxin_id, chat.getIntent().getStringExtra("groupId"));
		// the second of my three photos opens in the viewer
		GridView photos = (GridView) p.findViewById(R.id.grid_photo);
		assertEquals(3, photos.getAdapter().getCount());
		// Position 1 is the second photo; the viewer counts from 1, hence "2/3".
		photos.performItemClick(null, 1, 1);
		SpaceImageDetailActivity viewer = next(p);
		assertEquals("2/3", ((TextView) viewer.findViewById(R.id.viewGroup)).getText().toString());
	}

	@Test
	public void otherProfileFollowUnfollowMessageAndClub() {
		MainActivity main = start();
		PersonalActivity p = nearbyProfile(main);
		// Before my follow they have 0 fans; after it, their page counts 1.
		assertTrue(screen(p), screen(p).contains("看球的猫") && screen(p).contains("1好友/0粉丝"));
		assertEquals(View.VISIBLE, p.findViewById(R.id.lin_btn).getVisibility());
		TextView follow = (TextView) p.findViewById(R.id.btn_concern);
		assertEquals("加关注", follow.getText().toString());

		tap(follow);
		assertTrue(waitFor(() -> follow.getText().toString().equals("已关注")));
		assertEquals("关注成功", toast());
		assertTrue(state().follows("10001", "10006"));
		// their friends and fans page counts me now
		tap(p.findViewById(R.id.rel_fans));
		MyAddfrendsActivity fans = next(p);
		assertTrue(waitFor(() -> screen(fans).contains("粉丝（1）")));

		tap(follow);
		assertTrue(waitFor(() -> follow.getText().toString().equals("加关注")));
		assertEquals("取消关注成功", toast());
		assertFalse(state().follows("10001", "10006"));

		tap(p.findViewById(R.id.btn_sms));
		ChatActivity chat = next(p);
		assertEquals("看球的猫", ((TextView) chat.findViewById(R.id.title)).getText().toString());

		// their fan club opens its card; their photo opens in the viewer
		((GridView) p.findViewById(R.id.grid_room)).performItemClick(null, 0, 0);
		Intent card = shadowOf(p).getNextStartedActivity();
		assertEquals(HourseCardActivity.class.getName(), card.getComponent().getClassName());
		((GridView) p.findViewById(R.id.grid_photo)).performItemClick(null, 0, 0);
		SpaceImageDetailActivity viewer = next(p);
		assertEquals("1/1", ((TextView) viewer.findViewById(R.id.viewGroup)).getText().toString());
	}

	@Test
	public void applyToTheirRoomAndRefusalsShowServerMessage() {
		MainActivity main = start();
		// all users nearby: 足球老李 (10002), whom I follow and who follows me, is the nearest
		tap(main.findViewById(R.id.tab_found));
		ListView list = nearbyList(main.getWindow().getDecorView());
		assertTrue(waitFor(() -> list.getAdapter().getCount() > 2)); // the first load (by the kept filter) came
		tap(main.findViewById(R.id.imger_filter));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_all));
		assertTrue(waitFor(() -> screen(main).contains("足球老李")));
		list.performItemClick(null, 1, 0);
		PersonalActivity p = next(main);
		waitFor(() -> screen(p).contains("中超夜话"));
		TextView follow = (TextView) p.findViewById(R.id.btn_concern);
		assertEquals("已关注", follow.getText().toString());

		// 中超夜话 asks to be let in: the application goes to its owner; a second one is refused
		GridView rooms = (GridView) p.findViewById(R.id.grid_room);
		// Position 1 of their rooms is 中超夜话 (3002).
		rooms.performItemClick(null, 1, 1);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
		assertTrue(waitFor(() -> toast().equals("加入申请已发送")));
		// An application adds the user to pending, not to members.
		assertTrue(state().room("3002").pending.contains("10001"));
		rooms.performItemClick(null, 1, 1);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
		assertTrue(waitFor(() -> toast().equals("已经申请过了，请等待审核")));

		// the same account unfollowed them from another phone meanwhile: the server refuses
		state().follows.removeIf(e -> e.get(0).equals("10001") && e.get(1).equals("10002"));
		tap(follow);
		assertTrue(waitFor(() -> toast().equals("还没有关注该用户")));
		assertEquals("已关注", follow.getText().toString());
	}
}
