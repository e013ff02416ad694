/*
 * Robolectric tests that open the play details screen from a chat room's cards and from the
 * player's bets list, and act on it through taps and typed text. After each toast the tests check
 * the rendered text and also read the State.Play likes and comments, so screen and stored data are
 * compared together. The paging test seeds extra comments into State before start, so the screen
 * loads them. It then builds the details activity with its own controller so it can cycle that
 * activity's lifecycle.
 */
package com.melrevo.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.brivoto.kq.PlayScreens;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.server.State;

public class PlayDetailsActivityTest extends PlayScreens {
	/**
	 * The prediction card is liked, commented on and unliked; then the viewpoint card, which the
	 * player already likes, is unliked and commented on.
	 */
	@Test
	public void likeUnlikeAndCommentOnPlays() {
		MainActivity main = start();
		Activity room = room(main, "曼城铁杆聊球室");
		tap(card(room.getWindow().getDecorView(), "发起了预测", R.id.lin_play));
		Activity detail = next(room);
		// The newline after each name checks that the pick line directly follows its user.
		assertTrue(screen(detail).contains("红魔小美\n") && screen(detail).contains("已选择主队胜，押注100积分\n看球的猫"));
		assertTrue(screen(detail).contains("已选择平局，押注50积分"));
		tap(detail.findViewById(R.id.tv_recomment));
		settle();
		// The comments list shows only after tapping tv_recomment and settling; before the
		// player's like the count reads one.
		assertTrue(screen(detail).contains("主场利物浦稳了\n评论\n参与\n1人点赞"));
		View send = detail.findViewById(R.id.btn_add), like = detail.findViewById(R.id.btn_favorite);
		// With the input empty, the send button is hidden and the like button shown.
		assertEquals(View.GONE, send.getVisibility());
		tap(like);
		assertTrue(waitFor(() -> toast().equals("点赞成功")));
		// The player's id 10001 is appended after the existing 10002.
		assertEquals("[10002, 10001]", state().play("7012").likes.toString());
		((EditText) detail.findViewById(R.id.edit)).setText("我押主胜");
		// Typing alone swaps the two buttons, with no settling, so the swap follows the text
		// change directly.
		assertEquals(View.VISIBLE, send.getVisibility());
		assertEquals(View.GONE, like.getVisibility());
		tap(send);
		assertTrue(waitFor(() -> toast().equals("评论成功")));
		assertTrue(waitFor(() -> screen(detail).contains("我押主胜")));
		assertTrue(screen(detail).contains("我押主胜\n红魔小美") && screen(detail).contains("2人点赞"));
		// A sent comment empties the input, which brings the like button back.
		assertEquals("", ((EditText) detail.findViewById(R.id.edit)).getText().toString());
		// At index 1 the new comment is stored after the play's existing one.
		assertEquals("我押主胜", state().play("7012").comments.get(1).body);
		assertEquals(View.VISIBLE, like.getVisibility());
		tap(like);
		assertTrue(waitFor(() -> toast().equals("取消点赞成功")));
		assertEquals("[10002]", state().play("7012").likes.toString());

		detail.finish();
		tap(card(room.getWindow().getDecorView(), "发表了观点", R.id.lin_play));
		Activity viewpoint = next(room);
		assertTrue(screen(viewpoint).contains("足球老李\n发表了观点"));
		assertTrue(screen(viewpoint).contains("预测比分 2:1\n主场作战，利物浦必胜\n球迷小王"));
		assertTrue(screen(viewpoint).contains("我看平局\n评论\n1人点赞"));
		// liked before: the heart takes the like back
		tap(viewpoint.findViewById(R.id.btn_favorite));
		// This play's likes held only the player, so taking the like back leaves the list empty.
		assertTrue(waitFor(() -> state().play("7001").likes.isEmpty()));
		assertTrue(waitFor(() -> toast().equals("取消点赞成功")));
		((EditText) viewpoint.findViewById(R.id.edit)).setText("利物浦主场不好说");
		tap(viewpoint.findViewById(R.id.btn_add));
		assertTrue(waitFor(() -> toast().equals("评论成功")));
		assertTrue(waitFor(() -> screen(viewpoint).contains("利物浦主场不好说")));
		assertEquals("10001", state().play("7001").comments.get(1).user);
	}

	/**
	 * The bets screen shows the points total and each record; a PK row and a prediction row each
	 * open their own details from the same list.
	 */
	@Test
	public void myBetsAndRecords() {
		MainActivity main = start();
		tap(main.findViewById(R.id.img_add));
		Activity bets = next(main);
		assertTrue(screen(bets).contains("我的积分：\n3200"));
		assertTrue(screen(bets).contains("利物浦VS曼城 发起预测，保证金800积分\n来自曼城铁杆聊球室"));
		assertTrue(screen(bets).contains("300\n曼城VS利物浦 PK 主胜，投注400积分\n来自赛事"));
		assertTrue(screen(bets).contains("190\n曼城VS利物浦 预测主胜，投注200积分\n来自赛事"));
		tapRow(bets, "PK 主胜，投注400积分");
		Activity pk = next(bets);
		assertTrue(screen(pk).contains("球迷小王\n发起了PK"));
		assertTrue(screen(pk).contains("曼城\n2:1\n利物浦"));
		assertTrue(screen(pk).contains("主胜 1.80  /  客胜 2.40\n奖金：700积分   球迷小王 VS 金靴少年\n评论\n2人点赞"));
		tapRow(bets, "预测主胜，投注200积分");
		Activity wager = next(bets);
		assertTrue(screen(wager).contains("老球迷张叔\n发起了预测"));
		// The winning pick shows +190 and the losing one -100.
		assertTrue(screen(wager).contains("已选择主队胜，押注200积分\n+190积分\n金靴少年"));
		assertTrue(screen(wager).contains("已选择客队胜，押注100积分\n-100积分"));
	}

	/**
	 * Eleven seeded comments plus the original make twelve, and the test reaches the original with
	 * a footer refresh. It then checks that leaving and coming back, or a like, still lists the
	 * newest seeded comment.
	 */
	@Test
	public void commentPagesStayAfterLeavingAndComingBack() {
		State.Play play = state().play("7012");
		for (int i = 1; i <= 11; i++) {
			State.Comment c = new State.Comment();
			// Each seeded comment copies the first comment's time, so all twelve share one
			// timestamp.
			c.id = "c" + i; c.user = "10002"; c.body = "第" + i + "条评论"; c.time = play.comments.get(0).time;
			play.comments.add(c);
		}
		MainActivity main = start();
		Activity room = room(main, "曼城铁杆聊球室");
		tap(card(room.getWindow().getDecorView(), "发起了预测", R.id.lin_play));
		// Building from the intent the room started gives a controller whose lifecycle the test
		// drives; setup runs create, start and resume.
		ActivityController<PlayDetailsActivity> c = Robolectric.buildActivity(PlayDetailsActivity.class,
				shadowOf(room).getNextStartedActivity()).setup();
		PlayDetailsActivity detail = c.get();
		settle();
		tap(detail.findViewById(R.id.tv_recomment));
		assertTrue(waitFor(() -> screen(detail).contains("第11条评论")));
		// The footer refresh is called directly, with a null view, to load the next page.
		detail.onFooterRefresh(null);
		assertTrue(waitFor(() -> screen(detail).contains("主场利物浦稳了")));
		// another screen comes over it and goes again
		c.pause().stop().restart().start().resume();
		// The pause-to-resume chain above stands for another screen covering this one and leaving;
		// the screen text is the assertion message shown on failure.
		settle();
		assertTrue(screen(detail), screen(detail).contains("第11条评论"));
		// a like reloads the comments too
		detail.onFooterRefresh(null);
		assertTrue(waitFor(() -> screen(detail).contains("主场利物浦稳了")));
		// The like reloads the comments, and the newest seeded comment must still be listed
		// afterwards.
		tap(detail.findViewById(R.id.btn_favorite));
		assertTrue(waitFor(() -> toast().equals("点赞成功")));
		settle();
		assertTrue(screen(detail), screen(detail).contains("第11条评论"));
	}
}
