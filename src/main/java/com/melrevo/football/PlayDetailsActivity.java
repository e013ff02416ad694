/*
 * Shows one detail item with its content header, like count, likes grid, comments and
 * participants, and lets the user like it or post a comment. The int extra "style" (0–3) picks the
 * layout, the endpoint initData calls and the id parameter name doPullDate sends. Every load goes
 * through doPullDate into WebRequestUtil, and its callback rebuilds or appends rows. The callbacks
 * share the fields page, type, isLiked, state and u_data_id. Liking and commenting send u_data_id
 * and isLiked, which are only filled by an earlier successful refresh whose category is not
 * "brag".
 */
package com.melrevo.football;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.MyScrollView;
import cn.brivoto.kq.activity.view.NewPlayView;
import cn.brivoto.kq.activity.view.NewRecommentView;
import cn.brivoto.kq.adapter.AdapterIcon;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.NewRoomItemModel;
import cn.brivoto.kq.model.PlayRecommentModel;
import cn.brivoto.kq.refresh.PullToRefreshView;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 游戏详情
 * 
 */
public class PlayDetailsActivity extends AgentActivity implements
		MyScrollView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private RelativeLayout main_lay;
	private TextView tv_recomment, txt_num, tv_join, txt_num1;
	private LinearLayout lin_comments, lin_joins, ll_content,
			lin_comments_list;
	private PullToRefreshView mPullToRefreshView;
	private RelativeLayout lin_button;
	/**
	 * One-based page number for list requests. loadMore raises it before asking; a failed or empty
	 * load-more lowers it again, and every refresh sets it back to 1.
	 */
	private int page = 1;
	/**
	 * Read from the intent in onCreate. It decides the initial tab setup, the endpoint code and
	 * the id parameter name.
	 */
	private int style;
	private LinearLayout mTopBuyLayout;
	private LinearLayout mBuyLayout;
	private int topHeight = 0;
	private MyScrollView myScrollView;
	/**
	 * Selects the active tab: "0" is participants and "1" is comments. initData uses it to choose
	 * which list to update, and styles 1 and 2 also send it as the "type" parameter.
	 */
	private String type = "0";
	private List<PlayRecommentModel> records_user, records_like,
			records_comment;
	private LinearLayout btn_favorite;
	private EditText edit;
	private Button btn_add;
	private ImageView ic_favorite;
	/**
	 * Follows the server's islike flag after each refresh, and flips on each successful like
	 * toggle. doPullDate turns it into u_zan_type.
	 */
	private boolean isLiked = false;
	private GridView grid_photo;
	private AdapterIcon adapter;
	private BaseModel basemodel = new BaseModel();
	private NewRoomItemModel model;
	private String state;
	/**
	 * Set once the comments tab has loaded, so later taps on that tab switch views without asking
	 * the server again.
	 */
	private boolean isFresh = false;
	private Boolean isJoinEmpty = false;
	private Boolean isCommentEmpty = false;
	/**
	 * Taken from the model's categoryid during a refresh. Until that happens it is null, and like
	 * and comment requests would send null.
	 */
	private String u_data_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_comments_activity);
		// Falls back to 0 when the extra is absent, which gives the comments-only layout.
		style = getIntent().getIntExtra("style", 0);
		initView();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(main_lay.getWindowToken(), 0);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the first load also happens here rather than in
		// onCreate; page is reset so the refresh rebuilds the list from the first page.
		page = 1;
		// isLazyLoad true and isRefresh true: clear the current tab's list, rebuild the header and
		// end the header refresh indicator.
		initData(true, true);
	}

	/**
	 * Appends the next page. initData lowers page again if the response is empty or fails, so the
	 * next footer pull asks for the same page.
	 */
	public void loadMore() {
		++page;
		initData(false, false);
	}

	private void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		tv_recomment = (TextView) findViewById(R.id.tv_recomment);
		main_lay = (RelativeLayout) findViewById(R.id.main_lay);
		main_lay.setBackgroundColor(getResources().getColor(R.color.white));
		tv_join = (TextView) findViewById(R.id.tv_join);
		txt_num = (TextView) findViewById(R.id.txt_num);
		txt_num1 = (TextView) findViewById(R.id.txt_num1);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		mTopBuyLayout = (LinearLayout) findViewById(R.id.main_bottom);
		lin_comments = (LinearLayout) findViewById(R.id.lin_comments);
		lin_joins = (LinearLayout) findViewById(R.id.lin_joins);
		mBuyLayout = (LinearLayout) findViewById(R.id.buy);
		lin_comments_list = (LinearLayout) findViewById(R.id.lin_comments_list);
		edit = (EditText) findViewById(R.id.edit);
		btn_add = (Button) findViewById(R.id.btn_add);
		ic_favorite = (ImageView) findViewById(R.id.ic_favorite);
		btn_favorite = (LinearLayout) findViewById(R.id.btn_favorite);
		lin_button = (RelativeLayout) findViewById(R.id.lin_button);
		grid_photo = (GridView) findViewById(R.id.grid_photo);
		adapter = new AdapterIcon(PlayDetailsActivity.this);
		grid_photo.setAdapter(adapter);

		topHeight = mBuyLayout.getTop();
		myScrollView = (MyScrollView) findViewById(R.id.scrollView);
		// MyScrollView reports scroll offsets to onScroll, which keeps mTopBuyLayout pinned.
		myScrollView.setOnScrollListener(this, ll_content);
		// 根据传过来的style值设置界面
		if (style == 1) {
			tv_join.setSelected(true);
			txt_num.setVisibility(View.GONE);
			lin_joins.setVisibility(View.VISIBLE);
			lin_button.setVisibility(View.GONE);
			initClick();
		} else if (style == 0) {
			tv_join.setVisibility(View.GONE);
			lin_comments.setVisibility(View.VISIBLE);
			lin_button.setVisibility(View.VISIBLE);
			type = "1";
		}else if (style == 2) {
			tv_join.setSelected(true);
			txt_num.setVisibility(View.GONE);
			lin_joins.setVisibility(View.VISIBLE);
			lin_button.setVisibility(View.GONE);
			initClick();
		}else if (style == 3) {
			tv_join.setVisibility(View.GONE);
			lin_comments.setVisibility(View.VISIBLE);
			lin_button.setVisibility(View.VISIBLE);
			type = "1";
		}
		/**
		 * 添加界面数据加载完成之后事件监听
		 */
		findViewById(R.id.main_lay).getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Repositions the pinned bar after every layout pass, because
						// mBuyLayout.getTop() only holds its real value once layout has run.
						onScroll(myScrollView.getScrollY());
					}
				});
		/**
		 * 点赞
		 */
		btn_favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Type typeinfo = new TypeToken<BaseModel>() {
				}.getType();
				final ProgressDialog pd = new ProgressDialog(
						PlayDetailsActivity.this);
				pd.setMessage("正在点赞");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				// The like request reads isLiked when building its parameters, so the current
				// state decides whether it sends a like or an unlike; the flag is only flipped
				// after the server answers with code "0".
				doPullDate(false, typeinfo, "2150", 0,
						new WebRequestUtilListener<Object>() {

							@Override
							public void onSucces(Object result) {
								pd.dismiss();
								basemodel = (BaseModel) result;
								if (basemodel.getResult_code().equals("0")) {
									String toastText;
									if (isLiked) {
										isLiked = false;
										toastText = "取消点赞成功";
										ic_favorite
												.setImageResource(R.drawable.ic_favorite_outline);
										txt_num1.setText(basemodel
												.getCount_like());
									} else {
										isLiked = true;
										toastText = "点赞成功";
										ic_favorite
												.setImageResource(R.drawable.ic_favorite_highlight);
										txt_num1.setText(basemodel
												.getCount_like());
									}
									// Reloads page 1 without the lazy-load flag or a list rebuild,
									// so the likes grid and counters pick up the change. isRefresh
									// is false, so the footer indicator is the one completed.
									page = 1;
									initData(false, true);
									Toast.makeText(PlayDetailsActivity.this,
											toastText, Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(PlayDetailsActivity.this,
											basemodel.getMessage(),
											Toast.LENGTH_SHORT).show();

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
			}
		});
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A non-empty input swaps the like button for the send button; clearing the text
				// swaps them back.
				if (!TextUtils.isEmpty(s)) {
					btn_favorite.setVisibility(View.GONE);
					btn_add.setVisibility(View.VISIBLE);
				} else {
					btn_favorite.setVisibility(View.VISIBLE);
					btn_add.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		/**
		 * 评论
		 */
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Type typeinfo = new TypeToken<BaseModel>() {
				}.getType();
				final ProgressDialog pd = new ProgressDialog(
						PlayDetailsActivity.this);
				pd.setMessage("正在评论");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				// doPullDate reads the EditText at call time, so the text sent is whatever is in
				// the box when the button is tapped.
				doPullDate(false, typeinfo, "2151", 0,
						new WebRequestUtilListener<Object>() {

							@Override
							public void onSucces(Object result) {
								pd.dismiss();
								basemodel = (BaseModel) result;
								if (basemodel.getResult_code().equals("0")) {
									Toast.makeText(PlayDetailsActivity.this,
											"评论成功", Toast.LENGTH_SHORT).show();
									isCommentEmpty = false;
									// Result code 2 lets the calling screen know a comment was
									// added.
									setResult(2);
									page = 1;
									// Full refresh from page 1, so the new comment appears in a
									// rebuilt list rather than after the old rows.
									initData(true, true);
									// Clearing the text fires the TextWatcher, which brings the
									// like button back.
									edit.setHint("说说你的看法吧");
									edit.setText("");
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											main_lay.getWindowToken(), 0);
									getWindow()
											.setSoftInputMode(
													WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
								} else {
									Toast.makeText(PlayDetailsActivity.this,
											basemodel.getMessage(),
											Toast.LENGTH_SHORT).show();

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
			}
		});
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 切换评论与参与人数的点击
	 */
	private void initClick() {
		tv_recomment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tv_recomment.setSelected(true);
				tv_join.setSelected(false);
				lin_comments.setVisibility(View.VISIBLE);
				lin_joins.setVisibility(View.GONE);
				type = "1";
				txt_num.setVisibility(View.VISIBLE);
				lin_button.setVisibility(View.VISIBLE);
				// The first load under onResume used type "0", so the comment data is fetched the
				// first time this tab is opened. After that, switching only toggles visibility.
				if (!isFresh) {
					page = 1;
					initData(true, true);
					isFresh = true;
				}
			}

		});
		tv_join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tv_recomment.setSelected(false);
				tv_join.setSelected(true);
				lin_comments.setVisibility(View.GONE);
				lin_joins.setVisibility(View.VISIBLE);
				lin_button.setVisibility(View.GONE);
				// No reload here. The participant rows already in lin_joins stay as they were.
				type = "0";
				txt_num.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 编辑框里的文字改变
	 * 
	 * @param v
	 */
	public void editClick(View v) {
		// Same toggle rule as the TextWatcher, applied on demand from a layout click handler.
		if (edit.getText().toString().length() > 0) {
			btn_add.setVisibility(View.VISIBLE);
			btn_favorite.setVisibility(View.GONE);
		} else {
			btn_add.setVisibility(View.GONE);
			btn_favorite.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取数据
	 * 
	 * @param isLazyLoad
	 * @param isRefresh
	 */
	public void initData(boolean isLazyLoad, final boolean isRefresh) {
		// isLazyLoad is passed through to WebRequestUtil. isRefresh decides whether views are
		// cleared and rebuilt, and which pull indicator is completed.
		Type typeinfo = new TypeToken<NewRoomItemModel>() {
		}.getType();
		String app_action = "";
		//根据不同的类型访问不同的接口
		if (style == 1) {
			app_action = "2152";
		} else if (style == 0) {
			app_action = "2160";
		}else if (style == 2) {
			app_action = "2155";
		}else if (style == 3) {
			app_action = "2154";
		}

		doPullDate(isLazyLoad, typeinfo, app_action, page,
				new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						model = (NewRoomItemModel) result;
						// Runs before the result code is checked, so the pull indicator stops
						// whatever the server answers.
						onFinishLoad(isRefresh);
						if (model.getResult_code().equals("0")) {
							// Only the lists for the active tab are replaced. The other tab's
							// lists keep their earlier values.
							if (type.equals("0")) {
								records_user = model.getRecords_user();
							} else {
								records_like = model.getRecords_like();
								records_comment = model.getRecords_comment();
							}

							if (isRefresh) {
								if (type.equals("0")) {
									lin_joins.removeAllViews();
								} else {
									lin_comments_list.removeAllViews();
								}
								// These flags record whether the first page came back with no
								// rows.
								if (type.equals("0")) {
									isJoinEmpty = records_user.size() > 0 ? false
											: true;
								} else {

									isCommentEmpty = records_comment.size() > 0 ? false
											: true;
								}
								// 游戏内容相关
								ll_content.removeAllViews();
								// 菠菜类型不显示内容
								if (!model.getCategory().equals("brag")) {
									NewPlayView newPlayView = new NewPlayView(
											PlayDetailsActivity.this,
											model.getUser_score(), "1");
									ll_content.addView(newPlayView
											.getView(model, "2"));

									// count_like is a string: "0" shows the no-likes text, while
									// "5" shows "5人点赞".
									if (model.getCount_like().equals("0")) {
										txt_num.setText("无人点赞");
									} else {
										txt_num.setText(String.valueOf(model
												.getCount_like()) + "人点赞");
									}

									txt_num1.setText(model.getCount_like());
									if (model.getIslike().equals("0")) {
										ic_favorite
												.setImageResource(R.drawable.ic_favorite_outline);
										isLiked = false;
									} else {
										ic_favorite
												.setImageResource(R.drawable.ic_favorite_highlight);
										isLiked = true;
									}

									// state is passed into every row view built below, so it must
									// be set before the list loop runs.
									state = model.getState();
									 u_data_id=model.getCategoryid();
								}

							}
							if (type.equals("0")) {
								if (records_user != null
										&& !records_user.equals("")) {
									// 如果不是刷新并且数据小于某一个值时提示没有更多数据了
									if (!isRefresh && records_user.size() < 1) {
										Toast.makeText(
												PlayDetailsActivity.this,
												"没有更多数据了", Toast.LENGTH_SHORT)
												.show();
										if (page > 1) {
											page = page - 1;
										}

									}
									// On refresh these rows go into a cleared container; on
									// load-more they are added after the rows already shown.
									for (int i = 0; i < records_user.size(); i++) {
										NewRecommentView newRecommentView = new NewRecommentView(
												PlayDetailsActivity.this);
										lin_joins.addView(newRecommentView
												.getView(records_user.get(i),
														2,
														state,style));
									}
								}
							} else {
								if (records_like != null
										&& records_like.size() > 0) {

									// The likes grid is only replaced when the response has at
									// least one like, so an empty answer keeps the previous grid.
									adapter.setItem(records_like);
								}
								if (records_comment != null
										&& !records_comment.equals("")) {
									if (!isRefresh && records_comment.size() < 1) {
										Toast.makeText(
												PlayDetailsActivity.this,
												"没有更多数据了", Toast.LENGTH_SHORT)
												.show();
										if (page > 1) {
											page = page - 1;
										}
									}
									for (int i = 0; i < records_comment.size(); i++) {
										NewRecommentView newRecommentView = new NewRecommentView(
												PlayDetailsActivity.this);
										lin_comments_list
												.addView(newRecommentView
														.getView(records_comment
																.get(i),
																1,
																state, style));
									}
								}
							}
						} else {
							Toast.makeText(PlayDetailsActivity.this,
									model.getMessage(), Toast.LENGTH_SHORT)
									.show();
							// Server-side error: the message is shown, and a load-more gives back
							// its page increment. A refresh keeps page at 1.
							if (!isRefresh && page > 1) {
								page = page - 1;
							}

						}
					}

					@Override
					public void onFail(Object result) {
						onFinishLoad(isRefresh);
						if (!isRefresh && page > 1) {
							page = page - 1;
						}
					}

					@Override
					public void onError() {
						onFinishLoad(isRefresh);
						if (!isRefresh && page > 1) {
							page = page - 1;
						}
					}
				});
	}

	/**
	 * Builds the form parameters and starts the request. The page argument shadows the field and
	 * is only sent for list endpoints. Every request carries the action code, platform, player id
	 * and app version.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo,
			String app_action, int page,
			WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", app_action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(this)));
		// Like and comment requests use u_data_id and style as the data type, instead of the
		// intent's id.
		if (app_action.equals("2150")) {
			//点赞时需要传的参数
			pair.add(new BasicNameValuePair("u_data_id", u_data_id));
			pair.add(new BasicNameValuePair("u_data_type", style + ""));
			if (isLiked) {
				pair.add(new BasicNameValuePair("u_zan_type", "1"));
			} else {
				pair.add(new BasicNameValuePair("u_zan_type", "0"));
			}

		} else if(app_action.equals("2151")){
			//评论时需要传的参数
			pair.add(new BasicNameValuePair("u_data_id", u_data_id));
			pair.add(new BasicNameValuePair("u_body", edit.getText()
					.toString()));
			pair.add(new BasicNameValuePair("u_data_type", style + ""));
		}else{//请求其他接口时需要传的参数
			// Each style sends the intent's "id" extra under its own parameter name. Only styles 1
			// and 2 add the tab type.
			pair.add(new BasicNameValuePair("u_page", page+""));
			if (style == 1) {
				pair.add(new BasicNameValuePair("rg_id",getIntent().getStringExtra("id")));
				pair.add(new BasicNameValuePair("type", type));
			} else if(style==0){
				pair.add(new BasicNameValuePair("pk_id",getIntent().getStringExtra("id")));	
			}else if(style==2){
				pair.add(new BasicNameValuePair("u_wager_id",getIntent().getStringExtra("id")));
				pair.add(new BasicNameValuePair("type", type));	
			}else if (style==3){
				pair.add(new BasicNameValuePair("data_id",getIntent().getStringExtra("id")));
			}
		} 
		Log.d("tag", "pair=" + pair);
		// The endpoint code doubles as the number AppConfig turns into the request URL.
		new WebRequestUtil(this).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(app_action)),
				typeinfo, pair, listener);
	}

	@Override
	public void onScroll(int scrollY) {
		// Places the bar at the larger of the scroll offset and the inline bar's top. For example,
		// with the inline bar's top at 300, a scroll of 0 puts the bar at 300 and a scroll of 450
		// puts it at 450, so it stays at the visible top once scrolled past.
		int mBuyLayout2ParentTop = Math.max(scrollY, mBuyLayout.getTop());
		mTopBuyLayout.layout(0, mBuyLayout2ParentTop,
				mTopBuyLayout.getWidth(), mBuyLayout2ParentTop
						+ mTopBuyLayout.getHeight());
	}

	private void onFinishLoad(boolean isRefresh) {
		// Refresh loads end the header indicator and stamp the update time; load-more loads end
		// the footer indicator.
		if (isRefresh) {
			mPullToRefreshView.onHeaderRefreshComplete("更新于:"
					+ new Date().toLocaleString());
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadMore();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down behaves like onResume: back to page 1 with a full rebuild.
		page = 1;
		initData(true, true);
	}

}
