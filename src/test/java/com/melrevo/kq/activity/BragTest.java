/*
 * Drives the brag and live-guess screens end to end in Robolectric against the in-memory server
 * state from PlayScreens, checking both the on-screen text and the plays and user scores the
 * server keeps. Each test starts the main activity and taps its way to a create, list or detail
 * screen, with next() returning the activity the previous one started. clock() moves match 5003's
 * minute so that the server settles plays. Scores are asserted as sums built from the seeded 3200
 * points of user 10001, so every expected number depends on the seed data and on the earlier steps
 * of the same test.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;

import com.melrevo.football.AppConfig;
import com.melrevo.football.TeamActivityActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.brivoto.kq.PlayScreens;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.server.State.Play;

public class BragTest extends PlayScreens {
	/**
	 * The play added most recently; the tests rely on the server appending new plays at the end of
	 * the list, and this throws if there are no plays at all.
	 */
	private static Play last() {
		return state().plays.get(state().plays.size() - 1);
	}

	/** The create screen reached from the home launch menu's brag item and the match picker. */
	private static Activity bragFromLaunchMenu(MainActivity main, String team) {
		// The launch tab opens a dialog, its brag button starts the match picker, and tapping the
		// team's row opens the create screen for that match.
		tap(main.findViewById(R.id.tab_launch));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_chuiniu));
		Activity picker = next(main);
		tapRow(picker, team);
		return next(picker);
	}

	@Test
	public void createBragFromLaunchMenuAndLiveGuessFromMatchPage() {
		MainActivity main = start();
		Activity create = bragFromLaunchMenu(main, "阿森纳");
		// (?s) lets . cross the newlines that screen() puts between views; any minute from 35 to
		// 39 is accepted because the live clock can move on while the screen loads.
		assertTrue(screen(create).matches("(?s).*阿森纳VS切尔西\n第3[5-9]分钟.*"));
		// Chooses the second team as the one that is next to score, before the stake and the
		// player limit are set on the two seek bars.
		tap(create.findViewById(R.id.btn_team2_name));
		((SeekBar) create.findViewById(R.id.seekbar_points)).setProgress(10);
		((SeekBar) create.findViewById(R.id.seekbar_count)).setProgress(100);
		assertTrue(screen(create).contains("您已选择下一个\n进球\n的会是\n切尔西"));
		// The figures here line up with the record checked below: bet 35 times max 10 gives the
		// 350 deposit that is taken from the 3200 balance.
		assertTrue(screen(create).contains("350积分\n50积分\n3200积分\n参与人数\n10人"));
		tap(create.findViewById(R.id.sure_TextView));
		// waitFor polls until the create request returns and the screen finishes itself.
		assertTrue(waitFor(create::isFinishing));
		assertEquals("发起吹牛成功", toast());
		// On success the create screen moves the user on to TeamActivityActivity.
		assertEquals(TeamActivityActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
		Play brag = last();
		// Joining six fields into one string checks them all in a single assert and shows every
		// field when it fails.
		assertEquals("brag|5003|下一个进球的是切尔西|2|35|10", brag.category + "|" + brag.match + "|" + brag.text + "|" + brag.side + "|" + brag.bet + "|" + brag.max);
		// The stored minute must fall in the same window that the screen showed.
		assertTrue(brag.minute >= 35 && brag.minute < 40);
		assertEquals(3200 - 350, state().user("10001").score);

		// the match page's launch menu: a live guess on the same match
		tap(main.findViewById(R.id.tab_match));
		// settle lets the match tab's fragment load its rows before one of them is tapped.
		settle();
		tapRow(main, "阿森纳");
		Activity match = next(main);
		tap(match.findViewById(R.id.btn_match_launch));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_shishicai));
		create = next(match);
		assertTrue(screen(create).contains("发起时时猜"));
		// Picks the third time option and the card event; the screen then confirms that this means
		// minute 50.
		tap(create.findViewById(R.id.btn_time3));
		tap(create.findViewById(R.id.tv_yello));
		assertTrue(screen(create).contains("您已选择在比赛第\n50\n分钟是否有\n红/黄牌"));
		tap(create.findViewById(R.id.sure_TextView));
		assertTrue(waitFor(create::isFinishing));
		assertEquals("发起时时猜成功", toast());
		// Launched from the match page, the create screen returns RESULT_OK to its caller rather
		// than starting another screen.
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		Play guess = last();
		assertEquals("guess|第50分钟是否有红/黄牌|50|25|2", guess.category + "|" + guess.text + "|" + guess.period + "|" + guess.bet + "|" + guess.max);
		// The guess costs 50 more: bet 25 times max 2.
		assertEquals(3200 - 350 - 50, state().user("10001").score);
	}

	@Test
	public void createBragBelowFiftyPointsOrAboveOnesPointsIsRefused() {
		// 30 points is below the 50-point minimum, so the create screen shows a refusal dialog
		// before anything is sent.
		state().user("10001").score = 30;
		// The play count is kept so the test can later prove that a refused stake adds no play.
		int plays = state().plays.size();
		MainActivity main = start();
		Activity create = bragFromLaunchMenu(main, "阿森纳");
		assertTrue(dialogText().contains("积分不足\n需要至少50积分才能发起吹牛（时时猜），您当前的积分不足，快去赚取积分吧"));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
		assertTrue(create.isFinishing());

		// points spent elsewhere after the set-up: the server refuses the stake
		state().user("10001").score = 3200;
		// The screen is set up with 3200 points, and the score is then cut to 100 behind its back,
		// so only the server's own check can refuse the larger stake.
		create = bragFromLaunchMenu(main, "阿森纳");
		((SeekBar) create.findViewById(R.id.seekbar_points)).setProgress(100);
		state().user("10001").score = 100;
		tap(create.findViewById(R.id.sure_TextView));
		assertTrue(waitFor(() -> toast().equals("积分不足，您当前只有100积分")));
		// After the refusal the screen stays open, no play is added and the balance stays at 100.
		assertTrue(!create.isFinishing());
		assertEquals(plays, state().plays.size());
		assertEquals(100, state().user("10001").score);
	}

	/** The room's list of one kind (HourseDetailsActivity: rl_chuiniu 吹牛, rl_shishicai 时时猜, rl_guess 预测). */
	private static Activity roomList(MainActivity main, int row) {
		// Opens the room's front page, reaches its details through the settings text, and uses the
		// row id to pick which list of plays to show.
		Activity front = room(main, "曼城铁杆聊球室");
		tap(byText(front.getWindow().getDecorView(), "设置"));
		Activity details = next(front);
		tap(details.findViewById(row));
		return next(details);
	}

	@Test
	public void answerRoomLiveGuessThenSeeItWon() {
		MainActivity main = start();
		Activity guesses = roomList(main, R.id.rl_shishicai);
		assertTrue(screen(guesses).contains("房间时时猜\n进行中\n足球老李"));
		tapRow(guesses, "第50分钟是否有进球");
		assertTrue(dialogText().contains("足球老李\n比赛第35分钟发起\n第50分钟有没有进球\n需投注100积分"));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_no));
		assertTrue(waitFor(() -> toast().equals("参与成功")));
		// Side "2" is the "no" answer given through btn_no.
		assertEquals("2", state().play("7011").members.stream().filter(b -> b.user.equals("10001")).findFirst().get().side);
		// 3200 minus the 100 stake.
		assertEquals(3100, state().user("10001").score);

		// no goal by the 50th minute: the guess is settled, the stake comes back with the win
		clock("5003", 55);
		tapRow(guesses, "第50分钟是否有进球");
		assertTrue(dialogText().contains("第50分钟有没有进球"));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_details));
		Activity detail = next(guesses);
		assertTrue(screen(detail).contains("时时猜"));
		assertTrue(screen(detail).contains("赢了：100积分\n结果：截至第50分钟没有进球\n已有2人参与（2/6）"));
		assertTrue(dialogText().contains("猜对了\n赢了100积分"));
		// 3100, plus the 100 stake returned, plus the 100 won, gives 3300.
		assertEquals(3300, state().user("10001").score);
		// Opening the detail records that 10001 has seen the result.
		assertTrue(state().play("7011").seen.contains("10001"));
	}

	@Test
	public void challengeRoomBragThenSeeItLost() {
		// Signs in as 10003 so that this user challenges the brag instead of 10001.
		AppConfig.getInstance().signIn("10003");
		state().user("10003").score = 200;
		MainActivity main = start();
		Activity brags = roomList(main, R.id.rl_chuiniu);
		tapRow(brags, "下一个吃牌的是阿森纳");
		assertTrue(dialogText().contains("球迷小王\n比赛第35分钟发起\n下一个吃牌的是阿森纳\n需投注300积分"));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_join));
		// 200 is less than the 300 needed to join, so the join is refused and the brag keeps its
		// single member.
		assertTrue(waitFor(() -> toast().equals("积分不足，参与需要300积分")));
		assertEquals(1, state().play("7006").members.size());

		state().user("10003").score = 2100;
		// The join dialog is still open, so its join button is tapped again after the top-up.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_join));
		assertTrue(waitFor(() -> toast().equals("挑战成功")));
		// 2100 minus the 300 stake.
		assertEquals(1800, state().user("10003").score);

		// Arsenal's yellow card in the 84th minute decides it for the creator
		clock("5003", 86);
		tapRow(brags, "下一个吃牌的是阿森纳");
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_details));
		Activity detail = next(brags);
		assertTrue(screen(detail).contains("痛失：300积分\n结果：第84分钟 阿森纳 赖斯 吃到黄牌\n已有1人挑战（1/3）"));
		assertTrue(dialogText().contains("挑战失败\n痛失300积分"));
		// 10003 also won his "no goal by the 50th minute" answer (100 staked, 100 won) on the same match
		assertEquals(1800 + 200, state().user("10003").score);
		// The creator gets back his 900 deposit and also takes the challenger's 300 stake.
		assertEquals(3200 + 900 + 300, state().user("10001").score);
	}

	@Test
	public void bragWithoutItsEventByTheEndIsRefunded() {
		// The clock is set before start, so the 84th-minute card has already settled 7006 by the
		// time the screens load.
		clock("5003", 86);
		MainActivity main = start();
		Activity create = bragFromLaunchMenu(main, "阿森纳");
		// Chooses a card brag on the second team at minute 86, with the default stake.
		tap(create.findViewById(R.id.tv_yello));
		tap(create.findViewById(R.id.btn_team2_name));
		tap(create.findViewById(R.id.sure_TextView));
		assertTrue(waitFor(create::isFinishing));
		Play brag = last();
		// his unchallenged brag 7006 was settled by the 84th-minute card: its 900 deposit came back
		assertEquals(3200 + 900 - 50, state().user("10001").score);

		// no card after the 86th minute: at the end the deposit comes back
		clock("5003", 96);
		Activity brags = mine(main, R.id.drawer_4);
		tapRow(brags, "下一个吃牌的是切尔西");
		assertTrue(screen(next(brags)).contains("返还：50积分\n结果：比赛结束，没有出现吃牌，积分已返还"));
		assertTrue(dialogText().contains("平\n积分已返还"));
		// The refunded brag's state and its creator's member result as the server leaves them.
		assertEquals("1|0", brag.state + "|" + brag.members.get(0).result);
		// The 50 deposit comes back, leaving 3200 plus the earlier 900.
		assertEquals(3200 + 900, state().user("10001").score);
	}

	/**
	 * Opens the side menu, lets it settle, and taps the drawer item whose id chooses which of the
	 * user's own lists to open.
	 */
	private static Activity mine(MainActivity main, int drawer) {
		main.openMenu();
		settle();
		tap(main.findViewById(drawer));
		return next(main);
	}

	@Test
	public void myBragsGuessesAndPredictions() {
		MainActivity main = start();
		Activity brags = mine(main, R.id.drawer_4);
		assertTrue(screen(brags).contains("吹牛\n我发起的\n我参与的"));
		tapRow(brags, "下一个吃牌的是阿森纳");
		// The brag has no challengers yet, so it shows 0 of 3 alongside the 900 deposit.
		assertTrue(screen(next(brags)).contains("球迷小王第35分钟发起\n下一个吃牌的是阿森纳\n保证金：900积分\n已有0人挑战（0/3）"));

		Activity predictions = mine(main, R.id.drawer_5);
		assertTrue(screen(predictions).contains("曼城VS利物浦\n主胜 1.95  平局 3.40  客胜 3.60"));
		assertTrue(screen(predictions).contains("已结束\n老球迷张叔") && screen(predictions).contains("进行中\n球迷小王"));
		assertTrue(screen(predictions).contains("利物浦VS曼城\n主胜 2.30  平局 3.40  客胜 2.90"));
		tapRow(predictions, "曼城VS利物浦");
		assertTrue(screen(next(predictions)).contains("预测已结束，共2人参与"));

		// another player's live guesses: two he launched, one he answered and won
		AppConfig.getInstance().signIn("10002");
		// The main activity is started again after the sign-in so that every list loads for 10002.
		main = start();
		Activity guesses = mine(main, R.id.drawer_6);
		assertTrue(screen(guesses).contains("第50分钟是否有进球"));
		assertTrue(screen(guesses).contains("下半场还会有进球吗"));
		tapRow(guesses, "曼城能零封对手吗");
		Activity detail = next(guesses);
		// A guess launched at minute 0 on whether there is a conceded goal at minute 90, shown as
		// won by 100.
		assertTrue(screen(detail).contains("红魔小美第0分钟发起\n第90分钟是否有失球\n赢了：100积分"));
		assertTrue(dialogText().contains("猜对了\n赢了100积分"));
	}
}
