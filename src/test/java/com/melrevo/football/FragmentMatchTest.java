/*
 * Robolectric tests of the matches tab and of the match picker that shares its list. They cover
 * category tabs, paging through a load-more footer, pulling down for earlier matches, following
 * matches from rows, and the picker handing a chosen match to the PK or brag creation screen. The
 * helpers find the ListView of the pager's current page, read match ids from the adapter wrapped
 * by HeaderViewListAdapter, and lay rows out at 480x800 so child views exist. Extra matches go
 * into the server's state before start(), so the first load sees them.
 */
package com.melrevo.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.melrevo.kq.activity.AboutMatchActivity;
import com.melrevo.kq.activity.CreatMyFastBragActivity;
import com.melrevo.kq.activity.CreatPKActivity;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.server.State;

/** The Matches tab (FragmentMatch, one NewMatchView per category) and its picker forms. */
public class FragmentMatchTest extends Screens {

	/** The match list of the open category tab of a FragmentMatch under root. */
	static ListView list(View root) {
		// The casts assume a FragmentPagerAdapter whose current item has a view containing
		// match_list.
		ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
		FragmentPagerAdapter a = (FragmentPagerAdapter) pager.getAdapter();
		return (ListView) a.getItem(pager.getCurrentItem()).getView().findViewById(R.id.match_list);
	}

	/** The match ids the list holds, in order. */
	static List<String> ids(ListView lv) {
		// The wrapped adapter excludes header and footer rows, so this list is the matches only,
		// in order.
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		List<String> l = new ArrayList<>();
		for (int i = 0; i < a.getWrappedAdapter().getCount(); i++) l.add(((MatchInfoModel) a.getWrappedAdapter().getItem(i)).getId());
		return l;
	}

	/** The row of match id, laid out (scrolled to) as the user would see it. */
	static View row(ListView lv, String id) {
		// The +1 skips the one header row: the id at index 2 sits at list position 3. An absent id
		// gives position 0, the header. Forcing measure and layout after setSelection creates the
		// row's child, found at its position minus the first visible one.
		int at = ids(lv).indexOf(id) + 1;
		lv.setSelection(at);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		return lv.getChildAt(at - lv.getFirstVisiblePosition());
	}

	static void open(ListView lv, String id) {
		View r = row(lv, id);
		lv.performItemClick(r, ids(lv).indexOf(id) + 1, 0);
	}

	/** Opens the Matches tab and waits for its category tabs. */
	static View matchesTab(MainActivity main) {
		tap(main.findViewById(R.id.tab_match));
		View root = main.findViewById(R.id.tab_match).getRootView();
		// Waits for the category tabs (德甲 is the last one), then for the first page of matches.
		waitFor(() -> texts(root.findViewById(R.id.indicator)).contains("德甲"));
		waitFor(() -> ids(list(root)).size() > 0);
		return root;
	}

	static void tabOf(View root, int i) {
		// The indicator's first child holds one view per category tab; per the order asserted
		// below, index 1 is 英超 and 3 is 中超.
		TabPageIndicator ind = (TabPageIndicator) root.findViewById(R.id.indicator);
		tap(((ViewGroup) ind.getChildAt(0)).getChildAt(i));
	}

	/** Pulls the list down past its threshold and lets go. */
	static void pull(ListView lv) {
		// After scrolling to the top, the gesture goes down at y 100, moves in 50 px steps from
		// 150 to 600 and lifts at 600: a 500 px drag.
		lv.setSelection(0);
		long t = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 600; y += 50) lv.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	static void addMatch(String id, String tc, String t1, String t2, int day) {
		State.Match x = new State.Match();
		// A match's time comes from its day at 20:00; days 10 to 19 below place 5900 to 5909 after
		// the data's own 英超 matches.
		x.id = id; x.tc_id = tc; x.team1 = t1; x.team2 = t2; x.day = day; x.time = state().time(day, "20:00");
		state().matches.add(x);
	}

	@Test
	public void categoryTabsPageForwardAndBackAndOpenTheMatch() {
		// Ten extra tc_id 1 matches make 英超 longer than one page of ten.
		for (int i = 0; i < 10; i++) addMatch("590" + i, "1", "103", "102", 10 + i);
		MainActivity main = start();
		View root = matchesTab(main);
		assertEquals("全部\n英超\n西甲\n中超\n意甲\n德甲\n", texts(root.findViewById(R.id.indicator)));
		tabOf(root, 1);
		ListView lv = list(root);
		assertTrue(waitFor(() -> ids(lv).contains("5906")));
		// 英超: live and upcoming from today, ten a page
		assertEquals(List.of("5003", "5005", "5014", "5900", "5901", "5902", "5903", "5904", "5905", "5906"), ids(lv));
		// The last adapter row is the load-more footer, and its first child asks for the next
		// page.
		View box = ((HeaderViewListAdapter) lv.getAdapter()).getView(lv.getAdapter().getCount() - 1, null, lv);
		tap(((ViewGroup) box).getChildAt(0));
		// 13 = the first ten plus 5907 to 5909.
		assertTrue(waitFor(() -> ids(lv).size() == 13));
		assertEquals(List.of("5907", "5908", "5909"), ids(lv).subList(10, 13));
		// pulled down: the earlier, finished matches go in front
		pull(lv);
		// 14 = those 13 plus the finished match 5001, put in front.
		assertTrue(waitFor(() -> ids(lv).size() == 14));
		assertEquals("5001", ids(lv).get(0));
		assertTrue(texts(row(lv, "5001")).contains("已完场\n英超\n曼城\n2:1\n利物浦"));
		// A second pull finds nothing earlier: a toast appears and the count stays 14.
		pull(lv);
		assertTrue(waitFor(() -> toast().startsWith("没有更多数据了")));
		assertEquals(14, ids(lv).size());

		open(lv, "5005");
		TeamActivityActivity m = next(main);
		assertTrue(waitFor(() -> texts(m.getWindow().getDecorView()).contains("利物浦\nVS")));
		assertEquals("5005", m.getMatchId());
		// another category, another match
		tabOf(root, 3);
		// Read again after the tab change because each category has its own page and ListView.
		ListView cn = list(root);
		assertTrue(waitFor(() -> ids(cn).contains("5006")));
		assertEquals(List.of("5004", "5006", "5013"), ids(cn));
		open(cn, "5004");
		TeamActivityActivity live = next(main);
		assertTrue(waitFor(() -> texts(live.getWindow().getDecorView()).contains("北京国安\n0:2\n成都蓉城")));
	}

	@Test
	public void followAndUnfollowFromTheRowsShowsOnTheNextLoad() {
		MainActivity main = start();
		View root = matchesTab(main);
		ListView lv = list(root);
		tap(row(lv, "5006").findViewById(R.id.img_collect));
		assertTrue(waitFor(() -> toast().equals("关注比赛成功")));
		tap(row(lv, "5003").findViewById(R.id.img_collect));
		assertTrue(waitFor(() -> toast().equals("关注比赛成功")));
		// The server's state, not the row icon, proves the follow requests were made.
		assertTrue(state().followsMatch("10001", "5003"));
		assertTrue(state().followsMatch("10001", "5006"));
		// 5005 was followed already: its clock unfollows
		tap(row(lv, "5005").findViewById(R.id.img_collect));
		assertTrue(waitFor(() -> toast().equals("取消关注成功")));
		assertFalse(state().followsMatch("10001", "5005"));

		// The row models are compared only after a reload, so their attention values come from a
		// fresh reply.
		tap(root.findViewById(R.id.refresh));
		assertTrue(waitFor(() -> ((MatchInfoModel) lv.getItemAtPosition(1)) != null && attention(lv, "5006").equals("1")));
		assertEquals("1", attention(lv, "5003"));
		assertEquals("0", attention(lv, "5005"));
		// the followed matches (关注): the two followed now, a tap opens one
		tap(root.findViewById(R.id.txt_attention));
		View followed = root.findViewById(R.id.lin_attention);
		assertTrue(waitFor(() -> texts(followed).contains("上海海港")));
		String t = texts(followed);
		assertTrue(t, t.contains("阿森纳\n英超") && t.contains("1:0\n切尔西") && !t.contains("利物浦"));
		tap(root.findViewById(R.id.txt_attention));
		assertTrue(waitFor(() -> texts(followed).contains("上海海港")));
		// A second tap on txt_attention must not duplicate the followed block: lin_attention keeps
		// one child.
		assertEquals(1, ((ViewGroup) followed).getChildCount());
		tap(followed.findViewById(R.id.lin_match));
		TeamActivityActivity m = next(main);
		assertTrue(waitFor(() -> texts(m.getWindow().getDecorView()).contains("阿森纳\n1:0\n切尔西")));
	}

	static String attention(ListView lv, String id) {
		// Positions 1 to size skip the header at 0; an unlisted id gives "".
		for (int i = 1; i <= ids(lv).size(); i++) {
			MatchInfoModel x = (MatchInfoModel) lv.getItemAtPosition(i);
			if (x.getId().equals(id)) return x.getAttention_state();
		}
		return "";
	}

	@Test
	public void pickerFormsRouteToTheirCreationScreens() {
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_launch));
		tap(((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.btn_pk));
		AboutMatchActivity pk = next(main);
		View root = pk.getWindow().getDecorView();
		assertTrue(waitFor(() -> texts(root.findViewById(R.id.indicator)).contains("德甲")));
		ListView lv = list(root);
		assertTrue(waitFor(() -> ids(lv).size() > 0));
		// a PK needs a match not yet started
		assertEquals(List.of("5006", "5005", "5007", "5011", "5009", "5013", "5014"), ids(lv));
		open(lv, "5007");
		CreatPKActivity c = next(pk);
		// A PK gets the whole match as a Serializable extra, while a brag below gets only matchId
		// and from=brag.
		assertEquals("5007", ((MatchInfoModel) c.getIntent().getSerializableExtra("match")).getId());
		assertEquals(0, c.getIntent().getIntExtra("method", -1));
		// The picker finishes itself once the creation screen has been started.
		assertTrue(pk.isFinishing());

		tap(main.findViewById(R.id.tab_launch));
		tap(((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.btn_chuiniu));
		AboutMatchActivity brag = next(main);
		View root2 = brag.getWindow().getDecorView();
		assertTrue(waitFor(() -> texts(root2.findViewById(R.id.indicator)).contains("德甲")));
		ListView lv2 = list(root2);
		// a brag may be on a live match too
		assertTrue(waitFor(() -> ids(lv2).contains("5004")));
		open(lv2, "5004");
		Activity b = next(brag);
		assertTrue(b instanceof CreatMyFastBragActivity);
		assertEquals("5004", b.getIntent().getStringExtra("matchId"));
		assertEquals("brag", b.getIntent().getStringExtra("from"));
		assertTrue(brag.isFinishing());
	}
}
