/*
 * Robolectric tests of the match screen opened from the Matches tab, covering its header follow,
 * each tab page and the launch menu. openMatch finds a match row, pulling to refresh when the row
 * is missing, and waits for the match model. tab then taps a title in the tab bar and reads the
 * current page's fragment through the static pager mPager. The match ids pick the state under
 * test: 5005 and 5006 have not kicked off, 5003 and 5004 have live events, and 5001 is over.
 * Stored follows, plays and news are checked in State after each action.
 */
package com.melrevo.football;

import static com.melrevo.football.FragmentMatchTest.ids;
import static com.melrevo.football.FragmentMatchTest.list;
import static com.melrevo.football.FragmentMatchTest.matchesTab;
import static com.melrevo.football.FragmentMatchTest.open;
import static com.melrevo.football.FragmentMatchTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrevo.kq.activity.CreatMyFastBragActivity;
import com.melrevo.kq.activity.CreatPKActivity;
import com.melrevo.kq.activity.FrontRoomActivity;
import com.melrevo.kq.activity.MypaihangActivity;
import com.melrevo.kq.activity.NewRankActivity;
import com.melrevo.kq.activity.NewsContentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.server.State;

/** The match screen (TeamActivityActivity): header, its tabs and its launch menu. */
public class TeamActivityActivityTest extends Screens {

	/** Opens match id from the Matches tab (全部; finished ones after a pull) and waits for its header. */
	static TeamActivityActivity openMatch(MainActivity main, String id) {
		// When the id is not in the rows already listed, a pull loads more and the helper waits
		// for the row to appear.
		View root = matchesTab(main);
		ListView lv = list(root);
		if (!ids(lv).contains(id)) {
			pull(lv);
			waitFor(() -> ids(lv).contains(id));
		}
		open(lv, id);
		TeamActivityActivity m = next(main);
		// Waits for the model, then settles so the tab pages built from it are in place.
		assertTrue(waitFor(() -> m.getMatchModel() != null));
		settle();
		return m;
	}

	/** Taps the tab titled name in the match screen's tab bar and returns the page shown. */
	static View tab(TeamActivityActivity m, String name) {
		// The tab bar sits two parents above tv_dongtai, and each tab is a group whose first child
		// is its title.
		ViewGroup bar = (ViewGroup) m.findViewById(R.id.tv_dongtai).getParent().getParent();
		for (int i = 0; i < bar.getChildCount(); i++) {
			TextView t = (TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(0);
			if (t.getText().toString().equals(name)) {
				tap(t);
				settle();
				// The page shown is getItem at the pager's current index, and the helper returns
				// that fragment's current view.
				Fragment f = ((android.support.v4.app.FragmentPagerAdapter) TeamActivityActivity.mPager.getAdapter()).getItem(TeamActivityActivity.mPager.getCurrentItem());
				return f.getView();
			}
		}
		throw new AssertionError("no tab " + name);
	}

	static Dialog launchMenu(TeamActivityActivity m) {
		tap(m.findViewById(R.id.btn_match_launch));
		// The menu is read as the latest dialog shown.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void headerFollowsAndTheFeedLinksToTheMatchRanking() {
		MainActivity main = start();
		TeamActivityActivity m = openMatch(main, "5005");
		String head = texts(m.getWindow().getDecorView());
		// Header text order: home side, VS, kick-off time, the follow label, then the away side.
		assertTrue(head, head.contains("利物浦\nVS\n20:00\n关注\n曼城"));
		View follow = m.findViewById(R.id.img_collect);
		// The player already follows 5005, so the first tap unfollows and the second follows
		// again.
		tap(follow);
		assertTrue(waitFor(() -> toast().equals("取消关注成功")));
		assertFalse(state().followsMatch("10001", "5005"));
		tap(follow);
		assertTrue(waitFor(() -> toast().equals("关注成功")));
		assertTrue(state().followsMatch("10001", "5005"));
		// its feed: the plays on it (viewpoints, prediction, PK); no ranking for this match
		View feed = tab(m, "动态");
		String t = texts(feed);
		assertTrue(t, t.contains("发起了PK") && t.contains("球迷小王") && !t.contains("本场比赛排行榜"));

		TeamActivityActivity fin = openMatch(main, "5001");
		View feed2 = tab(fin, "动态");
		// The ranking entry in 5001's feed appears once the feed has loaded.
		assertTrue(waitFor(() -> texts(feed2).contains("本场比赛排行榜")));
		String t2 = texts(feed2);
		// 5001's feed has 时时猜 plays and no 吹牛 ones.
		assertTrue(t2, t2.contains("发起了时时猜") && !t2.contains("吹牛"));
		tap(feed2.findViewById(R.id.ll_top));
		NewRankActivity rank = next(fin);
		// The ranking screen gets the match id as the matchId extra and lists both 10003 and
		// 10001.
		assertEquals("5001", rank.getIntent().getStringExtra("matchId"));
		assertTrue(waitFor(() -> texts(rank.getWindow().getDecorView()).contains("当前排名：")));
		String r = texts(rank.getWindow().getDecorView());
		assertTrue(r, r.contains(state().user("10003").nickname) && r.contains(state().user("10001").nickname));
	}

	@Test
	public void historyAndStandingsLinkToTheLeagueTable() {
		MainActivity main = start();
		TeamActivityActivity m = openMatch(main, "5003");
		View data = tab(m, "数据");
		assertTrue(waitFor(() -> texts(data).contains("历史交锋")));
		String t = texts(data);
		// The text check covers both the standings rows and the head-to-head record.
		assertTrue(t, t.contains("曼城\n12\n9\n2\n1\n28/9\n29") && t.contains("阿森纳\n切尔西\n胜:1\n平:1\n胜:0") && t.contains("近期战绩"));
		tap(data.findViewById(R.id.tv_ranking_details));
		MypaihangActivity table = next(m);
		assertTrue(waitFor(() -> texts(table.getWindow().getDecorView()).contains("利物浦")));
		String b = texts(table.getWindow().getDecorView());
		// The league name is either the first line or a line of its own.
		assertTrue(b, b.startsWith("英超") || b.contains("\n英超\n"));
		// The three clubs must appear in table order.
		assertTrue(b.indexOf("曼城") < b.indexOf("阿森纳") && b.indexOf("阿森纳") < b.indexOf("切尔西"));

		// 5006 is a 中超 match, so its table lists that league.
		TeamActivityActivity cn = openMatch(main, "5006");
		View data2 = tab(cn, "数据");
		assertTrue(waitFor(() -> texts(data2).contains("上海海港")));
		tap(data2.findViewById(R.id.tv_ranking_details));
		MypaihangActivity table2 = next(cn);
		assertTrue(waitFor(() -> texts(table2.getWindow().getDecorView()).contains("成都蓉城")));
		assertTrue(texts(table2.getWindow().getDecorView()).contains("中超"));
	}

	@Test
	public void lineUpShowsThePitchOrTheList() {
		MainActivity main = start();
		TeamActivityActivity m = openMatch(main, "5003");
		View up = tab(m, "阵容");
		// With both squads known, each pitch holds one child, and the substitutes are listed
		// separately.
		assertTrue(waitFor(() -> ((ViewGroup) up.findViewById(R.id.ll_court_a)).getChildCount() == 1));
		assertTrue(texts(up.findViewById(R.id.ll_court_a)).contains("萨卡"));
		assertTrue(texts(up.findViewById(R.id.ll_court_b)).contains("帕尔默"));
		assertTrue(texts(up.findViewById(R.id.team1_down_players)).contains("拉姆斯代尔"));
		// only one side's squad known: plain lists
		TeamActivityActivity cn = openMatch(main, "5006");
		View up2 = tab(cn, "阵容");
		assertTrue(waitFor(() -> ((ViewGroup) up2.findViewById(R.id.team2_up_players)).getChildCount() > 0));
		assertEquals(0, ((ViewGroup) up2.findViewById(R.id.ll_court_a)).getChildCount());
		assertEquals(0, ((ViewGroup) up2.findViewById(R.id.team1_up_players)).getChildCount());
		State.Team gz = state().team("303");
		// The shown name is the part of gk after its first space.
		assertTrue(texts(up2.findViewById(R.id.team2_up_players)).contains(gz.squad.gk.substring(gz.squad.gk.indexOf(' ') + 1)));
		// 上海海港 stays as the first team's name even though only the second side's squad is listed.
		assertEquals("上海海港", ((TextView) up2.findViewById(R.id.team1_name)).getText().toString());
	}

	@Test
	public void newsOpensTheArticleAndCountsItsViewOnReturn() {
		MainActivity main = start();
		TeamActivityActivity m = openMatch(main, "5003");
		View news = tab(m, "资讯");
		ViewGroup rows = (ViewGroup) news.findViewById(R.id.ll_main);
		// 5003 has two news rows.
		assertTrue(waitFor(() -> rows.getChildCount() == 2));
		for (int i = 0; i < 2; i++) {
			View row = rows.getChildAt(i);
			String title = ((TextView) row.findViewById(R.id.text_title)).getText().toString();
			int count = Integer.parseInt(((TextView) row.findViewById(R.id.txt_count)).getText().toString());
			tap(row.findViewById(R.id.line));
			NewsContentActivity a = next(m);
			assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains(title)));
			// The opened article already shows the view count one higher.
			assertTrue(texts(a.getWindow().getDecorView()).contains(String.valueOf(count + 1)));
			a.back(null);
			// The article's result is delivered together with the intent the match screen started
			// it with.
			shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			assertEquals(String.valueOf(count + 1), ((TextView) row.findViewById(R.id.txt_count)).getText().toString());
			// After the return, the row shows the new count and its title takes the colour
			// 0xFFB1B1B1.
			assertEquals(0xFFB1B1B1, ((TextView) row.findViewById(R.id.text_title)).getCurrentTextColor());
			State.News n = null;
			for (State.News x : state().news) if (x.title.equals(title)) n = x;
			// The stored count rises by one and looked holds the player.
			assertEquals(count + 1, n.count);
			assertTrue(n.looked.contains("10001"));
		}
		// two pages away and back: the page is built again
		tab(m, "动态");
		// Coming back from two pages away rebuilds the news page, which loads its two rows again.
		View back = tab(m, "资讯");
		assertTrue(waitFor(() -> ((ViewGroup) back.findViewById(R.id.ll_main)).getChildCount() == 2));
		TeamActivityActivity none = openMatch(main, "5006");
		View news2 = tab(none, "资讯");
		// 5006 has no news, so the page shows the empty message.
		assertTrue(waitFor(() -> texts(news2).contains("比赛暂无相关资讯")));
	}

	/**
	 * On 5006 the opinion bar allows one scored opinion; later opinions, and opinions on the live
	 * 5003, get no score row.
	 */
	@Test
	public void opinionsArePublishedWithAScoreOnceThenWithoutOne() {
		MainActivity main = start();
		TeamActivityActivity m = openMatch(main, "5006");
		View page = tab(m, "观点");
		View bar = m.findViewById(R.id.ll_guandian_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The bar's second child opens the publish dialog.
		tap(((ViewGroup) bar).getChildAt(1));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, d.findViewById(R.id.rl_guess_score).getVisibility());
		((EditText) d.findViewById(R.id.et_team1_score)).setText("2");
		((EditText) d.findViewById(R.id.et_team2_score)).setText("1");
		((EditText) d.findViewById(R.id.ed_info)).setText("主队状态更好");
		tap(d.findViewById(R.id.bt_publish));
		assertTrue(waitFor(() -> texts(page).contains("主队状态更好")));
		assertEquals("发布成功", toast());
		assertTrue(texts(page).contains("2:1"));
		// scored looks for a stored viewpoint with a non-empty score1.
		assertTrue(scored("10001", "5006"));
		// a score only once: now the dialog has no score row
		tap(((ViewGroup) bar).getChildAt(1));
		Dialog d2 = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, d2.findViewById(R.id.rl_guess_score).getVisibility());
		((EditText) d2.findViewById(R.id.ed_info)).setText("平局也有可能");
		tap(d2.findViewById(R.id.bt_publish));
		// viewpoints counts the player's opinions on 5006, so the second publish makes two.
		assertTrue(waitFor(() -> viewpoints("5006") == 2));
		// a live match: the opinion goes without a score, from the launch menu
		TeamActivityActivity live = openMatch(main, "5003");
		Dialog menu = launchMenu(live);
		tap(menu.findViewById(R.id.btn_point));
		Dialog d3 = ShadowDialog.getLatestDialog();
		// Choosing an opinion closes the menu and opens the publish dialog.
		assertTrue(d3.isShowing() && !menu.isShowing());
		assertEquals(View.GONE, d3.findViewById(R.id.rl_guess_score).getVisibility());
		((EditText) d3.findViewById(R.id.ed_info)).setText("切尔西要扳平");
		tap(d3.findViewById(R.id.bt_publish));
		assertTrue(waitFor(() -> viewpoints("5003") == 1));
		View page3 = tab(live, "观点");
		assertTrue(waitFor(() -> texts(page3).contains("切尔西要扳平")));
	}

	static int viewpoints(String match) {
		// Counts every stored viewpoint on the match by player 10001, with or without a score.
		int n = 0;
		for (State.Play p : state().plays) if (p.category.equals("viewpoint") && p.match.equals(match) && p.user.equals("10001")) n++;
		return n;
	}

	/** Whether the player predicted a score of the match. */
	static boolean scored(String user, String match) {
		// Returns true at the first viewpoint of user on match that has a score, and false when
		// none has one.
		for (State.Play p : state().plays) if (p.category.equals("viewpoint") && p.match.equals(match) && p.user.equals(user) && !p.score1.isEmpty()) return true;
		return false;
	}

	@Test
	public void liveEventsOfLiveMatchesAndNoTabBeforeKickOff() {
		MainActivity main = start();
		TeamActivityActivity m = openMatch(main, "5003");
		View things = tab(m, "实况");
		assertTrue(waitFor(() -> texts(things).contains("文字直播")));
		String t = texts(things);
		assertTrue(t, t.contains("萨卡") && t.contains("阿森纳 萨卡 进球，比分1:0"));
		TeamActivityActivity m2 = openMatch(main, "5004");
		View things2 = tab(m2, "实况");
		assertTrue(waitFor(() -> texts(things2).contains("比赛开始，北京国安 vs 成都蓉城")));
		TeamActivityActivity up = openMatch(main, "5005");
		// The live tab title is hidden for a match that has not kicked off.
		assertEquals(View.GONE, up.findViewById(R.id.tv_shikuang).getVisibility());
	}

	@Test
	public void roomsOfTheMatchOpenTheRoom() {
		MainActivity main = start();
		TeamActivityActivity m = openMatch(main, "5003");
		View rooms = tab(m, "房间");
		assertTrue(waitFor(() -> texts(rooms).contains("曼城铁杆聊球室")));
		tap(rooms.findViewById(R.id.lin_room));
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(FrontRoomActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("3001", i.getStringExtra("u_room_id"));
		TeamActivityActivity m2 = openMatch(main, "5004");
		View rooms2 = tab(m2, "房间");
		assertTrue(waitFor(() -> texts(rooms2).contains("中超夜话")));
		assertFalse(texts(rooms2).contains("曼城铁杆聊球室"));
	}

	@Test
	public void launchMenuOffersOnlyThePlaysTheMatchStateAllows() {
		MainActivity main = start();
		TeamActivityActivity up = openMatch(main, "5006");
		tap(launchMenu(up).findViewById(R.id.btn_pk));
		CreatPKActivity pk = next(up);
		// The PK form receives the match as a serialized MatchInfoModel extra.
		assertEquals("5006", ((MatchInfoModel) pk.getIntent().getSerializableExtra("match")).getId());
		tap(launchMenu(up).findViewById(R.id.btn_shishicai));
		assertEquals(CreatMyFastBragActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());

		TeamActivityActivity live = openMatch(main, "5003");
		tap(launchMenu(live).findViewById(R.id.btn_pk));
		assertEquals("比赛已经开始或者结束，无法发起pk", toast());
		// A refused choice starts no screen.
		assertEquals(null, shadowOf(live).getNextStartedActivity());
		tap(launchMenu(live).findViewById(R.id.btn_shishicai));
		Activity guess = next(live);
		assertEquals("5003", guess.getIntent().getStringExtra("matchId"));

		TeamActivityActivity fin = openMatch(main, "5001");
		tap(launchMenu(fin).findViewById(R.id.btn_shishicai));
		assertEquals("比赛已经结束，无法发起时时猜", toast());
		tap(launchMenu(fin).findViewById(R.id.btn_guress));
		assertEquals("比赛已经开始或者结束，无法发起预测", toast());
		assertEquals(null, shadowOf(fin).getNextStartedActivity());
	}

	@Test
	public void feedKeepsItsLoadedPagesAcrossTabs() {
		State.Play pk = state().play("7301");
		com.google.gson.Gson gson = new com.google.gson.Gson();
		for (int i = 1; i <= 10; i++) {
			// A Gson round trip copies play 7001 into new objects, so editing the copy leaves the
			// original unchanged.
			State.Play v = gson.fromJson(gson.toJson(state().play("7001")), State.Play.class);
			v.id = "79" + i; v.text = "新观点" + i;
			// Times are parsed and formatted with State.TIME; i = 10 lands ten minutes after the
			// PK play, so 新观点10 is the newest.
			v.time = java.time.LocalDateTime.parse(pk.time, State.TIME).plusMinutes(i).format(State.TIME);
			state().plays.add(v);
		}
		MainActivity main = start();
		TeamActivityActivity m = openMatch(main, "5005");
		View feed = tab(m, "动态");
		assertTrue(waitFor(() -> texts(feed).contains("新观点10")));
		// The activity's footer refresh loads the next feed page, which brings in the PK play.
		m.onFooterRefresh(null);
		assertTrue(waitFor(() -> texts(feed).contains("发起了PK")));
		// a far page (the feed's view is let go, as the pager does once the scroll ends) and back
		TeamActivityActivity.mPager.setCurrentItem(3, false);
		settle();
		View back = tab(m, "动态");
		settle();
		// Both the first page's and the second page's content must still show after coming back.
		assertTrue(texts(back), texts(back).contains("新观点10") && texts(back).contains("发起了PK"));
	}
}
