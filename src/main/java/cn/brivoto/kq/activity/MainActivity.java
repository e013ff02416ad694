package cn.brivoto.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.brivoto.kq.R;

import com.melrevo.football.AppConfig;
import com.melrevo.football.FragmentMatch;
import com.melrevo.kq.activity.FoundFragment;
import com.melrevo.kq.activity.GameFragment;
import com.melrevo.kq.activity.GrandFragment;
import com.melrevo.kq.activity.NewHomescreenFragment;
import com.talridex.util.DialogUtils;
import com.telrafen.app.fragments.MenuFragment;
import com.telrafen.app.sm.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * The start: a bottom tab bar over the pages home, matches, PK, discover and big contests, with
 * the launch button in the bar, and the personal menu (MenuFragment) sliding in behind. Each page
 * brings its own title bar; its avatar opens the menu.
 */
public class MainActivity extends SlidingFragmentActivity {
	/** Result of the settings screen when the player logged out. */
	public static final int RESULT_LOGOUT = 300;
	/** Request code of the home room rows (NewHomeRoomView) opening a room they joined. */
	private static final int REQUEST_ROOM = 2;

	private static final int[] TAB_IDS = { R.id.tab_home, R.id.tab_match, R.id.tab_game,
			R.id.tab_found, R.id.tab_grand };
	/** Pages are made on their first showing and then kept. */
	private Fragment[] pages = new Fragment[TAB_IDS.length];
	private int current = -1;
	private NewHomescreenFragment homeFragment;
	private MenuFragment menuFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages and the menu are made afresh below, so the fragment manager is not let
		// restore its saved copies: they would stay in the container under the new ones.
		super.onCreate(null);
		setContentView(R.layout.activity_main_tabs);
		setBehindContentView(R.layout.main_menu_frame);
		menuFragment = new MenuFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.main_menu_frame, menuFragment)
				.commit();

		for (int i = 0; i < TAB_IDS.length; i++) {
			final int index = i;
			findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		// The launch menu: PK, brag, room, prediction, quick guess, over/under.
		findViewById(R.id.tab_launch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogUtils(MainActivity.this).showLunchDialog(null);
			}
		});
		showTab(0);
	}

	private Fragment makePage(int index) {
		switch (index) {
		case 0:
			homeFragment = new NewHomescreenFragment();
			return homeFragment;
		case 1:
			FragmentMatch match = new FragmentMatch();
			match.setMatchInfo("", 1, 0, 0);
			return match;
		case 2:
			// As a tab it has the menu avatar, not the back button GameActivity's callers ask for.
			GameFragment.isNeedBack = false;
			return new GameFragment(0);
		case 3:
			return new FoundFragment();
		default:
			return new GrandFragment();
		}
	}

	/** Shows the page of tab index, hiding the one shown before. */
	public void showTab(int index) {
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(pages[current]);
		}
		if (pages[index] == null) {
			pages[index] = makePage(index);
			ft.add(R.id.main_content, pages[index]);
		} else {
			ft.show(pages[index]);
		}
		ft.commit();
		current = index;
		for (int i = 0; i < TAB_IDS.length; i++) {
			((TextView) findViewById(TAB_IDS[i])).setTextColor(getResources().getColor(
					i == index ? R.color.orange : R.color.text_color));
		}
	}

	public void openMenu() {
		showMenu();
	}

	public void closeMenu() {
		showContent();
	}

	/**
	 * A home room row was tapped: kind 1 room, 2 fan club, index its place in that list. When the
	 * room opened from it returns, the row leaves the home page.
	 */
	public void setClearRoom(int kind, int index) {
		if (homeFragment != null) {
			homeFragment.setIndex(kind, index);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super hands the requests the pages and the menu made themselves back to them.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_LOGOUT) {
			signOut();
			return;
		}
		// The rest were started on this activity by the pages' rows.
		if ((requestCode >> 16) != 0) {
			return;
		}
		if (requestCode == REQUEST_ROOM && current == 0) {
			homeFragment.refreshRooms();
			homeFragment.setIndex(0, 0);
		} else if (current >= 0) {
			pages[current].onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Logged out in the settings: forget the player and start again, signed out. */
	private void signOut() {
		AppConfig.getInstance().signOut();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && getSlidingMenu().isMenuShowing()) {
			return menuFragment.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
