/*
 * Shows one PK entry at a time from server action 2144 and lets the user step between entries by
 * swiping the pager or tapping two arrow layouts. Every fetch goes through doPullDate, which picks
 * the pk_id and direction parameters from the shared fields type, count, pk_id and previous; each
 * successful reply overwrites model and those fields, so each fetch depends on the one before.
 * PkviewpagerView renders a reply in mode "1" when its id is not "0", otherwise in mode "2" with
 * type set to 1.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.BaseActivity;
import cn.brivoto.kq.activity.view.PkviewpagerView;
import cn.brivoto.kq.model.PKListModel;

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

public class ViewPagerPKActivity extends BaseActivity  implements View.OnTouchListener,
        GestureDetector.OnGestureListener{
	private static final String TAG = "Main";
	private LinearLayout img_left;
	private LinearLayout img_right;
	private RelativeLayout imger_add;

	
	private LinearLayout pager;
	private TextView see_more;
	/**
	 * Set to 1 just before a leftward step's fetch and to 0 for a rightward step; doPullDate reads
	 * it to choose direction.
	 */
	private int count = 0;
	private int type = 0;//0代表列表PK，1代表默认PK
	/**
	 * These hold the strings from the latest successful reply; previous equal to "0" hides
	 * img_right and makes initLeft do nothing.
	 */
	String pk_id = "0";
	String previous = "";
	String next = "";
	PKListModel model = new PKListModel();
	/**
	 * Fed only from onTouch on the pager; it calls back into this activity's gesture methods.
	 */
	private GestureDetector detector = new GestureDetector(this);
	private TextView betting_integral;//兜底积分
	/**
	 * A fling must travel more than FLING_MIN_DISTANCE pixels horizontally to count as a step.
	 */
	private int FLING_MIN_DISTANCE = 110,TIME_OUT=1000;
	AnimationSet anim = new AnimationSet(true);	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_viewpager_pk);
		
		init();
		
	}
	
	public void back(View view) {
		this.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void init(){
		pager = (LinearLayout) findViewById(R.id.vpager);

		see_more = (TextView)findViewById(R.id.see_more);

		img_left = (LinearLayout)findViewById(R.id.img_left);
		img_right = (LinearLayout)findViewById(R.id.img_right);
		imger_add = (RelativeLayout)findViewById(R.id.imger_add);
		
		// Touches on the pager go to the gesture detector, which is how swipes reach onFling.
		pager.setOnTouchListener(this);
		Type typeinfo = new TypeToken<PKListModel>() {
		}.getType();
		// The initial fetch runs with type 0, count 0 and pk_id "0", so doPullDate sends pk_id 0
		// with direction 0.
		doPullDate(false, typeinfo, "2144",
				new WebRequestUtilListener<Object>() {

			@Override
			public void onSucces(Object result) {
				model = (PKListModel) result;
				if(model.getResult_code().equals("0")){//获取数据成功
					pk_id = model.getId();
					previous = model.getPrevious();
					next = model.getNext();
					// With id "0" both arrows are hidden, type switches to 1 and the view is built
					// in mode "2".
					if(!model.getId().equals("0")){
						PkviewpagerView pkview = new PkviewpagerView(ViewPagerPKActivity.this,"1");
						pager.addView(pkview.getView(model));
						
						
						// img_right leads to initLeft, so it is shown only when previous is not
						// "0"; img_left is shown because initRight checks only the model's id.
						if(previous.equals("0")){
							img_right.setVisibility(View.GONE);
						}else{
							img_right.setVisibility(View.VISIBLE);
							
						}
						img_left.setVisibility(View.VISIBLE);
						
					}else{//表示数据为空
						img_left.setVisibility(View.GONE);
						img_right.setVisibility(View.GONE);
						type = 1;
						
						PkviewpagerView pkview = new PkviewpagerView(ViewPagerPKActivity.this,"2");
						pager.addView(pkview.getView(model));
					}
				}else{
					Toast.makeText(ViewPagerPKActivity.this,
							model.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
				
			}

			@Override
			public void onFail(Object result) {
			}

			@Override
			public void onError() {

			}
		});

		// The arrows are crossed: img_right steps through initLeft and img_left through initRight,
		// matching onFling, where a rightward swipe calls initLeft.
		img_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				initLeft();
			}
		});
		img_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				initRight();
			}
		});
		imger_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//首先判断是否是客服
				DemoHXSDKHelper helper = new DemoHXSDKHelper();
				// A customer's tap does nothing; for others the result of AboutMatchActivity comes
				// back to onActivityResult, which only calls super.
				if (helper.isCustomer(ViewPagerPKActivity.this)) {
				} else {
				Intent intent = new Intent(ViewPagerPKActivity.this,
						AboutMatchActivity.class);
				intent.putExtra("type", 4);
				intent.putExtra("method", 0);
				intent.putExtra("style", 0);
				startActivityForResult(intent, 22);
				}
			}
		});
		see_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(ViewPagerPKActivity.this, "match_pk2");
				TCAgent.onEvent(ViewPagerPKActivity.this, "match_pk2");
				//首先判断是否是客服
				DemoHXSDKHelper helper = new DemoHXSDKHelper();
				if (helper.isCustomer(ViewPagerPKActivity.this)) {
				} else {
					// The static flag on GameFragment is set before GameActivity opens; its result
					// under request code 4 is not acted on here either.
					GameFragment.isNeedBack = true;
					Intent intent = new Intent();
					intent.setClass(ViewPagerPKActivity.this, GameActivity.class);
					intent.putExtra("type", 0);
					startActivityForResult(intent, 4);
				}
			}
		});
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		 // e1 is the down event and e2 the up event; e.g. down at x 400 and up at x 250 gives 150
		 // > 110, a leftward fling that runs initRight. Returning false does not matter, since
		 // onTouch already returns true.
		 if (e1.getX()-e2.getX() > FLING_MIN_DISTANCE) {
			// 当用户左划时执行的动画
			 initRight();
		} else if (e2.getX()-e1.getX() > FLING_MIN_DISTANCE) {
			// 当用户右划时执行的动画
			 initLeft();
		}
		return false;
	}
	
	
	private void initLeft(){
		// With previous "0" nothing happens, not even the animation.
		if(!previous.equals("0")){
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.push_left_in);
			pager.startAnimation(animation);
					// The fetch runs on a new thread after a 410 ms pause, leaving the UI thread
					// free to play push_left_in first; count is set to 1 inside that thread just
					// before doPullDate reads it.
					new Thread(new Runnable() {
						 @Override
						 public void run() {
						try {
							Thread.sleep(410);

							Type typeinfo = new TypeToken<PKListModel>() {
							}.getType();
							
							count = 1;
							Log.e("KGQ_APP", "向左滑动count2="+count);
							doPullDate(false, typeinfo, "2144",
									new WebRequestUtilListener<Object>() {
								
										@Override
										public void onSucces(Object result) {
											model = (PKListModel) result;
											if (model.getResult_code().equals("0")) {// 获取数据成功
												pk_id = model.getId();
												previous = model.getPrevious();
												next = model.getNext();
												// A reply whose id is "0" only updates the stored
												// fields; the current entry stays on screen.
												if(!model.getId().equals("0")){

													img_left.setVisibility(View.VISIBLE);
													if(previous.equals("0")){
														img_right.setVisibility(View.GONE);
													}else{
														img_right.setVisibility(View.VISIBLE);
														
													}

													type = 0;//列表PK
													// The old entry is removed and the new one added in
													// mode "1" under push_right_out, and type returns to
													// 0 so later fetches use the pk_id rules again.
													pager.removeAllViews();
													Animation animationout = AnimationUtils.loadAnimation(ViewPagerPKActivity.this,
															R.anim.push_right_out);
													pager.startAnimation(animationout);
													PkviewpagerView pkview = new PkviewpagerView(ViewPagerPKActivity.this,"1");
													pager.addView(pkview.getView(model));
													
												}
											} else {
												Toast.makeText(ViewPagerPKActivity.this,
														model.getMessage(), Toast.LENGTH_SHORT)
														.show();
											}

										}

										@Override
										public void onFail(Object result) {
										}

										@Override
										public void onError() {

										}
									});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					 };
						 }).start();
		
		}
	}
	/**
	 * Public entry to the same step as a leftward swipe or an img_left tap.
	 */
	public void showNext(){
		initRight();
	}
	private void initRight(){
		// Fetches only while the shown model has a non-"0" id; otherwise the else branch redraws
		// the current model in mode "2" with type 1 and makes no request.
		if(!model.getId().equals("0")){
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.push_right_in);

			pager.startAnimation(animation);
			// count is cleared on the UI thread before the delayed fetch, so doPullDate takes the
			// rightward path.
			count = 0;

					new Thread(new Runnable() {
						 @Override
						 public void run() {
						try {
							Thread.sleep(410);

							Type typeinfo = new TypeToken<PKListModel>() {
							}.getType();
							doPullDate(false, typeinfo, "2144",
									new WebRequestUtilListener<Object>() {

										@Override
										public void onSucces(Object result) {
											model = (PKListModel) result;
											if (model.getResult_code().equals("0")) {// 获取数据成功
												pk_id = model.getId();
												previous = model.getPrevious();
												next = model.getNext();

												if(previous.equals("0")){
													img_right.setVisibility(View.GONE);
												}else{
													img_right.setVisibility(View.VISIBLE);
													img_left.setVisibility(View.VISIBLE);
												}
												
												// Unlike initLeft, any successful reply here
												// replaces the pager content, in mode "1" for a
												// non-"0" id and in mode "2" otherwise.
												pager.removeAllViews();
											if(!model.getId().equals("0")){

												type = 0;//列表PK
												Animation animationout = AnimationUtils.loadAnimation(ViewPagerPKActivity.this,
														R.anim.push_left_out);
												pager.startAnimation(animationout);
												
												
												PkviewpagerView pkview = new PkviewpagerView(ViewPagerPKActivity.this,"1");
												pager.addView(pkview.getView(model));
											}else{//表示数据为空
												// In the empty case img_left is hidden, so only
												// img_right, shown when previous is not "0", can
												// still move.
												if(previous.equals("0")){
													img_right.setVisibility(View.GONE);
												}else{
													img_right.setVisibility(View.VISIBLE);
													
												}
												img_left.setVisibility(View.GONE);
												
												type = 1;//默认PK
												Animation animationout = AnimationUtils.loadAnimation(ViewPagerPKActivity.this,
														R.anim.push_left_out);
												pager.startAnimation(animationout);
												
												PkviewpagerView pkview = new PkviewpagerView(ViewPagerPKActivity.this,"2");
												pager.addView(pkview.getView(model));
											}
											} else {
												Toast.makeText(ViewPagerPKActivity.this,
														model.getMessage(), Toast.LENGTH_SHORT)
														.show();
											}

										}

										@Override
										public void onFail(Object result) {
										}

										@Override
										public void onError() {

										}
									});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					 };
						 }).start();
		}else{
			type = 1;
			pager.removeAllViews();
			
			PkviewpagerView pkview = new PkviewpagerView(ViewPagerPKActivity.this,"2");
			pager.addView(pkview.getView(model));
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {

		Log.d(TAG, "触发长按回调");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {


		return false;
	}

	/**
	 * Notified when a tap occurs with the down {@link MotionEvent}
	 * that triggered it. This will be triggered immediately for
	 * every down event. All other events should be preceded by this.
	 *
	 * @param e
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		Log.d(TAG, "按下回调");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d(TAG, "按住不松回调");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d(TAG, "触发抬起回调");
		return false;
	}

	/**
	 * Called when a touch event is dispatched to a view. This allows listeners to
	 * get a chance to respond before the target view.
	 *
	 * @param v     The view the touch event has been dispatched to.
	 * @param event The MotionEvent object containing full information about
	 *              the event.
	 * @return True if the listener has consumed the event, false otherwise.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true claims the whole gesture for the pager, so the later move and up events
		// also reach the detector and onFling can fire.
		detector.onTouchEvent(event);
		return true;
	}

	/**
	 * 向服务器拉取数据
	 *
	 * @param isLazyLoad
	 *            是否延迟加载
	 * @param typeinfo
	 *            返回数据类型
	 * @param action
	 *            协议号
	 * @param listener
	 *            监听事件
	 */
	private void doPullDate(boolean isLazyLoad, final Type typeinfo,
							String action,
							WebRequestUtilListener<Object> listener) {
		// 参数
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId()
				+ ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(this)));
		// Traced: type 1 always sends pk_id 0, direction 1. With type 0, a left step (count 1)
		// sends the current pk_id with direction 1, e.g. pk_id "57" gives 57 and 1, unless
		// previous is "0" or empty, which sends pk_id 0, direction 0. A right step (count 0) sends
		// pk_id with direction 0, or pk_id 0 when pk_id is "0" or empty.
		if(type == 1){
			pair.add(new BasicNameValuePair("pk_id", "0"));
			pair.add(new BasicNameValuePair("direction", "1"));
		
		}else{
			if (pk_id.equals("0") || pk_id.equals("") || count != 0 ) {
				if(previous.equals("0") || previous.equals("") || count != 1 ){
					pair.add(new BasicNameValuePair("pk_id", "0"));
					pair.add(new BasicNameValuePair("direction", "0"));
				}else{
					pair.add(new BasicNameValuePair("pk_id", pk_id));
					pair.add(new BasicNameValuePair("direction", "1"));
				}
			} else {
				pair.add(new BasicNameValuePair("pk_id", pk_id));
				pair.add(new BasicNameValuePair("direction", "0"));
			}
		}
		Log.e("KGQ_APP", "pair="+pair);
		// The URL comes from AppConfig for the action parsed to an int, so action must be numeric.
		new WebRequestUtil(ViewPagerPKActivity.this).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair, listener);

	}
}
