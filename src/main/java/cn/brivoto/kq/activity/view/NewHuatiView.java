/*
 * Builds one pager page from a NewHuatiModel in one of two layouts, and lets the user vote between
 * two options. With type 0 it shows a banner whose comments area opens NewHuatiActivity. Any other
 * type shows a square page with the two option controls. A click stores "1" or "2" in select and
 * calls initData, which sends that value with th_id through doPullDate. On success it redraws the
 * rate bar, locks the controls and passes the returned choice to the hosting NewHuatiActivity. The
 * widget fields always refer to the view most recently inflated by getView, so clicks update the
 * last page built.
 */
package cn.brivoto.kq.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.NewHuatiModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DisplayUtil;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.NewHuatiActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewHuatiView {

	private LayoutInflater inflater;
	private Activity context;
	private View view;
	private TextView txt_text, txt_a, txt_b, text_a, text_b, text_name1,
			text_name2, txt_line;
	private ImageView img_a, img_b, img_bg;
	private RelativeLayout ll_b, lin_comments;
	private LinearLayout lin, ll_a;
	/**
	 * Replaced by the server reply in initData; only its result code, message and theme rates are
	 * read.
	 */
	private NewHuatiModel basemodel = new NewHuatiModel();
	private int w_screen, h_screen;
	/**
	 * th_id is set only in the voting layout and select only by a click, and doPullDate sends both
	 * in the request.
	 */
	private String th_id, select;
	private ImagerLoader imagerLoader = new ImagerLoader(true);

	/**
	 * The lint annotation covers setImageAlpha below, which needs a newer API level than some
	 * devices have.
	 */
	@SuppressLint("NewApi")
	public View getView(final NewHuatiModel model, int type) {
		view = inflater.inflate(R.layout.new_huati_view, null);
		init();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		w_screen = dm.widthPixels;
		h_screen = dm.heightPixels;
		txt_text.setText(model.getText());
		txt_a.setText(model.getSelect_a_rate() + "%");
		txt_b.setText(model.getSelect_b_rate() + "%");
		// The bar is 200dp wide at 100%. For example, a rate of "35" at 3x density gives 600 * 35
		// / 100 = 210 px, using integer division. The rate must parse as a whole number, or
		// parseInt throws.
		text_a.setWidth(DisplayUtil.dip2px(context, 200)
				* Integer.parseInt(model.getSelect_a_rate()) / 100);
		text_b.setWidth(-1);
		img_bg.setImageAlpha(180);
		txt_line.getBackground().setAlpha(136);
		if (type == 0) {
			imagerLoader.LoadImage(model.getImage(),img_bg);
			lin.setVisibility(View.GONE);
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			// Height is two thirds of the screen width, so a 1080 px wide screen gives 720 px.
			params.height = w_screen * 2 / 3;
			params.width = w_screen;
			view.setLayoutParams(params);

			lin_comments.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DemoHXSDKHelper mDemoHXSDKHelper=new DemoHXSDKHelper();
					// When isCustomer is true, the click does nothing: no analytics event and no
					// screen change.
					if (!mDemoHXSDKHelper.isCustomer(context)) {
						MobclickAgent.onEvent(context, "home_topic");
						TCAgent.onEvent(context, "home_topic");
						Intent intent = new Intent();
						intent.setClass(context, NewHuatiActivity.class);
						intent.putExtra("th_id", model.getId());

						// Request code 0. The topic id travels under the same "th_id" key that
						// doPullDate sends.
						context.startActivityForResult(intent, 0);
					}
				}
			});

		} else {
			imagerLoader.LoadImage(model.getIcon(),img_bg);

			th_id = model.getId();

			text_name1.setText(model.getOptions_a());
			text_name2.setText(model.getOptions_b());
			ll_a.getBackground().setAlpha(100);
			ll_b.getBackground().setAlpha(100);
			text_name1.setTextColor(Color.argb(180, 255, 255, 255));
			text_name2.setTextColor(Color.argb(180, 255, 255, 255));
			lin.setVisibility(View.VISIBLE);
			ViewPager.LayoutParams params = new ViewPager.LayoutParams();
			params.height = w_screen;
			params.width = w_screen;
			view.setLayoutParams(params);
			// A stored choice greys out the other option's image and attaches no click listeners,
			// so only pages without a vote can send one. A null user_select throws here.
			if (model.getUser_select().equals("1")) {
				img_b.setImageResource(R.drawable.img_huati_cat_g);
			} else if (model.getUser_select().equals("2")) {
				img_a.setImageResource(R.drawable.img_huati_bear_g);
			} else {
				// Not voted yet: option "1" is side A, option "2" is side B
				img_b.setImageResource(R.drawable.img_huati_cat);
				img_a.setImageResource(R.drawable.img_huati_bear);
				// The image and its container both map to the same choice, so either one can be
				// tapped.
				img_a.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						select = "1";
						initData();
					}
				});
				img_b.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						select = "2";
						initData();
					}
				});
				ll_a.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						select = "1";
						initData();
					}
				});
				ll_b.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						select = "2";
						initData();
					}
				});
			}

		}
		return view;
	}

	public NewHuatiView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	private void initData() {
		// The anonymous TypeToken subclass keeps the generic type so WebRequestUtil can parse the
		// reply into a NewHuatiModel.
		Type typeinfo = new TypeToken<NewHuatiModel>() {
		}.getType();
		doPullDate(true, typeinfo, "2167",
				new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						basemodel = (NewHuatiModel) result;
						// Only result code "0" updates the page; any other code shows the server's
						// message and leaves the controls clickable for a retry.
						if (basemodel.getResult_code().equals("0")) {
							// Uses the same mapping as getView: choosing "1" greys the cat image,
							// and any other value greys the bear image.
							if (select.equals("1")) {
								img_b
										.setImageResource(R.drawable.img_huati_cat_g);
							} else {
								img_a
										.setImageResource(R.drawable.img_huati_bear_g);
							}
							// Recomputed from the theme inside the reply, not from the model
							// passed to getView, so the bar shows the rates after this vote.
							text_a
									.setWidth(DisplayUtil.dip2px(context, 200)
											* Integer.parseInt(basemodel
													.getTheme()
													.getSelect_a_rate()) / 100);
							text_b.setWidth(-1);
							txt_a.setText(basemodel.getTheme()
									.getSelect_a_rate()
									+ "%");
							txt_b.setText(basemodel.getTheme()
									.getSelect_b_rate()
									+ "%");
							// Disabling all four targets stops a second vote from this page.
							img_b.setClickable(false);
							img_a.setClickable(false);
							ll_a.setClickable(false);
							ll_b.setClickable(false);
							// Sets result code 10 on the host. The cast below requires the host to
							// be a NewHuatiActivity, or a ClassCastException is thrown.
							context.setResult(10);
							((NewHuatiActivity) context).select = basemodel
									.getTheme().getUser_select();
						} else {
							Toast.makeText(context, basemodel.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

					}

					// A failure or error changes nothing, so the user can tap again.
					@Override
					public void onFail(Object result) {

					}

					@Override
					public void onError() {

					}
				});
	}

	private void init() {
		txt_text = (TextView) view.findViewById(R.id.txt_text);
		txt_a = (TextView) view.findViewById(R.id.txt_a);
		txt_b = (TextView) view.findViewById(R.id.txt_b);
		text_a = (TextView) view.findViewById(R.id.text_a);
		text_b = (TextView) view.findViewById(R.id.text_b);
		text_name1 = (TextView) view.findViewById(R.id.text_name1);
		text_name2 = (TextView) view.findViewById(R.id.text_name2);
		img_a = (ImageView) view.findViewById(R.id.img_a);
		img_b = (ImageView) view.findViewById(R.id.img_b);
		img_bg = (ImageView) view.findViewById(R.id.img_bg);
		ll_a = (LinearLayout) view.findViewById(R.id.ll_a);
		ll_b = (RelativeLayout) view.findViewById(R.id.ll_b);
		lin = (LinearLayout) view.findViewById(R.id.lin);
		lin_comments = (RelativeLayout) view.findViewById(R.id.lin_comments);
		txt_line = (TextView) view.findViewById(R.id.txt_line);

	}

	/**
	 * Sends the action, platform, version, player id, topic id, an empty body and the chosen side.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();

		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform",
				"0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId()
				+ ""));
		pair.add(new BasicNameValuePair("th_id", th_id));
		pair.add(new BasicNameValuePair("body", ""));
		pair.add(new BasicNameValuePair("select", select));

		// The action string is also parsed to an int to build the URL, so it must be numeric.
		new WebRequestUtil(context).execute(isLazyLoad, AppConfig.getInstance()
				.makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}

}
