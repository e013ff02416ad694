package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.server.State;
import cn.brivoto.kq.server.StubServer;

public class PkTest extends Screens {
	/** The carousel from the matches tab's PK button: one PK I can take at a time, newest first; the arrows page, 查看全部 opens the hall. */
	@Test
	public void carouselPagesThroughOpenPks() {
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_match));
		tap(main.findViewById(R.id.icon_clock));
		ViewPagerPKActivity pk = next(main);
		View pager = pk.findViewById(R.id.vpager);
		assertTrue(waitFor(() -> texts(pager).contains("老球迷张叔 发起的PK")));
		assertTrue(texts(pager).contains("皇家马德里\n主胜 1.90\nVS\n巴塞罗那\n客胜 3.80\n发起人选择：主胜\n奖金：1800积分\n接盘需600积分"));
		assertEquals(View.GONE, pk.findViewById(R.id.img_right).getVisibility());
		tap(pk.findViewById(R.id.img_left));
		assertTrue(waitFor(() -> texts(pager).contains("红魔小美 发起的PK")));
		assertTrue(texts(pager).contains("利物浦\n大球 1.90\nVS\n曼城\n小球 1.90\n发起人选择：小球\n奖金：400积分\n接盘需200积分"));
		tap(pk.findViewById(R.id.img_right));
		assertTrue(waitFor(() -> texts(pager).contains("老球迷张叔 发起的PK")));
		tap(pk.findViewById(R.id.see_more));
		GameActivity hall = next(pk);
		assertTrue(waitFor(() -> texts(hall.findViewById(R.id.vPager)).contains("老球迷张叔\n发起了PK")));
	}

	/** The PK hall tab: 猜胜负 (3W) cards and the 大小球 (TO) list; the filter popup reloads the list. */
	@Test
	public void hallListsPksAndFilterReloads() {
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_game));
		View game = page(main, GameFragment.class).getView(), lists = game.findViewById(R.id.vPager);
		assertTrue(waitFor(() -> texts(lists).contains("金靴少年\n发起了PK")));
		String all = texts(lists);
		assertTrue(all, all.contains("老球迷张叔\n发起了PK") && all.contains("足球老李\n发起了PK") && all.contains("球迷小王\n发起了PK"));
		// 大小球: the TO PKs, open (待接盘) and ended
		tap(game.findViewById(R.id.all));
		assertEquals(1, ((android.support.v4.view.ViewPager) lists).getCurrentItem());
		assertTrue(waitFor(() -> texts(lists).contains("利物浦\n奖金：400\n曼城\n待接盘\n大球\n1.90\n红魔小美")));
		assertTrue(texts(lists).contains("上海海港\n已结束\n山东泰山\n蓝军阿杰"));

		filter(main, R.id.rel_end);
		assertTrue(waitFor(() -> !texts(lists).contains("老球迷张叔\n发起了PK")));
		// the 大小球 page reloads too: only the ended one is left
		assertTrue(waitFor(() -> !texts(lists).contains("待接盘\n大球\n1.90\n红魔小美")));
		assertTrue(texts(lists).contains("上海海港\n已结束\n山东泰山\n蓝军阿杰"));
		all = texts(lists);
		assertTrue(all, all.contains("球迷小王\n发起了PK") && all.contains("金靴少年\n发起了PK") && !all.contains("足球老李\n发起了PK"));
		filter(main, R.id.rel_all, R.id.rel_xijia);
		assertTrue(waitFor(() -> texts(lists).contains("老球迷张叔\n发起了PK")));
		all = texts(lists);
		assertTrue(all, all.contains("金靴少年\n发起了PK") && !all.contains("球迷小王\n发起了PK"));
		filter(main, R.id.rel_all1, R.id.rel_xijia6);
		assertTrue(waitFor(() -> !texts(lists).contains("金靴少年\n发起了PK")));
		all = texts(lists);
		assertTrue(all, all.contains("老球迷张叔\n发起了PK") && !all.contains("足球老李\n发起了PK"));
		filter(main, R.id.rel_all2);
		assertTrue(waitFor(() -> texts(lists).contains("球迷小王\n发起了PK")));
	}

	/** Opens the hall's filter popup, taps the choices, then 确定. */
	static void filter(MainActivity main, int... choices) {
		tap(page(main, GameFragment.class).getView().findViewById(R.id.icon_screen));
		View pop = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
		for (int id : choices) tap(pop.findViewById(id));
		tap(pop.findViewById(R.id.ll_exit));
	}

	/**
	 * Create from the launch menu (发起 → PK → the match list): the side, a stake and a friend to
	 * challenge; the PK then shows in the hall and the stake left my points.
	 */
	@Test
	public void createPkFromLaunchMenuShowsInHall() {
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_launch));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pk));
		AboutMatchActivity matches = next(main);
		View screen = matches.getWindow().getDecorView();
		assertTrue(waitFor(() -> texts(screen).contains("利物浦\nvs\n曼城")));
		assertTrue(clickRow(screen, "利物浦\nvs\n曼城"));
		CreatPKActivity create = next(matches);
		TextView balance = (TextView) create.findViewById(R.id.text_score);
		assertTrue(waitFor(() -> balance.getText().toString().equals("可用余额：3200")));
		tap(create.findViewById(R.id.sure_TextView));
		assertEquals("请选择胜方", toast());
		tap(create.findViewById(R.id.rl_team1));
		assertTrue(clickRow(create.findViewById(R.id.grid), "200积分"));
		assertEquals("预计返还积分：359", ((TextView) create.findViewById(R.id.text_score1)).getText().toString());
		tap((View) create.findViewById(R.id.friend_icon).getParent());
		RoomMemberChooseActivity friends = next(create);
		assertTrue(waitFor(() -> clickRow(friends.findViewById(R.id.list), "足球老李")));
		assertEquals(20, shadowOf(friends).getResultCode());
		create.onActivityResult(0, 20, shadowOf(friends).getResultIntent());
		tap(create.findViewById(R.id.sure_TextView));
		assertTrue(waitFor(() -> toast().equals("发起PK成功")));
		assertTrue(create.isFinishing());
		State.Play pk = state().plays.stream().filter(p -> p.category.equals("pk") && p.user.equals("10001") && p.match.equals("5005")).findFirst().orElse(null);
		assertNotNull(pk);
		assertEquals("3W 1 200 10002", pk.oddtype + " " + pk.side + " " + pk.bet + " " + pk.invited);
		assertEquals(3000, state().user("10001").score);
		GameActivity hall = next(create);
		assertTrue(waitFor(() -> texts(hall.findViewById(R.id.vPager)).contains("奖金：359积分   球迷小王 VS 待接盘")));
	}

	/** Create from a match's history page (赛事 → the match → 数据 → 发起PK), a side chosen first; then from the match's launch menu. */
	@Test
	public void createPkFromMatchHistory() {
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_match));
		View matches = page(main, com.melrevo.football.FragmentMatch.class).getView();
		assertTrue(waitFor(() -> clickRow(matches, "切尔西\nvs\n曼城")));
		Activity team = next(main);
		tap(team.findViewById(R.id.tv_data));
		View launch = team.findViewById(R.id.tv_launch);
		assertTrue(waitFor(() -> launch.isShown()));
		tap(launch);
		CreatPKActivity create = next(team);
		assertTrue(waitFor(() -> create.findViewById(R.id.sure_TextView).isShown()));
		assertTrue(clickRow(create.findViewById(R.id.grid), "100积分"));
		tap(create.findViewById(R.id.sure_TextView));
		assertEquals("请选择胜方", toast());
		tap(create.findViewById(R.id.rl_team2));
		assertEquals("预计返还积分：262", ((TextView) create.findViewById(R.id.text_score1)).getText().toString());
		tap(create.findViewById(R.id.sure_TextView));
		assertTrue(waitFor(() -> toast().equals("发起PK成功")));
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		State.Play pk = state().plays.stream().filter(p -> p.category.equals("pk") && p.match.equals("5014")).findFirst().orElse(null);
		assertEquals("10001 3W 2 100", pk.user + " " + pk.oddtype + " " + pk.side + " " + pk.bet);
		assertEquals(3100, state().user("10001").score);
		// the match's own launch menu (发起 → PK)
		tap(team.findViewById(R.id.btn_match_launch));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pk));
		CreatPKActivity again = next(team);
		assertTrue(waitFor(() -> ((TextView) again.findViewById(R.id.text_score)).getText().toString().equals("可用余额：3100")));
		tap(again.findViewById(R.id.rl_team1));
		assertTrue(clickRow(again.findViewById(R.id.grid), "500积分"));
		tap(again.findViewById(R.id.sure_TextView));
		assertTrue(waitFor(() -> again.isFinishing()));
		assertEquals(2600, state().user("10001").score);
	}

	/** Take the open seat from the PK's detail, reached from the 大小球 list and from the carousel; the stake leaves my points. */
	@Test
	public void takeOpenSeatFromDetail() {
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_game));
		View game = page(main, GameFragment.class).getView();
		tap(game.findViewById(R.id.all));
		assertTrue(waitFor(() -> clickRow(game, "利物浦", "红魔小美")));
		PKDetailActivity detail = next(main);
		View screen = detail.getWindow().getDecorView();
		assertTrue(waitFor(() -> texts(screen).contains("接盘需200积分")));
		assertEquals("点击接盘", ((TextView) detail.findViewById(R.id.team1_win_name)).getText().toString());
		assertEquals("红魔小美", ((TextView) detail.findViewById(R.id.team2_win_name)).getText().toString());
		tap(detail.findViewById(R.id.team1_win_icon));
		assertTrue(waitFor(() -> toast().equals("接盘成功")));
		assertEquals(4, shadowOf(detail).getResultCode());
		assertTrue(detail.isFinishing());
		assertEquals("10003 2 200, 10001 1 200", seats("7301"));
		assertEquals(3000, state().user("10001").score);
		shadowOf(main).receiveResult(detail.getIntent(), 4, null);
		assertTrue(waitFor(() -> texts(game).contains("利物浦\n奖金：400\n曼城\n球迷小王")));
		// the carousel's card opens the detail of the PK it shows
		tap(main.findViewById(R.id.tab_match));
		tap(main.findViewById(R.id.icon_clock));
		ViewPagerPKActivity carousel = next(main);
		assertTrue(waitFor(() -> texts(carousel.findViewById(R.id.vpager)).contains("老球迷张叔 发起的PK")));
		tap(carousel.findViewById(R.id.ll_main));
		PKDetailActivity second = next(carousel);
		assertTrue(waitFor(() -> texts(second.getWindow().getDecorView()).contains("接盘需600积分")));
		assertEquals("老球迷张叔", ((TextView) second.findViewById(R.id.team1_win_name)).getText().toString());
		tap(second.findViewById(R.id.team2_win_icon));
		assertTrue(waitFor(() -> second.isFinishing()));
		assertEquals("10007 1 1200, 10001 2 600", seats("7302"));
		assertEquals(2400, state().user("10001").score);
	}

	/** A seat someone else took meanwhile: the server refuses, the screen says so and my points stay. */
	@Test
	public void takeRefusedWhenSeatAlreadyTaken() {
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_game));
		View game = page(main, GameFragment.class).getView();
		tap(game.findViewById(R.id.all));
		assertTrue(waitFor(() -> clickRow(game, "利物浦", "红魔小美")));
		PKDetailActivity detail = next(main);
		assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).contains("接盘需200积分")));
		assertEquals("0", StubServer.ensureStarted().call(2075, "pk_id", "7301", "u_uid", "10002").get("result_code"));
		tap(detail.findViewById(R.id.team1_win_icon));
		assertTrue(waitFor(() -> toast().equals("该PK已经被接盘了")));
		assertFalse(detail.isFinishing());
		assertEquals("10003 2 200, 10002 1 200", seats("7301"));
		assertEquals(3200, state().user("10001").score);
	}

	static String seats(String pk) {
		StringBuilder b = new StringBuilder();
		for (State.Member m : state().play(pk).members) b.append(b.length() > 0 ? ", " : "").append(m.user + " " + m.side + " " + m.bet);
		return b.toString();
	}

	/**
	 * Weekly PK ranking from the hall's 排行: a PK settled this week (I took 7302's away side, the
	 * match ended 0:2) puts me on top; the week's board lists my net points; the date wheel picks
	 * another week.
	 */
	@Test
	public void weeklyRankingFromSettledPks() {
		StubServer server = StubServer.ensureStarted();
		assertEquals("0", server.call(2075, "pk_id", "7302", "u_uid", "10001").get("result_code"));
		state().play("7007").time = state().time(-7, "18:00"); // my seeded PK, in last week whatever today's weekday
		State.Match match = state().match("5007");
		match.state = "1";
		match.score2 = "2";
		MainActivity main = start();
		assertEquals("1", state().play("7302").state);
		assertEquals(3200 - 600 + 600 + 1200, state().user("10001").score);
		tap(main.findViewById(R.id.tab_game));
		tap(page(main, GameFragment.class).getView().findViewById(R.id.icon_addpk));
		PKrankingActivity ranking = next(main);
		String sunday = state().todayDate().with(java.time.DayOfWeek.SUNDAY).toString();
		TextView week = (TextView) ranking.findViewById(R.id.txt_weekly), mine = (TextView) ranking.findViewById(R.id.integral_mine);
		assertTrue(waitFor(() -> week.getText().toString().equals(sunday)));
		assertEquals("球迷小王", ((TextView) ranking.findViewById(R.id.champion_name)).getText().toString());
		assertEquals("我的排名：1", mine.getText().toString());
		assertEquals("我的排名：1", ((TextView) ranking.findViewById(R.id.wins_mine)).getText().toString());
		// the week's board
		tap(ranking.findViewById(R.id.integral_ranking));
		PKsocreActivity board = next(ranking);
		assertTrue(waitFor(() -> texts(board.findViewById(R.id.list)).contains("球迷小王\n1200")));
		assertEquals("当前排名：1", ((TextView) board.findViewById(R.id.txt_my)).getText().toString());
		// the week before, on the wheel
		tap(ranking.findViewById(R.id.line_rile));
		Dialog wheel = ShadowDialog.getLatestDialog();
		((com.lee.wheel.widget.WheelView) wheel.findViewById(R.id.wheel)).setSelection(1, true);
		tap(wheel.findViewById(R.id.btn_sure));
		String before = state().todayDate().with(java.time.DayOfWeek.SUNDAY).minusWeeks(1).toString();
		assertEquals(before, week.getText().toString());
		Object rank = server.call(2116, "weekdate", before, "u_uid", "10001").get("mysocrerank");
		assertTrue(waitFor(() -> mine.getText().toString().equals("我的当前排名：" + rank)));
		// another week turned to but cancelled: the label and both boards stay on the week shown
		tap(ranking.findViewById(R.id.line_rile));
		wheel = ShadowDialog.getLatestDialog();
		((com.lee.wheel.widget.WheelView) wheel.findViewById(R.id.wheel)).setSelection(2, true);
		tap(wheel.findViewById(R.id.btn_cancel));
		assertEquals(before, week.getText().toString());
		for (int id : new int[] { R.id.integral_ranking, R.id.wins_ranking }) {
			tap(ranking.findViewById(id));
			PKsocreActivity shown = next(ranking);
			assertEquals(before, shown.getIntent().getStringExtra("sunday"));
			assertEquals("1", shown.getIntent().getStringExtra("type1")); // the winners' board
		}
	}

	// ---- helpers ----

	/** The page (fragment) of class c that main shows. */
	static <T extends android.support.v4.app.Fragment> T page(MainActivity main, Class<T> c) {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
		throw new AssertionError("no " + c.getSimpleName());
	}

	/** Taps the first list row under root whose texts hold all the parts; false when none is shown. */
	static boolean clickRow(View root, String... parts) {
		if (root instanceof AdapterView) {
			AdapterView<?> l = (AdapterView<?>) root;
			for (int i = 0; i < l.getChildCount(); i++) {
				String t = texts(l.getChildAt(i));
				boolean all = true;
				for (String p : parts) all &= t.contains(p);
				if (all) {
					int at = l.getFirstVisiblePosition() + i;
					l.performItemClick(l.getChildAt(i), at, l.getItemIdAtPosition(at));
					settle();
					return true;
				}
			}
		} else if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (clickRow(((ViewGroup) root).getChildAt(i), parts)) return true;
		}
		return false;
	}
}
