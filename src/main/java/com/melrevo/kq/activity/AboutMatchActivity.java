package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.BaseActivity;

import com.melrevo.football.FragmentMatch;

/**
 * 选择比赛: the match list (FragmentMatch, one tab per category) as a picker. The extras type,
 * method, style and roomId go to its tabs, which decide what a tap does: hand the match back with
 * result 30 (types 3, 5, 8, 9), or open the screen that creates a play on it. A result coming back
 * from such a screen is passed on to this screen's caller.
 */
public class AboutMatchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_match_picker);
		// Only on first creation: after recreation the fragment manager restores the fragment
		// itself, and adding another here would stack a second list.
		if (savedInstanceState == null) {
			String roomId = getIntent().getStringExtra("roomId");
			FragmentMatch fragment = new FragmentMatch();
			// A missing roomId is passed as "", and missing type, method or style as 0.
			fragment.setMatchInfo(roomId == null ? "" : roomId, getIntent().getIntExtra("type", 0),
					getIntent().getIntExtra("method", 0), getIntent().getIntExtra("style", 0));
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen keeps the picker open so another match can be tried. Any other result
		// code goes to the caller with its data unchanged, and this screen closes.
		if (resultCode != RESULT_CANCELED) {
			setResult(resultCode, data);
			finish();
		}
	}
}
