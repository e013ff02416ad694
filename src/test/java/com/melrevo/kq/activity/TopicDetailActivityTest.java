/*
 * Exercises the discover tab's topic list and a topic's detail screen against the stub server's
 * State: paging, comments with floors, replies, likes, reports and deletes. topics opens the list,
 * and open taps a row by its model's title, then marks the article page loaded. row finds a
 * comment view under 全部评论 by its body, and popup taps it to get the action buttons. Each change is
 * checked on screen at once, in State through comment, and again after the topic is reopened.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.model.TopicitemModel;
import cn.brivoto.kq.refresh.PullToRefreshView;
import cn.brivoto.kq.server.State;

/** The discover tab's topics: the paged list, a topic's comments, replies, likes, reports and deletes. */
public class TopicDetailActivityTest extends Screens {
	/**
	 * The two seeded topics, listed first; the first has hot comments and the second has none.
	 */
	private static final String EPL = "本赛季英超争冠形势分析", CSL = "中超外援政策再调整";

	/** The discover tab's topic list, loaded. */
	private static ListView topics(MainActivity main) {
		tap(main.findViewById(R.id.tab_found));
		tap(main.findViewById(R.id.tv_huati));
		ListView list = (ListView) main.findViewById(R.id.pk_ListView);
		// More than two items means at least one topic row beyond the pull header and the footer.
		assertTrue(waitFor(() -> list.getAdapter().getCount() > 2));
		return list;
	}

	/** Taps the topic row titled so: its detail, with comments and article page loaded. */
	private static TopicDetailActivity open(MainActivity main, ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// getItem may give null at the header or footer positions, hence the check before
			// casting.
			if (o != null && title.equals(((TopicitemModel) o).getTitle())) {
				// The click passes no view, only position i as both position and id.
				list.performItemClick(null, i, i);
				TopicDetailActivity d = next(main);
				WebView web = (WebView) d.findViewById(R.id.txt_uri);
				// Waiting for a loaded URL means the detail has asked its WebView for the article.
				assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
				// Robolectric's WebView loads nothing, so reporting progress 100 to the chrome
				// client is what marks the page ready.
				shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the page has loaded
				return d;
			}
		}
		throw new AssertionError("no topic " + title);
	}

	/** The row of the comment saying body under 全部评论, or null. */
	private static View row(TopicDetailActivity d, String body) {
		ViewGroup all = (ViewGroup) d.findViewById(R.id.lay_all);
		for (int i = 0; i < all.getChildCount(); i++)
			if (body.equals(text(all.getChildAt(i), R.id.text))) return all.getChildAt(i);
		return null;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps a comment: its popup's buttons. */
	private static View popup(View row) {
		tap(row.findViewById(R.id.ll_comment));
		// The comment's actions show in a PopupWindow, taken from Robolectric's latest one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static State.Comment comment(String body) {
		// The first comment in State with that body, or null, which is how a delete is confirmed.
		return state().topic_comments.stream().filter(c -> c.body.equals(body)).findFirst().orElse(null);
	}

	@Test
	public void topicListPagesAndOpensTopics() {
		MainActivity main = start();
		for (int i = 0; i < 10; i++) {
			State.Topic t = new State.Topic();
			// For i 0..9 the hours run from 19 down to 10, so 往期话题0 is the newest and 往期话题9 the
			// oldest.
			t.id = "890" + i; t.title = "往期话题" + i; t.icon = "k8001"; t.time = "2020-01-01 1" + (9 - i) + ":00:00";
			state().topics.add(t);
		}
		ListView list = topics(main);
		assertEquals(10 + 2, list.getAdapter().getCount()); // a page, the pull header and the footer
		// texts shows each topic's title followed by its comment count, so the two seeded topics
		// come first with 3 and 2 comments.
		String first = texts(list);
		assertTrue(first, first.contains(EPL + "\n3评论\n" + CSL + "\n2评论"));
		// With the header at 0 and ten topic rows at 1..10, position 11 is the footer, whose first
		// child is the 加载更多 button.
		View more = ((ViewGroup) list.getAdapter().getView(11, null, list)).getChildAt(0);
		assertEquals("加载更多", ((TextView) more).getText().toString());
		tap(more);
		// Page two brings the remaining 2 of the 12 topics. With the header at 0, item 12 is the
		// twelfth topic, the oldest, 往期话题9.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 12 + 2));
		assertEquals("往期话题9", ((TopicitemModel) list.getAdapter().getItem(12)).getTitle());
		tap(more);
		// A third load finds nothing, toasts, and leaves the count at 14.
		assertTrue(waitFor(() -> toast().equals("没有更多数据了.")));
		assertEquals(14, list.getAdapter().getCount());

		TopicDetailActivity d = open(main, list, EPL);
		String s = texts(d.getWindow().getDecorView());
		// The first topic shows a 热门评论 section and floor numbers, and its comment counter reads 3.
		assertTrue(s, s.contains("热门评论") && s.contains("曼城还是最稳的") && s.contains("3楼\n") && s.contains("利物浦后程发力，等着看"));
		assertEquals("3", text(d.getWindow().getDecorView(), R.id.icon_talk));
		// The article URL ends with the topic's id, 8001.
		assertTrue(shadowOf((WebView) d.findViewById(R.id.txt_uri)).getLastLoadedUrl().endsWith("/web/topic8001"));
		d = open(main, list, CSL);
		s = texts(d.getWindow().getDecorView());
		// The second topic has no hot comments, so that section is absent.
		assertTrue(s, s.contains("外援多了联赛才好看") && s.contains("多给年轻球员机会") && !s.contains("热门评论"));
		assertEquals("2", text(d.getWindow().getDecorView(), R.id.icon_talk));
	}

	@Test
	public void commentAndReplyShowAtOnceAndOnReload() {
		MainActivity main = start();
		ListView list = topics(main);
		// Each case lists the title, the topic id, a comment to reply to, that comment's author
		// and the floor a new comment gets. With 3 and 2 comments already, new ones land on floors
		// 4 and 3.
		String[][] cases = { { EPL, "8001", "利物浦后程发力，等着看", "红魔小美", "4" }, { CSL, "8002", "多给年轻球员机会", "蓝军阿杰", "3" } };
		for (String[] c : cases) {
			TopicDetailActivity d = open(main, list, c[0]);
			EditText edit = (EditText) d.findViewById(R.id.edit);
			View send = d.findViewById(R.id.btn_save);
			// The send button stays hidden until the box holds text.
			assertEquals(View.GONE, send.getVisibility());
			edit.setText("说得好" + c[1]);
			assertEquals(View.VISIBLE, send.getVisibility());
			tap(send);
			assertTrue(waitFor(() -> row(d, "说得好" + c[1]) != null));
			assertEquals("评论成功", toast());
			assertEquals(c[4] + "楼", text(row(d, "说得好" + c[1]), R.id.txt_floor));

			tap(popup(row(d, c[2])).findViewById(R.id.btn_reply));
			// Reply puts the author being answered into the hint; after sending, the hint returns
			// to 添加评论.
			assertEquals("回复 " + c[3] + ":", edit.getHint().toString());
			edit.setText("不同意" + c[1]);
			tap(send);
			assertTrue(waitFor(() -> row(d, "不同意" + c[1]) != null));
			assertEquals(c[2], text(row(d, "不同意" + c[1]), R.id.tv_recomment_cotent));
			assertEquals("添加评论", edit.getHint().toString());

			State.Comment posted = comment("说得好" + c[1]), reply = comment("不同意" + c[1]);
			assertEquals(c[1], posted.topic);
			// A top-level comment has an empty parent, while the reply's parent is the id of the
			// comment it answers.
			assertEquals("", posted.parent);
			assertEquals(comment(c[2]).id, reply.parent);
			assertEquals("10001", reply.user);

			TopicDetailActivity again = open(main, list, c[0]);
			assertEquals(c[4] + "楼", text(row(again, "说得好" + c[1]), R.id.txt_floor));
			View r = row(again, "不同意" + c[1]);
			assertEquals(View.VISIBLE, r.findViewById(R.id.ll_recomment).getVisibility());
			assertEquals(c[3], text(r, R.id.tv_recomment_name));
			// After a comment and a reply the counter is c[4]+1; for the first topic that is 3 + 2
			// = 5.
			assertEquals(String.valueOf(Integer.parseInt(c[4]) + 1), text(again.getWindow().getDecorView(), R.id.icon_talk));
		}
	}

	@Test
	public void likeAndUnlikeShowAtOnceAndOnReload() {
		MainActivity main = start();
		ListView list = topics(main);
		TopicDetailActivity d = open(main, list, EPL);
		View a = row(d, "曼城还是最稳的"), b = row(d, "利物浦后程发力，等着看");
		// Before any tap the first comment has 2 likes and the second has none.
		assertEquals("2", text(a, R.id.comment_num));
		tap(a.findViewById(R.id.lay_zan));
		assertTrue(waitFor(() -> text(a, R.id.comment_num).equals("3")));
		assertEquals("点赞成功", toast());
		tap(b.findViewById(R.id.lay_zan));
		assertTrue(waitFor(() -> text(b, R.id.comment_num).equals("1")));
		// Both likes are stored under 10001, the signed-in user.
		assertTrue(comment("曼城还是最稳的").likes.contains("10001") && comment("利物浦后程发力，等着看").likes.contains("10001"));

		TopicDetailActivity again = open(main, list, EPL);
		View a2 = row(again, "曼城还是最稳的"), b2 = row(again, "利物浦后程发力，等着看");
		assertEquals("3", text(a2, R.id.comment_num));
		assertEquals("1", text(b2, R.id.comment_num));
		tap(a2.findViewById(R.id.lay_zan));
		// A second tap on a liked comment unlikes it, bringing 3 back to 2 with its own toast.
		assertTrue(waitFor(() -> text(a2, R.id.comment_num).equals("2")));
		assertEquals("取消点赞成功", toast());
		tap(b2.findViewById(R.id.lay_zan));
		assertTrue(waitFor(() -> text(b2, R.id.comment_num).equals("0")));
		assertFalse(comment("曼城还是最稳的").likes.contains("10001") || comment("利物浦后程发力，等着看").likes.contains("10001"));
		// The unliked count holds after a fresh open.
		assertEquals("2", text(row(open(main, list, EPL), "曼城还是最稳的"), R.id.comment_num));
	}

	@Test
	public void reportOthersCommentsOnceAndNotOnesOwn() {
		MainActivity main = start();
		ListView list = topics(main);
		TopicDetailActivity d = open(main, list, EPL);
		for (String body : new String[] { "曼城还是最稳的", "利物浦后程发力，等着看" }) {
			View pop = popup(row(d, body));
			assertEquals(View.GONE, pop.findViewById(R.id.btn_delete).getVisibility());
			// Toasts are counted rather than compared, because both reports show the same 举报成功
			// text.
			int shown = ShadowToast.shownToastCount();
			tap(pop.findViewById(R.id.btn_problem));
			assertTrue(waitFor(() -> ShadowToast.shownToastCount() > shown));
			assertEquals("举报成功", toast());
			assertTrue(comment(body).reports.contains("10001"));
		}
		// On one's own comment the popup offers delete and hides report.
		View own = popup(row(d, "同意，阵容厚度没人比得上"));
		assertEquals(View.GONE, own.findViewById(R.id.btn_problem).getVisibility());
		assertEquals(View.VISIBLE, own.findViewById(R.id.btn_delete).getVisibility());

		TopicDetailActivity again = open(main, list, EPL);
		tap(popup(row(again, "曼城还是最稳的")).findViewById(R.id.btn_problem));
		assertTrue(waitFor(() -> toast().equals("你已经举报过这条评论了")));
		// A repeat report from the same user is refused and adds nothing, so only one report
		// stays.
		assertEquals(1, comment("曼城还是最稳的").reports.size());
	}

	@Test
	public void deleteOwnCommentsAfterConfirming() {
		MainActivity main = start();
		ListView list = topics(main);
		TopicDetailActivity d = open(main, list, EPL);
		String own = "同意，阵容厚度没人比得上";
		ViewGroup hot = (ViewGroup) d.findViewById(R.id.lay_hot);
		// This topic has two hot comments, one of them the user's own.
		assertEquals(2, hot.getChildCount());
		tap(popup(row(d, own)).findViewById(R.id.btn_delete));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("该操作不可撤销，是否继续？", text(confirm.getWindow().getDecorView(), R.id.dialog_msg));
		// Cancelling the confirmation keeps the comment both on screen and in State.
		tap(confirm.findViewById(R.id.btn_cancel));
		settle();
		assertNotNull(row(d, own));
		assertNotNull(comment(own));
		tap(popup(row(d, own)).findViewById(R.id.btn_delete));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
		assertTrue(waitFor(() -> row(d, own) == null));
		assertEquals("删除成功", toast());
		// Deleting the comment also takes it out of the hot section, leaving one there.
		assertEquals(1, hot.getChildCount());
		assertNull(comment(own));
		assertNull(row(open(main, list, EPL), own));

		TopicDetailActivity d2 = open(main, list, CSL);
		for (String c : new String[] { "发错了", "又发错了" }) {
			((EditText) d2.findViewById(R.id.edit)).setText(c);
			tap(d2.findViewById(R.id.btn_save));
			assertTrue(waitFor(() -> row(d2, c) != null));
		}
		// the newer first: the older then still goes, and only it
		for (String c : new String[] { "又发错了", "发错了" }) {
			tap(popup(row(d2, c)).findViewById(R.id.btn_delete));
			tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
			assertTrue(waitFor(() -> row(d2, c) == null));
			assertNull(comment(c));
		}
		// The topic's own earlier comment survives both deletes.
		assertNotNull(row(d2, "外援多了联赛才好看"));
		assertNull(row(open(main, list, CSL), "发错了"));
	}

	@Test
	public void deleteAfterLoadingMoreRemovesThatCommentAndKeepsTheHotOnes() {
		for (int i = 1; i <= 10; i++) { // older than the topic's own three: page 2 holds 旧评论3..1
			State.Comment c = new State.Comment();
			// Minutes 0..9 for i 1..10 make these the oldest comments of topic 8001, all posted by
			// 10001.
			c.id = "c90" + i; c.topic = "8001"; c.user = "10001"; c.body = "旧评论" + i; c.time = "2020-01-01 10:0" + (i - 1) + ":00";
			state().topic_comments.add(c);
		}
		MainActivity main = start();
		TopicDetailActivity d = open(main, topics(main), EPL);
		ViewGroup hot = (ViewGroup) d.findViewById(R.id.lay_hot), all = (ViewGroup) d.findViewById(R.id.lay_all);
		// Page one holds ten of the thirteen comments: the three seeded ones and 旧评论10 down to 4.
		assertEquals(10, all.getChildCount());
		assertEquals(2, hot.getChildCount());
		// Pulling up loads page two, adding 旧评论3..1.
		HomeFeedTest.pullUp((PullToRefreshView) d.findViewById(R.id.main_pull_refresh_view));
		assertTrue(waitFor(() -> all.getChildCount() == 13));
		assertEquals(2, hot.getChildCount()); // page 2 has no hot comments: page 1's stay
		tap(popup(row(d, "旧评论1")).findViewById(R.id.btn_delete));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
		assertTrue(waitFor(() -> toast().equals("删除成功")));
		assertNull(row(d, "旧评论1"));
		// Thirteen rows drop to twelve, and the hot comment from page one is still there.
		assertEquals(12, all.getChildCount());
		assertNotNull(row(d, "同意，阵容厚度没人比得上"));
	}
}
