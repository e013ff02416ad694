/*
 * Exercises the main screen's side menu against the stub server: the summary it shows, the daily
 * check-in, the shortcut rows and the guard for visitors. menu() opens the menu and waits until
 * the score line reads the player's points followed by ">>". That text shows the summary reply has
 * arrived, so every signed-in test starts from a loaded menu. Assertions read both the views and
 * the server's State, so each change on screen is checked against the data behind it.
 */
package com.telrafen.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.FriendsActivity;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.server.State;
import cn.com.duiba.credits.CreditActivity;

import com.melrevo.football.AppConfig;
import com.melrevo.football.SearchActivity;
import com.melrevo.football.SeetingActivity;
import com.melrevo.kq.activity.ConcernedActivity;
import com.melrevo.kq.activity.DailytasksActivity;
import com.melrevo.kq.activity.MyActivitys;
import com.melrevo.kq.activity.MyAddfrendsActivity;
import com.melrevo.kq.activity.MyBragActivity;
import com.melrevo.kq.activity.PersonalActivity;
import com.melrevo.kq.activity.TrendsActivity;

public class MenuFragmentTest extends Screens {
	/** The start with its menu open and the player's summary loaded. */
	static MainActivity menu() {
		MainActivity main = start();
		main.openMenu();
		TextView score = (TextView) main.findViewById(R.id.tet_jifen);
		assertTrue(waitFor(() -> score.getText().toString().equals(state().user("10001").score + ">>")));
		return main;
	}

	@Test
	public void menuShowsTheProfileSummary() {
		MainActivity main = menu();
		State.User me = state().user("10001");
		String menu = texts(main.findViewById(R.id.menu));
		// The menu text begins with nickname, age and score, one per line in that order, and then
		// names each followed team.
		assertTrue(menu.startsWith(me.nickname + "\n" + me.age + "\n" + me.score + ">>\n"));
		for (String team : me.teams) assertTrue(menu.contains(state().team(team).name));
		ImageView avatar = (ImageView) main.findViewById(R.id.abc_faceimg);
		assertTrue(waitFor(() -> avatar.getDrawable() != null));
		// lin_top stays hidden for a signed-in player, while the visitor test expects it to be
		// shown.
		assertEquals(View.GONE, main.findViewById(R.id.lin_top).getVisibility());
	}

	@Test
	public void checkInAddsPointsOnceADay() {
		MainActivity main = menu();
		int before = state().user("10001").score;
		tap(main.findViewById(R.id.btn_concern));
		// One check-in is worth 20 points: a score of 3200 becomes 3220 on both the server and the
		// menu, and today is recorded as the player's check-in day.
		assertTrue(waitFor(() -> toast().equals("签到成功，获得20积分")));
		assertEquals(before + 20, state().user("10001").score);
		assertEquals(state().today(), state().user("10001").checkin);
		assertEquals((before + 20) + ">>", ((TextView) main.findViewById(R.id.tet_jifen)).getText().toString());
		// the second try on the same day is refused by the server, and the points stay
		tap(main.findViewById(R.id.btn_concern));
		assertTrue(waitFor(() -> toast().equals("今天已经签到过了，明天再来吧")));
		assertEquals(before + 20, state().user("10001").score);
		// a reply that comes after the menu is gone shows nothing
		state().user("10001").checkin = "";
		tap(main.findViewById(R.id.btn_concern));
		main.getSupportFragmentManager().beginTransaction().remove(main.getSupportFragmentManager().findFragmentById(R.id.main_menu_frame)).commitNow();
		// The server still applies the points, giving before plus 40, but no toast appears because
		// no menu is left to show it.
		assertTrue(waitFor(() -> state().user("10001").score == before + 40));
		settle();
		assertEquals("", toast());
	}

	@Test
	public void everyShortcutRowOpensItsScreen() {
		MainActivity main = menu();
		// Each row pairs a menu view id with the screen it must open; drawer_4, drawer_5 and
		// drawer_6 all lead to MyBragActivity, and the score line opens FriendsActivity.
		Object[][] rows = { { R.id.search, SearchActivity.class }, { R.id.lin_register, PersonalActivity.class },
				{ R.id.tet_jifen, FriendsActivity.class }, { R.id.drawer_1, MyAddfrendsActivity.class }, { R.id.drawer_3, MyActivitys.class },
				{ R.id.drawer_2, DailytasksActivity.class }, { R.id.drawer_4, MyBragActivity.class }, { R.id.drawer_5, MyBragActivity.class },
				{ R.id.drawer_6, MyBragActivity.class }, { R.id.drawer_7, TrendsActivity.class }, { R.id.rel_addclub, ConcernedActivity.class },
				{ R.id.lay_store, CreditActivity.class }, { R.id.lay_setting, SeetingActivity.class } };
		for (Object[] row : rows) {
			tap(main.findViewById((Integer) row[0]));
			Activity a = next(main);
			assertEquals(row[1], a.getClass());
			String user = a.getIntent().getStringExtra("userId");
			// Any screen that receives a userId extra must receive the signed-in player's id.
			assertTrue(user == null || user.equals("10001"));
		}
		// the player's own screens show the player: my profile, my brags
		tap(main.findViewById(R.id.lin_register));
		Activity profile = next(main);
		assertTrue(waitFor(() -> texts(profile.getWindow().getDecorView()).contains("主队输了也要看完")));
		tap(main.findViewById(R.id.drawer_4));
		Activity brags = next(main);
		assertTrue(waitFor(() -> texts(brags.getWindow().getDecorView()).contains("下一个吃牌的是阿森纳")));
	}

	@Test
	public void visitorIsStoppedByIsCustomer() {
		// User id "0" signs in as a visitor, who sees lin_top in place of the profile row.
		AppConfig.getInstance().signIn("0");
		MainActivity main = start();
		main.openMenu();
		settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.lin_top).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.lin_register).getVisibility());
		// Each guarded row answers with a login prompt toast and starts no screen.
		for (int row : new int[] { R.id.drawer_1, R.id.drawer_2, R.id.lay_store, R.id.lay_setting }) {
			tap(main.findViewById(row));
			assertEquals("请先登录", toast());
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}
}
