/*
 * Builds one comment row for a topic detail screen from an AllitemModel and wires its reply,
 * report, delete and like actions to server requests. getView fills the shared fields (views, id,
 * model, like state) that every listener and doPullDate later read, so each instance should serve
 * a single row; a second getView call would point the earlier row's listeners at the new row's
 * data. Tapping the row opens PopupWindowTopicRecomment, whose buttons come back through
 * PopupWinBtnOnclick. A like request toggles the type field between 0 and 1 only after the server
 * answers with result code "0".
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.AllitemModel;
import cn.brivoto.kq.model.TopicdetailModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.football.PopupWindowTopicRecomment;
import com.melrevo.kq.activity.PersonalActivity;
import com.melrevo.kq.activity.TopicDetailActivity;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TopicHotItemView{
	private Activity context;
	private LayoutInflater inflater;
	private ImageView logo;
	private ImageView zan;
	private TextView text ;
	private TextView text_name ;
	private TextView txt_time ;
	private TextView comment_num ;
	private TextView tv_recomment_name; 
	private TextView tv_recomment_cotent; 
	private TextView txt_floor; 
	private LinearLayout ll_recomment; 
	private LinearLayout ll_comment;
	private String id;
	/**
	 * Set only when the row is tapped; the reply, report, delete and like branches of
	 * PopupWinBtnOnclick dismiss it, so those buttons assume the popup was opened first.
	 */
	private PopupWindowTopicRecomment pop;
	private AllitemModel allModel;
	/**
	 * Created in the delete branch and dismissed by the confirm and cancel buttons of that same
	 * dialog.
	 */
	private Dialog dialog;
	/**
	 * Current like state, used both for the icon and as the request's type parameter: 0 means not
	 * liked, so sending 0 asks to like; 1 means liked, so sending 1 asks to cancel.
	 */
	private int type;
	private ImagerLoader loader = new ImagerLoader();
	/**
	 * Holds the last server reply from any of this row's requests; each success callback
	 * overwrites it before reading result_code.
	 */
	TopicdetailModel baseModel = new TopicdetailModel();
	
	public TopicHotItemView(Activity context) {
		super();
		this.context = context;
		inflater = this.context.getLayoutInflater();
	}
	
    /**
     * num selects the variant: only 2 shows the floor label, and TopicItemView passes 1, so hot
     * rows hide it.
     */
    public View getView(AllitemModel allModell,int num) {
		allModel=allModell;
		View view = inflater.inflate(R.layout.comment_item, null);
		ll_recomment=(LinearLayout) view.findViewById(R.id.ll_recomment);
		tv_recomment_name=(TextView) view.findViewById(R.id.tv_recomment_name);
		tv_recomment_cotent=(TextView) view.findViewById(R.id.tv_recomment_cotent);
		text=(TextView) view.findViewById(R.id.text);
		text_name=(TextView) view.findViewById(R.id.txt_name);
		txt_time=(TextView) view.findViewById(R.id.txt_time);
		ll_comment=(LinearLayout) view.findViewById(R.id.ll_comment);
		LinearLayout lay_zan=(LinearLayout) view.findViewById(R.id.lay_zan);
		logo=(ImageView) view.findViewById(R.id.abc_fragment_nearby__listview__iv_faceimg);
		zan=(ImageView) view.findViewById(R.id.zan);
		comment_num=(TextView) view.findViewById(R.id.comment_num);
		txt_floor=(TextView) view.findViewById(R.id.txt_floor);
		// The quoted-reply block is made visible only when the model carries a nested record with
		// a non-empty id, and then shows that record's author name and content.
		if(allModel.getRecord()!=null&&!allModel.getRecord().equals("")){
			if(allModel.getRecord().getId()!=null&&!allModel.getRecord().getId().equals("")){
				ll_recomment.setVisibility(View.VISIBLE);
				tv_recomment_name.setText(allModel.getRecord().getName());
				tv_recomment_cotent.setText(allModel.getRecord().getContent());
			}
		}
		// Kept in a field because doPullDate sends it as record_id for the like, report and delete
		// requests.
		id=allModel.getId();
		text_name.setText(allModel.getName());
		text.setText(allModel.getContent()+"");
		loader.LoadImage(allModel.getIcon(), logo);
		//回复
		ll_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares the comment's author with the current player id as a string; mode 1 is
				// passed when they match and mode 0 otherwise, and the popup gets a new
				// PopupWinBtnOnclick to handle its buttons.
				if (!allModel.getUserid().equals(AppConfig.getInstance().getPlayerId()+"")) {
					 pop= new PopupWindowTopicRecomment(context,new PopupWinBtnOnclick(),0,v);
				}else {
					 pop= new PopupWindowTopicRecomment(context,new PopupWinBtnOnclick(),1,v);
				}
			}
		});
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper helper = new DemoHXSDKHelper();
				// Opens the author's profile only when isCustomer returns false; otherwise the tap
				// does nothing.
				if(!helper.isCustomer(context)){
					Intent intent = new Intent();
					intent.putExtra("userId", allModel.getUserid());
					intent.setClass(context, PersonalActivity.class);
					context.startActivity(intent);
				}
			}
		});
		// State "0" maps to type 0 with the empty heart; any other value, such as "1", maps to
		// type 1 with the selected icon.
		if (allModel.getState().equals("0")) {
			type=0;
			zan.setImageResource(R.drawable.abc_match_heart);
		}else {
			type=1;
			zan.setImageResource(R.drawable.selectedlove);
		}
		//点赞
		lay_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoHXSDKHelper helper = new DemoHXSDKHelper();
				if(!helper.isCustomer(context)){
					Type typeinfo = new TypeToken<TopicdetailModel>() {
					}.getType();
					// Sends action 2081 with the current type. On success it flips the icon, the
					// model state and type, and overwrites comment_num with the server's like
					// count, so a second tap sends the opposite request. Example: type 0 sends
					// type 0, then success sets state "1" and type 1. Failures and errors leave
					// everything unchanged.
					doPullDate(false, typeinfo, "2081", new WebRequestUtilListener<Object>() {
						@Override
						public void onSucces(Object result) {
							baseModel= (TopicdetailModel) result;
							if (baseModel.getResult_code().equals("0")) {
								if (type==0) {
									Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
									allModel.setState("1");
									zan.setImageResource(R.drawable.selectedlove);
									comment_num.setText(baseModel.getCount_like());
									type=1;
								}else {
									Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
									allModel.setState("0");
									zan.setImageResource(R.drawable.abc_match_heart);
									comment_num.setText(baseModel.getCount_like());
									type=0;
								}
							}else {
								Toast.makeText(context, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onFail(Object result) {
						}

						@Override
						public void onError() {
						}
					});
				}
			}
		});
		// Floor label example: floor 5 shows "5楼".
		if (num==2) {
			txt_floor.setVisibility(View.VISIBLE);
			txt_floor.setText(allModel.getFloor()+"楼");
		}else {
			txt_floor.setVisibility(View.GONE);
		}
		// The time string must match yyyy-MM-dd HH:mm:ss; it is shown as month and day followed by
		// hour:minute.
		String startTime=allModel.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try
		{
			date = dateFormat.parse(startTime);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date);
		// The branches below zero-pad hour and minute. For example, 9:05 takes the first branch
		// and shows "09:05", 14:30 falls to the last branch and shows "14:30", and a zero field
		// always reaches the last branch and prints as "00". The month adds 1 because
		// Calendar.MONTH is zero-based, and the int sum is evaluated before string concatenation,
		// so March 5 gives "3月5日".
		int hour=cal1.get(Calendar.HOUR_OF_DAY);
		int min=cal1.get(Calendar.MINUTE);
		if (hour<=9&&hour>0&&min<=9&&min>0) {
			txt_time.setText(cal1.get(Calendar.MONTH)+1+"月"+cal1.get(Calendar.DATE)+"日"+"0"+hour+":"+"0"+min);
		}else if (hour<=9&&hour>0&&min>9) {
			txt_time.setText(cal1.get(Calendar.MONTH)+1+"月"+cal1.get(Calendar.DATE)+"日"+"0"+hour+":"+min);
		}else if (hour>9&&min<=9&&min>0) {
			txt_time.setText(cal1.get(Calendar.MONTH)+1+"月"+cal1.get(Calendar.DATE)+"日"+hour+":"+"0"+min);
		}else {
			txt_time.setText(cal1.get(Calendar.MONTH)+1+"月"+cal1.get(Calendar.DATE)+"日"+(hour==0 ? hour+"0":hour)+":"+(min==0?min+"0":min));
		}
		// Starts as the model's count; like responses later replace it with count_like.
		comment_num.setText(allModel.getCount()+"");
		return view;
	}
    /**
	 * 网络请求
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action, WebRequestUtilListener<Object> listener) {
		// Common parameters are the action, platform 0, the app version, the current player id,
		// and this row's id as record_id.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));// 操作
		pair.add(new BasicNameValuePair("app_platform", "0"));// 平台(0android)
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));// 版本号
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));// 用戶ID
		pair.add(new BasicNameValuePair("record_id", id));
		// Only like (2081) sends the current type; report (2094) always sends type 0, and delete
		// (2093) sends no type.
		if(action.equals("2081")){
			// 点赞类型0点赞，1取消点赞
		    pair.add(new BasicNameValuePair("type", type + ""));
		}
		if(action.equals("2094")){
		    pair.add(new BasicNameValuePair("type", "0" + ""));
		}
		// The action also serves as the URL key, so it must be a numeric string or parseInt
		// throws.
		new WebRequestUtil(context).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}
    /**
     * Handles buttons from both the popup and the delete confirmation dialog, dispatching on the
     * view id; every branch except confirm, cancel and default first requires isCustomer to be
     * false.
     */
    private class PopupWinBtnOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			TextView dialog_msg;
			Button btn_sure,btn_cancel;
			DemoHXSDKHelper helper = new DemoHXSDKHelper();
			switch (id) {
			case R.id.btn_reply:
				if(!helper.isCustomer(context)){
					// Reply hands the comment id, floor and model to the host activity, which must
					// be a TopicDetailActivity or the cast fails.
					pop.dismiss();
					((TopicDetailActivity)context).changeRecommend(allModel.getId(),allModel.getFloor()+"",allModel);
				}
				break;
			case R.id.btn_problem:
				if(!helper.isCustomer(context)){
					pop.dismiss();
					Type typeinfo = new TypeToken<TopicdetailModel>() {
					}.getType();
					// Report sends action 2094 for this row; the reply only produces a toast.
					doPullDate(false, typeinfo, "2094", new WebRequestUtilListener<Object>() {
						@Override
						public void onSucces(Object result) {
							baseModel= (TopicdetailModel) result;
							if (baseModel.getResult_code().equals("0")) {
								Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onFail(Object result) {
						}

						@Override
						public void onError() {
						}
					});
				}
				break;
			case R.id.btn_delete:
				if(!helper.isCustomer(context)){
					pop.dismiss();
					// Builds a confirm dialog whose buttons get new PopupWinBtnOnclick instances.
					// As inner-class instances they share this view's dialog field, so the confirm
					// and cancel branches below can dismiss it.
					LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.abc_fragment_chat_pop, null);
					dialog = new AlertDialog.Builder(context).create();
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(true);
					// show() comes before setContentView because AlertDialog installs its own
					// layout when first shown, which would replace content set earlier.
					dialog.show();
					dialog.getWindow().setContentView(layout);
					dialog_msg = (TextView) layout.findViewById(R.id.dialog_msg);
					dialog_msg.setText("该操作不可撤销，是否继续？");
					btn_sure = (Button) layout.findViewById(R.id.btn_sure);
					btn_sure.setOnClickListener(new PopupWinBtnOnclick());
					btn_sure.setText("确认删除");
					btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
					btn_cancel.setText("取消");
					btn_cancel.setOnClickListener(new PopupWinBtnOnclick());
				}
				break;
			// Reachable only from the confirmation dialog, so dialog is already set.
			case R.id.btn_cancel:
				dialog.dismiss();
				break;
			case R.id.btn_sure:
				dialog.dismiss();
				Type typeinfoDelete = new TypeToken<TopicdetailModel>() {
				}.getType();
				// Delete sends action 2093 and, on success, asks the host TopicDetailActivity to
				// remove the comment by id.
				doPullDate(false, typeinfoDelete, "2093", new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						baseModel= (TopicdetailModel) result;
						if (baseModel.getResult_code().equals("0")) {
							Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
							((TopicDetailActivity)context).deleteComment(allModel.getId());
						}else {
							Toast.makeText(context, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFail(Object result) {
					}

					@Override
					public void onError() {
					}
				});
				break;
			// Same toggle as the row's like button, reached through the popup.
			case R.id.tv_like:
				if(!helper.isCustomer(context)){
					pop.dismiss();
					Type typeinfo = new TypeToken<TopicdetailModel>() {
					}.getType();
					doPullDate(false, typeinfo, "2081", new WebRequestUtilListener<Object>() {
						@Override
						public void onSucces(Object result) {
							baseModel= (TopicdetailModel) result;
							if (baseModel.getResult_code().equals("0")) {
								if (type==0) {
									Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
									allModel.setState("1");
									zan.setImageResource(R.drawable.selectedlove);
									comment_num.setText(baseModel.getCount_like());
									type=1;
								}else {
									Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
									allModel.setState("0");
									zan.setImageResource(R.drawable.abc_match_heart);
									comment_num.setText(baseModel.getCount_like());
									type=0;
								}
							}else {
								Toast.makeText(context, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onFail(Object result) {
						}

						@Override
						public void onError() {
						}
					});
				}
				break;

			default:
				break;
			}
		}
	}
}
