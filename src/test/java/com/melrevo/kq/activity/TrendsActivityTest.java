package com.melrevo.kq.activity;

import static com.melrevo.kq.activity.PersonalActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;

import com.melrevo.football.PlayDetailsActivity;

public class TrendsActivityTest extends Screens {
	@Test
	public void myMatchTrendsListPlaysAndOpenTheirDetail() {
		MainActivity main = start();
		main.openMenu();
		waitFor(() -> ((TextView) main.findViewById(R.id.tet_name)).getText().length() > 0);
		tap(main.findViewById(R.id.drawer_7));
		TrendsActivity t = next(main);
		ListView list = (ListView) t.findViewById(R.id.list);
		// the plays I launched or joined, newest first; my brag is not among them
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 4 + 2));
		String newest = texts(row(list, 1)), pk = texts(row(list, 2)), last = texts(row(list, 4));
		assertTrue(newest, newest.contains("球迷小王") && newest.contains("发起了预测") && newest.contains("1人点赞"));
		assertTrue(pk, pk.contains("发起了PK") && pk.contains("球迷小王 VS 金靴少年"));
		assertTrue(last, last.contains("老球迷张叔") && last.contains("发起了预测"));

		tap(row(list, 2));
		// Only the started intent is checked; the detail screen is not built.
		Intent detail = shadowOf(t).getNextStartedActivity();
		assertEquals(PlayDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// 7007 is the id of the PK row tapped.
		assertEquals("7007", detail.getStringExtra("id"));
	}
}
