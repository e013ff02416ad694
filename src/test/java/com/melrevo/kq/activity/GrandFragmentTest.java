/*
 * Checks the contests tab: it loads nine matches starting with 5004, each row's follow icon
 * toggles the follow on the server, and a fresh load reflects those follows. row() builds a row
 * through the adapter so that its listeners are bound, and match() reads a match's model,
 * including its attention state.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.model.CompetitionModel;

/** The contests tab (GrandFragment, GrandAdapter): matches not finished, each with its follow clock. */
public class GrandFragmentTest extends Screens {

	static View row(ListView lv, String id) {
		for (int i = 0; i < lv.getCount(); i++)
			if (((CompetitionModel) lv.getItemAtPosition(i)).getMatch().getId().equals(id)) return lv.getAdapter().getView(i, null, lv);
		throw new AssertionError("no row of match " + id);
	}

	static ListView grandList(MainActivity main) {
		tap(main.findViewById(R.id.tab_grand));
		Fragment grand = null;
		// Keeps the last GrandFragment found; if there is none, the next line fails with a
		// NullPointerException.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof GrandFragment) grand = f;
		return (ListView) grand.getView().findViewById(R.id.match_list);
	}

	@Test
	public void followAndUnfollowFromTheContestsTab() {
		MainActivity main = start();
		ListView lv = grandList(main);
		// Nine unfinished matches are expected, with 5004 sorted first.
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getCount() == 9));
		assertEquals("5004", ((CompetitionModel) lv.getItemAtPosition(0)).getMatch().getId());
		String t = texts(row(lv, "5006"));
		assertTrue(t, t.contains("中超") && t.contains("19:35") && t.contains("上海海港") && t.contains("北京国安"));

		tap(row(lv, "5006").findViewById(R.id.img_collect));
		assertTrue(waitFor(() -> toast().equals("关注比赛成功")));
		tap(row(lv, "5007").findViewById(R.id.img_collect));
		// Waits on the server state itself, since the toast is the same as for the previous
		// follow.
		assertTrue(waitFor(() -> state().followsMatch("10001", "5007")));
		assertTrue(state().followsMatch("10001", "5006"));
		// 5005 is followed: its clock unfollows
		tap(row(lv, "5005").findViewById(R.id.img_collect));
		assertTrue(waitFor(() -> toast().equals("取消关注成功")));
		assertFalse(state().followsMatch("10001", "5005"));
		// the next load shows the follows
		ListView again = grandList(start());
		assertTrue(waitFor(() -> again.getAdapter() != null && again.getCount() == 9));
		// An attention_state of "1" marks a followed match and "0" an unfollowed one.
		assertEquals("1", match(again, "5006").getAttention_state());
		assertEquals("1", match(again, "5007").getAttention_state());
		assertEquals("0", match(again, "5005").getAttention_state());
	}

	static cn.brivoto.kq.model.MatchInfoModel match(ListView lv, String id) {
		for (int i = 0; i < lv.getCount(); i++) if (((CompetitionModel) lv.getItemAtPosition(i)).getMatch().getId().equals(id)) return ((CompetitionModel) lv.getItemAtPosition(i)).getMatch();
		// Returns null when the match is not in the list.
		return null;
	}
}
