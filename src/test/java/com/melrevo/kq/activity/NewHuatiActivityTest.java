/*
 * Robolectric test of the home feed's debate card and the theme page it opens. Each of two table
 * cases opens the theme, checks its rates, sees a comment refused without text and without a side,
 * votes, posts, then reopens the page to find both kept.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.server.State;

/** The home feed's debate card: a theme's two sides, the vote and the comments. */
public class NewHuatiActivityTest extends Screens {
	/** Taps the home feed's debate card: its theme page, loaded. */
	private static NewHuatiActivity open(MainActivity main) {
		ViewGroup card = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ll_room)).getChildAt(0);
		tap(card.findViewById(R.id.lin_comments));
		NewHuatiActivity a = next(main);
		// The theme card is filled in after loading; waiting for its one child keeps callers from
		// reading an empty page.
		assertTrue(waitFor(() -> ((ViewGroup) a.findViewById(R.id.ll_hua)).getChildCount() == 1));
		return a;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int image(View v, int id) {
		// Robolectric records the resource a drawable came from, so images compare as R.drawable
		// ids.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The first comment shown: its text and the side (drawable) of its author. */
	private static String firstComment(NewHuatiActivity a) {
		View row = ((ViewGroup) a.findViewById(R.id.ll_comment)).getChildAt(0);
		// Only the bear drawable reads as side A; any other drawable marks B.
		return text(row, R.id.txt_content) + (image(row, R.id.img_type) == R.drawable.img_huati_bear ? " A" : " B");
	}

	@Test
	public void voteASideThenCommentOnTwoThemes() {
		// theme, side tapped, its drawable greyed on the other side, rates before, rates after
		Object[][] cases = { { "8501", R.id.img_a, "1", R.id.img_b, R.drawable.img_huati_cat_g, "67%", "33%", "75%", "25%", "梅西" },
				{ "8502", R.id.img_b, "2", R.id.img_a, R.drawable.img_huati_bear_g, "50%", "50%", "33%", "67%", "能" } };
		for (Object[] c : cases) {
			// Moving the second theme to the front makes the feed card, and so open(), show 8502
			// in the second case.
			if (c[0].equals("8502")) state().themes.add(0, state().themes.remove(1)); // a newer theme is out
			MainActivity main = start();
			NewHuatiActivity a = open(main);
			View card = a.findViewById(R.id.ll_hua);
			assertEquals(c[9], text(card, R.id.text_name1));
			assertEquals(c[5], text(card, R.id.txt_a));
			assertEquals(c[6], text(card, R.id.txt_b));
			EditText edit = (EditText) a.findViewById(R.id.edit);
			View send = a.findViewById(R.id.btn_add);
			tap(send);
			assertEquals("评论不能为空", toast());
			edit.setText("我的观点" + c[0]);
			tap(send);
			assertEquals("请选择观点，才可发评论", toast());
			settle();
			// settle() lets pending work run before checking that neither refused send stored a
			// comment.
			assertFalse(state().theme_comments.stream().anyMatch(x -> x.body.equals("我的观点" + c[0])));

			tap(card.findViewById((Integer) c[1]));
			assertTrue(waitFor(() -> text(card, R.id.txt_a).equals(c[7])));
			assertEquals(c[8], text(card, R.id.txt_b));
			assertEquals(c[4], image(card, (Integer) c[3]));
			assertEquals(10, shadowOf(a).getResultCode());
			State.Theme t = state().themes.stream().filter(x -> x.id.equals(c[0])).findFirst().get();
			assertEquals(c[2], t.votes.get("10001"));

			// With a side now chosen and the text still in the field, the same send button posts.
			tap(send);
			assertTrue(waitFor(() -> firstComment(a).startsWith("我的观点")));
			assertEquals("发布成功", toast());
			assertEquals("我的观点" + c[0] + (c[2].equals("1") ? " A" : " B"), firstComment(a));
			assertEquals("", edit.getText().toString());
			State.Comment posted = state().theme_comments.stream().filter(x -> x.body.equals("我的观点" + c[0])).findFirst().get();
			assertEquals(c[0], posted.theme);
			assertEquals(c[2], posted.select);

			NewHuatiActivity again = open(main);
			View card2 = again.findViewById(R.id.ll_hua);
			assertEquals(c[7], text(card2, R.id.txt_a));
			assertEquals(c[4], image(card2, (Integer) c[3]));
			assertFalse(card2.findViewById((Integer) c[1]).hasOnClickListeners()); // voted: the card is locked
			assertEquals("我的观点" + c[0] + (c[2].equals("1") ? " A" : " B"), firstComment(again));
		}
	}
}
