package com.melrevo.kq.activity;

import static com.melrevo.kq.activity.PersonalActivityTest.nearbyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.server.State;

public class NearbyTest extends Screens {
	static String name(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txt_name)).getText().toString();
	}

	/** Users on the list: rows less the pull header and the load-more footer. */
	static int users(ListView list) {
		// Assumes exactly one header and one footer row, so 12 users means 14 rows.
		return list.getAdapter().getCount() - 2;
	}

	/** Opens the filter dialog, returns it. */
	static Dialog filter(Activity a) {
		tap(a.findViewById(R.id.imger_filter));
		return ShadowDialog.getLatestDialog();
	}

	static boolean marked(Dialog d, int mark) {
		return d.findViewById(mark).getVisibility() == View.VISIBLE;
	}

	@Test
	public void nearbyUsersPagedWithSexFilterKeptBetweenVisits() {
		// ten more women around Guangzhou, farther than 看球的猫 and nearer than Shenzhen
		for (int i = 0; i < 10; i++) {
			State.User u = new State.User();
			u.id = "2000" + i; u.nickname = "球友" + i; u.icon = "u" + u.id; u.sex = "2";
			// Latitudes 23.2 to 23.65 in steps of 0.05, so 球友0 is the nearest of them.
			u.lat = 23.2 + i * 0.05; u.lon = 113.26;
			state().users.add(u);
		}
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_found));
		ListView list = nearbyList(main.getWindow().getDecorView());
		// a man is shown the women first
		assertTrue(waitFor(() -> users(list) == 10));
		assertEquals("看球的猫", name(list, 1));
		assertTrue(screen(main).contains("3.8公里"));
		assertEquals("球友0", name(list, 2));
		// the next page
		tap(((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0));
		// The second page adds the remaining 2 women, making 12.
		assertTrue(waitFor(() -> users(list) == 12));
		assertEquals("红魔小美", name(list, 12));

		Dialog d = filter(main);
		assertTrue(marked(d, R.id.iv_woman));
		tap(d.findViewById(R.id.ll_man));
		// Changing the filter reloads the same list in place.
		assertTrue(waitFor(() -> name(list, 1).equals("足球老李")));
		assertEquals(4, users(list));

		// the next visit keeps the filter: a new start, and the full nearby page
		MainActivity again = start();
		tap(again.findViewById(R.id.tab_found));
		ListView list2 = nearbyList(again.getWindow().getDecorView());
		assertTrue(waitFor(() -> users(list2) == 4 && name(list2, 1).equals("足球老李")));
		assertTrue(marked(filter(again), R.id.iv_man));
		// HomescreenFragment's 更多 opens this page; nothing hosts that fragment, so it starts here directly
		NewLoginNearsActivity nears = Robolectric.buildActivity(NewLoginNearsActivity.class).setup().get();
		ListView list3 = nearbyList(nears.getWindow().getDecorView());
		assertTrue(waitFor(() -> users(list3) == 4 && name(list3, 1).equals("足球老李")));
		Dialog d3 = filter(nears);
		assertTrue(marked(d3, R.id.iv_man));
		tap(d3.findViewById(R.id.ll_all));
		assertTrue(waitFor(() -> users(list3) == 10));
	}
}
