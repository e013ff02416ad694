/*
 * Starts plays from the launch screen: a viewpoint, a live guess and a PK on a match chosen in the
 * PK tab's picker, and a live guess from inside a room. launch opens the picker dialog, finds the
 * wanted match row and taps it. page taps a tab, then climbs from the button with the given text
 * up to the pager's direct child, so each page's fields are read only from that page. last reads
 * the newest play from the stub state, and the tests compare several of its fields as one joined
 * string, so a mismatch shows all of them. Points are read from the stub user after each launch.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.brivoto.kq.PlayScreens;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.server.State.Play;

public class LaunchPlayTest extends PlayScreens {
	/** The launch screen for Liverpool - Man City, from the PK tab's match picker. */
	private static Activity launch(MainActivity main) {
		tap(main.findViewById(R.id.tab_game));
		// settle lets the tab switch finish, so the refresh button belongs to the page now shown.
		settle();
		tap(main.findViewById(R.id.refresh));
		assertTrue(waitFor(() -> dialogText().contains("利物浦\n英超")));
		View row = card(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "利物浦", R.id.ll_match);
		tap(row.findViewById(R.id.lin_match));
		return next(main);
	}

	/** The page of the launch screen's pager whose button says button, after tapping its tab. */
	private static View page(Activity launch, int tab, String button) {
		tap(launch.findViewById(tab));
		View v = byText(launch.findViewById(R.id.pager), button);
		while (((View) v.getParent()).getId() != R.id.pager) v = (View) v.getParent();
		return v;
	}

	private static Play last() {
		// New plays are appended to the state list, so the last entry is the one just launched.
		return state().plays.get(state().plays.size() - 1);
	}

	@Test
	public void launchViewpointAndLiveGuessOnMatch() {
		MainActivity main = start();
		Activity launch = launch(main);
		for (int tab : new int[] {R.id.txt_guess, R.id.txt_pk, R.id.txt_shishicai, R.id.txt_guandian}) assertEquals(View.VISIBLE, launch.findViewById(tab).getVisibility());
		View view = page(launch, R.id.txt_guandian, "发布观点");
		((EditText) view.findViewById(R.id.team_name1)).setText("1");
		((EditText) view.findViewById(R.id.team_name2)).setText("2");
		((EditText) view.findViewById(R.id.ed_info)).setText("曼城客场拿下");
		tap(view.findViewById(R.id.sure_TextView));
		assertTrue(waitFor(launch::isFinishing));
		assertEquals("发布成功", toast());
		// The launch screen finishes with result code 10, the code the room test later gives back
		// to the room.
		assertEquals(10, shadowOf(launch).getResultCode());
		Play p = last();
		assertEquals("viewpoint|5005|1|2|曼城客场拿下", p.category + "|" + p.match + "|" + p.score1 + "|" + p.score2 + "|" + p.text);

		// once a score is predicted, only text is left; the PK needs a side; a live guess below 50 points is refused
		launch = launch(main);
		view = page(launch, R.id.txt_guandian, "发布观点");
		// Once this match has a score prediction, the viewpoint page hides its score fields and
		// leaves only the text.
		assertEquals(View.GONE, view.findViewById(R.id.ll_score).getVisibility());
		view = page(launch, R.id.txt_pk, "发起PK");
		tap(view.findViewById(R.id.sure_TextView));
		assertEquals("请先选择你支持的球队", toast());
		view = page(launch, R.id.txt_shishicai, "发起时时猜");
		assertTrue(texts(view).contains("比赛第\n5\n分钟是否有"));
		EditText bet = (EditText) view.findViewById(R.id.edit);
		// a cleared field counts as 0: plus gives the least bet
		bet.setText("");
		tap(view.findViewById(R.id.iv_add));
		assertEquals("50", bet.getText().toString());
		bet.setText("20");
		tap(view.findViewById(R.id.sure_TextView));
		// A bet of 20 is below the 50-point minimum, so the server refuses it and the screen stays
		// open.
		assertTrue(waitFor(() -> toast().equals("至少需要50积分才能发起时时猜")));
		bet.setText("100");
		tap(view.findViewById(R.id.iv_add));
		tap(view.findViewById(R.id.sure_TextView));
		assertTrue(waitFor(launch::isFinishing));
		assertEquals("发起时时猜成功", toast());
		p = last();
		// The points taken are bet × max, 30 × 5 = 150, which the next line checks against 3200.
		assertEquals("guess|5005||第5分钟是否有进球|30|5", p.category + "|" + p.match + "|" + p.room + "|" + p.text + "|" + p.bet + "|" + p.max);
		assertEquals(3200 - 150, state().user("10001").score);

		// a PK for a picked friend
		launch = launch(main);
		view = page(launch, R.id.txt_pk, "发起PK");
		tap(view.findViewById(R.id.rl_team1));
		tap(view.findViewById(R.id.friend_icon));
		RoomMemberChooseActivity friends = next(launch);
		assertTrue(waitFor(() -> PkTest.clickRow(friends.findViewById(R.id.list), "足球老李")));
		((NewLaunchPlayActivity) launch).onActivityResult(20, 20, shadowOf(friends).getResultIntent());
		tap(view.findViewById(R.id.sure_TextView));
		assertTrue(waitFor(() -> toast().equals("发起PK成功")));
		assertEquals("pk|10002", last().category + "|" + last().invited);
	}

	@Test
	public void launchLiveGuessInRoom() {
		MainActivity main = start();
		Activity front = room(main, "曼城铁杆聊球室");
		tap(front.findViewById(R.id.rl_launch));
		Activity launch = next(front);
		// Arsenal - Chelsea is live: no prediction any more
		assertEquals(View.GONE, launch.findViewById(R.id.txt_guess).getVisibility());
		View view = page(launch, R.id.txt_shishicai, "发起时时猜");
		assertTrue(texts(view).contains("阿森纳\nVS\n切尔西\n比赛第\n40\n分钟是否有"));
		// These two taps change the question and the stake; the stored play below, 25 × 4 = 100
		// points, shows the outcome.
		tap(view.findViewById(R.id.tv_red));
		tap(view.findViewById(R.id.iv_reduce1));
		tap(view.findViewById(R.id.sure_TextView));
		assertTrue(waitFor(launch::isFinishing));
		assertEquals("发起时时猜成功", toast());
		Play p = last();
		assertEquals("guess|5003|3001|第40分钟是否有换人|25|4", p.category + "|" + p.match + "|" + p.room + "|" + p.text + "|" + p.bet + "|" + p.max);
		assertEquals(3200 - 100, state().user("10001").score);
		// Giving code 10 back to the room screen makes it reload its feed, which then shows the
		// new guess.
		shadowOf(front).receiveResult(shadowOf(front).getNextStartedActivityForResult().intent, 10, null);
		assertTrue(waitFor(() -> screen(front).contains("第40分钟是否有换人")));
		assertTrue(screen(front).contains("球迷小王\n发起了时时猜"));
	}
}
