/*
 * Builds one news row from a MatchNewsItemModel. It shows or hides the thumbnail, sets the title
 * colour from the looked flag, and formats the time as month, day and zero-padded hour:minute. A
 * tap records the same event with two analytics libraries and then opens NewsContentActivity for
 * the item's id, with the result going back to the hosting Activity.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchNewsItemModel;

import com.talridex.util.ImagerLoader;
import com.melrevo.kq.activity.NewsContentActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MatchNewsItemView {
	private ImagerLoader loader = new ImagerLoader(true);
	private LayoutInflater inflater;
	private Activity context;

	public MatchNewsItemView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	/**
	 * Each call inflates a new row with no parent, so the caller must add it to a container.
	 */
	public View getView(final MatchNewsItemModel matchNewsItemModel) {
		View view = inflater.inflate(R.layout.abc_match_information_item, null);
		LinearLayout line = (LinearLayout) view.findViewById(R.id.line);
		TextView text_title = (TextView) view.findViewById(R.id.text_title);
		  TextView txt_count = (TextView)view.findViewById(R.id.txt_count);
		ImageView img = (ImageView) view.findViewById(R.id.view);
		// A null or empty image link removes the image view from the layout, so no empty slot is
		// left.
		if(matchNewsItemModel.getNews_image() != null && !matchNewsItemModel.getNews_image().equals("")){
			img.setVisibility(View.VISIBLE);
			loader.LoadImage(matchNewsItemModel.getNews_image(), img);
		}else {
			img.setVisibility(View.GONE);
		}
		TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
		// Only the exact string "0" gets the dark title colour; any other value gets the grey one.
		if (matchNewsItemModel.getLooked().equals("0")) {
			text_title.setTextColor(Color.parseColor("#2F2F2F"));
		}else {
			text_title.setTextColor(Color.parseColor("#B1B1B1"));
		}
		text_title.setText(matchNewsItemModel.getTitle());
		  String start_time = matchNewsItemModel.getTime();
		  
		  // The time string must be year-month-day hour:minute:second for the parse to succeed.
		  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  Date date = null;
		  try {
			date = format.parse(start_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		  Calendar c = Calendar.getInstance();
		  c.setTime(date);
		  int hour1 = c.get(c.HOUR_OF_DAY); //时
		  int min1 = c.get(c.MINUTE);//分
		  // 小时和分钟不足两位时补零
		  if (hour1<= 9 && hour1>=0 && min1<=9 & min1>=0) {
			  // Concatenating the int 0 before a digit pads it, and MONTH gets +1 because Calendar
			  // months start at 0. For example, month 5, date 3 and time 8:05 print 6月3日08:05.
			  txt_time.setText((c.get(Calendar.MONTH)+1)+"月"+ c.get(Calendar.DATE)+"日"+0+hour1+":"+0+min1);
		}else if (hour1<= 9 && hour1>=0 && min1>9 ) {
			  txt_time.setText((c.get(Calendar.MONTH)+1)+"月"+ c.get(Calendar.DATE)+"日"+0+hour1+":"+min1);
		}else if (hour1> 9 && min1<=9 && min1>=0 ) {
			  txt_time.setText((c.get(Calendar.MONTH)+1)+"月"+ c.get(Calendar.DATE)+"日"+hour1+":"+0+min1);
		}else {
			  txt_time.setText((c.get(Calendar.MONTH)+1)+"月"+ c.get(Calendar.DATE)+"日"+(hour1== 0?(""+hour1+0):hour1)+":"+(min1== 0?(""+min1+0):min1));
		}
		
		// Converts the count to a String before passing it to setText.
		txt_count.setText(new StringBuilder().append(matchNewsItemModel.getCount()).toString());
		line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				/**
			     * 友盟页面统计
			     * 统计有多少用户在app中点击 资讯 item 的次数
			     */
			    MobclickAgent.onEvent(context, "match_news1");
				  /**
				  * TDFreamwork埋点
				  * 统计有多少用户在app中点击 资讯 item 的次数
				  */
				  TCAgent.onEvent(context, "match_news1");
				  
				Intent intent = new Intent();
				intent.setClass(context, NewsContentActivity.class);
				intent.putExtra("id", matchNewsItemModel.getId());
				// The request code 0X1A (26) lets the hosting Activity tell this result apart in
				// onActivityResult.
				context.startActivityForResult(intent, 0X1A);

			}
		});

		return view;
	}
}
