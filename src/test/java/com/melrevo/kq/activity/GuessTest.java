/*
 * Tests predictions: the prediction hub and its match picker, creating a prediction from the
 * launch menu with its deposit limits, and betting on one of a room's predictions. Each flow
 * checks the screen text and toasts, then the play and member records and the user's score in
 * state(). The numbers come from the seed data: 3200 points for 10001, 5600 for 10002, and the
 * odds 2.30, 3.40 and 2.90 on match 5005.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.melrevo.football.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.brivoto.kq.PlayScreens;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.server.State.Member;
import cn.brivoto.kq.server.State.Play;

public class GuessTest extends PlayScreens {
	@Test
	public void predictionHubListsPredictionsAndOpensMatchPicker() {
		start();
		// only the older home (HomescreenFragment, which MainActivity does not show) opens the hub
		GuessActivity hub = Robolectric.buildActivity(GuessActivity.class).setup().get();
		// The hub loads asynchronously, so the test waits for its first item.
		assertTrue(waitFor(() -> screen(hub).contains("发起了预测")));
		assertTrue(screen(hub).contains("球迷小王\n发起了预测"));
		assertTrue(screen(hub).contains("蓝军阿杰\n发起了预测"));
		assertTrue(screen(hub).contains("上海海港\nvs\n北京国安"));
		assertTrue(screen(hub).contains("曼城\n2:1\n利物浦"));
		tap(hub.findViewById(R.id.refresh));
		// The refresh button opens the picker dialog of matches on which a play can be launched.
		assertTrue(waitFor(() -> dialogText().contains("利物浦\n英超")));
		// live matches first, finished ones left out
		assertTrue(dialogText().matches("选择比赛发起玩法\n北京国安\n中超\n7\\d'\n0:2\n成都蓉城\n阿森纳\n英超\n3\\d'\n1:0\n切尔西\n(?s).*"));
		// 2:1 is the finished match's score, so that match is not offered.
		assertTrue(!dialogText().contains("2:1"));
		// Finds the match card that contains the team name and taps its inner area to launch.
		tap(card(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "利物浦", R.id.ll_match).findViewById(R.id.lin_match));
		Activity launch = next(hub);
		assertTrue(launch instanceof NewLaunchPlayActivity);
		assertTrue(screen(launch).contains("利物浦\nVS\n曼城\n选择你的预测"));
	}

	@Test
	public void createPredictionFromLaunchMenu() {
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_launch));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_guress));
		Activity picker = next(main);
		tapRow(picker, "利物浦");
		Activity create = next(picker);
		// The create screen opens with a deposit of 100 and shows the balance of 3200.
		assertTrue(screen(create).contains("利物浦\nVS\n曼城\n选择你的预测\n2.30\n3.40\n2.90\n100\n当前可用积分：3200"));
		EditText deposit = (EditText) create.findViewById(R.id.edit);
		deposit.setText("20");
		tap(create.findViewById(R.id.sure_TextView));
		// 20 is below the 50-point minimum deposit.
		assertTrue(waitFor(() -> toast().equals("保证金至少50积分")));
		deposit.setText("5000");
		tap(create.findViewById(R.id.sure_TextView));
		// 5000 is more than the 3200 available.
		assertTrue(waitFor(() -> toast().equals("积分不足，您当前只有3200积分")));
		deposit.setText("100");
		// The add button raises 100 to the 150 recorded below.
		tap(create.findViewById(R.id.iv_add));
		tap(create.findViewById(R.id.sure_TextView));
		assertTrue(waitFor(create::isFinishing));
		assertEquals("成功发起预测", toast());
		// A created prediction finishes the screen with result code 10.
		assertEquals(10, shadowOf(create).getResultCode());
		Play p = state().plays.get(state().plays.size() - 1);
		// The stored odds are those of match 5005.
		assertEquals("wager|5005|10001|150|[2.30, 3.40, 2.90]", p.category + "|" + p.match + "|" + p.user + "|" + p.bet + "|" + p.odds);
		assertEquals(3200 - 150, state().user("10001").score);
	}

	@Test
	public void betOnRoomPrediction() {
		AppConfig.getInstance().signIn("10002");
		MainActivity main = start();
		Activity front = room(main, "曼城铁杆聊球室");
		tap(byText(front.getWindow().getDecorView(), "设置"));
		Activity details = next(front);
		tap(details.findViewById(R.id.rl_guess));
		Activity predictions = next(details);
		tapRow(predictions, "利物浦VS曼城");
		Activity choose = next(predictions);
		assertTrue(screen(choose).contains("已有2人参与，选择你看好的结果投注\n球迷小王"));
		assertTrue(screen(choose).contains("利物浦\nVS\n曼城\n胜： 2.30\n平 ：3.40\n胜：2.90"));
		// a draw: the deposit and the others' stakes still cover 325 points at 3.40
		tap(choose.findViewById(R.id.ll_rate2));
		// the sheet opens on the default stake (100) and its win at 3.40
		assertTrue(dialogText(), dialogText().contains("当前可投：325积分\n投注积分\n100\n预计可获得：\n340"));
		EditText stake = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.referenceBet_EditText);
		stake.setText("");
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure_TextView));
		// The empty stake is refused at once, without waiting for the server.
		assertEquals("投注不能为空", toast());
		stake.setText("400");
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure_TextView));
		// 400 is over the 325 that this option can still take.
		assertTrue(waitFor(() -> toast().equals("该选项最多还可投注325积分")));
		// The sheet is opened again, since the refused attempt leaves it in an unknown state.
		tap(choose.findViewById(R.id.ll_rate2));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.referenceBet_EditText)).setText("100");
		// 100 at odds of 3.40 pays 340.
		assertTrue(dialogText().contains("340"));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure_TextView));
		assertTrue(waitFor(() -> toast().equals("投注成功")));
		// The new bet is appended as the fourth member of prediction 7012.
		Member bet = state().play("7012").members.get(3);
		assertEquals("10002|2|100", bet.user + "|" + bet.side + "|" + bet.bet);
		assertEquals(5600 - 100, state().user("10002").score);
		// After the bet the choose screen no longer shows the match.
		assertTrue(!screen(choose).contains("利物浦"));
	}
}
