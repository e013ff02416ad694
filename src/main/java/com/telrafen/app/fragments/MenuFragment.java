/*
 * Builds and runs a side-menu screen that shows the signed-in player's profile and turns taps on
 * its rows into activity launches. onActivityCreated binds the views in init and then calls
 * loadProfile, which sends a request through doPullDate and fills the header, the score, the
 * sign-in button and the team grid from the reply. The fields User and user hold the last reply
 * and its inner profile, and onClick reads user's id and score when it builds intents.
 * onActivityResult calls loadProfile again or closes the menu, depending on which request code
 * comes back. Each network call passes through doPullDate, which adds the player id and app
 * version to every request.
 */
package com.telrafen.app.fragments;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.duiba.credits.CreditActivity;
import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.FriendsActivity;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.adapter.GridAdapter;
import cn.brivoto.kq.model.TournamentModel;
import cn.brivoto.kq.model.UserInfo;

import com.easemob.applib.utils.HXPreferenceUtils;
import com.google.gson.reflect.TypeToken;
import com.talridex.util.ImagerLoader;
import com.talridex.util.ShareUtils;
import com.talridex.util.StringUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.football.SearchActivity;
import com.melrevo.football.SysNewsActivity;
import com.melrevo.football.SeetingActivity;
import com.melrevo.kq.activity.ConcernedActivity;
import com.melrevo.kq.activity.DailytasksActivity;
import com.melrevo.kq.activity.MyActivitys;
import com.melrevo.kq.activity.MyAddfrendsActivity;
import com.melrevo.kq.activity.MyBragActivity;
import com.melrevo.kq.activity.PersonalActivity;
import com.melrevo.kq.activity.TrendsActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.RoundCornerImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A single onClick serves every view that init registers and picks the branch by view id, so a new
 * row needs both a registration in init and a case in onClick.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {
    
    Fragment mFragment = null;
    private RelativeLayout drawer_1;
    private RelativeLayout drawer_2;
    private RelativeLayout drawer_3;
    private RelativeLayout drawer_4;
    private RelativeLayout drawer_5;
    private RelativeLayout drawer_6;
    private RelativeLayout drawer_7;
    private RelativeLayout menu;
    private RoundCornerImageView abc_faceimg;
    /**
     * One loader is reused for every avatar load, both on the first profile load and on each
     * reload.
     */
    private ImagerLoader loader = new ImagerLoader();
    /**
     * Holds the whole decoded reply (result code, message, score, reward and URL); the sign-in
     * callback overwrites it with its own reply.
     */
    private UserInfo User = new UserInfo();
    private LinearLayout lay_setting;
    private LinearLayout lay_store;
    private TextView tet_name;
    private TextView tet_sex;
    private TextView tet_jifen;
    /**
     * The inner profile taken from the last good profile reply. Until one arrives it is a fresh
     * UserInfo, so intents built in onClick carry whatever id and score that empty object returns.
     */
    private UserInfo user = new UserInfo();
    private RelativeLayout rel_addclub;
    private GridView grid;
    private GridAdapter adapter;
    private Button search;
    private Button btn_concern;
    private Button btn_deng;
    private RelativeLayout lin_register;
    private LinearLayout lin_top;
    private View view;
    /**
     * Set only from a successful profile reply, then used as the base of the store URL in the
     * lay_store branch.
     */
    private String duiba_url;//链接地址
    /**
     * Created in init with the hosting activity and used later by the share dialog's button inside
     * the store listener.
     */
    private ShareUtils shareUtil;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here; the fragment manager attaches
        // the returned view itself.
        return inflater.inflate(R.layout.menu_frame_one, null);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the layout inflated in onCreateView, and every findViewById in init
        // searches it.
        view = getView();
            menu = (RelativeLayout)view.findViewById(R.id.menu);
            menu.invalidate();
            // init must run before loadProfile, because the reply callback writes into the views
            // and the adapter that init assigns.
            init();
            loadProfile();
    }
    
    /**
     * Looks up each view and sets up the grid adapter, then registers this fragment as the click
     * handler for every row handled in onClick. btn_concern is bound here but gets its listener
     * only later, in loadProfile.
     */
    public void init(){
        shareUtil = new ShareUtils(getActivity());
    	drawer_7=(RelativeLayout)view.findViewById(R.id.drawer_7);
    	drawer_2=(RelativeLayout)view.findViewById(R.id.drawer_2);
    	drawer_3=(RelativeLayout)view.findViewById(R.id.drawer_3);
    	drawer_4=(RelativeLayout)view.findViewById(R.id.drawer_4);
    	drawer_5=(RelativeLayout)view.findViewById(R.id.drawer_5);
    	drawer_6=(RelativeLayout)view.findViewById(R.id.drawer_6);
    	drawer_1=(RelativeLayout)view.findViewById(R.id.drawer_1);
    	lin_top=(LinearLayout)view.findViewById(R.id.lin_top);
    	abc_faceimg =  (RoundCornerImageView) view.findViewById(R.id.abc_faceimg);
    	tet_name = (TextView) view.findViewById(R.id.tet_name);
    	tet_sex = (TextView) view.findViewById(R.id.tet_sex);
    	tet_jifen = (TextView) view.findViewById(R.id.tet_jifen);
    	lay_setting = (LinearLayout) view.findViewById(R.id.lay_setting);
    	lay_store = (LinearLayout) view.findViewById(R.id.lay_store);
    	lin_register = (RelativeLayout) view.findViewById(R.id.lin_register);
    	rel_addclub = (RelativeLayout) view.findViewById(R.id.rel_addclub);
    	btn_concern = (Button) view.findViewById(R.id.btn_concern);
    	search = (Button) view.findViewById(R.id.search);
    	btn_deng = (Button) view.findViewById(R.id.btn_deng);
    	// Alpha uses a 0–255 scale, so 60 makes the search button's background about 24% opaque.
    	search.getBackground().setAlpha(60);
    	grid = (GridView) view.findViewById(R.id.grid);
    	// The adapter starts empty here and gets its rows from the profile reply through SetItme.
    	adapter = new GridAdapter(getActivity(),"1");
    	grid.setAdapter(adapter);
    	// A transparent selector hides the pressed highlight on grid cells. Turning off focus
    	// keeps the grid from taking key focus from the other menu rows.
    	grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    	grid.setFocusable(false);
    	grid.setFocusableInTouchMode(false);
    	// drawer_8 has no field, so its view is looked up inline just to attach the listener.
    	drawer_7.setOnClickListener(this);
    	view.findViewById(R.id.drawer_8).setOnClickListener(this);
    	drawer_1.setOnClickListener(this);
    	drawer_2.setOnClickListener(this);
    	drawer_3.setOnClickListener(this);
    	drawer_4.setOnClickListener(this);
    	drawer_5.setOnClickListener(this);
    	drawer_6.setOnClickListener(this);
    	lay_setting.setOnClickListener(this);
    	lin_register.setOnClickListener(this);
    	search.setOnClickListener(this);
    	tet_jifen.setOnClickListener(this);
    	lay_store.setOnClickListener(this);
    	rel_addclub.setOnClickListener(this);
    	btn_deng.setOnClickListener(this);
    }
    
    /**
     * Switches the header between the register row and the profile block, then fetches the
     * profile. All view updates happen in the async callback, so the header shows stale values
     * until the reply arrives.
     */
    public void loadProfile(){
    	DemoHXSDKHelper demoHXSDKHelper = new DemoHXSDKHelper();
    	// This call uses the two-argument isCustomer with false, while the checks in onClick use
    	// the one-argument form.
    	if (!demoHXSDKHelper.isCustomer(getActivity(),false)) {
    		lin_register.setVisibility(View.VISIBLE);
    		lin_top.setVisibility(View.GONE);
		}else {
			lin_register.setVisibility(View.GONE);
    		lin_top.setVisibility(View.VISIBLE);
		}
    	// The anonymous TypeToken subclass keeps the generic type at runtime, so the reply can be
    	// decoded into a UserInfo.
    	Type typeinfo = new TypeToken<UserInfo>() {
        }.getType();
        // Action "2062" is also parsed to an int inside doPullDate to pick the URL. onFail and
        // onError do nothing, so on a failed request the views keep their current values.
        doPullDate(false, typeinfo, "2062",
                new WebRequestUtilListener<Object>() {
                    @Override
                    public void onSucces(Object result) {
                        User = (UserInfo) result;
                        if (User.getResult_code().equals("0")) {
                        	duiba_url =User.getDuiba_url();
                        	user = User.getUser();
                        	// When isJPG is false the icon string is loaded as it is. Otherwise it
                        	// is rewritten with insertString at the index that indexJPG reports
                        	// before it is loaded.
                        	if (!StringUtil.isJPG(user.getIcon())) {
                        		loader.LoadImage(user.getIcon() + "", abc_faceimg);
							}else {
								loader.LoadImage(StringUtil.insertString("", user.getIcon(),StringUtil.indexJPG(user.getIcon())), abc_faceimg);
							}
                        	tet_name.setText(user.getNickname());
                        	// getSex must hold an integer string, because parseInt throws
                        	// NumberFormatException otherwise. Only 1 and 2 change tet_sex, and
                        	// any other value leaves its text and background as they were.
                        	int sex = Integer.parseInt(user.getSex());
    						if (sex == 1) {
    							tet_sex.setText(user.getAge() + "");
    							tet_sex.setBackgroundResource(R.drawable.abc_button_boys);
    						} else if (sex == 2) {
    							tet_sex.setText(user.getAge() + "");
    							tet_sex.setBackgroundResource(R.drawable.abc_button_sex);
    						}
                        	// The sign-in listener is attached only when isAttendance is "0". Each
                        	// reload that sees "0" replaces the previous listener instead of
                        	// adding a second one.
                        	if (user.getIsAttendance().equals("0")) {
                        		btn_concern.setText("");
                        		btn_concern.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Type typeinfo = new TypeToken<UserInfo>() {
                                        }.getType();
                                        // Action "2124" sends the same base parameters as the
                                        // profile request; only the action and therefore the URL
                                        // differ.
                                        doPullDate(false, typeinfo, "2124",
                                                new WebRequestUtilListener<Object>() {
                                                    @Override
                                                    public void onSucces(Object result) {
                                                        MobclickAgent.onEvent(getActivity(), "find_sign");
                                                        TCAgent.onEvent(getActivity(), "find_sign");
                                                        // Overwrites the shared User field with the sign-in
                                                        // reply, so later reads of User see this reply and
                                                        // not the profile.
                                                        User = (UserInfo) result;
                                                        if (User.getResult_code().equals("0")) {
                                                        	// The reply can arrive after the fragment has been
                                                        	// detached, and then getActivity is null, so the
                                                        	// toast is skipped but the views are still updated.
                                                        	if (getActivity() != null) {
                                                        		Toast.makeText(getActivity(),User.getReward()+"", Toast.LENGTH_SHORT).show();
                                                        	}
                                                        	btn_concern.setText("");
                                                        	// The score comes from the sign-in reply, not from
                                                        	// user, so the user field keeps the old score until
                                                        	// the next loadProfile. For example, if the profile
                                                        	// gave 100 and the reply gives 110, the label shows
                                                        	// 110 while user.getScore() still returns 100.
                                                        	tet_jifen.setText(User.getScore()+">>");
                                                        }else if (getActivity() != null){
                                                        	Toast.makeText(getActivity(),User.getMessage(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                    @Override
                                                    public void onFail(Object result) {
                                                    }
                                                    @Override
                                                    public void onError() {
                                                    }
                                                });
                                    
                                    }});
							}else {
								btn_concern.setText("");
							}
                        	// A ">>" suffix is added to the score, so a score of 350 shows as
                        	// "350>>".
                        	tet_jifen.setText(user.getScore()+">>");
                        	// The team list from the profile goes straight to the grid adapter on
                        	// every successful load.
                        	List<TournamentModel> teams = user.getRecords_teams();
							adapter.SetItme(teams);
                        }else if (getActivity() != null) {
                        	Toast.makeText(getActivity(),User.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Request codes match the startActivityForResult calls in onClick: 1 (register row) and 2
     * (teams) reload the profile on result 200, and 20 (tasks) closes the menu. Code 0 (settings)
     * matches no case and is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 200) {
                	loadProfile();
                }
                break;
            case 2:
                if (resultCode == 200) {
                	loadProfile();
                }
                break;
            // Results 2, 5 and 20 close the menu; any other result from the task screen leaves it
            // open. The cast assumes the host is MainActivity.
            case 20:
                if (resultCode == 2 || resultCode == 5 || resultCode == 20) {
                    MainActivity fca = (MainActivity) getActivity();
                    fca.closeMenu();
                }
                break;

            default:
                break;
        }
    }
    
    /**
     * Builds one Intent that most branches fill in, along with a new helper for the isCustomer
     * checks. Each branch opens its screen only when isCustomer returns false.
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        DemoHXSDKHelper demoHXSDKHelper = new DemoHXSDKHelper();
        switch (v.getId()) {
            case R.id.search:
            	// The search branch builds a fresh Intent and leaves the shared one unused.
            	if (!demoHXSDKHelper.isCustomer(getActivity())) {
            		startActivity(new Intent(getActivity(), SearchActivity.class));
				}
                break;
            case R.id.btn_deng:
            	if (!demoHXSDKHelper.isCustomer(getActivity())) {
            		
            	}
	            break;
            // Request code 1 here makes a 200 result trigger loadProfile in onActivityResult.
            case R.id.lin_register:// 登录注册
            	if (!demoHXSDKHelper.isCustomer(getActivity())) {
            		intent.setClass(getActivity(), PersonalActivity.class);
                    intent.putExtra("userId", String.valueOf(user.getId()));
                    startActivityForResult(intent, 1);
            	}
	            break;
            case R.id.tet_jifen:// 积分
            	MobclickAgent.onEvent(getActivity(), "wo_jifen");
                TCAgent.onEvent(getActivity(), "wo_jifen");
            	// The shared static num is cleared before the isCustomer check, so it is reset
            	// even when the friends screen does not open.
            	HXPreferenceUtils.num = "";
            	if (!demoHXSDKHelper.isCustomer(getActivity())) {
            		intent.setClass(getActivity(), FriendsActivity.class);
                    intent.putExtra("userId",  String.valueOf(user.getId()));
                    intent.putExtra("score",  String.valueOf(user.getScore()));
                    startActivity(intent);
            	}
	            break;
	            
            case R.id.drawer_1:// 好友
            	if (!demoHXSDKHelper.isCustomer(getActivity())) {
            		intent.setClass(getActivity(), MyAddfrendsActivity.class);
                    intent.putExtra("userId",  String.valueOf(user.getId()));
                    startActivity(intent);
            	}
	            break;
            case R.id.drawer_3:
            	if (!demoHXSDKHelper.isCustomer(getActivity())) {
            		intent.setClass(getActivity(), MyActivitys.class);
                    intent.putExtra("userId",  String.valueOf(user.getId()));
                    intent.putExtra("type", "1");
                    startActivity(intent);
            	}
	            break;
            case R.id.drawer_8:// 系统消息（加入房间的申请）
            	if (!demoHXSDKHelper.isCustomer(getActivity())) {
            		startActivity(new Intent(getActivity(), SysNewsActivity.class));
            	}
	            break;
            // The analytics events fire before the isCustomer check, so they are counted even when
            // the task screen does not open. Request code 20 routes its result to the close-menu
            // case.
            case R.id.drawer_2:// 任务列表
            	MobclickAgent.onEvent(getActivity(), "find_task");
                TCAgent.onEvent(getActivity(), "find_task");
            	if (!demoHXSDKHelper.isCustomer(getActivity())) {
            		intent.setClass(getActivity(), DailytasksActivity.class);
                    startActivityForResult(intent, 20);
            	}
	            break;
            // drawer_4, drawer_5 and drawer_6 open the same activity and differ only in the type
            // extra: "1", "3" and "2".
            case R.id.drawer_4: // 我吹过的牛
            	if (!demoHXSDKHelper.isCustomer(getActivity())) {
            		MobclickAgent.onEvent(getActivity(), "geren_chuiniu");
                    TCAgent.onEvent(getActivity(), "geren_chuiniu");
            		intent = new Intent(getActivity(), MyBragActivity.class);
                    intent.putExtra("userId", String.valueOf(user.getId()));
                    intent.putExtra("type", "1");
                    startActivity(intent);
            	}
                break;
            case R.id.drawer_5: // 我的预测
            	if (!demoHXSDKHelper.isCustomer(getActivity())) {
            		MobclickAgent.onEvent(getActivity(), "geren_yuce");
                    TCAgent.onEvent(getActivity(), "geren_yuce");
            		intent = new Intent(getActivity(), MyBragActivity.class);
                    intent.putExtra("userId", String.valueOf(user.getId()));
                    intent.putExtra("type", "3");
                    startActivity(intent);
            	}
                break;
            case R.id.drawer_6: // 我的估算
            	if (!demoHXSDKHelper.isCustomer(getActivity())) {
            		MobclickAgent.onEvent(getActivity(), "geren_gusee");
                    TCAgent.onEvent(getActivity(), "geren_gusee");
            		intent = new Intent(getActivity(), MyBragActivity.class);
                    intent.putExtra("userId", String.valueOf(user.getId()));
                    intent.putExtra("type", "2");
                    startActivity(intent);
            	}
                break;
            case R.id.drawer_7://赛事动态
            	MobclickAgent.onEvent(getActivity(), "");
                TCAgent.onEvent(getActivity(), "");
            	if (!demoHXSDKHelper.isCustomer(getActivity())) {
            		MobclickAgent.onEvent(getActivity(), "geren_guess");
                    TCAgent.onEvent(getActivity(), "geren_guess");
            		intent.setClass(getActivity(), TrendsActivity.class);
                    intent.putExtra("userId", String.valueOf(user.getId()));
                    startActivity(intent);
            	}
	            break;
            // Request code 2 reloads the profile on a 200 result, so team changes made there show
            // up in the grid.
            case R.id.rel_addclub:// 我的球队
            	if (!demoHXSDKHelper.isCustomer(getActivity())) {
            		startActivityForResult(
                            new Intent(getActivity(),
                                    ConcernedActivity.class).putExtra(
                                    "type", "1"), 2);
            	}
                break;
            // Opens the credits page with the profile's URL and then installs a listener on the
            // static CreditActivity.creditsListener. Because the field is static, the last
            // assignment wins for every CreditActivity instance.
            case R.id.lay_store: //积分商城
            	MobclickAgent.onEvent(getActivity(), "find_shop");
                TCAgent.onEvent(getActivity(), "find_shop");
            	if (!demoHXSDKHelper.isCustomer(getActivity())) {
            		intent.setClass(getActivity(), CreditActivity.class);
                    intent.putExtra("navColor", "");
                    intent.putExtra("titleColor", "");
                    // Appends "&uid=" and the player id, so a base URL that already has a query
                    // string and player id 42 becomes base + "&uid=42".
                    intent.putExtra("url", duiba_url+"&uid="+AppConfig.getInstance().getPlayerId());
                    startActivity(intent);
                    	// The listener is set after startActivity returns. That call only queues
                    	// the launch, so the field is set before the new activity runs its own
                    	// callbacks.
                    	CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
        					@Override
        					public void onLoginClick(WebView mWebView, String currentUrl) {//登陆按钮触发本地事件
        						new AlertDialog.Builder(mWebView.getContext()).setTitle("").setMessage("跳转到登录页面？").setPositiveButton("", null).setNegativeButton("", null).show();
        					}

        					@Override
        					public void onCopyCode(WebView mWebView, String consumerName) {
        						new AlertDialog.Builder(mWebView.getContext()).setTitle("").setMessage("已复制，券码为：" + consumerName).setPositiveButton("", null).setNegativeButton("", null).show();
        					}

        					@Override
        					public void onShareClick(WebView mWebView, final String shareUrl, final String shareThumbnail, final String shareTitle, final String shareSubtitle) {
        						// The dialog lists the title, subtitle, thumbnail and URL as items
        						// with no item handler. Only the negative button acts, passing the
        						// subtitle, thumbnail and URL to shareUtil and opening the share
        						// panel.
        						new AlertDialog.Builder(mWebView.getContext()).setTitle("").setItems(new String[] { "" + shareTitle, "" + shareSubtitle, "" + shareThumbnail, "" + shareUrl }, null).setNegativeButton("", new DialogInterface.OnClickListener() {
            								public void onClick(DialogInterface dialog, int which) {
            									 shareUtil.setShareContent(shareSubtitle,shareThumbnail,shareUrl);
            					                    shareUtil.open();
            									
            								}
        								}).show();
        					}

							@Override
							public void onLocalRefresh(WebView mWebView,
									String credits) {
							}
        				};
            	}
                break;
            // Request code 0 matches no case in onActivityResult, so the settings result is
            // ignored.
            case R.id.lay_setting: // 设置
            	if (!demoHXSDKHelper.isCustomer(getActivity())) {
            		intent.setClass(getActivity(), SeetingActivity.class);
            		startActivityForResult(intent, 0);
            	}
	            break;

            default:
                break;
        }
        if (mFragment != null) {
            switchFragment(mFragment);
        }
    }

    private void switchFragment(Fragment fragment) {
        if (getActivity() == null)
            return;
        if (getActivity() instanceof MainActivity) {
        }
    }
    /**
     * Holds the time of the last back press that showed the toast. It starts at 0, so the first
     * press always passes the 2000 ms check.
     */
    private long exitTime = 0;
    
    /**
     * Returns true on every path, so every key passed in is reported as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // A toast and vibration happen at most once per 2000 ms. For example, a press at
                // 10000 ms sets exitTime to 10000; a press at 11500 ms gives 1500, which is not
                // greater than 2000, so nothing is shown.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                    Vibrator vibrator = (Vibrator) getActivity().getSystemService(
                            Service.VIBRATOR_SERVICE);
                    long[] pattern = {};
                    vibrator.vibrate(pattern, -1);
                }
            }
            return true;
        }
        return true;
    }
    
    /**
     * Sends an action request through WebRequestUtil, with the decode type and listener passed
     * through unchanged. The action must be a numeric string, because it is sent as a parameter
     * and also parsed with parseInt to choose the URL, which throws NumberFormatException for
     * non-digits.
     */
    private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
            WebRequestUtilListener<Object> listener) {
        ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
        pair.add(new BasicNameValuePair("app_action", action));
        pair.add(new BasicNameValuePair("app_platform", "0"));
        // Both u_uid and u_user_id carry the same player id from AppConfig.
        pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
        pair.add(new BasicNameValuePair("u_user_id", AppConfig.getInstance().getPlayerId()+""));
        pair.add(new BasicNameValuePair("app_version", UpdataUtil
                .getAppVersion(getActivity())));
        WebRequestUtil request = new WebRequestUtil(getActivity());
        // isLazyLoad is passed through untouched; both callers in this class pass false.
        request.execute(isLazyLoad,
                AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
                typeinfo, pair, listener);
    }
}
