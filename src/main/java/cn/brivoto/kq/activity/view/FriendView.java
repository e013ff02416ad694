/*
 * Inflates one contact row holding a name and a button. The button opens an SMS composer addressed
 * to the given phone number, with a prefilled invitation that carries the user's name from
 * AppConfig.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivoto.kq.R;

import com.melrevo.football.AppConfig;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class FriendView {
	private Activity context;
	private LayoutInflater inflater;
	private TextView name;
	private Button txt_attention;
	View view;
	public FriendView(Activity context) {
		this.context = context;
		this.inflater = context.getLayoutInflater();
	}

	/**
	 * Each call inflates a new row and overwrites the view, name and txt_attention fields, so
	 * those fields always refer to the latest row. The click listener captures phone.
	 */
	public View getView(String info, final String phone) {
		view = inflater.inflate(
				R.layout.friends_item1, null);
		name = (TextView)view.findViewById(R.id.txt_name);
		txt_attention = (Button)view.findViewById(R.id.txt_attention);
		name.setText(info);
		txt_attention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "address_friend");
				// The same event key is sent to both analytics agents.
				TCAgent.onEvent(context, "address_friend");
				  Intent mIntent = new Intent(Intent.ACTION_SENDTO);
	        	     // ACTION_SENDTO with an smsto: URI opens a messaging app for the user to send
	        	     // from; nothing is sent directly.
	        	     mIntent.setData(Uri.parse("smsto:"+phone));
	        	      mIntent.putExtra("sms_body","我是"+AppConfig.getInstance().getName()+",快来跟我边看球边吐槽吧，释放你的激情。http://www.watchball.example/");
	        	      context.startActivity(mIntent);
			}

		});
		return view;
	}

}
