/*
 * Shows a screen whose body is a single TopicFragment. onCreate sets the layout, then init adds
 * the fragment to its container.
 */
package com.melrevo.kq.activity;

import android.os.Bundle;
import android.view.View;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.BaseActivity;

public class TopicActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_aboutmatch);

        init();
    }

    /**
     * Takes a View so it can act as a click handler; it simply closes the screen.
     */
    public void back(View v) {
        finish();
    }

    private void init() {
        TopicFragment topicfragment = new TopicFragment();

        // Must run after setContentView so that fragment_container exists.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, topicfragment)
                .show(topicfragment)
                .commit();
    }
}
