/*
 * Covers the friends screen reached from the side menu: one tab counter each for those the user
 * follows and for followers, a pager with one list per side, and a follow button on each row whose
 * drawable shows the follow state. friends opens the menu, waits for its data, taps the row and
 * waits for the counters. page turns the static pager and picks the list by its empty hint. icon
 * reads the resource the button's background came from. The test unfollows one user, follows a fan
 * back, then adds a follower in the state and opens the screen again to see the new counts.
 */
package com.melrevo.kq.activity;

import static com.melrevo.kq.activity.PersonalActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;

public class MyAddfrendsActivityTest extends Screens {
	/** The menu's 好友 row. */
	static MyAddfrendsActivity friends(MainActivity main) {
		main.openMenu();
		// Waits until the menu shows the user's name, so the menu's data has loaded before its row
		// is tapped.
		waitFor(() -> ((TextView) main.findViewById(R.id.tet_name)).getText().length() > 0);
		tap(main.findViewById(R.id.drawer_1));
		MyAddfrendsActivity f = next(main);
		waitFor(() -> screen(f).contains("好友（"));
		return f;
	}

	/** The list of pager page 0 好友 or 1 粉丝 (told apart by their empty hints). */
	static ListView page(MyAddfrendsActivity f, int page) {
		// mPager is static, so it points to the pager of the friends screen created last.
		MyAddfrendsActivity.mPager.setCurrentItem(page);
		settle();
		// A ViewPager's child order need not follow page order, so each page is told apart by its
		// empty hint instead of its index.
		for (int i = 0; i < MyAddfrendsActivity.mPager.getChildCount(); i++) {
			View v = MyAddfrendsActivity.mPager.getChildAt(i);
			String empty = ((TextView) v.findViewById(R.id.tv_empty)).getText().toString();
			if (empty.startsWith(page == 0 ? "还没有好友" : "还没有粉丝")) return (ListView) v.findViewById(R.id.list);
		}
		// Returns null when neither hint matches, for example before the pages are created.
		return null;
	}

	static String name(View row) {
		return ((TextView) row.findViewById(R.id.txt_name)).getText().toString();
	}

	/** The drawable of a row's follow button. */
	static int icon(View row) {
		// getCreatedFromResId gives the drawable resource id the background was loaded from, which
		// can be compared with R.drawable values.
		return shadowOf(row.findViewById(R.id.txt_attention).getBackground()).getCreatedFromResId();
	}

	@Test
	public void friendsAndFansWithCountersFollowBackAndUnfollow() {
		MainActivity main = start();
		MyAddfrendsActivity f = friends(main);
		assertTrue(screen(f), screen(f).contains("好友（2）") && screen(f).contains("粉丝（2）"));

		// 好友: those I follow, newest first
		ListView following = page(f, 0);
		assertEquals("蓝军阿杰", name(row(following, 1)));
		assertEquals("足球老李", name(row(following, 2)));
		tap(row(following, 1).findViewById(R.id.txt_attention));
		assertTrue(waitFor(() -> toast().equals("取消关注成功")));
		assertFalse(state().follows("10001", "10004"));
		assertEquals(R.drawable.btn_attention_normal, icon(following.getAdapter().getView(1, null, following))); // the row built anew

		// 粉丝: those who follow me; I follow 红魔小美 back
		ListView fans = page(f, 1);
		assertEquals("红魔小美", name(row(fans, 1)));
		assertEquals("足球老李", name(row(fans, 2)));
		tap(row(fans, 1).findViewById(R.id.txt_attention));
		assertTrue(waitFor(() -> toast().equals("关注成功")));
		assertTrue(state().follows("10001", "10003"));
		// Following a fan back turns that row's button into the mutual icon.
		assertEquals(R.drawable.btn_attention_mutual, icon(fans.getAdapter().getView(1, null, fans)));

		// next visit: the counters and lists follow
		f.finish();
		// The pair lists the follower first and the one followed second, matching
		// state().follows("10001", …) above.
		state().follows.add(new java.util.ArrayList<>(java.util.List.of("10007", "10001"))); // 老球迷张叔 follows me meanwhile
		MyAddfrendsActivity again = friends(main);
		// Friends stay at 2, one removed and one added; fans become 3 with the follower just
		// added.
		assertTrue(screen(again), screen(again).contains("好友（2）") && screen(again).contains("粉丝（3）"));
		assertEquals("红魔小美", name(row(page(again, 0), 1)));
		assertEquals("老球迷张叔", name(row(page(again, 1), 1)));
	}
}
