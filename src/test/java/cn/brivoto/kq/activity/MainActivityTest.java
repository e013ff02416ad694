package cn.brivoto.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;

public class MainActivityTest extends Screens {
	@Test
	public void startShowsHomeFeedAndMenuShowsSignedInPlayer() {
		MainActivity main = start();
		assertTrue(texts(main.getWindow().getDecorView()).contains("推荐房间"));
		main.openMenu();
		TextView name = (TextView) main.findViewById(R.id.tet_name);
		assertTrue(waitFor(() -> name.getText().toString().equals(state().user("10001").nickname)));
		assertTrue(main.getSlidingMenu().isMenuShowing());
		main.closeMenu();
		assertEquals(false, main.getSlidingMenu().isMenuShowing());
	}
}
