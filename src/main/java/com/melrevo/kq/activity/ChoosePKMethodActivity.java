/*
 * Offers two PK play types. Both open AboutMatchActivity with type 4 and style 0 under request
 * code 22 and differ only in method, 0 or 1. When that screen returns RESULT_OK, this one reports
 * result code 4 and closes. The txt_play label opens WebsiteActivity with type "3".
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;

// 选择PK玩法的Activity
public class ChoosePKMethodActivity extends AgentActivity {

	private TextView txt_play;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_choose_layout);
		txt_play = (TextView)findViewById(R.id.txt_play);
		txt_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChoosePKMethodActivity.this,WebsiteActivity.class);
				intent.putExtra("type", "3");
				startActivity(intent);
				
			}
		});
	}
	
	public void CaiShengfu(View v)
	{
		//进入下一页面的数据包括PK种类和PK参数
		Intent intent = new Intent(this,AboutMatchActivity.class);
		intent.putExtra("type", 4);				
		intent.putExtra("method", 0);
		intent.putExtra("style", 0);
		startActivityForResult(intent, 22); 
	
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RESULT_OK are checked, so only a completed match setup closes
		// this chooser.
		if(resultCode == RESULT_OK &&  requestCode == 22)
		{
			this.setResult(4);
			this.finish();
		}
		
	}
	
	public void Daxiaoqiu(View v)
	{
		//进入下一页面的数据包括PK种类和PK参数
		Intent intent = new Intent(this,AboutMatchActivity.class);
		intent.putExtra("type", 4);				
		intent.putExtra("method", 1);
		intent.putExtra("style", 0);
		startActivityForResult(intent, 22); 
	
	}
	
	public void Close(View v)
	{
		finish();
	}

}
