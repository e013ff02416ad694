/*
 * Builds one row view for a daily task from a DailytasksModel and wires its button by the task's
 * key and progress. For an unfinished, unclaimed task, the button sets a result code on the host
 * activity and finishes it, leaving the caller to navigate to where the task is done. For a
 * finished, unclaimed task, the button claims the reward by posting action "2125" through
 * doPullDate, which sends the key held in model. Any other combination shows the finished label.
 * The views and model are instance fields, overwritten on each getView call.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.DailytasksModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DailytasksView {
	private Button btn_finish;
	private TextView txt_taskitem,txt_description,txt_finish;
	private DailytasksModel model = new DailytasksModel();
	private LayoutInflater inflater;
	private ImageView img_type;
	private Activity context;
	private RelativeLayout rel_myfans_house;

	public DailytasksView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	/**
	 * model is replaced on every call, and is set to this row's task again before its reward
	 * request reads model.getKey().
	 */
	public View getView(final DailytasksModel list) {
		model = list;
		View view = inflater.inflate(R.layout.abc_daily_tasks_itme, null);
		btn_finish = (Button) view.findViewById(R.id.btn_finish);
		txt_taskitem = (TextView) view.findViewById(R.id.txt_taskitem);
		txt_description = (TextView) view.findViewById(R.id.txt_description);
		txt_finish = (TextView) view.findViewById(R.id.txt_finish);
		img_type = (ImageView) view.findViewById(R.id.img_type);
		rel_myfans_house = (RelativeLayout) view.findViewById(R.id.rel_myfans_house);
		
		
		// Each key sets its icon; an unknown key keeps the layout's default image and gets no
		// navigation listener.
		if(list.getKey().equals("match_guess")){
			img_type.setImageResource(R.drawable.image_renwu_jingcai);
			// The navigation listener is attached only for unfinished, unclaimed tasks; the other
			// states get their listener, or have the button hidden, below.
			if(list.getFinish().equals("0") && list.getIsReceiveReward().equals("0")){
			btn_finish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "task_guess");
					TCAgent.onEvent(context, "task_guess");
	                // Result codes: match_guess returns 2; room_brag, room_forecast and room_guess
	                // return 5; match_pk returns 20.
	                context.setResult(2);
	                context.finish();
				}
			});
			}
			// Only match_guess and room_brag hide the fan-house block; the other keys leave it as
			// inflated.
			rel_myfans_house.setVisibility(View.GONE);
		}else if(list.getKey().equals("room_brag")){
			img_type.setImageResource(R.drawable.image_renwu_chuiniu);
			if(list.getFinish().equals("0") && list.getIsReceiveReward().equals("0")){
			btn_finish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "task_brag");
					TCAgent.onEvent(context, "task_brag");
					context.setResult(5);
	                context.finish();
				}
			});
			}
			rel_myfans_house.setVisibility(View.GONE);
		}else if(list.getKey().equals("match_pk")){
			img_type.setImageResource(R.drawable.image_renwu_pk);
			if(list.getFinish().equals("0") && list.getIsReceiveReward().equals("0")){
			btn_finish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "task_pk");
					TCAgent.onEvent(context, "task_pk");
					context.setResult(20);
	                context.finish();
				}
			});
			}
		}else if(list.getKey().equals("room_forecast")){
			img_type.setImageResource(R.drawable.image_renwu_pankou);
			if(list.getFinish().equals("0") && list.getIsReceiveReward().equals("0")){
			btn_finish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "task_yuce");
					TCAgent.onEvent(context, "task_yuce");
					context.setResult(5);
	                context.finish();
				}
			});
			}
		}else if(list.getKey().equals("room_guess")){
			img_type.setImageResource(R.drawable.image_renwu_shishicai);
			if(list.getFinish().equals("0") && list.getIsReceiveReward().equals("0")){
			btn_finish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "task_cai");
					TCAgent.onEvent(context, "task_cai");
					context.setResult(5);
	                context.finish();
				}
			});
			}
		}else  if(list.getKey().equals("room_share")){
			// room_share gets an icon but no navigation listener.
			img_type.setImageResource(R.drawable.image_renwu_share);
		}
		txt_taskitem.setText(list.getTaskitem());
		txt_description.setText(list.getDescription());
		// Hidden by default; only the claimed-state branch or a successful claim shows it.
		txt_finish.setVisibility(View.GONE);
		// Example: finish "0" with reward "0" shows the button with its navigation listener;
		// finish "1" with reward "0" turns it into a claim button; finish "1" with reward "1", or
		// any other pair, hides it and shows the finished label.
		if(list.getFinish().equals("0") && list.getIsReceiveReward().equals("0")){
			btn_finish.setVisibility(View.VISIBLE);
		}else if(list.getFinish().equals("1") && list.getIsReceiveReward().equals("0")){
			// The label reads "claim reward", and the listener below replaces any navigation
			// listener for this row.
			btn_finish.setText("领取奖励");
			btn_finish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					@SuppressWarnings("unchecked")
					Type typeinfo = new TypeToken<DailytasksModel>() {}.getType();
					// Action "2125" claims the reward for model's key. Only result_code "0" swaps
					// the button for the finished label; failures and errors leave the row
					// unchanged.
					model = list;
					doPullDate(false, typeinfo,"2125", new WebRequestUtilListener<Object>() {
						@Override
						public void onSucces(Object result) {
							// From here model holds the reply rather than the task; only its
							// result code and message are read.
							model=(DailytasksModel) result;
							if(model.getResult_code().equals("0")){
								txt_finish.setVisibility(View.VISIBLE);
		 						btn_finish.setVisibility(View.GONE);	
							}else{
							Toast.makeText(context, model.getMessage(),Toast.LENGTH_SHORT).show();
							}
						}
						
						// Failures and errors are ignored, so the claim button stays and can be
						// tapped again.
						@Override
						public void onFail(Object result) {
							
						}
						@Override
						public void onError() {
						}

					});
				}
			});
		}else{
			btn_finish.setVisibility(View.GONE);
			txt_finish.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	
	/**
	 * 拉取数据
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		// POST pairs: action, platform "0", app version, the player id from AppConfig, and the
		// task key from model, so model must hold the task being claimed when this runs.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		String versionTemp = UpdataUtil.getAppVersion(context);
		pair.add(new BasicNameValuePair("app_version", versionTemp));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("key", model.getKey()));
		WebRequestUtil requestUtil = new WebRequestUtil(context);
		// Integer.parseInt on the action picks the URL; a non-numeric action throws
		// NumberFormatException.
		requestUtil.execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair, listener);
	}
}
