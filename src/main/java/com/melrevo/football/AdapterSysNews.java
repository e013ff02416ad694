/*
 * Shows message records in a list: getView fills each row with sender name, body, avatar, a
 * month-day-time stamp and a label area chosen by the record's type string. For type "7" rows
 * whose show_txt holds a comma, the two labels become buttons that call doAccept. doAccept swaps
 * the row's text at once, sends action "2086" through doPullDate, and puts the old text back if
 * the reply code is not "0" or the request fails. setDatas swaps in the whole list, and the
 * records list and model field are shared by the rows and the request callbacks.
 */
package com.melrevo.football;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.MessageDetailsModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdapterSysNews extends BaseAdapter {

	/**
	 * One loader serves every row, so each bound row passes its own avatar view along with the
	 * icon URL.
	 */
	private ImagerLoader loader = new ImagerLoader();
	private String type = "";
	private Activity context = null;
	
	/**
	 * Starts empty so getCount returns 0 until setDatas supplies a list.
	 */
	private List<MessageDetailsModel> records = new ArrayList<MessageDetailsModel>();
	/**
	 * Overwritten by each doAccept reply; it only holds the latest response.
	 */
	private BaseModel model = new BaseModel();

	public AdapterSysNews(Activity context) {
		super();
		this.context = context;
		// With the list still empty, this refresh shows zero rows.
		notifyDataSetChanged();
	}
	public void setType(String type){
		this.type = type;
	}
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	/**
	 * Rebinds every view on each call, including recycled ones, so any view state set for one
	 * record type must be reset or overwritten for the others.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		OneHolder oneholder = null;
		// A new row inflates the layout once and caches its child views in a OneHolder tag;
		// recycled rows read the holder back from the tag.
		if (convertView == null) {
			convertView = (ViewGroup) LayoutInflater.from(context).inflate(
					R.layout.abc_sys_msg_item, parent, false);
			oneholder = new OneHolder();
			oneholder.tv_body = (TextView) convertView
					.findViewById(R.id.abc_sys_msg__listview__tv_body);
			oneholder.tv_title = (TextView) convertView
					.findViewById(R.id.abc_sys_msg__listview__tv_title);
			oneholder.tv_time = (TextView) convertView
					.findViewById(R.id.abc_sys_msg__listview__tv_time);
			oneholder.iv_avatar = (ImageView) convertView
					.findViewById(R.id.abc_sys_msg__listview__iv_avatar);
			oneholder.tv_unread_flag = (TextView) convertView
					.findViewById(R.id.abc_sys_msg__listview__tv_unread_flag);
			oneholder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
			oneholder.tv_label1 = (TextView) convertView.findViewById(R.id.tv_label1);
			oneholder.ll_label = (LinearLayout) convertView.findViewById(R.id.ll_label);
			convertView.setTag(oneholder);
		}else{
			oneholder = (OneHolder) convertView.getTag();
		}
		oneholder.tv_title.setText(records.get(position).getSender_name());
		oneholder.tv_body.setText(records.get(position).getMessage_body());
		loader.LoadImage(records.get(position).getSender_icon(), oneholder.iv_avatar);
		// Resets visibility because a recycled row may have been hidden by a type "0" record or a
		// failed parse.
		oneholder.ll_label.setVisibility(View.VISIBLE);
		oneholder.tv_time.setVisibility(View.VISIBLE);
		oneholder.tv_label.setOnClickListener(null);
		oneholder.tv_label1.setOnClickListener(null);
		// create_time is expected as "yyyy-MM-dd HH:mm:ss"; if parsing fails, date stays null and
		// the time view is hidden.
		String startTime = records.get(position).getCreate_time();
		// A new formatter is built for each row and never shared between calls.
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
			oneholder.tv_time.setVisibility(View.GONE);
		}
		// With no parsed date the calendar keeps the current time, so the hidden time view still
		// gets the present moment as text.
		Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min =  calendar.get(Calendar.MINUTE);
		// Hand-padded cases: 8:05 gives "08:05", 8:30 gives "08:30" and 14:05 gives "14:05";
		// Calendar.MONTH is zero-based, hence the +1.
		if (hour <= 9 && hour > 0 && min <=9 && min > 0 ) {
			oneholder.tv_time.setText(
					(calendar.get(Calendar.MONTH) +1) + "月" + 
							calendar.get(Calendar.DAY_OF_MONTH)+ "日" +0+hour+":"+0+min);
		} else if (hour <= 9 && hour > 0 && min >9){
			oneholder.tv_time.setText(
					(calendar.get(Calendar.MONTH) +1) + "月" + 
							calendar.get(Calendar.DAY_OF_MONTH) + "日" +0+hour +":"+min);
		} else if (hour >9 && min <= 9 && min > 0){
			oneholder.tv_time.setText(
					(calendar.get(Calendar.MONTH) +1) + "月" + 
							calendar.get(Calendar.DAY_OF_MONTH)+ "日" +hour +":"+0+min);
		} else{
		// Catches hour 0 or minute 0, such as midnight or 10:00, and pads with the ternaries, so
		// 0:00 gives "00:00".
		oneholder.tv_time.setText(
				(calendar.get(Calendar.MONTH) +1) + "月" + 
						calendar.get(Calendar.DAY_OF_MONTH)+ "日" +
						(hour < 10 ? "0"+hour : hour) +":"+
						(min < 10 ? "0"+min : min));
		}
		if (records.get(position).getType().equals("7")) {
			oneholder.tv_label.setVisibility(View.VISIBLE);
			oneholder.tv_label.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
			// "A,B" puts "A" on the first label and "B" on the second; without a comma only the
			// first label stays visible.
			if (records.get(position).getShow_txt().indexOf(",") >= 0) {
				oneholder.tv_label1.setVisibility(View.VISIBLE);
				oneholder.tv_label1.setText(records.get(position).getShow_txt().split(",")[1]);
			// Listeners are attached only while show_txt contains a comma; they are cleared above for
			// every row, so a recycled view carries none from another row.
			oneholder.tv_label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first label sends "1" and the second sends "0". The new show_txt has no
					// comma, so the redraw shows a single label with no listeners.
					doAccept(position, records.get(position).getId(), records.get(position).getSender_id(),"1");
					records.get(position).setShow_txt("已拒绝");
					notifyDataSetChanged();
					
				}
			});
			oneholder.tv_label1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					doAccept(position, records.get(position).getId(), records.get(position).getSender_id(),"0");
					records.get(position).setShow_txt("已同意");
					notifyDataSetChanged();
					
				}
			});
			} else {
				oneholder.tv_label1.setVisibility(View.GONE);
			}
			// split(",")[0] returns the whole text when there is no comma.
			oneholder.tv_label.setText(records.get(position).getShow_txt().split(",")[0]);
		} else if (records.get(position).getType().equals("0")) {
			// Type "0" rows show no label area at all.
			oneholder.ll_label.setVisibility(View.GONE);
		} else if (records.get(position).getType().equals("1")) {
			oneholder.tv_label1.setVisibility(View.GONE);
			oneholder.tv_label.setVisibility(View.VISIBLE);
			oneholder.tv_label.setText(records.get(position).getShow_txt());
			oneholder.tv_label.setTextColor(context.getResources().getColor(R.color.kq_main));
		}else {
			// Other types show one label, and an empty show_txt hides the whole label area.
			oneholder.tv_label1.setVisibility(View.GONE);
			oneholder.tv_label.setVisibility(View.VISIBLE);
			oneholder.tv_label.setText(records.get(position).getShow_txt());
			if (records.get(position).getShow_txt().equals("")) {
				oneholder.ll_label.setVisibility(View.GONE);
				
			}else {
				oneholder.ll_label.setVisibility(View.VISIBLE);
				
			}
			// Only type "8" uses the main colour here; all remaining types use dark gray.
			if (records.get(position).getType().equals("8")) {
				oneholder.tv_label.setTextColor(context.getResources().getColor(R.color.kq_main));
			}else {
			oneholder.tv_label.setTextColor(context.getResources().getColor(R.color.kq_text_dark_gray));
			}
		}
		return convertView;
	}
	/**
	 * Shows a blocking progress dialog, then sends the request; each callback closes the dialog
	 * before it does anything else.
	 */
	private void doAccept(final int position,String me_id, String join_id,
			final String if_allow) {
		String sendingMsg = context.getResources().getString(R.string.Is_sending_a_request);
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(sendingMsg);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// Takes the record and its text before the click handler changes show_txt, so oldTxt still
		// holds the comma text to put back on failure.
		final MessageDetailsModel record = records.get(position);
		final String oldTxt = record.getShow_txt();
		Type typeinfo;
		typeinfo = new TypeToken<BaseModel>() {
		}.getType();

		doPullDate(me_id, join_id, if_allow,
				false, typeinfo, "2086", new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						pd.dismiss();
						model = (BaseModel) result;
						// A result code of "0" keeps the new text and shows a toast that matches
						// if_allow.
						if (model.getResult_code().equals("0")) {
							if (if_allow.equals("1")) {
							Toast.makeText(context, "拒绝申请成功", Toast.LENGTH_SHORT).show();
							} else if(if_allow.equals("0")) {
								Toast.makeText(context, "同意申请成功", Toast.LENGTH_SHORT).show();
							}
						} else {
							// Any other code puts the old label text back and shows the server's
							// message.
							record.setShow_txt(oldTxt);
							notifyDataSetChanged();
							Toast.makeText(context, model.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(Object result) {
						pd.dismiss();
						record.setShow_txt(oldTxt);
						notifyDataSetChanged();
						Toast.makeText(context, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError() {
						pd.dismiss();
						record.setShow_txt(oldTxt);
						notifyDataSetChanged();
						Toast.makeText(context, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * 请求数据
	 * 
	 */
	private void doPullDate(String me_id, String join_id,
			String if_allow, boolean isLazyLoad,
			Type type, String type_int,
			WebRequestUtilListener<Object> listener) {
		// Every request carries action, platform "0", app version and the player id turned into a
		// string.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", type_int));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId()+""));
		// Only action "2086" adds the message id, the applicant id and the accept flag.
		if (type_int.equals("2086")) {
		pair.add(new BasicNameValuePair("me_id", me_id));
		pair.add(new BasicNameValuePair("u_join_uid", join_id));
		pair.add(new BasicNameValuePair("if_allow", if_allow));
		}
		// type_int also picks the URL through Integer.parseInt, so it must be numeric text.
		new WebRequestUtil(context).execute(isLazyLoad, AppConfig
				.getInstance().makeUrl(Integer.parseInt(type_int)), type, pair,
				listener);
	}
	
	
	/**
	 * 设置数据 
	 * @param datas
	 */
	public void setDatas(List<MessageDetailsModel> datas){
		// Keeps the caller's list object itself, so later changes to that list show up here after
		// a refresh.
		records = datas;
		notifyDataSetChanged();
	}
	 //日志
    private static final String CLASS_NAME = "[" + AdapterSysNews.class.getName() + "]";
    private static final String TAG = "demoTAG";
    /**
     * Puts the class name in front of each message and logs it under one shared tag.
     */
    public static void logi(String msg) {
        Log.i(TAG, CLASS_NAME + " " + msg);
    }
	/**
	 * Row view cache stored as the convertView tag so recycled rows skip findViewById.
	 */
	public static class OneHolder {
		public TextView tv_title;
		public TextView tv_body;
		public TextView tv_time;
		public TextView tv_state;
		private TextView tv_label;
		private TextView tv_label1;
		private ImageView iv_avatar;
		private TextView tv_unread_flag;
		public LinearLayout ll_label;
		public Button bt_agree;
		public Button bt_refuse;
		public LinearLayout ll_system_msg;



	}

	public static class TwoHolder {
		private ImageView iv_avatar;
		public TextView tv_title;
		public TextView tv_time, tv_time1;
		private TextView tv_unread_flag;
		public TextView tv_body;
		public Button btn_reply;
		private ImageView iv_comment;
		private TextView comment_name;
		private TextView comment_content;
		private TextView txt_content;
	}
	

}
