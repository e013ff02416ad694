/*
 * Shows the member list of a room passed in by the launching intent. Tapping a row normally opens
 * that member's profile. When the current player created the room, a two-step remove mode is
 * available. The fields num, count and i carry state between list taps and the Remove handler:
 * count selects whether a tap opens a profile or selects a row, and num selects whether Remove
 * enters remove mode or sends action 2049 for the row at index i. The add button opens a chooser,
 * and its returned ids are sent with action 2036. Both requests are built by the doPullDate
 * overloads.
 */
package com.melrevo.kq.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.MemberAdapter;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.FriendsModel;
import cn.brivoto.kq.model.HourseCardModel;

import com.google.gson.reflect.TypeToken;
import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MembersActivity extends AgentActivity{
    private TextView txt_remove;
    private RelativeLayout rl_add, rel_remove;
    private ListView list;
    private MemberAdapter adapter;
    private HourseCardModel model;
    private int type;
    /**
     * num 1 means the next Remove enters remove mode and num 2 means a row is selected; count 1
     * means taps open profiles and count 2 means taps select; i is the selected record index,
     * which the typed request reads.
     */
    private int num, count, i;
    private static final int REQUEST_CODE_ADD_USER = 0;
    private ProgressDialog progressDialog;
    private String newIds = "";
    BaseModel base = new BaseModel();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_members);
        // Only type 1 shows the add button; a missing extra defaults to 0, which hides it.
        type = getIntent().getIntExtra("type", 0);
        model = (HourseCardModel) getIntent().getSerializableExtra("roomInfo");
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		rel_remove = (RelativeLayout) findViewById(R.id.rel_remove);
		((TextView)findViewById(R.id.tv_title)).setText("成员（" + model.getRoom().getMember_count() + "）");
		txt_remove = (TextView) findViewById(R.id.txt_remove);
		adapter = new MemberAdapter(this);
    	list = (ListView) findViewById(R.id.list);
    	list.setAdapter(adapter);
    	adapter.setItem(model.getRecords());
		if (type == 1) {
			rl_add.setVisibility(View.VISIBLE);
			rl_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The chooser receives the room id and the comma-joined ids of the current
					// members.
					startActivityForResult(new Intent(MembersActivity.this, RoomMemberChooseActivity.class)
					.putExtra("roomId", model.getRoom().getId())
					.putExtra("memberId", getMemberId()), REQUEST_CODE_ADD_USER);
				}
			});
		} else {
			rl_add.setVisibility(View.GONE);	
		}
		// The player id is turned into a string by concatenation so it can be compared with the
		// creator's string id.
		if (model.getRoom().getCreator().getId().equals(AppConfig.getInstance().getPlayerId()+"")) {
			rel_remove.setVisibility(View.VISIBLE);
			// Starts in view mode, so taps open profiles until Remove is pressed.
			num = 1;
			count = 1;
			list.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
						long arg3) {
					if (count == 1) {
						Intent intent = new Intent();
						intent.putExtra("userId", ((FriendsModel) model.getRecords().get(postion)).getId());
						intent.setClass(MembersActivity.this, PersonalActivity.class);
						startActivity(intent);
					}else {
						// Row 0 can never be selected for removal; any other tap records its index
						// in i and arms Remove by setting num to 2.
						if (postion != 0) {
							num = 2;
							i = postion;
							adapter.selectOnly(postion);
						}
					}
				}
			});
		}else {
			rel_remove.setVisibility(View.GONE);
			list.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
						long arg3) {
					Intent intent = new Intent();
					intent.putExtra("userId", ((FriendsModel) model.getRecords().get(postion)).getId());
					intent.setClass(MembersActivity.this, PersonalActivity.class);
					startActivity(intent);
				}
			});
		}
    }
	/**
	 * Bound as a click handler with a View parameter. The first call switches the adapter to mode
	 * "1", relabels the button and sets count to 2 so that taps select rows. A call after a
	 * selection sends action 2049 for record i. For a non-creator, num stays 0 and nothing
	 * happens.
	 */
	public void Remove(View view) {
		if (num == 1) {
			adapter.setItem("1");
			txt_remove.setText("确定");
			count = 2;
		}else if(num == 2){
			Type typeinfo = new TypeToken<BaseModel>(){}.getType();
			doPullDate(false, typeinfo, 2049+"", new WebRequestUtilListener<Object>() {

				@Override
				public void onSucces(Object result) {
					base = (BaseModel) result;
					// A result code of "0" counts as success. The record at i is dropped, the
					// adapter returns to mode "2", num goes back to 1 and result code 10 is set
					// for the caller.
					if (base.getResult_code().equals("0")) {
						num = 1;
						model.getRecords().remove(i);
						adapter.setItem("2");
						txt_remove.setText("删除成员");
						adapter.notifyDataSetChanged();
						rl_add.setVisibility(View.VISIBLE);
						setResult(10);
					}else {
						Toast.makeText(MembersActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFail(Object result) {}
				@Override
				public void onError() {}
			});
		}
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String addingMsg = getResources().getString(R.string.being_added);
        // Cancelled or failed results return before the dialog is created.
        if (resultCode != RESULT_OK) {
        	return;
        }
        // The dialog is created once and reused on later adds.
        if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(addingMsg);
			progressDialog.setCanceledOnTouchOutside(false);
		}
        switch (requestCode) {
		case REQUEST_CODE_ADD_USER:// 添加群成员
			// The chooser's "id" string becomes u_friend_uid in the 2036 request.
			newIds = data.getStringExtra("id");
			progressDialog.setMessage(addingMsg);
			progressDialog.show();
			addMembersToGroup();
			break;
			
		default:
			break;
		}
    	
    }
    private void addMembersToGroup(){
		// add members to the group
		doPullDate(false, "2036", new MCHttpCallBack() {
			@Override
			public void onSuccess(MCHttpResp resp) {
				super.onSuccess(resp);
				progressDialog.dismiss();
				// Reading the JSON is wrapped in try, so a response without the expected keys only
				// prints a stack trace; the dialog is already dismissed by then.
				try {
					if (resp.getJson().getString("result_code").equals("0")) {
						Toast.makeText(MembersActivity.this, "邀请成员成功", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(MembersActivity.this, resp.getJson().getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(MCHttpResp resp) {
				super.onError(resp);
				progressDialog.dismiss();
			}
			
		});
	}
    /**
     * Parses the response into typeinfo and reads record i, so i must point at a valid record. The
     * action must be numeric, because it is parsed with parseInt to build the URL.
     */
    private void doPullDate(boolean isLazyLoad, Type typeinfo, String action, WebRequestUtilListener<Object> listener) {
        ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();

        pair.add(new BasicNameValuePair("app_action", action));
        pair.add(new BasicNameValuePair("app_platform", "0"));
        pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
        pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
        pair.add(new BasicNameValuePair("u_room_id", model.getRoom().getId()));
        pair.add(new BasicNameValuePair("u_friend_uid", ((FriendsModel) model.getRecords().get(i)).getId()));
        new WebRequestUtil(MembersActivity.this).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
    }
    
    private void doPullDate(boolean isLazyLoad, String action, MCHttpCallBack listen) {
        ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();

        pair.add(new BasicNameValuePair("app_action", action));
        pair.add(new BasicNameValuePair("app_platform", "0"));
        pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
        pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
        // Only action 2036 adds the room and the chosen ids, with newIds taken from the last
        // chooser result.
        if (action.equals("2036")) {
			pair.add(new BasicNameValuePair("u_friend_uid", newIds));
			pair.add(new BasicNameValuePair("u_room_id", model.getRoom().getId()));
		}
        new WebRequestUtil(MembersActivity.this).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), pair, listen);
    }
    /**
     * Each id is prefixed with a comma and the first character is cut off, so ids 5 and 9 give
     * ",5,9" and then "5,9". The list must hold at least one record, because substring(1) on an
     * empty string throws.
     */
    public String getMemberId(){
    	String userId = "";
    	for (int i = 0; i < model.getRecords().size(); i++) {
    		userId = userId + "," + ((FriendsModel) model.getRecords().get(i)).getId();
		}
    	return userId = userId.substring(1);
    }
    /**
     * Bound as a click handler and closes the screen.
     */
    public void back(View view){
    	finish();
    }
}
