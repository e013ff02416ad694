package com.melrevo.kq.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.brivoto.kq.R;

/**
 * Hosts one GameFragment, built with the "type" extra from the launching intent; a missing extra
 * gives 0, which GameFragment treats as any style other than 1.
 */
public class GameActivity extends FragmentActivity{

	private GameFragment gameFragment;
	
	int type;
	@Override
	 public void onCreate(Bundle savedInstanceState) {
        // The page is made afresh below, so the saved copy is not restored under it.
        super.onCreate(null);
        this.setContentView(R.layout.abc_activity_mytopic);
        type = getIntent().getIntExtra("type", 0);     
        gameFragment = new GameFragment(type);
   	    getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, gameFragment).show(gameFragment).commit();
	}
}
