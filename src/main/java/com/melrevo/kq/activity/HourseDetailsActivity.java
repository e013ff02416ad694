/*
 * Shows the detail card of one fan room ("hourse") and lets the user manage it. onCreate binds the
 * views, reads the room and group ids from the Intent, and shows owner-only or member-only
 * controls depending on the chat group's owner. init then loads the card into model, and later
 * calls read ids from fields that init fills. Every server call goes through doPullDate, which
 * picks its request parameters by action code. Results from child screens come back through
 * onActivityResult, which shares one lazily created progressDialog with the exit, dissolve and
 * add-member requests.
 */
package com.melrevo.kq.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.ChatActivity;
import cn.brivoto.kq.activity.EditActivity;
import cn.brivoto.kq.activity.ExitGroupDialog;
import cn.brivoto.kq.activity.view.RoomMemberView;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.HourseCardModel;
import cn.brivoto.kq.model.MatchInfoModel;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.football.DownAndShowImageTask;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/* 球会详情页
 */
public class HourseDetailsActivity extends AgentActivity{
	private RelativeLayout rl_add_member;
	/**
	 * This icon and iv_switch_unblock_groupmsg are kept in opposite visibility; the block toggle
	 * reads this one's visibility to decide whether the group is currently blocked.
	 */
	private ImageView iv_switch_block_groupmsg;
	private ImageView iv_switch_unblock_groupmsg;
	private RelativeLayout rl_switch_block_groupmsg;
	private Button exitBtn;
	private Button deleteBtn;
	/**
	 * Created on first use by the block toggle or by onActivityResult. exitGrop, deleteGrop and
	 * addMembersToGroup dismiss it without creating it, so they must only run after
	 * onActivityResult has created and shown it.
	 */
	private ProgressDialog progressDialog;
	private RelativeLayout rl_change_group_name;
	/**
	 * Looked up from the chat SDK by hourseGroupId in onCreate; only its owner and group name are
	 * read here.
	 */
	private EMGroup group;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on 0, 1, 2, 5 and
	 * a literal 4, while 6, 7 and 8 fall through to its default branch.
	 */
	private static final int REQUEST_CODE_ADD_USER = 0;
	private static final int REQUEST_CODE_EXIT = 1;
	private static final int REQUEST_CODE_EXIT_DELETE = 2;
	private static final int REQUEST_CODE_LOOG_CHUINIU = 6;
    private static final int REQUEST_CODE_LOOG_GUESS = 7;
	private static final int REQUEST_CODE_EDIT_GROUPNAME = 5;
	private static final int REQUEST_CODE_CHOOSE_MATCH = 8;
	private LinearLayout rel_introduce;
	private RelativeLayout aboutMatch_Rel;
	private TextView match_name;
	private RelativeLayout rl_match_name;
    private RelativeLayout rl_shishicai;
    private RelativeLayout rl_chuiniu;
    private RelativeLayout rl_guess;
	private TextView chuiniu_num;
	private TextView guess_num;
	private TextView shishicai_num;
	private RelativeLayout rl_members;
	private TextView member_count;
	private ImageView iv_team_icon;
	private ImageView iv_icon;
	private TextView tv_position;
	private LinearLayout ll_members;
	private ImageView btn_need_verify;
	private TextView room_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_fans_hourse_details);
		rl_add_member = (RelativeLayout) findViewById(R.id.rl_add_member);
		iv_switch_block_groupmsg = (ImageView) findViewById(R.id.iv_switch_block_groupmsg);
		iv_switch_unblock_groupmsg = (ImageView) findViewById(R.id.iv_switch_unblock_groupmsg);
		rl_switch_block_groupmsg = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
		deleteBtn = (Button) findViewById(R.id.btn_exitdel_grp);
		exitBtn = (Button) findViewById(R.id.btn_exit_grp);
		btn_need_verify = (ImageView) findViewById(R.id.btn_need_verify);
		aboutMatch_Rel = (RelativeLayout) findViewById(R.id.aboutMatch_Rel);
		rl_change_group_name = (RelativeLayout) findViewById(R.id.rl_change_group_name);
		rel_introduce = (LinearLayout) findViewById(R.id.rel_introduce);
		match_name = (TextView) findViewById(R.id.match_name);
		rl_match_name = (RelativeLayout) findViewById(R.id.rl_match_name);
        rl_shishicai = (RelativeLayout) findViewById(R.id.rl_shishicai);
        rl_chuiniu = (RelativeLayout) findViewById(R.id.rl_chuiniu);
        rl_guess = (RelativeLayout) findViewById(R.id.rl_guess);
		guess_num = (TextView) findViewById(R.id.guess_num);
		chuiniu_num = (TextView) findViewById(R.id.chuiniu_num);
		rl_members = (RelativeLayout) findViewById(R.id.rl_members);
		member_count = (TextView) findViewById(R.id.member_count);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		tv_name = (TextView) findViewById(R.id.tv_name);
		room_num = (TextView) findViewById(R.id.room_num);
		tv_hourse_team = (TextView) findViewById(R.id.tv_hourse_team);
		shishicai_num = (TextView) findViewById(R.id.shishicai_num);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		iv_team_icon = (ImageView) findViewById(R.id.iv_team_icon);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_position = (TextView) findViewById(R.id.tv_position);
		v_cover = findViewById(R.id.v_cover);
		ll_members = (LinearLayout) findViewById(R.id.ll_members);
		// hourseId is sent as u_room_id for most actions, while hourseGroupId is both the chat
		// group id and the u_room_id for the card load (2050).
		hourseId = getIntent().getStringExtra("roomId");
		hourseGroupId = getIntent().getStringExtra("groupId");
		// No null check follows, so the group must already be known to EMGroupManager for the
		// given groupId.
		group = EMGroupManager.getInstance().getGroup(hourseGroupId);
		// Non-owner case: a null or empty owner, or an owner other than the logged-in user. Exit
		// and block controls are shown, delete and the match row are hidden, and the name and
		// introduction rows are made unclickable.
		if(group.getOwner() == null || "".equals(group.getOwner()) || !group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())){
			exitBtn.setVisibility(View.VISIBLE);
			rl_switch_block_groupmsg.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.GONE);
			rl_change_group_name.setClickable(false);
			rl_change_group_name.setFocusable(false);
			rel_introduce.setClickable(false);
			rel_introduce.setFocusable(false);
			aboutMatch_Rel.setVisibility(View.GONE);
			findViewById(R.id.hourse_name_right).setVisibility(View.INVISIBLE);
		}
		// 群主可修改名称、介绍和关联比赛
		if (EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())) {
			// Owner case. This test and the one above are exclusive: a null owner fails here
			// because equals(null) is false, so exactly one branch applies.
			exitBtn.setVisibility(View.GONE);
			rl_switch_block_groupmsg.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.VISIBLE);
			aboutMatch_Rel.setVisibility(View.VISIBLE);
			findViewById(R.id.hourse_name_right).setVisibility(View.VISIBLE);
			findViewById(R.id.match_right).setVisibility(View.VISIBLE);
			rl_change_group_name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// roomId is only set once init has loaded the card, so before that the editor
					// receives a null roomId. The returned name is handled under
					// REQUEST_CODE_EDIT_GROUPNAME.
					startActivityForResult(
							new Intent(HourseDetailsActivity.this, EditActivity.class).putExtra("data",group.getGroupName())
							.putExtra("roomId", roomId)
							.putExtra("type", "1"),
							REQUEST_CODE_EDIT_GROUPNAME);
				}
			});
			rel_introduce.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uses the literal request code 4, which onActivityResult treats as an
					// introduction edit. model must already be loaded, or getRoom() fails.
					startActivityForResult(
							new Intent(HourseDetailsActivity.this, EditActivity.class).putExtra("data",model.getRoom().getIntroduction())
							.putExtra("roomId", roomId)
							.putExtra("type", "2"),
							4);
				}
			});
			rl_match_name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The chosen match comes back with result code 30 and is handled by
					// resultCode, not by REQUEST_CODE_CHOOSE_MATCH.
					startActivityForResult(
							new Intent(HourseDetailsActivity.this, AboutMatchActivity.class).putExtra("type", 3)
							,
							REQUEST_CODE_CHOOSE_MATCH);
				}
			});
		}
		// Drawable alpha ranges from 0 to 255, so 60 makes the cover roughly 24% opaque over the
		// background image.
		v_cover.getBackground().setAlpha(60);
		// Asynchronous; the fields filled from the card are not ready when onCreate returns.
		init();
		// 屏蔽群消息
		rl_switch_block_groupmsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles whether this group's messages are blocked, using the block icon's
				// visibility as the current state. The SDK call runs on a worker thread and the
				// icons change only after it succeeds.
				final String unblockingMsg = getResources().getString(R.string.Is_unblock);
				final String unblockFailedMsg = getResources().getString(R.string.remove_group_of);
				if (iv_switch_block_groupmsg.getVisibility() == View.VISIBLE) {
					//如果已经是免打扰状态
					//进行取消屏蔽操作
					if (progressDialog == null) {
	                    // Lazily shared with onActivityResult, so the message is reset on every
	                    // use.
	                    progressDialog = new ProgressDialog(HourseDetailsActivity.this);
	                    progressDialog.setCanceledOnTouchOutside(false);
	                }   
	                progressDialog.setMessage(unblockingMsg);
	                progressDialog.show();
					// The SDK call runs off the UI thread; every view and dialog update is posted
					// back with runOnUiThread.
					new Thread(new Runnable() {
						public void run() {
							try {
								EMGroupManager.getInstance().unblockGroupMessage(hourseGroupId);
								runOnUiThread(new Runnable() {
									public void run() {
										iv_switch_block_groupmsg.setVisibility(View.INVISIBLE);
										iv_switch_unblock_groupmsg.setVisibility(View.VISIBLE);
										progressDialog.dismiss();
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										progressDialog.dismiss();
										Toast.makeText(getApplicationContext(),
												unblockFailedMsg, Toast.LENGTH_LONG).show();
									}
								});
							}

						}
					}).start();	
				} else {
					//如果没有免打扰
					//进行屏蔽操作
					final String blockingMsg = getResources().getString(R.string.group_is_blocked);
					final String blockFailedMsg = getResources().getString(R.string.group_of_shielding);
					if (progressDialog == null) {
	                    progressDialog = new ProgressDialog(HourseDetailsActivity.this);
	                    progressDialog.setCanceledOnTouchOutside(false);
	                }
	                progressDialog.setMessage(blockingMsg);
	                progressDialog.show();
					new Thread(new Runnable() {
						// Mirror of the unblock path: on success the block icon becomes visible;
						// on an exception only the dialog is dismissed and a toast is shown.
						public void run() {
							try {
								EMGroupManager.getInstance().blockGroupMessage(hourseGroupId);
								runOnUiThread(new Runnable() {
									public void run() {
										iv_switch_block_groupmsg.setVisibility(View.VISIBLE);
										iv_switch_unblock_groupmsg.setVisibility(View.INVISIBLE);
										progressDialog.dismiss();
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										progressDialog.dismiss();
										Toast.makeText(getApplicationContext(), blockFailedMsg, Toast.LENGTH_LONG).show();
									}
								});
							}

						}
					}).start();
				}
			}
		});
		
		// 是否需要验证
		btn_need_verify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the room's join-verification setting on the server, then flips the local
				// flag only after a "0" result code.
				CPorgressDialog.showProgressDialog("正在修改", HourseDetailsActivity.this);
				Type typeinfo = new TypeToken<BaseModel>() {
                }.getType();
				// doPullDate sends the opposite of is_need_verify. Example: with is_need_verify
				// false it sends verification=1, and success sets the flag to true and shows
				// btn_on.
				doPullDate(false, typeinfo, "2088", new WebRequestUtilListener<Object>() {
					@SuppressLint("NewApi")
					@Override
					public void onSucces(Object result) {
						CPorgressDialog.hideProgressDialog();
						baseModel = (BaseModel)result;
						if(baseModel.getResult_code().equals("0")){
							if(!is_need_verify){
								btn_need_verify.setBackgroundResource(R.drawable.btn_on);
								is_need_verify = true;
								
							}else{
								
								btn_need_verify.setBackgroundResource(R.drawable.btn_off);
								is_need_verify = false;
							}
						}else{
							Toast.makeText(HourseDetailsActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFail(Object result) {
						CPorgressDialog.hideProgressDialog();
					}
					
					@Override
					public void onError() {
						CPorgressDialog.hideProgressDialog();
					}
				});
				
			}
		});
		
		// 添加群成员
		rl_add_member.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the current members as a comma-joined id list so the chooser can tell who
				// is already in the room; this needs model to be loaded.
				startActivityForResult(
						new Intent(HourseDetailsActivity.this, RoomMemberChooseActivity.class)
						.putExtra("roomId", model.getRoom().getId()).putExtra("memberId", getMemberId()),
						REQUEST_CODE_ADD_USER);
			}
		});
		rl_members.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
				intent.setClass(HourseDetailsActivity.this, MembersActivity.class);  
				intent.putExtra("type", 1); 
				Bundle mBundle = new Bundle();  
				// The whole card, members included, goes to MembersActivity as a Serializable
				// extra; a result code of 10 from any child makes onActivityResult reload the
				// card.
				mBundle.putSerializable("roomInfo", model);
				intent.putExtras(mBundle);
				startActivityForResult(intent, 10);  
			}
		});
		rl_chuiniu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The three rows open HouseBragActivity with type "1", "3" or "2"; the "2" row
				// reuses REQUEST_CODE_LOOG_CHUINIU.
				startActivityForResult(new Intent(HourseDetailsActivity.this,
                        HouseBragActivity.class).putExtra("roomId", roomId).putExtra("type", "1"), REQUEST_CODE_LOOG_CHUINIU);	
			}
		});
        rl_guess.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(HourseDetailsActivity.this,
                        HouseBragActivity.class).putExtra("roomId", roomId).putExtra("type", "3"), REQUEST_CODE_LOOG_GUESS);	
			}
		});
        rl_shishicai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(HourseDetailsActivity.this,
                        HouseBragActivity.class).putExtra("roomId", roomId).putExtra("type", "2"), REQUEST_CODE_LOOG_CHUINIU);	
			}
		});
	}
	
	/**
	 * Builds "id1,id2,…" by prefixing each record id with a comma and then removing the first
	 * character. Example: ids 5 and 9 give ",5,9", which becomes "5,9". With no records,
	 * substring(1) on "" throws, so at least one record is required.
	 */
	public String getMemberId() {  
	    String memberId = "";  
	    for (int i = 0; i < model.getRecords().size(); i++) {  
	        memberId += "," + model.getRecords().get(i).getId();	  

	    }  
	    return memberId.substring(1);
	}  
	
	/**
	 * Loads the room card (action 2050) into model and fills the header, counters, member strip,
	 * verification switch and the room fields used by enterRoom and the add-member request.
	 * Failures and errors are ignored silently.
	 */
	public void init() {
		Type typeinfo = new TypeToken<HourseCardModel>() {
        }.getType();
		doPullDate(false, typeinfo, "2050",new WebRequestUtilListener<Object>() {
			@SuppressLint("NewApi")
			@Override
			public void onSucces(Object result) {
				// model is replaced on every load; click listeners read it lazily, so they see the
				// latest card.
				model = (HourseCardModel)result;
				if(model.getResult_code().equals("0")){
					// The match label is only set when a match with a name is present; otherwise
					// the label keeps its earlier text.
					if(model.getMatch() != null && !model.getMatch().equals("") && model.getMatch().getName() != null){
						match_name.setText(model.getMatch().getTeam1().getName()+"VS"+model.getMatch().getTeam2().getName());
					}
					// guess_num shows getMy_leftnum and shishicai_num shows getGuess_num; which
					// counter fills which label is fixed here.
					guess_num.setText(model.getRoom().getMy_leftnum());
					chuiniu_num.setText(model.getRoom().getBrag_num());
					shishicai_num.setText(model.getRoom().getGuess_num());
					room_num.setText(model.getRoom().getRoom_num());
					tv_hourse_team.setText(model.getRoom().getTeam_name());
					loader.LoadImage(model.getRoom().getTeam_icon(), iv_team_icon);
					tv_introduce.setText(model.getRoom().getIntroduction());
					loader.LoadImage(model.getRoom().getRoom_icon(), iv_icon);
					tv_name.setText(model.getRoom().getName());
					// Province and city must both be present, or this call fails.
					tv_position.setText(model.getRoom().getProvince().getName()+" "+model.getRoom().getCity().getName());
					member_count.setText(model.getRoom().getMember_count());
					// Cleared first so that reloads after adding members do not add the icons
					// twice.
					ll_members.removeAllViews();
					// Shows at most the first six records; the record at index 0 gets the owner
					// flag.
					for(int i = 0;i < model.getRecords().size();i++){
						if(i < 6){
							RoomMemberView person = new RoomMemberView(HourseDetailsActivity.this);
							boolean isOwner = false; 
							if(i == 0){
								isOwner = true;
							}
							ll_members.addView(person.getView(model.getRecords().get(i).getIcon(),isOwner));
						}
					}
					// These four values feed enterRoom and the 2036 request; they stay null until
					// the first successful load.
					roomId = model.getRoom().getId();
					chatGroupId = model.getRoom().getHuanxin_id();
					isJoin = model.getRoom().getJoin();
					isVerify = model.getRoom().getVerification();
					// Downloads the room icon a second time, this time into the header background.
					new DownAndShowImageTask(HourseDetailsActivity.this,model.getRoom().getRoom_icon(),iv_bg,true).execute();
					// Any value other than "1" is treated as "no verification needed".
					if(model.getRoom().getVerification().equals("1")){
						is_need_verify = true;
						btn_need_verify.setBackgroundResource(R.drawable.btn_on);
					}else{
						btn_need_verify.setBackgroundResource(R.drawable.btn_off);
						is_need_verify = false;
					}
				}else{
					Toast.makeText(HourseDetailsActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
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
	
	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		// Referenced as an onClick handler by name, so its signature must stay (View).
		finish();
	}
	
	/* 点击进入房间
	 * */
	private String isJoin; //是否加入过该球迷房  1:加入过
	/**
	 * Compared with "0"; any other value, including "1", takes the application-dialog path in
	 * enterRoom.
	 */
	private String isVerify; //加入该球迷房时是否需要房主验证  1:需要 0:不需要
	private String roomId;
	private String chatGroupId;
	private Dialog dialog;
	/**
	 * A member ("1") goes straight to the group chat. Otherwise the user joins directly with
	 * action 2085 when no verification is needed, or gets a dialog to send a join application.
	 * isJoin and isVerify come from init, so it must run after a successful load.
	 */
	private void enterRoom(){
		if(isJoin.equals("1")){
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("chatType", 2);
			intent.putExtra("groupId", chatGroupId);
			intent.putExtra("roomId", roomId);
			startActivity(intent);
		}else{
			Type typeinfo = new TypeToken<BaseModel>() {
            }.getType();
            // No-verification path: the join and the chat launch happen in one step, and the chat
            // opens only on a "0" result code.
            if(isVerify.equals("0")){
            	final ProgressDialog pd = new ProgressDialog(this);
				pd.setMessage("正在进入房间");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
            	doPullDate(false, typeinfo, "2085", new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						pd.dismiss();
						baseModel = (BaseModel)result;
						if(baseModel.getResult_code().equals("0")){
							Toast.makeText(HourseDetailsActivity.this, "加入球迷会成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(HourseDetailsActivity.this, ChatActivity.class);
							intent.putExtra("chatType", 2);
							intent.putExtra("groupId", chatGroupId);
							intent.putExtra("roomId", roomId);
							startActivityForResult(intent, 0);
						}else{
							Toast.makeText(HourseDetailsActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
						}
						
					}
					
					@Override
					public void onFail(Object result) {
						pd.dismiss();
					}
					
					@Override
					public void onError() {
						pd.dismiss();
					}
				});
			}else{
				// Verification path: a custom-layout dialog whose buttons are handled by
				// PopupWinBtnOnclick through the shared dialog field.
				LayoutInflater inflater = LayoutInflater.from(this);
				LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.abc_fragment_chat_pop, null);
				dialog = new AlertDialog.Builder(this).create(); //创建对话框
				// The back key can't dismiss the dialog, but a touch outside it can.
				dialog.setCancelable(false);                     //设置不能使用返回键取消弹出框
				dialog.setCanceledOnTouchOutside(true);          //点击对话框外部可关闭
				dialog.show();
				// The layout is set after show(), so it replaces the content of the AlertDialog's
				// window.
				dialog.getWindow().setContentView(layout);       //绑定布局
				TextView dialog_msg = (TextView) layout.findViewById(R.id.dialog_msg);
				dialog_msg.setText("加入该球迷会需要发送验证申请");
				TextView title = (TextView) layout.findViewById(R.id.title);
				title.setText("加入球迷会");
				Button btnOK = (Button) layout.findViewById(R.id.btn_sure);
				btnOK.setOnClickListener(new PopupWinBtnOnclick());
				Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
				btnCancel.setOnClickListener(new PopupWinBtnOnclick());
				
			}
		}
	}
	
	/**
	 * Handles both buttons of the join-application dialog by view id; one instance is created per
	 * button, and both close the same dialog field.
	 */
	private class PopupWinBtnOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                        case R.id.btn_cancel:
                        	dialog.dismiss();
                                break;
                        case R.id.btn_sure:
                        	Type typeinfo = new TypeToken<BaseModel>() {
                            }.getType();
                        	// Sends the same 2085 action as the direct join; only the toast text
                        	// differs. The dialog is closed right away without waiting for the
                        	// reply.
                        	doPullDate(false, typeinfo, "2085", new WebRequestUtilListener<Object>() {
                				@Override
                				public void onSucces(Object result) {

                					baseModel = (BaseModel)result;
                					if(baseModel.getResult_code().equals("0")){
                						Toast.makeText(HourseDetailsActivity.this, "加入申请已发送", Toast.LENGTH_SHORT).show();
                					}else{
                						Toast.makeText(HourseDetailsActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                					}
                					
                				}
                				
                				@Override
                				public void onFail(Object result) {
                					
                				}
                				
                				@Override
                				public void onError() {
                					
                				}
                			});
                        	dialog.dismiss();
                            break;
                        default:
                                break;
                }
        }

	}
	
	private ImageView iv_bg;
	private RelativeLayout rl_top;
	private TextView tv_name;
	private TextView tv_hourse_team;
	private TextView tv_introduce;
	private View v_cover;
	/**
	 * Room id from the "roomId" extra; it is the u_room_id for actions 2085, 2053, 2051 and 2038
	 * and the roomid for 2088.
	 */
	private String hourseId; //跳进来的球会ID球迷房
	/**
	 * Reused by every plain-result request; each callback overwrites it before reading it.
	 */
	private BaseModel baseModel = new BaseModel();
	private HourseCardModel model;
	private String hourseGroupId;
	private ImagerLoader loader = new ImagerLoader();
	/**
	 * Mirrors the server's verification state; init sets it and the 2088 success handler flips it.
	 */
	private boolean is_need_verify = false;
	/**
	 * Comma-joined ids returned by the member chooser and sent as u_friend_uid with action 2036.
	 */
	private String newIds ="";
	/**
	 * Set from the match returned with result code 30, just before the 2053 request that sends it.
	 */
	private String matchId = "";
	
	/**
	 * Builds the POST pairs for one request and runs it through WebRequestUtil, which parses the
	 * reply into typeinfo and reports to listener. Every request carries the action, platform "0",
	 * the app version and the player id. The chained ifs test distinct codes, so at most one extra
	 * block applies.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo,String action, WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform","0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", String.valueOf(AppConfig.getInstance().getPlayerId())));
		if(action.equals("2085")){
			pair.add(new BasicNameValuePair("u_room_id", hourseId));
		}if(action.equals("2050")){
			// The card load uses the chat group id as u_room_id, unlike the other actions, which
			// use hourseId.
			pair.add(new BasicNameValuePair("u_room_id", hourseGroupId));
		}if(action.equals("2088")){
			pair.add(new BasicNameValuePair("roomid", hourseId));
			String verify_str = "";
			// Sends the value the setting should change to, the inverse of the current flag.
			if(is_need_verify){
				verify_str = "0";
			}else{
				verify_str = "1";
			}
			pair.add(new BasicNameValuePair("verification", verify_str));
		}if(action.equals("2036")){
			pair.add(new BasicNameValuePair("u_friend_uid", newIds));
			// roomId comes from the loaded card, not from the Intent.
			pair.add(new BasicNameValuePair("u_room_id", roomId));
		}if(action.equals("2053")){
			pair.add(new BasicNameValuePair("u_match_id", matchId));
			pair.add(new BasicNameValuePair("u_room_id", hourseId));
		}if(action.equals("2051") || action.equals("2038")){
			pair.add(new BasicNameValuePair("u_room_id", hourseId));
		}
		// The action string also selects the URL, so it must parse as an int.
		new WebRequestUtil(this).execute(isLazyLoad,AppConfig.getInstance().makeUrl(Integer.parseInt(action)),typeinfo,pair,listener);
	}
	
	/**
	 * 退出群组
	 * 
	 * @param view
	 */
	public void exitGroup(View view) {
		// Referenced by name from the layout; ExitGroupDialog confirms, and a RESULT_OK triggers
		// exitGrop in onActivityResult.
		startActivityForResult(new Intent(this, ExitGroupDialog.class), REQUEST_CODE_EXIT);
	}

	/**
	 * 解散群组
	 * 
	 * @param view
	 */
	public void exitDeleteGroup(View view) {
		// The same confirm dialog with a dissolve hint; confirming leads to deleteGrop through
		// REQUEST_CODE_EXIT_DELETE.
		startActivityForResult(new Intent(this, ExitGroupDialog.class).putExtra("deleteToast",
				getString(R.string.dissolution_group_hint)), REQUEST_CODE_EXIT_DELETE);

	}
	
	/**
	 * 退出群
	 * 
	 */
	private void exitGrop() {
		
		// Leaves the room with action 2051. On success this screen returns RESULT_OK and, if a
		// chat screen is open, that screen is finished too, so the user does not stay in a room
		// they left.
		Type typeinfo = new TypeToken<BaseModel>() {
        }.getType();
		doPullDate(false, typeinfo, "2051",new WebRequestUtilListener<Object>() {
			
			@Override
			public void onSucces(Object result) {
				progressDialog.dismiss();
				baseModel = (BaseModel)result;
				if(baseModel.getResult_code().equals("0")){
					setResult(RESULT_OK);
					finish();
					if(ChatActivity.activityInstance != null){
						ChatActivity.activityInstance.finish();
					}
				}else{
					Toast.makeText(HourseDetailsActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail(Object result) {
				progressDialog.dismiss();
			}
			
			@Override
			public void onError() {
				progressDialog.dismiss();
			}
		});
	}
	
	/**
	 * 解散群
	 * 
	 */
	private void deleteGrop(){
		Type typeinfo = new TypeToken<BaseModel>() {
        }.getType();
		// Dissolves the room with action 2038 and closes the screens the same way exitGrop does on
		// success.
		doPullDate(false, typeinfo, "2038",new WebRequestUtilListener<Object>() {
			
			@Override
			public void onSucces(Object result) {
				progressDialog.dismiss();
				baseModel = (BaseModel)result;
				if(baseModel.getResult_code().equals("0")){
					setResult(RESULT_OK);
					finish();
					if(ChatActivity.activityInstance != null){
						ChatActivity.activityInstance.finish();
					}
				}else{
					Toast.makeText(HourseDetailsActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail(Object result) {
				progressDialog.dismiss();
			}
			
			@Override
			public void onError() {
				progressDialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final String addingMsg = getResources().getString(R.string.being_added);
		final String leavingMsg = getResources().getString(R.string.is_quit_the_group_chat);
		final String dissolvingMsg = getResources().getString(R.string.chatting_is_dissolution);
		final String nameChangedMsg = getResources().getString(R.string.Modify_the_group_name_successful);
		if (resultCode == RESULT_OK) {
			// The first creation sets the adding message, but each case below sets its own message
			// before show().
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(addingMsg);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			switch (requestCode) {
			case REQUEST_CODE_ADD_USER:// 添加群成员
				// The chooser returns ids in "id"; addMembersToGroup sends them through the newIds
				// field.
				newIds = data.getStringExtra("id");
				progressDialog.setMessage(addingMsg);
				progressDialog.show();
				addMembersToGroup();
				break;
			case REQUEST_CODE_EXIT: // 退出群
				progressDialog.setMessage(leavingMsg);
				progressDialog.show();
				exitGrop();
				break;
			case REQUEST_CODE_EXIT_DELETE: // 解散群
				progressDialog.setMessage(dissolvingMsg);
				progressDialog.show();
				deleteGrop();
				break;
			// Updates only the local label from the editor's returned text; the group object is
			// not changed here.
			case REQUEST_CODE_EDIT_GROUPNAME: //修改群名称
				// 修改群组名称成功
				final String returnData = data.getStringExtra("data");
				// 更新群组名称
				tv_name.setText(returnData);
				Toast.makeText(getApplicationContext(), nameChangedMsg, Toast.LENGTH_SHORT).show();
				 break;
			// Introduction edit, sent with the literal code 4 in onCreate; it reuses the
			// name-changed toast text.
			case 4: //修改群介绍
				// 修改群组介绍成功
				final String introduction = data.getStringExtra("data");
				// 更新群组介绍
				tv_introduce.setText(introduction);
				Toast.makeText(getApplicationContext(), nameChangedMsg, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}else if(resultCode == 30){
			try {
				// A missing extra or a failed cast lands in the catch below and is only printed,
				// so no request is sent.
				final MatchInfoModel match = (MatchInfoModel) data.getSerializableExtra("match");
				matchId = match.getId();
				CPorgressDialog.showProgressDialog(HourseDetailsActivity.this);
				Type typeinfo = new TypeToken<BaseModel>() {
                }.getType();
				doPullDate(false, typeinfo, "2053", new WebRequestUtilListener<Object>() {
					
					@Override
					public void onSucces(Object result) {
						CPorgressDialog.hideProgressDialog();
						baseModel = (BaseModel)result;
						if(baseModel.getResult_code().equals("0")){
							// The label changes only after the server accepts the match; the same
							// "team1VSteam2" format is used as in init.
							match_name.setText(match.getTeam1().getName()+"VS"+match.getTeam2().getName());
						}else{
							Toast.makeText(HourseDetailsActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFail(Object result) {
						CPorgressDialog.hideProgressDialog();
					}
					
					@Override
					public void onError() {
						CPorgressDialog.hideProgressDialog();
					}
				});
				
			} catch (final Exception e) {
			   e.printStackTrace();
			}
		}else if(resultCode == 10){
			// Result code 10 reloads the whole card, member strip included.
			init();
		}
	}

	/**
	 * 增加群成员
	 */
	private void addMembersToGroup() {
		// Invites the members in newIds with action 2036 and reloads the card on success so the
		// count and icons update. It dismisses the shared progressDialog, which onActivityResult
		// has already shown.
		Type typeinfo = new TypeToken<BaseModel>() {
        }.getType();
		doPullDate(false, typeinfo, "2036", new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				progressDialog.dismiss();
				baseModel = (BaseModel)result;
				if(baseModel.getResult_code().equals("0")){
					Toast.makeText(HourseDetailsActivity.this, "邀请成员成功", Toast.LENGTH_SHORT).show();
					init();
				}else{
					Toast.makeText(HourseDetailsActivity.this, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail(Object result) {
				progressDialog.dismiss();
			}
			
			@Override
			public void onError() {
				progressDialog.dismiss();
			}
		});
	}
}
