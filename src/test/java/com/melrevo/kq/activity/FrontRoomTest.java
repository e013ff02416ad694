/*
 * Tests the room front page: the feed and sharing, publishing a view, and launching a play,
 * together with its behaviour when the room has no match, when the match is finished, or when the
 * room is gone. The tests act through RoomScreens helpers and then check the intents the page
 * starts, the toasts it shows and the server state. onHeaderRefresh(null) stands in for a
 * pull-to-refresh whenever the server state is changed under an open page.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.Test;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.MainActivity;

public class FrontRoomTest extends RoomScreens {
	@Test
	public void feedSharePublishAViewAndLaunchAPlay() {
		FrontRoomActivity front = frontOf(start(), R.id.all, "曼城铁杆聊球室");
		String feed = screen(front);
		assertTrue(feed, feed.contains("主场作战，利物浦必胜") && feed.contains("第50分钟是否有进球"));
		// The feed shows views and live guesses, but no brags.
		assertFalse("brags are left out", feed.contains("下一个吃牌的是阿森纳"));

		tapText(front, "分享");
		Intent share = shadowOf(front).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text is the room's name and tagline followed by a link on the local test
		// server, whose port varies.
		assertTrue(text, text.startsWith("曼城铁杆聊球室：蓝月亮的家 http://127.0.0.1:") && text.endsWith("/web/room3001"));

		tapText(front, "发表观点");
		// Publishing with an empty box is refused with a prompt.
		tap(dialog().findViewById(R.id.bt_publish));
		assertTrue(waitFor(() -> toast().equals("请输入你的观点")));
		((EditText) dialog().findViewById(R.id.ed_info)).setText("枪手主场拿下伦敦德比");
		tap(dialog().findViewById(R.id.bt_publish));
		assertTrue(waitFor(() -> toast().equals("发布成功")));
		// The new view is stored against room 3001 and the room's match 5003.
		assertTrue(state().plays.stream().anyMatch(p -> p.room.equals("3001") && p.match.equals("5003") && p.text.equals("枪手主场拿下伦敦德比")));
		// Reloads the feed the way a pull-to-refresh would.
		front.onHeaderRefresh(null);
		assertTrue(waitFor(() -> screen(front).contains("枪手主场拿下伦敦德比")));

		tap(front.rl_launch);
		Intent launch = shadowOf(front).getNextStartedActivity();
		assertEquals(NewLaunchPlayActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals("5003", launch.getStringExtra("match_id"));
		assertEquals("3001", launch.getStringExtra("roomId"));
		// The launch screen receives the room's match, the room id and an origin code of 2.
		assertEquals(2, launch.getIntExtra("from", 0));
	}

	@Test
	public void launchNeedsAMatchAndAFinishedOneOpensThePicker() {
		MainActivity main = start();
		FrontRoomActivity front = frontOf(main, R.id.important, "广州利物浦球迷会");
		tap(front.rl_launch);
		// Room 3003 has no match linked yet, so launching only shows a toast.
		assertEquals("请在更多在选择比赛", toast());

		state().room("3003").match = "5001"; // its owner linked the match, which is over now
		front.onHeaderRefresh(null);
		assertTrue(waitFor(() -> screen(front).contains("已完场")));
		tap(front.rl_launch);
		// With a finished match linked, launching opens a match picker dialog instead.
		assertTrue(waitFor(() -> dialogText().contains("阿森纳")));
		tapText(byText(dialog(), "阿森纳"));
		Intent launch = shadowOf(front).getNextStartedActivity();
		assertEquals(NewLaunchPlayActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals("3003", launch.getStringExtra("roomId"));
		// The picked match 5003 is used in place of the finished match 5001.
		assertEquals("5003", launch.getStringExtra("match_id"));
	}

	@Test
	public void aRoomDissolvedMeanwhileSaysSoAndItsSettingsStayShut() {
		MyActivitys mine = myRooms(start());
		tap(mine.findViewById(R.id.all));
		AdapterView<?> list = listShowing(mine, "曼城铁杆聊球室");
		state().rooms.remove(state().room("3001")); // its owner dissolved it meanwhile
		tapRow(list, "曼城铁杆聊球室");
		FrontRoomActivity front = next(mine);
		// The page opens anyway and then reports that the room is gone.
		assertTrue(waitFor(() -> toast().equals("房间不存在或已解散")));
		tapText(front, "设置");
		tapText(front, "分享");
		// With no room loaded, settings and share start nothing.
		assertNull(shadowOf(front).getNextStartedActivity());
	}
}
