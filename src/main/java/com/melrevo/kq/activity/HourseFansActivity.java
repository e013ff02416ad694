/*
 * Shows either a room list or a fan club list, chosen by the "type" intent extra, and offers a
 * create button. Type 2 shows the FoundView list titled "房间"; any other value, including a missing
 * extra (default 1), shows the FansView list titled "球迷会". The add button opens
 * ChooseCreateRommMethodActivity only when DemoHXSDKHelper.isCustomer returns false; otherwise the
 * tap does nothing.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.FansView;
import cn.brivoto.kq.activity.view.FoundView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class HourseFansActivity extends AgentActivity {

	private LinearLayout main_lay;
	private FansView fansView;
	private FoundView view;
	private int type = 1;
	private RelativeLayout imger_add;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_fans_hourse);
		
		type=getIntent().getIntExtra("type", 1);
		
		view=new FoundView(this);
		fansView=new FansView(this);
		main_lay=(LinearLayout) findViewById(R.id.main_lay);
		
		if(type==2){
			((TextView)findViewById(R.id.title)).setText("房间");
			main_lay.addView(view.getView());
		}else{
			((TextView)findViewById(R.id.title)).setText("球迷会");
			main_lay.addView(fansView.getView());
		}
		
		imger_add=(RelativeLayout) findViewById(R.id.imger_add);
		imger_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new helper is made and checked on each tap, and the create event is logged to
				// both analytics services before the screen opens.
				DemoHXSDKHelper hxsdkHelper = new DemoHXSDKHelper();
				if(!hxsdkHelper.isCustomer(HourseFansActivity.this))
				{
					MobclickAgent.onEvent(HourseFansActivity.this, "room_creat");
					TCAgent.onEvent(HourseFansActivity.this, "room_creat");
					startActivityForResult(
							new Intent(HourseFansActivity.this,
									ChooseCreateRommMethodActivity.class), 0);
				}
			}
		});
	}

	public void back(View view) {
		this.finish();
	}
}
