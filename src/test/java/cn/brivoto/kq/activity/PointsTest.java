/*
 * Tests of the points features reached from the sliding menu and the older home page. They cover
 * the balance page, the points mall web screen with its copy-coupon callback, and the weekly
 * income boards whose icons open player profiles. menu() opens the menu and waits for the score
 * line to load. Expected amounts follow from the settled plays 7007 and 7013 in the server's data.
 */
package cn.brivoto.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.com.duiba.credits.CreditActivity;

import com.melrevo.kq.activity.HomescreenFragment;
import com.melrevo.kq.activity.IncomelistActivity;
import com.melrevo.kq.activity.PersonalActivity;
import com.melrevo.kq.activity.WebsiteActivity;

public class PointsTest extends Screens {
	static MainActivity menu() {
		MainActivity main = start();
		main.openMenu();
		TextView score = (TextView) main.findViewById(R.id.tet_jifen);
		// The score line ends in ">>" once set, and "0>>" is refused, so the wait lasts until a
		// nonzero balance has arrived.
		assertTrue(waitFor(() -> score.getText().toString().endsWith(">>") && !score.getText().toString().equals("0>>")));
		return main;
	}

	/**
	 * Depth-first search for the first WebView in the tree; unlike Screens.byText it also looks
	 * under hidden views.
	 */
	static WebView web(View v) {
		if (v instanceof WebView) return (WebView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = web(((ViewGroup) v).getChildAt(i));
				if (w != null) return w;
			}
		return null;
	}

	@Test
	public void pointsPageShowsTheServersBalanceAndSettledPlays() {
		MainActivity main = menu();
		// Changed after the menu already loaded the balance, so 4321 can only appear if the points
		// page asks the server again.
		state().user("10001").score = 4321;
		tap(main.findViewById(R.id.tet_jifen));
		Activity points = next(main);
		assertEquals(FriendsActivity.class, points.getClass());
		TextView balance = (TextView) points.findViewById(R.id.txt_score);
		assertTrue(waitFor(() -> balance.getText().toString().equals("4321")));
		String rows = texts(points.findViewById(R.id.list));
		// the settled PK 7007 and prediction 7013 the player won
		assertTrue(rows.contains("+300积分") && rows.contains("+190积分"));
	}

	@Test
	public void pointsMallOpensWithTheMallAddressAndThePlayer() {
		MainActivity main = menu();
		tap(main.findViewById(R.id.lay_store));
		CreditActivity mall = next(main);
		String url = state().base + "/web/mall?from=app&uid=10001";
		// The intent extra and the WebView's last load must both equal this URL.
		assertEquals(url, mall.getIntent().getStringExtra("url"));
		WebView page = web(mall.getWindow().getDecorView());
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		// the mall's copy-coupon callback shows the code
		CreditActivity.creditsListener.onCopyCode(page, "KQ2026");
		// The callback is invoked directly on the static listener; the dialog it shows is the
		// latest AlertDialog.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已复制，券码为：KQ2026", shadowOf(d).getMessage().toString());
	}

	@Test
	public void incomeBoardsShowTheWeeksWinnersAndLosers() {
		MainActivity main = start();
		// No tap reaches the older home any more; it is put where the start shows its pages.
		HomescreenFragment old = new HomescreenFragment();
		// commitNow adds the fragment synchronously, so its view exists before settle lets its
		// requests run.
		main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, old).commitNow();
		settle();
		// the settled PK 7007: 10001 won 300 from 10005; prediction 7013: 10001 +190, 10005 -100, 10007 -90
		Object[][] boards = { { R.id.ll_earnings, "收益榜", "10001", "10001" }, { R.id.ll_shuaishen, "衰神榜", "10005", "10005" } };
		for (Object[] b : boards) {
			tap(old.getView().findViewById((Integer) b[0]));
			IncomelistActivity board = next(main);
			TextView week = (TextView) board.findViewById(R.id.txt_data);
			// The week label becomes two yyyy-MM-dd dates joined by "~" once the board has loaded,
			// and the test uses that as the sign of loading.
			assertTrue(waitFor(() -> week.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d~\\d{4}-\\d\\d-\\d\\d")));
			assertTrue(texts(board.getWindow().getDecorView()).startsWith((String) b[1]));
			// The first icon of a column opens PersonalActivity for that row's player: 10001 on
			// the earnings board, 10005 on the losers board.
			tap(board.findViewById(R.id.img_pk1));
			Activity who = next(board);
			assertEquals(PersonalActivity.class, who.getClass());
			assertEquals(b[2], who.getIntent().getStringExtra("userId"));
			tap(board.findViewById(R.id.img_forecast1));
			assertEquals(b[3], next(board).getIntent().getStringExtra("userId"));
			// Only the losers board is checked for a second forecast row (10007's -90); the
			// earnings board checks its rules page instead.
			if (b[1].equals("衰神榜")) {
				tap(board.findViewById(R.id.img_forecast2));
				assertEquals("10007", next(board).getIntent().getStringExtra("userId"));
			} else {
				// the board's rules page
				tap(board.findViewById(R.id.imger_filter));
				WebsiteActivity rules = next(board);
				assertEquals("榜单规则", ((TextView) rules.findViewById(R.id.title)).getText().toString());
				assertTrue(shadowOf((WebView) rules.findViewById(R.id.webView)).getLastLoadedUrl().contains("/billboard.html?time="));
			}
		}
	}
}
