/*
 * Covers the followed-teams picker, which has one tab per tournament, each a grid of teams, and
 * keeps the choices in count and ids with at most five saved. cell builds rows through the page
 * adapter's getView rather than the laid-out grid, so it reaches teams that are not on screen; it
 * returns the row's tappable line_icon, or fails with AssertionError. The first test follows three
 * more teams, is refused a sixth, saves, and hands result 200 back to the main screen so that its
 * menu grid reloads. The other tests check that a recreated picker loads its tabs and preselection
 * again, and that the fan-club team picker lists the followed teams.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.activity.view.ConcernedView;

/** Followed teams: the menu's 我的球队 (ConcernedActivity: tournaments, their teams, save up to five), then the menu grid. */
public class ConcernedActivityTest extends Screens {

	/** The grid cell of team name on the tournament page of tab i. */
	static View cell(ConcernedActivity c, int i, String name) {
		// fragment is indexed by tab, and the page must already be created, or getView returns
		// null.
		Fragment page = c.concerned.fragment.get(i);
		GridView grid = (GridView) page.getView().findViewById(R.id.grid);
		for (int p = 0; p < grid.getCount(); p++) {
			// A null convertView makes the adapter inflate a fresh row, and tapping that detached
			// row still runs its click listener.
			View v = grid.getAdapter().getView(p, null, grid);
			if (((TextView) v.findViewById(R.id.text)).getText().toString().equals(name)) return v.findViewById(R.id.line_icon);
		}
		throw new AssertionError("no team " + name);
	}

	@Test
	public void followUpToFiveTeamsFromTheMenuThenTheMenuShowsThem() {
		MainActivity main = start();
		main.openMenu();
		GridView menuGrid = (GridView) main.findViewById(R.id.grid);
		assertTrue(waitFor(() -> menuGrid.getCount() == 2));
		tap(main.findViewById(R.id.rel_addclub));
		ConcernedActivity c = next(main);
		TabPageIndicator ind = (TabPageIndicator) c.findViewById(R.id.indicator);
		// texts joins each text with a newline, so this string fixes both the five tournaments and
		// their order.
		assertTrue(waitFor(() -> texts(ind).equals("英超\n西甲\n中超\n意甲\n德甲\n")));
		// each tournament's teams; the two I follow are picked already
		assertTrue(waitFor(() -> c.count == 2));
		assertEquals(List.of("101", "301"), c.ids.stream().sorted().toList());
		tap(((ViewGroup) ind.getChildAt(0)).getChildAt(1));
		String xj = texts(c.concerned.fragment.get(1).getView());
		assertTrue(xj, xj.contains("皇家马德里\n巴塞罗那\n马德里竞技"));

		tap(cell(c, 0, "利物浦"));
		tap(cell(c, 1, "皇家马德里"));
		tap(cell(c, 3, "国际米兰"));
		// The 2 preselected teams plus the 3 tapped give 5 in both the counter and the
		// line_concerned grid.
		assertEquals(5, c.count);
		assertEquals(5, ((GridView) c.findViewById(R.id.line_concerned)).getCount());
		// a sixth is refused
		tap(cell(c, 4, "拜仁慕尼黑"));
		assertEquals("最多只能关注5只球队，请取消一支再关注。", toast());
		assertEquals(5, c.ids.size());

		// Saving finishes the picker with result code 200, which is then given to the main screen.
		tap(c.findViewById(R.id.but_sava));
		assertTrue(waitFor(() -> c.isFinishing()));
		assertEquals(List.of("101", "102", "201", "301", "401"), state().user("10001").teams.stream().sorted().toList());
		assertEquals(200, shadowOf(c).getResultCode());
		// The main screen's last for-result intent serves as the request, and code 200 makes the
		// menu grid reload from the server.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 200, null);
		assertTrue(waitFor(() -> menuGrid.getCount() == 5));
		String menu = "";
		// Rows come from the adapter, so all five are read whether or not the grid has laid them
		// out.
		for (int p = 0; p < 5; p++) menu += texts(menuGrid.getAdapter().getView(p, null, menuGrid));
		assertTrue(menu, menu.contains("国际米兰") && menu.contains("皇家马德里") && menu.contains("曼城"));
	}

	@Test
	public void aRotatedScreenBuildsItsTournamentsAfresh() {
		start();
		// The picker is built on its own with the type extra "1"; setup takes it through create,
		// start and resume.
		ActivityController<ConcernedActivity> screen = Robolectric.buildActivity(ConcernedActivity.class, new Intent().putExtra("type", "1")).setup();
		assertTrue(waitFor(() -> screen.get().count == 2));
		// recreate destroys the activity and builds a new one, as a configuration change does; the
		// tabs and the preselected teams must come back from a fresh load.
		screen.recreate(); // rotation
		ConcernedActivity c = screen.get();
		TabPageIndicator ind = (TabPageIndicator) c.findViewById(R.id.indicator);
		assertTrue(waitFor(() -> texts(ind).equals("英超\n西甲\n中超\n意甲\n德甲\n") && c.count == 2));
		assertEquals(List.of("101", "301"), c.ids.stream().sorted().toList());
	}

	@Test
	public void myTeamsAreTheTeamsToPickForANewFanClub() {
		// Sets the user's points before start so that the screens load the new value.
		state().user("10001").score = 6000;
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_launch));
		tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_qunzu));
		ChooseCreateRommMethodActivity how = next(main);
		tap(byText(how.getWindow().getDecorView(), "创建球迷会"));
		// The confirm dialog is shown after a delay, so the wait checks that the latest dialog is
		// that one and that it is showing before tapping.
		assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
		tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
		ChooseFansTeamActivity pick = next(how);
		GridView grid = (GridView) pick.findViewById(R.id.grid);
		assertTrue(waitFor(() -> grid.getCount() == 3));
		String t = "";
		for (int p = 0; p < 2; p++) t += texts(grid.getAdapter().getView(p, null, grid));
		assertEquals("曼城\n上海海港\n", t);
	}
}
