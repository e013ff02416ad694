package cn.brivoto.kq;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;


import java.time.LocalDateTime;

import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.server.State;

/** Helpers of the play tests (brags, live guesses, predictions, play details): rows, views by text, rooms, the match clock. */
public abstract class PlayScreens extends Screens {
	/** The view under root with the text, climbed up to the child of a view with the id parent (a card of a list). */
	public static View card(View root, String text, int parent) {
		View v = byText(root, text);
		while (v != null && ((View) v.getParent()).getId() != parent) v = (View) v.getParent();
		// Reached only when no visible view has the text.
		if (v == null) throw new AssertionError("no " + text);
		return v;
	}

	/** The visible list under v with a row showing text. */
	public static ListView list(View v, String text) {
		// Hidden subtrees are skipped, so a list on a pager page not showing is not found.
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof ListView && row((ListView) v, text) >= 0) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i), text);
			if (l != null) return l;
		}
		return null;
	}

	private static int row(ListView lv, String text) {
		ListAdapter a = lv.getAdapter();
		// Each row is built fresh (no convertView), so rows scrolled off screen count as well. The
		// first matching row wins.
		for (int i = 0; a != null && i < a.getCount(); i++) if (texts(a.getView(i, null, lv)).contains(text)) return i;
		return -1;
	}

	/** Taps the row showing text in a list on the activity's screen and lets the replies come. */
	public static void tapRow(Activity a, String text) {
		ListView lv = list(a.getWindow().getDecorView(), text);
		if (lv == null) throw new AssertionError("no row " + text + " on\n" + screen(a));
		int i = row(lv, text);
		// The click goes to the adapter's position and id, as a real tap would report them,
		// whether or not the row is on screen.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
		settle();
	}

	/** A room of the signed-in player, opened from the menu's "my rooms" (drawer_3, rooms page). */
	public static Activity room(MainActivity main, String name) {
		main.openMenu();
		settle();
		tap(main.findViewById(R.id.drawer_3));
		Activity mine = next(main);
		((ViewPager) mine.findViewById(R.id.vPager)).setCurrentItem(1);
		settle();
		tapRow(mine, name);
		return next(mine);
	}

	/** Lets a live match's clock reach the minute (its kick-off moved back). */
	public static void clock(String match, int minute) {
		// Kick-off is set that many minutes before now in State.TIME's format: minute 30 at 20:00
		// gives 19:30.
		state().match(match).time = LocalDateTime.now().minusMinutes(minute).format(State.TIME);
	}
}
