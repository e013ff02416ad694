/*
 * Robolectric tests of the launcher screen against the stub server from Screens. Each test starts
 * MainActivity, taps tabs, title-bar buttons, the plus popup, the launch dialog or the menu, and
 * checks which fragment or activity comes up and which server text it shows. Started activities
 * are built with next(). Text that comes from replies is checked through waitFor, which idles the
 * looper until the background replies have landed. One test signs in as "0" first so the launcher
 * runs as a visitor.
 */
package cn.brivoto.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;

import com.melrevo.football.AddFrienfsActivity;
import com.melrevo.football.AppConfig;
import com.melrevo.football.FragmentMatch;
import com.melrevo.kq.activity.AboutMatchActivity;
import com.melrevo.kq.activity.ChooseCreateRommMethodActivity;
import com.melrevo.kq.activity.FoundFragment;
import com.melrevo.kq.activity.GameFragment;
import com.melrevo.kq.activity.GrandFragment;
import com.melrevo.kq.activity.NewHomescreenFragment;
import com.melrevo.kq.activity.NewTouzhuActivity;
import com.melrevo.kq.activity.ViewPagerPKActivity;

public class MainActivityTest extends Screens {
	@Test
	public void startShowsHomeFeedAndMenuShowsSignedInPlayer() {
		MainActivity main = start();
		assertTrue(texts(main.getWindow().getDecorView()).contains("推荐房间"));
		main.openMenu();
		TextView name = (TextView) main.findViewById(R.id.tet_name);
		// The name is filled in from a reply, so it is polled rather than read right after
		// openMenu.
		assertTrue(waitFor(() -> name.getText().toString().equals(state().user("10001").nickname)));
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.closeMenu();
		assertEquals(false, main.getSlidingMenu().isMenuShowing());
		// a slide turned back before its end goes back from where the content is, without a jump
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		main.openMenu();
		main.closeMenu();
		// The translation is read from the content's parent, and delta 0 demands exactly 0.
		assertEquals(0f, ((View) main.getSlidingMenu().getContent().getParent()).getTranslationX(), 0f);
	}

	/** The page shown in the content area. */
	static Fragment shown(MainActivity main) {
		// Returns the first visible fragment in main_content, or null when none is visible.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f.getId() == R.id.main_content && f.isVisible()) return f;
		return null;
	}

	static View view(Fragment page, int id) {
		// Throws NullPointerException if the page is null or has no view yet.
		return page.getView().findViewById(id);
	}

	@Test
	public void tabsSwitchPages() {
		MainActivity main = start();
		// Each row gives the tab id, the fragment class expected in main_content, and a server
		// text that page shows once loaded. Home comes last, so its page already exists from
		// start().
		Object[][] tabs = { { R.id.tab_match, FragmentMatch.class, "阿森纳" }, { R.id.tab_game, GameFragment.class, "发起了PK" },
				{ R.id.tab_found, FoundFragment.class, "广州利物浦球迷会" }, { R.id.tab_grand, GrandFragment.class, "大战赛" },
				{ R.id.tab_home, NewHomescreenFragment.class, "推荐房间" } };
		for (Object[] t : tabs) {
			tap(main.findViewById((Integer) t[0]));
			Fragment page = shown(main);
			assertEquals(t[1], page.getClass());
			assertTrue(waitFor(() -> texts(page.getView()).contains((String) t[2])));
		}
		// Five tabs leave exactly five pages in main_content, so tapping home again added no
		// second home page.
		assertEquals(5, main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.main_content).count());
	}

	@Test
	public void titleBarButtonsOpenTheirScreens() {
		MainActivity main = start();
		// In the home page's title bar, rl_personal opens the sliding menu, not an activity.
		tap(view(shown(main), R.id.rl_personal));
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.closeMenu();
		tap(view(shown(main), R.id.img_add));
		assertEquals(NewTouzhuActivity.class, next(main).getClass());
		// icon_clock and imger_create sit in other pages' title bars, so their tab is shown first.
		tap(main.findViewById(R.id.tab_match));
		tap(view(shown(main), R.id.icon_clock));
		assertEquals(ViewPagerPKActivity.class, next(main).getClass());
		tap(main.findViewById(R.id.tab_found));
		tap(view(shown(main), R.id.imger_create));
		assertEquals(ChooseCreateRommMethodActivity.class, next(main).getClass());
	}

	@Test
	public void plusPopupOpensAddFriendAddRoomCreateRoomAndRoomCode() {
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_match));
		// Two items lead to the same activity and are told apart only by the title text in the
		// third column.
		Object[][] items = { { R.id.abc_btn_friend, AddFrienfsActivity.class, "添加朋友" }, { R.id.abc_btn_room, AddFrienfsActivity.class, "添加房间" },
				{ R.id.abc_btn_create_hourse, ChooseCreateRommMethodActivity.class, "创建房间" },
				{ R.id.abc_btn_code, InvitationcodeActivity.class, "输入房间码" } };
		for (Object[] it : items) {
			// The popup closes after each item, so it is reopened and fetched again as the latest
			// popup on every round.
			tap(view(shown(main), R.id.imger_add));
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(pop.isShowing());
			tap(pop.getContentView().findViewById((Integer) it[0]));
			assertFalse(pop.isShowing());
			Activity a = next(main);
			assertEquals(it[1], a.getClass());
			assertTrue(texts(a.getWindow().getDecorView()).contains((String) it[2]));
		}
	}

	@Test
	public void launchMenuReachesEachScreen() {
		MainActivity main = start();
		// button, then the match picker's type and method (or the room chooser)
		int[][] items = { { R.id.btn_pk, 4, 0 }, { R.id.btn_chuiniu, 11, 0 }, { R.id.btn_qunzu, -1, 0 }, { R.id.btn_guress, 2, 0 },
				{ R.id.btn_shishicai, 10, 0 }, { R.id.btn_daxiaoqiu, 4, 1 } };
		for (int[] it : items) {
			tap(main.findViewById(R.id.tab_launch));
			Dialog menu = ShadowDialog.getLatestDialog();
			assertTrue(menu.isShowing());
			tap(menu.findViewById(it[0]));
			assertFalse(menu.isShowing());
			Activity a = next(main);
			// A negative type marks the button that goes to the room chooser; it is checked by
			// class alone.
			if (it[1] < 0) {
				assertEquals(ChooseCreateRommMethodActivity.class, a.getClass());
				continue;
			}
			assertEquals(AboutMatchActivity.class, a.getClass());
			assertEquals(it[1], a.getIntent().getIntExtra("type", 0));
			// getIntExtra's default is 0, so a missing method extra also passes as 0; only
			// btn_daxiaoqiu's 1 can fail this check.
			assertEquals(it[2], a.getIntent().getIntExtra("method", 0));
			// the match picker lists the server's matches
			assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains("皇家马德里")));
		}
	}

	@Test
	public void visitorIsStoppedAtTheGatesButMayEnterARoomCode() {
		// Signed in before start() so the first screen is built for this user.
		AppConfig.getInstance().signIn("0");
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_launch));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pk));
		assertEquals("请先登录", toast());
		// getNextStartedActivity also removes the intent it returns, so later checks see only
		// newer starts.
		assertNull(shadowOf(main).getNextStartedActivity());
		tap(main.findViewById(R.id.tab_match));
		tap(view(shown(main), R.id.imger_add));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(pop.getContentView().findViewById(R.id.abc_btn_friend));
		// For a visitor the friend item starts nothing, while the room-code item still opens its
		// screen.
		assertNull(shadowOf(main).getNextStartedActivity());
		tap(pop.getContentView().findViewById(R.id.abc_btn_code));
		assertEquals(InvitationcodeActivity.class, next(main).getClass());
	}

	@Test
	public void afterRecreationOnlyTheTappedPageShows() {
		// Uses the controller directly because recreate() needs it.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> texts(c.get().getWindow().getDecorView()).contains("推荐房间"));
		tap(c.get().findViewById(R.id.tab_match));
		tap(c.get().findViewById(R.id.tab_game));
		tap(c.get().findViewById(R.id.tab_home));
		c.recreate(); // rotation
		MainActivity main = c.get();
		tap(main.findViewById(R.id.tab_match));
		// The pages restored after recreation must not show together: exactly one content page is
		// visible.
		assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.main_content && f.isVisible()).count());
		Fragment page = shown(main);
		assertEquals(FragmentMatch.class, page.getClass());
		assertTrue(waitFor(() -> texts(page.getView()).contains("阿森纳")));
	}
}
