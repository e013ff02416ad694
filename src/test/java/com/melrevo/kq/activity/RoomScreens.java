package com.melrevo.kq.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;
import com.melrevo.football.SearchActivity;

/** Helpers of the room and fan-club job tests. */
public abstract class RoomScreens extends Screens {
	/**
	 * Fails with a dump of the whole screen rather than returning null, so a missing text shows
	 * what was there instead.
	 */
	static View byText(Activity a, String t) {
		View v = byText(a.getWindow().getDecorView(), t);
		if (v == null) throw new AssertionError("no \"" + t + "\" on " + a.getClass().getSimpleName() + ":\n" + screen(a));
		return v;
	}

	/** Taps the text view showing t, or the nearest clickable parent of it. */
	static void tapText(Activity a, String t) { tapText(byText(a, t)); }

	/**
	 * Climbs to the nearest clickable ancestor, because the text view is often not the click
	 * target; if none is clickable, the topmost View reached is tapped.
	 */
	static void tapText(View v) {
		while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
		tap(v);
	}

	/**
	 * Throws if id is absent or is not a TextView.
	 */
	static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

	/** The dialog shown last, its content view. */
	static View dialog() {
		// The latest dialog may already be dismissed, hence the isShowing check.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) throw new AssertionError("no dialog showing");
		return d.getWindow().getDecorView();
	}

	/** Taps row `pos` of a list or grid (headers counted), as a finger would. */
	static void tapRow(AdapterView<?> list, int pos) {
		// The row view is built fresh from the adapter, not the one on screen; pos is an adapter
		// position, so headers count.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		settle();
	}

	/**
	 * Zero unless the adapter is a HeaderViewListAdapter, which ListView uses when it has headers
	 * or footers.
	 */
	static int headers(AdapterView<?> list) {
		return list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount() : 0;
	}

	/** The rows of a list or grid (headers and footers left out), each row's texts joined by '|'. */
	static List<String> rows(AdapterView<?> list) {
		Adapter ad = list.getAdapter();
		// End bound drops footers; a null adapter gives no rows. Example: 1 header, 10 rows, 1
		// footer gives count 12, to 11, and i runs from 1 to 10.
		int to = ad == null ? 0 : ad.getCount() - (ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getFootersCount() : 0);
		List<String> r = new ArrayList<>();
		// Each row becomes one line, so callers can match across its texts with contains.
		for (int i = headers(list); i < to; i++) r.add(texts(ad.getView(i, null, list)).trim().replace('\n', '|'));
		return r;
	}

	/** The first list or grid under v with a row showing text. */
	static AdapterView<?> listWith(View v, String text) {
		// Depth first, a list before its children; a list that does not match still has its own
		// children searched.
		if (v instanceof AdapterView && rows((AdapterView<?>) v).stream().anyMatch(r -> r.contains(text))) return (AdapterView<?>) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> l = listWith(((ViewGroup) v).getChildAt(i), text);
				if (l != null) return l;
			}
		return null;
	}

	/** Waits until a list on the activity shows a row with text, and gives that list. */
	static AdapterView<?> listShowing(Activity a, String text) {
		// One-element array because the lambda cannot assign a local; it keeps the list found on
		// the last try.
		AdapterView<?>[] l = new AdapterView<?>[1];
		if (!waitFor(() -> (l[0] = listWith(a.getWindow().getDecorView(), text)) != null)) throw new AssertionError("no list shows \"" + text + "\" on " + a.getClass().getSimpleName());
		return l[0];
	}

	/** Taps the row of the list that shows text. */
	static void tapRow(AdapterView<?> list, String text) {
		List<String> rows = rows(list);
		// rows() leaves headers out, so they are added back to get the adapter position; the first
		// row containing text wins.
		for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) { tapRow(list, headers(list) + i); return; }
		throw new AssertionError("no row " + text + " in " + rows);
	}

	/** The menu's 我的球迷会 entry: the signed-in player's fan clubs and rooms. */
	static MyActivitys myRooms(MainActivity main) {
		main.openMenu();
		// Waits for the drawer summary before tapping; the result is ignored, so a timeout still
		// goes on.
		waitFor(() -> !text(main, R.id.tet_name).isEmpty());
		tap(main.findViewById(R.id.drawer_3));
		return next(main);
	}

	/** Opens the front page of one of the signed-in player's rooms (tab all) or fan clubs (tab important). */
	static FrontRoomActivity frontOf(MainActivity main, int tab, String name) {
		MyActivitys mine = myRooms(main);
		tap(mine.findViewById(tab));
		tapRow(listShowing(mine, name), name);
		FrontRoomActivity front = next(mine);
		waitFor(() -> text(front, R.id.txt_name).equals(name));
		return front;
	}

	/** The home page block's 更多 (推荐房间 / 推荐球迷会): HourseFansActivity. */
	static HourseFansActivity more(MainActivity main, String block) {
		// 更多 is looked up beside the block title, so the title's parent must hold txt_more.
		tap(((View) byText(main, block).getParent()).findViewById(R.id.txt_more));
		return next(main);
	}

	/** The menu's search, its 球迷会 page, the text sent. */
	static SearchActivity searchFans(MainActivity main, String text) {
		tap(main.findViewById(R.id.search));
		SearchActivity search = next(main);
		tap(search.findViewById(R.id.match3));
		EditText box = search.findViewById(R.id.search_fans);
		box.setText(text);
		// Sends as the keyboard would; the results are not waited for.
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		return search;
	}

	/** The child finished: its result goes back to the activity that started it for a result. */
	static void backTo(Activity parent, Activity child) {
		// The child's start intent is passed back as the request, so the parent gets the result of
		// the start it made.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** Builds the activity `from` started last and waits until `text` shows on it. */
	static <T extends Activity> T nextShowing(Activity from, String text) {
		T a = next(from);
		// On timeout, fails with the screen dump.
		if (!waitFor(() -> screen(a).contains(text))) throw new AssertionError("\"" + text + "\" not on " + a.getClass().getSimpleName() + ":\n" + screen(a));
		return a;
	}
}
