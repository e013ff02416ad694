/*
 * Robolectric tests of the settings screen opened from the side menu: binding a phone, the three
 * notification switches kept by the server, feedback, the about and website screens, and logging
 * out. Child screens report back only through returnTo, which hands a child's result code and
 * intent to its parent as Android does on finish. Stored values are checked in State. The sign-out
 * test also reads the locally kept uid through ToolUtil.
 */
package com.melrevo.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.FeedBackActivity;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.activity.MessageActivity;
import cn.brivoto.kq.server.State;

import com.melrevo.kq.activity.AboutMineActivity;
import com.melrevo.kq.activity.WebsiteActivity;
import com.talridex.util.ToolUtil;

public class SettingsTest extends Screens {
	/** The settings opened from the menu of main, with the player's profile loaded. */
	static SeetingActivity settings(MainActivity main) {
		// Waits until txt_phone has text, since the phone row fills once the profile loads.
		main.openMenu();
		tap(main.findViewById(R.id.lay_setting));
		SeetingActivity set = next(main);
		TextView phone = (TextView) set.findViewById(R.id.txt_phone);
		assertTrue(waitFor(() -> phone.getText().length() > 0));
		return set;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Hands child's result back to parent, as Android does when child finishes. */
	static void returnTo(Activity parent, Activity child) {
		// The child's own intent stands for the request that started it.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void settingsShowPhoneAndVersionAndBindAPhone() throws Exception {
		SeetingActivity set = settings(start());
		assertEquals("未绑定", text(set, R.id.txt_phone));
		// The version label must equal the package's versionName and must not be empty.
		assertEquals(set.getPackageManager().getPackageInfo(set.getPackageName(), 0).versionName, text(set, R.id.txt_update));
		assertFalse(text(set, R.id.txt_update).isEmpty());
		tap(set.findViewById(R.id.rel_phone));
		RegisterSecondActivity bind = next(set);
		EditText edit = (EditText) bind.findViewById(R.id.edit);
		// A seven-digit number is refused on the spot, so the toast is read without waiting.
		edit.setText("1391234");
		tap(bind.findViewById(R.id.btn_sure));
		assertEquals("请输入正确的手机号", toast());
		// another player's number is refused by the server
		edit.setText(state().user("10002").mobile);
		tap(bind.findViewById(R.id.btn_sure));
		assertTrue(waitFor(() -> toast().equals("该手机号已绑定其他账号")));
		edit.setText("13912345678");
		tap(bind.findViewById(R.id.btn_sure));
		assertTrue(waitFor(() -> toast().equals("绑定成功")));
		// A successful bind finishes the bind screen and stores the number on 10001.
		assertTrue(bind.isFinishing());
		assertEquals("13912345678", state().user("10001").mobile);
		// Passing the result back makes settings show the new number.
		returnTo(set, bind);
		assertTrue(waitFor(() -> text(set, R.id.txt_phone).equals("13912345678")));
	}

	static boolean on(Activity msg, int id) {
		// A switch counts as on when its background was created from btn_on.
		return shadowOf(msg.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.btn_on;
	}

	@Test
	public void notificationSwitchesAreKeptByTheServerAndShownAgain() {
		MainActivity main = start();
		SeetingActivity set = settings(main);
		tap(set.findViewById(R.id.rl_message));
		MessageActivity msg = next(set);
		int[] ids = { R.id.btn_need_verify, R.id.btn_need_verify1, R.id.btn_need_tuisong };
		// All three switches start on.
		for (int id : ids) assertTrue(on(msg, id));
		tap(msg.findViewById(R.id.btn_need_verify));
		tap(msg.findViewById(R.id.btn_need_verify1));
		State.User me = state().user("10001");
		// The first two switches map to push_state and sound_state; attention_push stays "1" until
		// the third switch is tapped.
		assertTrue(waitFor(() -> me.push_state.equals("0") && me.sound_state.equals("0")));
		assertEquals("1", me.attention_push);
		// back(null) closes the screen, and its result is handed to settings before the screen is
		// opened again.
		msg.back(null);
		returnTo(set, msg);
		tap(set.findViewById(R.id.rl_message));
		MessageActivity again = next(set);
		assertFalse(on(again, R.id.btn_need_verify));
		assertFalse(on(again, R.id.btn_need_verify1));
		assertTrue(on(again, R.id.btn_need_tuisong));
		tap(again.findViewById(R.id.btn_need_tuisong));
		assertTrue(waitFor(() -> me.attention_push.equals("0")));
		// a new settings screen reads them from the server
		set.finish();
		SeetingActivity set2 = settings(main);
		tap(set2.findViewById(R.id.rl_message));
		MessageActivity fresh = next(set2);
		for (int id : ids) assertFalse(on(fresh, id));
	}

	@Test
	public void feedbackAboutAndWebsite() {
		SeetingActivity set = settings(start());
		tap(set.findViewById(R.id.rl_feedback));
		FeedBackActivity feedback = next(set);
		// An empty feedback is refused with a toast.
		tap(feedback.findViewById(R.id.btn_sure));
		assertEquals("请输入您的意见或建议", toast());
		((EditText) feedback.findViewById(R.id.edit)).setText("比分刷新能再快一点吗");
		tap(feedback.findViewById(R.id.btn_sure));
		assertEquals("感谢您的反馈", toast());
		// The sent text appears in the feedback screen's own list.
		assertTrue(texts(feedback.findViewById(R.id.list)).contains("比分刷新能再快一点吗"));
		tap(set.findViewById(R.id.rel_about));
		AboutMineActivity about = next(set);
		// About shows the same version as settings, after a fixed prefix.
		assertEquals("当前版本：" + text(set, R.id.txt_update), text(about, R.id.txt_version));
		tap(about.findViewById(R.id.rel_website));
		WebsiteActivity site = next(about);
		assertEquals("官网", text(site, R.id.title));
		assertEquals("http://m.sportsite.example/", shadowOf((WebView) site.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void logOutGoesBackToASignedOutStart() {
		MainActivity main = start();
		SeetingActivity set = settings(main);
		// The exit row shows a confirmation popup; cancelling closes it and leaves settings open.
		tap(set.findViewById(R.id.ll_exit));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(texts(pop.getContentView()).startsWith("退出后不会删除任何历史数据，确定退出登录？"));
		tap(pop.getContentView().findViewById(R.id.abc_btn_cancel));
		assertFalse(pop.isShowing() || set.isFinishing());
		tap(set.findViewById(R.id.ll_exit));
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(pop.getContentView().findViewById(R.id.abc_btn_exit_login));
		assertTrue(set.isFinishing());
		// Confirming finishes settings with result code 300 and empties the stored uid.
		assertEquals(300, shadowOf(set).getResultCode());
		assertEquals("", ToolUtil.getValue(String.class, "uid"));
		returnTo(main, set);
		// Main finishes on that result, and the new main it starts shows the guest name.
		assertTrue(main.isFinishing());
		MainActivity out = next(main);
		assertTrue(waitFor(() -> ((TextView) out.findViewById(R.id.tet_name)).getText().toString().equals("游客")));
		out.openMenu();
		assertEquals(View.VISIBLE, out.findViewById(R.id.lin_top).getVisibility());
		assertEquals(View.GONE, out.findViewById(R.id.lin_register).getVisibility());
		// The first drawer entry needs a login, so it only shows a toast and starts no screen.
		tap(out.findViewById(R.id.drawer_1));
		assertEquals("请先登录", toast());
		assertNull(shadowOf(out).getNextStartedActivity());
	}
}
