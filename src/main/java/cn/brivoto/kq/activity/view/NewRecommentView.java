/*
 * Builds one list row from a PlayRecommentModel, either as a comment or as a bet record. getView
 * inflates a fresh row on each call and fills the name, icon, text and time. For bet records it
 * words the pick according to style and, when is_result is "1", shows the points won or lost. A
 * type other than 1 or 2 returns the row unfilled.
 */
package cn.brivoto.kq.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.PlayRecommentModel;

import com.talridex.util.ImagerLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds only an inflater, the Activity for resources and one image loader reused across rows. It
 * keeps no per-row state, so one instance can build many rows.
 */
@SuppressLint("ResourceAsColor")
public class NewRecommentView {
	private LayoutInflater inflater;
	private Activity context;
	private ImagerLoader	imagerLoader = new ImagerLoader();
	public  NewRecommentView(Activity activity) {
		this.context = activity;
		inflater = activity.getLayoutInflater();
	}
	/**
	 * @param model
	 * @param type 1-评论内容 2-押注记录
	 * @param is_result "1"时显示结算结果
	 * @param style 1-支持/反对 其他-主队胜/客队胜/平局
	 */
	public View getView(PlayRecommentModel model,int type,String is_result,int style){
		View view = inflater.inflate(R.layout.new_comments_item, null);
		TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
		TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
		ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
		TextView txt_content = (TextView) view.findViewById(R.id.txt_content);
		TextView txt_shishicai = (TextView) view.findViewById(R.id.txt_shishicai);
		// Comment rows show nickname, user icon, body and the time from getTime.
		if(type == 1){
			txt_name.setText(model.getNickname());
			imagerLoader.LoadImage(model.getUser_icon(), img_icon);
			txt_content.setText(model.getBody());
			String st_time = model.getTime();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			// An unparsable time leaves date null, and no time is shown.
			Date date = null ;
				try {
					date = f.parse(st_time);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(date != null){
				Calendar   calendar   =    Calendar.getInstance();
				calendar.setTime(date);             
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int min = calendar.get(Calendar.MINUTE);
				
				// The time is shown as month-day then HH:mm. MONTH is zero-based, hence the +1,
				// and the day is not padded: 5 March at 08:07 gives "3-5  08:07".
				if(hour<=9 && hour>=0 && min<=9 && min>=0){
					txt_time.setText((calendar.get(Calendar.MONTH) + 1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+"  "+"0"+hour+ ":" + "0"+min);
				}
				else if(hour<=9 && hour>=0 && min>9){
					txt_time.setText((calendar.get(Calendar.MONTH) + 1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+"  "+"0"+hour+ ":" + min);
				}
				else if(hour>9 && min<=9 && min>=0){
					txt_time.setText((calendar.get(Calendar.MONTH) + 1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+"  "+hour + ":" + "0"+min);
				}
				else {
					txt_time.setText((calendar.get(Calendar.MONTH) + 1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+"  "+(hour==0?hour+"0":hour) + ":" + (min==0?min+"0":min));
				}
				}
				
		}
		else if(type == 2){
			// Bet rows take the icon and createtime instead, and format the time the same way as
			// comment rows.
			imagerLoader.LoadImage(model.getIcon(), img_icon);
			String st_time = model.getCreatetime();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			Date date = null ;
			try {
				date = f.parse(st_time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(date != null){
			Calendar   calendar   =    Calendar.getInstance();
			calendar.setTime(date);             
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			
			if( hour<=9 && hour >= 0 && min<=9 && min>=0){
				txt_time.setText((calendar.get(Calendar.MONTH) + 1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+"  "+"0"+hour+ ":" + "0"+min);
			}
			else if(hour<=9 && hour>=0 && min>9){
				txt_time.setText((calendar.get(Calendar.MONTH) + 1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+"  "+"0"+hour+ ":" + min);
			}
			else if(hour>9 && min<=9 && min>=0){
				txt_time.setText((calendar.get(Calendar.MONTH) + 1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+"  "+hour + ":" + "0"+min);
			}
			else {
				txt_time.setText((calendar.get(Calendar.MONTH) + 1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+"  "+(hour==0?hour+"0":hour) + ":" + (min==0?min+"0":min));
			}
			
			}
			// Style 1 is a support/oppose bet shown under getName: support "1" means supported,
			// and any other value means opposed.
			if(style==1){
				txt_name.setText(model.getName());
				if(model.getSupport().equals("1")){
					txt_content.setText("已支持，押注"+model.getUser_bet()+"积分");
				}else {
					txt_content.setText("已反对，押注"+model.getUser_bet()+"积分");
				}
				if(is_result.equals("1")){
					
					// For settled rows, win shows +points in orange and lose shows -points in the
					// default colour; any other result hides the label.
					if(model.getUser_result().equals("win")){
						txt_shishicai.setText("+"+model.getUser_result_bet()+"积分");
						txt_shishicai.setTextColor(context.getResources().getColor(R.color.orange));
					}else if(model.getUser_result().equals("lose")) {
						txt_shishicai.setText("-"+model.getUser_result_bet()+"积分");
					}else {
						txt_shishicai.setVisibility(View.GONE);
					}
				}else {
					txt_shishicai.setVisibility(View.GONE);
				}
			}else {
				txt_name.setText(model.getNickname());
				// Other styles are shown under the nickname and map type "0" to home win, "1" to
				// away win and any other value to a draw.
				if(model.getType().equals("0")){
					txt_content.setText("已选择主队胜，押注"+model.getUser_bet()+"积分");
				}
				
				else if(model.getType().equals("1")){
					txt_content.setText("已选择客队胜，押注"+model.getUser_bet()+"积分");
				}
				
				else {
					txt_content.setText("已选择平局，押注"+model.getUser_bet()+"积分");
				}
				
				if(is_result.equals("1")){
					if(model.getUser_result().equals("lose")){
						txt_shishicai.setText("-"+model.getUser_result_bet()+"积分");
					}else if(model.getUser_result().equals("win")) {
						txt_shishicai.setText("+"+model.getUser_result_bet()+"积分");
						txt_shishicai.setTextColor(context.getResources().getColor(R.color.orange));
					}else {
						txt_shishicai.setVisibility(View.GONE);
					}
				}
			}
			
		}
		return view;
	}
}
