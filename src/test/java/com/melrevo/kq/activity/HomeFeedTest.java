/*
 * Checks the home feed: the topic card, the play cards, the recommended rooms and fan clubs, and
 * paging by pulling up. card searches the view tree depth-first for a TextView with exactly the
 * given text, then climbs to its enclosing ll_main row. press dispatches a down and an up at the
 * centre of v, in the row's coordinates, to the row itself, so the row's own touch handling
 * decides which child gets the tap. pullUp scrolls the content to its end and drags upward to ask
 * for the next page. The tests cover a normal paged home, an empty second page, a pull whose
 * answer comes after the page is gone, joining from a card, and the older home fragment.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.refresh.PullToRefreshView;
import cn.brivoto.kq.server.State;
import cn.com.duiba.credits.CreditActivity;

public class HomeFeedTest extends Screens {
	/** The row (ll_main) of the home card that shows text. */
	static View card(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			while (v.getId() != R.id.ll_main) v = (View) v.getParent();
			return v;
		}
		// Children are searched in order, so the first matching card in layout order wins.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = card(((ViewGroup) v).getChildAt(i), text);
				if (r != null) return r;
			}
		return null;
	}

	/** A finger's tap on v, given to the row that holds it: the view under the finger takes it, or the row. */
	static void press(View row, View v) {
		int[] r = new int[2], at = new int[2];
		row.getLocationInWindow(r);
		v.getLocationInWindow(at);
		// Coordinates are relative to the row. For example, with the row at (0,200) and a 100×40
		// view at (300,260), the tap falls at x = 300 − 0 + 50 = 350 and y = 260 − 200 + 20 = 80.
		float x = at[0] - r[0] + v.getWidth() / 2f, y = at[1] - r[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Both events come at the same point within 50 ms, which the row treats as a tap and not a
		// long press.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling the main looper runs the click work that the up event posted.
		ShadowLooper.idleMainLooper();
	}

	/** A finger pulling the list up past its end. */
	static void pullUp(PullToRefreshView pull) {
		// Child 1 is the pull view's content; the large offset puts it at its end, so the drag
		// counts as a pull up and not a scroll.
		pull.getChildAt(1).scrollTo(0, 100000);
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		// The finger starts at y = 400, moves through 380, 300, 220, 140 and 60, and lifts at 0,
		// so the whole drag is 400 pixels upward.
		for (int y = 380; y >= 0; y -= 80) pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 0, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void homeShowsTopicPlaysRoomsAndFanClubsPaged() {
		MainActivity main = start();
		ViewGroup plays = (ViewGroup) main.findViewById(R.id.lin_play);
		String home = texts(main.findViewById(R.id.main_pull_refresh_view));
		State.Theme theme = state().themes.get(0);
		assertTrue(home.contains("今日话题\n" + theme.text));
		for (String s : new String[] { "发起了PK", "发起了预测", "发起了时时猜", "发表了观点", "推荐房间", "推荐球迷会" }) assertTrue(s, home.contains(s));
		for (State.Room r : state().rooms) assertTrue(r.name, home.contains(r.name));
		// the topic card opens its topic
		tap(main.findViewById(R.id.ll_room).findViewById(R.id.lin_comments));
		Activity topic = next(main);
		assertEquals(NewHuatiActivity.class, topic.getClass());
		assertEquals(theme.id, topic.getIntent().getStringExtra("th_id"));
		// pulling up adds the next page; past the last one the home says so
		int first = plays.getChildCount();
		pullUp((PullToRefreshView) main.findViewById(R.id.main_pull_refresh_view));
		assertTrue(waitFor(() -> plays.getChildCount() > first));
		int second = plays.getChildCount();
		pullUp((PullToRefreshView) main.findViewById(R.id.main_pull_refresh_view));
		assertTrue(waitFor(() -> toast().equals("没有更多数据了")));
		assertEquals(second, plays.getChildCount());
		// a prediction card's bet sheet opens on the default stake (100) and its win at 3.40
		tap(byText(plays, "平局 3.40"));
		assertTrue(dialogText(), dialogText().contains("预计可获得340积分"));
	}

	@Test
	public void anEmptySecondPageLeavesTheHomeAsItIs() {
		while (state().plays.size() > 10) state().plays.remove(state().plays.size() - 1); // one page only
		MainActivity main = start();
		ViewGroup plays = (ViewGroup) main.findViewById(R.id.lin_play);
		int first = plays.getChildCount();
		pullUp((PullToRefreshView) main.findViewById(R.id.main_pull_refresh_view));
		assertTrue(waitFor(() -> toast().equals("没有更多数据了")));
		assertEquals(first, plays.getChildCount());
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// exact number of room blocks; the empty page added no second one.
		assertEquals(1, texts(plays).split("推荐房间", -1).length - 1);
		// the same pull, answered after the home page is gone, shows nothing
		ShadowToast.reset();
		pullUp((PullToRefreshView) main.findViewById(R.id.main_pull_refresh_view));
		// The home fragment is removed before the pull's answer is handled; settle then lets the
		// answer arrive with no page to show it on.
		main.getSupportFragmentManager().beginTransaction().remove(PkTest.page(main, NewHomescreenFragment.class)).commitNow();
		settle();
		assertEquals("", toast());
	}

	@Test
	public void joiningARoomOrFanClubFromItsHomeCardDropsItFromTheList() {
		// Room 3004 is set to verification "0"; the test expects joining it to succeed at once,
		// unlike room 3002 below, which sends a request.
		state().room("3004").verification = "0";
		MainActivity main = start();
		ViewGroup plays = (ViewGroup) main.findViewById(R.id.lin_play);
		// a later page loaded first: the rooms still come off their lists
		int first = plays.getChildCount();
		pullUp((PullToRefreshView) main.findViewById(R.id.main_pull_refresh_view));
		assertTrue(waitFor(() -> plays.getChildCount() > first));
		String[][] joins = { { "西甲不眠夜", "3005", "加入房间" }, { "海港远征军", "3004", "加入球迷会" } };
		for (String[] j : joins) {
			// Counts the blocks and the play cards before the join, so the checks after it can
			// show that only the joined card went away.
			int blocks = plays.getChildCount(), cards = texts(plays).split("发起了").length;
			View card = card(plays, j[0]);
			ShadowToast.reset();
			// The tap goes through the card row so that the row's touch handling routes it to
			// btn_add.
			press(card, card.findViewById(R.id.btn_add));
			Dialog ask = ShadowDialog.getLatestDialog();
			assertTrue(texts(ask.getWindow().getDecorView()).startsWith(j[2] + "\n是否加入" + j[0]));
			tap(ask.findViewById(R.id.btn_sure));
			assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
			assertEquals("加入成功", toast());
			assertTrue(state().room(j[1]).members.contains("10001"));
			Activity room = next(main);
			assertEquals(FrontRoomActivity.class, room.getClass());
			assertEquals(j[1], room.getIntent().getStringExtra("u_room_id"));
			room.finish();
			// The card leaves the list only once the room screen's result is given back to the
			// main screen.
			shadowOf(main).receiveResult(room.getIntent(), shadowOf(room).getResultCode(), shadowOf(room).getResultIntent());
			assertFalse(texts(plays).contains(j[0]));
			// only the card left: the other blocks and play cards stay
			assertEquals(blocks, plays.getChildCount());
			assertEquals(cards, texts(plays).split("发起了").length);
		}
		assertTrue(texts(plays).contains("中超夜话") && texts(plays).contains("广州利物浦球迷会"));
		// a room that checks its members: the tap sends a request and the card stays
		tap(card(plays, "中超夜话"));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
		assertTrue(waitFor(() -> toast().equals("加入申请已发送")));
		assertTrue(state().room("3002").pending.contains("10001"));
		assertTrue(texts(plays).contains("中超夜话"));
		// Asking a second time while the first request is pending gets the already-applied toast
		// from the server.
		tap(card(plays, "中超夜话"));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
		assertTrue(waitFor(() -> toast().equals("已经申请过了，请等待审核")));
	}

	@Test
	public void olderHomeShowsGoodsAndUsersAndOpensTheMall() {
		MainActivity main = start();
		// No tap reaches the older home any more; it is put where the start shows its pages.
		HomescreenFragment old = new HomescreenFragment();
		main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, old).commitNow();
		assertTrue(waitFor(() -> texts(old.getView()).contains(state().goods.get(0).name)));
		String shown = texts(old.getView());
		for (State.Label g : state().goods) assertTrue(shown.contains(g.name + "\n" + g.points + "积分"));
		assertFalse("recommended matches shown", texts(old.getView().findViewById(R.id.ll_match)).isEmpty());
		assertTrue(shown.contains(state().user("10002").nickname));
		GridView goods = (GridView) old.getView().findViewById(R.id.giew);
		// populateItems creates the grid's children so that performItemClick has a real child view
		// to pass.
		shadowOf(goods).populateItems();
		goods.performItemClick(goods.getChildAt(1), 1, 1);
		Activity mall = next(main);
		assertEquals(CreditActivity.class, mall.getClass());
		assertTrue(mall.getIntent().getStringExtra("url").endsWith("&item=" + state().goods.get(1).id));
		tap(old.getView().findViewById(R.id.rl_btn5).findViewById(R.id.txt_score));
		// The score text opens the mall for the signed-in user, with the URL built from the stub
		// server's base.
		assertEquals(state().base + "/web/mall?from=app&uid=10001", next(main).getIntent().getStringExtra("url"));
	}
}
