/*
 * Robolectric tests of the user search opened from the side menu, and of the add-friend screen
 * opened from the matches tab popup. Typed terms are searched, result rows follow or unfollow
 * users, and a footer loads further pages. Follow changes are checked in State through
 * follows(follower, followed). The results list is found by climbing from the search box, so one
 * helper serves both screens.
 */
package com.melrevo.football;

import static com.melrevo.kq.activity.PersonalActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.server.State;

import com.melrevo.kq.activity.PersonalActivity;

public class SearchActivityTest extends Screens {
	/** The result list beside the search box. */
	static ListView results(EditText box) {
		// Climbs parent by parent from the box until an ancestor holds a view with id list, then
		// returns that list.
		View v = box;
		while (v.findViewById(R.id.list) == null) v = (View) v.getParent();
		return (ListView) v.findViewById(R.id.list);
	}

	/** The search screen from the menu, on its users' tab. */
	static SearchActivity friendSearch() {
		// Waits for the menu's name text before tapping search, then taps match1 to switch tabs.
		MainActivity main = start();
		main.openMenu();
		waitFor(() -> ((TextView) main.findViewById(R.id.tet_name)).getText().length() > 0);
		tap(main.findViewById(R.id.search));
		SearchActivity s = next(main);
		tap(s.findViewById(R.id.match1));
		return s;
	}

	static String name(View row) {
		return ((TextView) row.findViewById(R.id.txt_name)).getText().toString();
	}

	@Test
	public void searchUsersFollowFromResultsAndRefusalShowsMessage() {
		SearchActivity s = friendSearch();
		EditText box = (EditText) s.findViewById(R.id.search_friends);
		ListView list = results(box);
		box.setText("老");
		// The send editor action starts the search, as the keyboard's send key would.
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertTrue(waitFor(() -> screen(s).contains("老球迷张叔")));
		// Both names contain the term and are listed in this order.
		assertEquals("足球老李", name(row(list, 1)));
		assertEquals("老球迷张叔", name(row(list, 2)));

		tap(row(list, 2).findViewById(R.id.txt_attention));
		assertTrue(waitFor(() -> toast().equals("关注成功")));
		assertTrue(state().follows("10001", "10007"));
		// A successful follow also sets RESULT_OK on the search screen.
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		// The first result, 10002, starts followed, so its button unfollows.
		tap(row(list, 1).findViewById(R.id.txt_attention));
		assertTrue(waitFor(() -> toast().equals("取消关注成功")));
		assertFalse(state().follows("10001", "10002"));

		// 足球老李's page: followed again there; the stale result row's follow is refused
		list.performItemClick(null, 1, 0);
		PersonalActivity p = next(s);
		TextView follow = (TextView) p.findViewById(R.id.btn_concern);
		assertTrue(waitFor(() -> screen(p).contains("足球老李") && follow.getText().toString().equals("加关注")));
		tap(follow);
		assertTrue(waitFor(() -> follow.getText().toString().equals("已关注")));
		p.finish();
		// The stale row still offers a follow, which the server refuses because the follow now
		// exists.
		tap(row(list, 1).findViewById(R.id.txt_attention));
		assertTrue(waitFor(() -> toast().equals("已经关注过了")));

		// nobody matches
		box.setText("没有这个人");
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertTrue(waitFor(() -> s.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
	}

	@Test
	public void addFriendFromTheTitleBarPopup() {
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_match));
		settle();
		tap(main.findViewById(R.id.imger_add));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tap(popup.findViewById(R.id.abc_btn_friend));
		AddFrienfsActivity add = next(main);
		assertEquals("添加朋友", ((TextView) add.findViewById(R.id.title)).getText().toString());
		EditText box = (EditText) add.findViewById(R.id.search_friends);
		box.setText("老");
		tap(add.findViewById(R.id.txt_finish));
		ListView list = results(box);
		assertTrue(waitFor(() -> screen(add).contains("老球迷张叔")));
		assertEquals("老球迷张叔", name(row(list, 2)));
		tap(row(list, 2).findViewById(R.id.txt_attention));
		assertTrue(waitFor(() -> toast().equals("关注成功")));
		assertTrue(state().follows("10001", "10007"));
	}

	@Test
	public void newSearchAfterLoadMoreStartsFromTheFirstPage() {
		// Adds twelve users whose names contain the search term; ids are built by concatenation,
		// so i = 11 gives 200011.
		for (int i = 0; i < 12; i++) {
			State.User u = new State.User();
			u.id = "2000" + i; u.nickname = "球友" + i; u.icon = "u" + u.id;
			state().users.add(u);
		}
		SearchActivity s = friendSearch();
		EditText box = (EditText) s.findViewById(R.id.search_friends);
		ListView list = results(box);
		box.setText("球友");
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12));
		// the load-more footer: page 2 brings the last two
		tap(((android.view.ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0));
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 14));
		// a new term is searched from its first page
		box.setText("老");
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertTrue(waitFor(() -> screen(s).contains("老球迷张叔")));
		// After the new term, the list shows again and the empty view stays hidden.
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.tv_empty).getVisibility());
	}
}
