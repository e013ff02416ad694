/*
 * Shows the play screen for one match, with up to four tabbed pages in a ViewPager. onCreate reads
 * the match id, chat room id and "from" flag from the Intent, init looks up the views, and
 * initData requests action 2159 for the match. On success, the bit field in the returned state
 * decides which tab labels and cursors stay visible, and which page views are built. The tab click
 * listeners and the page-change listener work from those same visibilities to map page indexes to
 * tabs. onActivityResult hands a friend picked on another screen to the PK page that initData
 * stored in pkview.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.BaseActivity;
import cn.brivoto.kq.activity.view.NewGuandianView;
import cn.brivoto.kq.activity.view.NewGuessView;
import cn.brivoto.kq.activity.view.NewPkView;
import cn.brivoto.kq.activity.view.ShishicaiView;
import cn.brivoto.kq.adapter.MyPagerAdapter;
import cn.brivoto.kq.domain.Constants;
import cn.brivoto.kq.model.NewLaunchModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DialogUtils;
import com.talridex.util.ToolUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewLaunchPlayActivity extends BaseActivity{

	private int bmpW;
	private ViewPager pager;
	private List<View> listViews;
	private TextView txt_guess;
	private TextView txt_pk;
	private TextView txt_shishicai;
	private TextView txt_guandian;
	private ImageView cursor1;
	private ImageView cursor2;
	private ImageView cursor3;
	private ImageView cursor4;
	private int offset = 0;
	private LinearLayout popmenu;
	/**
	 * Read from the Intent with a default of 0 and passed unchanged to every page view's getView.
	 */
	private int from = 0;
	/**
	 * Starts as an empty instance and is replaced by the parsed response in the success callback,
	 * and each page view is built from that response.
	 */
	NewLaunchModel model = new NewLaunchModel();
	/**
	 * Sent as the match_id request parameter; if the Intent has no such extra, this is null.
	 */
	private String match_id;
	private String roomId; //聊天室ID
	/**
	 * Starts at 1 and is overwritten with the selected page index on every onPageSelected call.
	 */
	private int currIndex = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_launch_activity);
		// The extras are read before init and initData because the request and every page
		// constructor use them.
		match_id = getIntent().getStringExtra("match_id");
		roomId = getIntent().getStringExtra("roomId");
		from = getIntent().getIntExtra("from", 0);
		// init must run first, because the asynchronous success callback in initData dereferences
		// the views looked up there.
		init();
		initData();
	}

	@Override
	public void back(View view) {
		finish();
	}

	/**
	 * Looks up the four tab labels, their four cursor bars and the pager. It also creates the page
	 * list, which stays empty until a successful response fills it.
	 */
	private void init() {

		txt_guess = (TextView) findViewById(R.id.txt_guess);
		txt_pk = (TextView) findViewById(R.id.txt_pk);
		txt_shishicai = (TextView) findViewById(R.id.txt_shishicai);
		txt_guandian = (TextView) findViewById(R.id.txt_guandian);
		pager = (ViewPager) findViewById(R.id.pager);
		listViews = new ArrayList<View>();
		cursor1 = (ImageView) findViewById(R.id.cursor1);
		cursor2 = (ImageView) findViewById(R.id.cursor2);
		cursor3 = (ImageView) findViewById(R.id.cursor3);
		cursor4 = (ImageView) findViewById(R.id.cursor4);

		popmenu = (LinearLayout) findViewById(R.id.popmenu);
		popmenu.setBackgroundColor(getResources().getColor(R.color.white));

	}

	/**
	 * Builds the Gson type for NewLaunchModel so that WebRequestUtil can parse the response, then
	 * fetches the match data. Only a result_code of "0" leads to pages being built.
	 */
	private void initData() {
		Type typeinfo = new TypeToken<NewLaunchModel>() {
		}.getType();
		// false is passed through as the isLazyLoad argument of WebRequestUtil.execute.
		doPullDate(false, typeinfo, "2159", new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				model = (NewLaunchModel) result;
				if (model.getResult_code().equals("0")) {
					// state 为位标志：4 竞猜，2 PK，1 时时彩
					if ((Integer.parseInt(model.getState()) & 4) == 4) {
						txt_guess.setVisibility(View.VISIBLE);
					} else {
						txt_guess.setVisibility(View.GONE);
						cursor1.setVisibility(View.GONE);
					}
					if ((Integer.parseInt(model.getState()) & 2) == 2) {
						txt_pk.setVisibility(View.VISIBLE);
					} else {
						txt_pk.setVisibility(View.GONE);
						cursor2.setVisibility(View.GONE);
					}
					if ((Integer.parseInt(model.getState()) & 1) == 1) {
						txt_shishicai.setVisibility(View.VISIBLE);
					} else {
						txt_shishicai.setVisibility(View.GONE);
						cursor3.setVisibility(View.GONE);
					}
					// The first visible tab label picks the branch. Pages are then added from that
					// tab through guandian in the fixed order guess, pk, shishicai, guandian. The
					// later bits only hide labels and cursors, so state "4" still gets four pages.
					if (txt_guess.getVisibility() == View.VISIBLE) {
						// The guide for the starting page is shown here, because the page listener
						// is attached only below and is not told about the initial page.
						showPlayFirst(1);
						listViews.add(new NewGuessView(NewLaunchPlayActivity.this, roomId).getView(model, from));
						// Kept in a field so that onActivityResult can later set the chosen friend
						// on this page.
						pkview = new NewPkView(NewLaunchPlayActivity.this, roomId);
						listViews.add(pkview.getView(model, from));
						listViews.add(new ShishicaiView(NewLaunchPlayActivity.this, roomId).getView(model, from));
						listViews.add(new NewGuandianView(NewLaunchPlayActivity.this, roomId).getView(model, from));
						pager.setCurrentItem(0);
						// Each label's index is the position of its page in listViews, so the same
						// label gets a different index in each branch.
						txt_guess.setOnClickListener(new MyOnClickListener(0));
						txt_pk.setOnClickListener(new MyOnClickListener(1));
						txt_shishicai.setOnClickListener(new MyOnClickListener(2));
						txt_guandian.setOnClickListener(new MyOnClickListener(3));
						// The adapter is set only after every page is added, and the listener
						// after that. At that point the listener's visibility tests see the final
						// state set above.
						pager.setAdapter(new MyPagerAdapter(listViews));
						pager.setOnPageChangeListener(new MyOnPageChangeListener());
					} else if (txt_guess.getVisibility() == View.GONE && txt_pk.getVisibility() == View.VISIBLE) {
						showPlayFirst(2);
						pkview = new NewPkView(NewLaunchPlayActivity.this, roomId);
						listViews.add(pkview.getView(model, from));
						listViews.add(new ShishicaiView(NewLaunchPlayActivity.this, roomId).getView(model, from));
						listViews.add(new NewGuandianView(NewLaunchPlayActivity.this, roomId).getView(model, from));
						pager.setCurrentItem(0);
						txt_pk.setOnClickListener(new MyOnClickListener(0));
						txt_shishicai.setOnClickListener(new MyOnClickListener(1));
						txt_guandian.setOnClickListener(new MyOnClickListener(2));
						// The starting tab is highlighted by hand here, since onPageSelected does
						// not run for the first page.
						txt_pk.setTextColor(getResources().getColor(R.color.orange));
						cursor2.setBackgroundResource(R.color.orange);
						pager.setAdapter(new MyPagerAdapter(listViews));
						pager.setOnPageChangeListener(new MyOnPageChangeListener());
					} else if (txt_guess.getVisibility() == View.GONE && txt_pk.getVisibility() == View.GONE
							&& txt_shishicai.getVisibility() == View.VISIBLE) {
						showPlayFirst(3);
						listViews.add(new ShishicaiView(NewLaunchPlayActivity.this, roomId).getView(model, from));
						listViews.add(new NewGuandianView(NewLaunchPlayActivity.this, roomId).getView(model, from));
						pager.setCurrentItem(0);
						txt_shishicai.setOnClickListener(new MyOnClickListener(0));
						txt_guandian.setOnClickListener(new MyOnClickListener(1));
						txt_shishicai.setTextColor(getResources().getColor(R.color.orange));
						cursor3.setBackgroundResource(R.color.orange);
						pager.setAdapter(new MyPagerAdapter(listViews));
						pager.setOnPageChangeListener(new MyOnPageChangeListener());
					} else if (txt_guess.getVisibility() == View.GONE && txt_pk.getVisibility() == View.GONE
							&& txt_shishicai.getVisibility() == View.GONE && txt_guandian.getVisibility() == View.VISIBLE) {
						// With only the guandian page left, its own label is hidden too, so the
						// pager shows one page and no visible tab label.
						txt_guandian.setVisibility(View.GONE);
						listViews.add(new NewGuandianView(NewLaunchPlayActivity.this, roomId).getView(model, from));
						pager.setCurrentItem(0);
						txt_guandian.setOnClickListener(new MyOnClickListener(0));
						pager.setAdapter(new MyPagerAdapter(listViews));
						pager.setOnPageChangeListener(new MyOnPageChangeListener());
						txt_guandian.setTextColor(getResources().getColor(R.color.orange));
						cursor4.setBackgroundResource(R.color.orange);
					}

				} else {
					// On a non-"0" result, the server's message is shown, and no pages or adapter
					// are set up.
					Toast.makeText(NewLaunchPlayActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			// Failure and error are ignored, which leaves listViews empty and the pager without an
			// adapter.
			@Override
			public void onFail(Object result) {
			}

			@Override
			public void onError() {
			}
		});

	}

	/** 判断是不是第一次进入该版块，弹出引导图 */
	private void showPlayFirst(int type) {
		// Type 1, 2 and 3 use the guess, pk and shishicai preference keys and guide images; any
		// other value does nothing. The flag defaults to true, so the first call shows the guide
		// and then stores false, and later calls skip it. When isCustomer returns true, no guide
		// is shown and the flag stays true.
		if (type == 1) {
			Boolean isFirst = ToolUtil.getValue(Boolean.class, "isGuessFirst", true);
			DemoHXSDKHelper helper = new DemoHXSDKHelper();
			if (isFirst && (!helper.isCustomer(NewLaunchPlayActivity.this, false))) {
				new DialogUtils(this).showMacthDialog(R.drawable.img_guide_yuce);
				ToolUtil.putValue(Boolean.class, "isGuessFirst", false);
			}
		} else if (type == 2) {
			Boolean isFirst = ToolUtil.getValue(Boolean.class, "isPkFirst", true);
			DemoHXSDKHelper helper = new DemoHXSDKHelper();
			if (isFirst && (!helper.isCustomer(NewLaunchPlayActivity.this, false))) {
				new DialogUtils(this).showMacthDialog(R.drawable.img_guide_pk);
				ToolUtil.putValue(Boolean.class, "isPkFirst", false);
			}
		} else if (type == 3) {
			Boolean isFirst = ToolUtil.getValue(Boolean.class, "isShishicaiFirst", true);
			DemoHXSDKHelper helper = new DemoHXSDKHelper();
			if (isFirst && (!helper.isCustomer(NewLaunchPlayActivity.this, false))) {
				new DialogUtils(this).showMacthDialog(R.drawable.img_guide_shishicai);
				ToolUtil.putValue(Boolean.class, "isShishicaiFirst", false);
			}
		}
	}

	/**
	 * Switches the pager to a fixed page index chosen when the listener is built in initData.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	};

	/**
	 * Recolors the tab labels and cursor bars for the selected page and shows first-visit guides
	 * when the pk or shishicai page is reached.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		int one = offset * 2 + bmpW;

		@Override
		public void onPageSelected(int arg0) {
			// Picks the layout with the same visibility tests as initData. Visibility is not
			// changed after setup, so the page indexes here match the order in which the pages
			// were added.
			if (txt_guess.getVisibility() == View.VISIBLE) {
				switch (arg0) {
				case 0:
					txt_guess.setTextColor(getResources().getColor(R.color.orange));
					txt_pk.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_shishicai.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_guandian.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					cursor1.setBackgroundResource(R.color.orange);
					cursor2.setBackgroundResource(R.color.trans);
					cursor3.setBackgroundResource(R.color.trans);
					cursor4.setBackgroundResource(R.color.trans);
					break;
				case 1:
					// In the four-page layout, page 1 is PK, so its guide is shown when the user
					// first reaches it.
					showPlayFirst(2);
					txt_guess.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_pk.setTextColor(getResources().getColor(R.color.orange));
					txt_shishicai.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_guandian.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					cursor1.setBackgroundResource(R.color.trans);
					cursor2.setBackgroundResource(R.color.orange);
					cursor3.setBackgroundResource(R.color.trans);
					cursor4.setBackgroundResource(R.color.trans);
					break;
				case 2:
					// Page 2 is shishicai in this layout, so its guide check runs here.
					showPlayFirst(3);
					txt_guess.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_pk.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_shishicai.setTextColor(getResources().getColor(R.color.orange));
					txt_guandian.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					cursor1.setBackgroundResource(R.color.trans);
					cursor2.setBackgroundResource(R.color.trans);
					cursor3.setBackgroundResource(R.color.orange);
					cursor4.setBackgroundResource(R.color.trans);
					break;
				case 3:
					txt_guess.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_pk.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_shishicai.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_guandian.setTextColor(getResources().getColor(R.color.orange));
					cursor1.setBackgroundResource(R.color.trans);
					cursor2.setBackgroundResource(R.color.trans);
					cursor3.setBackgroundResource(R.color.trans);
					cursor4.setBackgroundResource(R.color.orange);
					break;
				default:
					break;
				}
			} else if (txt_guess.getVisibility() == View.GONE && txt_pk.getVisibility() == View.VISIBLE){
				switch (arg0) {
				case 0:
					txt_guess.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_pk.setTextColor(getResources().getColor(R.color.orange));
					txt_shishicai.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_guandian.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					cursor1.setBackgroundResource(R.color.trans);
					cursor2.setBackgroundResource(R.color.orange);
					cursor3.setBackgroundResource(R.color.trans);
					cursor4.setBackgroundResource(R.color.trans);
					break;
				case 1:
					showPlayFirst(3);
					txt_guess.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_pk.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_shishicai.setTextColor(getResources().getColor(R.color.orange));
					txt_guandian.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					cursor1.setBackgroundResource(R.color.trans);
					cursor2.setBackgroundResource(R.color.trans);
					cursor3.setBackgroundResource(R.color.orange);
					cursor4.setBackgroundResource(R.color.trans);
					break;
				case 2:
					txt_guess.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_pk.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_shishicai.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_guandian.setTextColor(getResources().getColor(R.color.orange));
					cursor1.setBackgroundResource(R.color.trans);
					cursor2.setBackgroundResource(R.color.trans);
					cursor3.setBackgroundResource(R.color.trans);
					cursor4.setBackgroundResource(R.color.orange);
					break;
				default:
					break;
				}
			} else if (txt_guess.getVisibility() == View.GONE && txt_pk.getVisibility() == View.GONE
					&& txt_shishicai.getVisibility() == View.VISIBLE){
				// In the shishicai-first layout, page 0 is shishicai and page 1 is guandian. No
				// guide check is needed because initData has already shown it.
				switch (arg0) {
				case 0:
					txt_guess.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_pk.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_shishicai.setTextColor(getResources().getColor(R.color.orange));
					txt_guandian.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					cursor1.setBackgroundResource(R.color.trans);
					cursor2.setBackgroundResource(R.color.trans);
					cursor3.setBackgroundResource(R.color.orange);
					cursor4.setBackgroundResource(R.color.trans);
					break;
				case 1:
					txt_guess.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_pk.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_shishicai.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_guandian.setTextColor(getResources().getColor(R.color.orange));
					cursor1.setBackgroundResource(R.color.trans);
					cursor2.setBackgroundResource(R.color.trans);
					cursor3.setBackgroundResource(R.color.trans);
					cursor4.setBackgroundResource(R.color.orange);
					break;
				default:
					break;
				}
			} else if (txt_guess.getVisibility() == View.GONE && txt_pk.getVisibility() == View.GONE
					&& txt_shishicai.getVisibility() == View.GONE && txt_guandian.getVisibility() == View.VISIBLE){
				switch (arg0) {
				case 0:
					txt_guess.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_pk.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_shishicai.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
					txt_guandian.setTextColor(getResources().getColor(R.color.orange));
					cursor1.setBackgroundResource(R.color.trans);
					cursor2.setBackgroundResource(R.color.trans);
					cursor3.setBackgroundResource(R.color.trans);
					cursor4.setBackgroundResource(R.color.orange);
					break;
				default:
					break;
				}
			}

			// Stored after any recoloring, whichever layout branch ran.
			currIndex = arg0;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode, so any activity returning 20 triggers
		// this. data must be non-null for that code. The "id" extra is the friend the PK is sent
		// to.
		switch (resultCode) {
		case 20:
			// pkview is assigned only when the guess or pk layout was built in initData. Its
			// loader fetches the returned icon into friend_icon.
			String icons = data.getStringExtra("icon");
			pkview.friend_id = data.getStringExtra("id");
			pkview.loader.LoadImage(icons, pkview.friend_icon);
			break;
		default:
			break;
		}

	};

	/**
	 * Set by initData in the two layouts that include the PK page, and read by onActivityResult.
	 */
	private NewPkView pkview;

	/** 网络访问 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		// Form parameters for every request made through this helper, with match_id taken from the
		// Intent.
		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0")); // 平台
		pair.add(new BasicNameValuePair("app_version", Constants.APP_VERSION)); // 版本
		// The player id is joined with an empty string to turn it into the string value the pair
		// needs.
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()
				+ ""));
		pair.add(new BasicNameValuePair("match_id", match_id));
		// action must be a decimal string, because it is parsed to an int to pick the URL. The
		// parsed response is delivered to the listener.
		new WebRequestUtil(NewLaunchPlayActivity.this).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);

	}
}
