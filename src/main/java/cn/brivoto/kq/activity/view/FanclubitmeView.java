/*
 * Builds one row view for a fan club or room list and holds the join-room handlers that go with
 * it. getView inflates one of two layouts by the type given to the constructor, fills it from a
 * RoomitemModel, and opens FrontRoomActivity when the row is tapped. The two private click
 * listeners each post action 2085 through doPullDate and close the shared DialogUtils. getView
 * stores its item in list, and PopupNoWinBtnOnclick later reads that field to open ChatActivity,
 * so getView must run before that handler. The model field is overwritten by each response.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.ChatActivity;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.LabelModel;
import cn.brivoto.kq.model.RoomitemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DialogUtils;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.FrontRoomActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 群组item
 */
public class FanclubitmeView {
	private LayoutInflater inflater;
	private TextView name;
	private Activity context;
	private ImageView logo;
	private ImageView img_suo;
	private TextView txt_count;
	private TextView txt_num;
	private TextView txt_introduce;
	private ImagerLoader loader=new ImagerLoader();
	private DialogUtils dialog;

	/**
	 * Sent as u_room_id by doPullDate; nothing in this class assigns it, so it stays "".
	 */
	private String room_id = "";
	private BaseModel model = new BaseModel();
	private LinearLayout lin_room;
	/**
	 * Holds whichever item getView bound last; PopupNoWinBtnOnclick reads the group and room ids
	 * from it.
	 */
	private RoomitemModel list=new RoomitemModel();
	/**
	 * Picks the layout and binding branch: "1", "2", or any other value. It must not be null,
	 * because getView calls equals on it.
	 */
	private String type;
	private LinearLayout ll_labels;



	public FanclubitmeView(Activity activity, String type) {
		context=activity;
		this.type=type;
		inflater=activity.getLayoutInflater();
		dialog = new DialogUtils(context);
	}
	private View view;
	/**
	 * Each call inflates a new view and rebinds every widget field to it, so the fields always
	 * point at the last row built.
	 */
	public View getView(final RoomitemModel item) {
		list=item;
		if (type.equals("2"))				
		view = inflater.inflate(R.layout.concern_item1, null);
		else
			view = inflater.inflate(R.layout.concern_item_fans, null);
	
		name = (TextView) view.findViewById(R.id.txt_name);
		logo = (ImageView) view.findViewById(R.id.abc_fragment_nearby__listview__iv_faceimg);
		img_suo=(ImageView) view.findViewById(R.id.img_suo);
		txt_count = (TextView) view.findViewById(R.id.txt_count);
		
		txt_num = (TextView) view.findViewById(R.id.txt_num);
		txt_introduce= (TextView) view.findViewById(R.id.txt_introduce);
		ll_labels = (LinearLayout)view. findViewById(R.id.ll_labels);
		lin_room = (LinearLayout) view.findViewById(R.id.lin_room);
		// Only a verification value of exactly "0" hides the lock icon; any other value shows it.
		if (item.getVerification().equals("0"))
			img_suo.setVisibility(View.GONE);
		else
			img_suo.setVisibility(View.VISIBLE);
		name.setText(item.getName());
		if (type.equals("1")){
			loader.LoadImage(item.getIcon(), logo);
			txt_introduce.setText(item.getIntroduction());
		txt_count.setText("人数" + item.getCount());
		// Drawable alpha runs from 0 to 255, so 40 leaves the count badge's background at about
		// 16% opacity.
		txt_count.getBackground().setAlpha(40);
		}
		else if (type.equals("2")){
			loader.LoadImage(item.getIcon(), logo);
			// Adds one inflated label chip per LabelModel to ll_labels. The view is new on each
			// call, so chips do not pile up across calls.
			for (int i = 0; i < item.getLables().size(); i++) {
				LinearLayout ll_look = (LinearLayout) LayoutInflater.from(
						context).inflate(R.layout.abc_room_lables_item,
						null);
				TextView dialog_msg = (TextView) ll_look
						.findViewById(R.id.txt_lables);
				dialog_msg.setText(((LabelModel) item.getLables().get(i)).getName());
				ll_labels.addView(ll_look);
			}
			// Shows the count against the limit, for example count 12 and max 50 give "(12/50)".
			txt_count.setText("(" + item.getCount() + "/" + item.getMax_count() + ")");
		}else{
			// Types other than "1" and "2" read room_icon and member_count instead of icon and
			// count.
			loader.LoadImage(item.getRoom_icon(), logo);
			txt_introduce.setText(item.getIntroduction());
			txt_count.setText("人数" + item.getMember_count());
			txt_count.getBackground().setAlpha(40);
		}
		// The listener captures the final item parameter, not the list field, so each row opens
		// its own room even after later getView calls.
		lin_room.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DemoHXSDKHelper hxSDKHelper=new DemoHXSDKHelper();
				// Only users for whom isCustomer is false open the room screen, with request code
				// 2.
				if(!hxSDKHelper.isCustomer(context))
				{   
					context.startActivityForResult(new Intent(context,FrontRoomActivity.class)
							.putExtra("u_room_id",item.getId()), 2);
				}
			}
		});
		return view;
	}


	/**
	 * 请求获取数据
	 * 
	 * @param isNowLoad
	 *            是否显示加加载
	 */
	private void doPullDate(boolean isNowLoad, final Type typeinfo,
			String app_action, final WebRequestUtilListener<Object> loadData) {
		// Every request carries the action, platform "0", app version, player id and the room_id
		// field.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", app_action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig
				.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_room_id", room_id));
		WebRequestUtil wr = new WebRequestUtil(context);
		// The action string is also parsed as an int to build the URL, so it must be numeric or
		// parseInt throws.
		wr.execute(isNowLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(app_action)), typeinfo,
				pair, loadData);
	}

	/**
	 * The confirm button sends a join request and reports the server result in a toast; failures
	 * and errors are silent.
	 */
	private class PopupWinBtnOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final Type typeinfo = new TypeToken<BaseModel>() {
			}.getType();
			switch (v.getId()) {
			case R.id.btn_sure:
				doPullDate(false, typeinfo, "2085",
						new WebRequestUtilListener<Object>() {
							@Override
							public void onSucces(Object info) {
								model = (BaseModel) info;
								if (model.getResult_code().equals("0")) {
									Toast.makeText(context, "加入申请已发送", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context, model.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFail(Object info) {
							}
							@Override
							public void onError() {
							}
						});
				// The dialog closes right after the request starts, not when the response arrives.
				dialog.dismiss();
				break;
			case R.id.btn_cancel:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Sends the same action 2085 behind a progress dialog and, when it succeeds, enters the room's
	 * chat screen.
	 */
	private class PopupNoWinBtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			final Type typeinfo = new TypeToken<BaseModel>() {
			}.getType();
			DemoHXSDKHelper hxSDKHelper=new DemoHXSDKHelper();
			switch (v.getId()) {
			case R.id.btn_sure:
				// Outside touches do not dismiss the progress dialog; each of the three callbacks
				// dismisses it instead.
				final ProgressDialog pd = new ProgressDialog(context);
				pd.setMessage("正在进入房间");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				doPullDate(false, typeinfo,"2085",
						new WebRequestUtilListener<Object>() {
							@Override
							public void onSucces(Object info) {
								pd.dismiss();
								model = (BaseModel) info;
								// A result code of "0" counts as success; any other code shows the
								// server message.
								if (model.getResult_code().equals("0")) {
									Toast.makeText(context, "加入房间成功", Toast.LENGTH_SHORT).show();
									Intent room=new Intent(context,
												ChatActivity.class);
									// Chat type 2 is passed together with the group and room ids
									// from list, the item getView bound last.
									room.putExtra("chatType", 2);
									room.putExtra("groupId", list.getChat_group_id());		
									room.putExtra("roomId", list.getId());
									context.startActivityForResult(
											room, 0);	
								} else {
									Toast.makeText(context, model.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
							}
							@Override
							public void onFail(Object info) {
								pd.dismiss();
							}
							@Override
							public void onError() {
								pd.dismiss();
							}
						});
				dialog.dismiss();
				break;
			case R.id.btn_cancel:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}
}
