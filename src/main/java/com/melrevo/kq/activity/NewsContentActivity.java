/*
 * Loads one news article, chosen by the "id" intent extra, from server action 2078 and shows its
 * title, count, a formatted time with its source, and its HTML body in a WebView. The view setup
 * in onCreate must run before the request, because the success callback writes into those views.
 * The WebView is configured after each successful load: single-column layout, no zoom, JavaScript
 * off, and an initial scale taken from the screen width. Leaving with back returns RESULT_OK with
 * the same id to the caller.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchNewsContentItmeModel;
import cn.brivoto.kq.model.MatchNewsContentModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsContentActivity extends AgentActivity {

	private TextView txt_title, txt_time, txt_count, text_content;
	private WebView web;
	private Handler handler;
	private String html;
	private ImagerLoader loader = new ImagerLoader();
	/**
	 * Starts as an empty model and is replaced by the parsed response on each successful load.
	 */
	MatchNewsContentModel content = new MatchNewsContentModel();
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_news_content);
		id = getIntent().getStringExtra("id");
		initView();
		initData();
	}

	public void initData() {
		doShowNearby(true, true);
	}

	// 加载数据请求页面
	public void doShowNearby(final boolean isRefresh, boolean isLazyLoad) {
		Type typeinfo = new TypeToken<MatchNewsContentModel>() {
		}.getType();
		doPullDate(isLazyLoad, typeinfo, "2078",
				new WebRequestUtilListener<Object>() {
					@SuppressWarnings("deprecation")
					@Override
					public void onSucces(Object result) {
						content = (MatchNewsContentModel) result;
						if (content.getResult_code().equals("0")) {
							MatchNewsContentItmeModel contentItme = content.getNews();
							txt_title.setText(contentItme.getTitle());
							txt_count.setText(contentItme.getCount() + "");
							String startTime = contentItme.getTime();
							// Expects the server time as "yyyy-MM-dd HH:mm:ss", parsed in the
							// device's default time zone.
							SimpleDateFormat f = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							Date date = null;
							try {
								date = f.parse(startTime);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(date);
							int hour = calendar.get(Calendar.HOUR_OF_DAY);
							int min = calendar.get(Calendar.MINUTE);
							// Zero-pads the hour and minute by branch. The first branch covers
							// hour 1–9 with minute 1–9, the second covers hour 1–9 with minute ten
							// or more, and the third covers hour ten or more with minute 1–9. The
							// last branch shows a zero hour or minute as "00" by appending "0".
							// For example, 8:05 gives "08:05" and 14:00 gives "14:00".
							if (hour <= 9 && hour > 0 && min <= 9 && min > 0) {
								txt_time.setText((calendar.get(Calendar.MONTH) + 1)
										+ "月"
										+ calendar.get(Calendar.DAY_OF_MONTH)
										+ "日" + "0" + hour + ":" + "0" + min+"  来源："+contentItme.getFrom());
							} else if (hour <= 9 && hour > 0 && min > 9) {
								txt_time.setText((calendar.get(Calendar.MONTH) + 1)
										+ "月"
										+ calendar.get(Calendar.DAY_OF_MONTH)
										+ "日" + "0" + hour + ":" + min+"  来源："+contentItme.getFrom());
							} else if (hour > 9 && min <= 9 && min > 0) {
								txt_time.setText((calendar.get(Calendar.MONTH) + 1)
										+ "月"
										+ calendar.get(Calendar.DAY_OF_MONTH)
										+ "日" + hour + ":" + "0" + min+"  来源："+contentItme.getFrom());
							} else {
								txt_time.setText((calendar.get(Calendar.MONTH) + 1)
										+ "月"
										+ calendar.get(Calendar.DAY_OF_MONTH)
										+ "日"
										+ (hour == 0 ? hour  + "0" : hour)
										+ ":"
										+ (min == 0 ? min + "0"  : min)+"  来源："+contentItme.getFrom());
							}
							html = contentItme.getContent();
							WebSettings set = web.getSettings();
							set.setUseWideViewPort(false);
							set.setLoadWithOverviewMode(false);
							set.setAllowFileAccess(true);
							set.setJavaScriptCanOpenWindowsAutomatically(true);
							set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 显示为一列
							set.setJavaScriptEnabled(false);
							set.setBuiltInZoomControls(false);// 不显示缩放按钮
							set.setSupportZoom(false);
							set.setDefaultTextEncodingName("utf-8");
							set.setAppCacheEnabled(true);
							web.loadDataWithBaseURL(null, html, "text/html",
									"utf-8", null);
							// A plain WebViewClient keeps link navigation inside this WebView
							// instead of handing it to another app.
							web.setWebViewClient(new WebViewClient());
							set.setDefaultFontSize(27);
							// set default zoom
							int density = getResources().getDisplayMetrics().densityDpi;
							WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
							// Low density zooms to CLOSE and high density to FAR; medium and any
							// other density keep MEDIUM.
							switch (density) {
							case DisplayMetrics.DENSITY_LOW:
								zoomDensity = WebSettings.ZoomDensity.CLOSE;
								break;
							case DisplayMetrics.DENSITY_MEDIUM:
								zoomDensity = WebSettings.ZoomDensity.MEDIUM;
								break;
							case DisplayMetrics.DENSITY_HIGH:
								zoomDensity = WebSettings.ZoomDensity.FAR;
								break;
							}
							set.setDefaultZoom(zoomDensity);
							DisplayMetrics displayMetrics = new DisplayMetrics();
					        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
					        // Divides the screen width by 420, rounded to two decimals, and then
					        // multiplies by 73 to get a percentage scale. For example, 1080 px
					        // gives 2.57, and 2.57 × 73 = 187.61, truncated to 187. The US symbols
					        // keep the decimal point a dot, so Float.valueOf can parse the string.
					        String str = df.format(displayMetrics.widthPixels / 420.0f);
					        Log.i("KGQ_APP", "scale = "+ Float.valueOf(str));
					        web.setInitialScale((int)(Float.valueOf(str)*73));
						}else{
							Toast.makeText(
									NewsContentActivity.this,
									content.getMessage(),
									Toast.LENGTH_SHORT).show();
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
	 * Sends the article id both as a form parameter and as a separate argument to the request
	 * helper, along with the action, app version, platform "0" and player id.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(this)));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()
				+ ""));
		pair.add(new BasicNameValuePair("id", id));
		new WebRequestUtil(this).execute(action,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)), id,
				typeinfo, pair, listener);
	}

	// 初始化控件
	private void initView() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_count = (TextView) findViewById(R.id.txt_count);
		txt_time = (TextView) findViewById(R.id.txt_time);
		web = (WebView) findViewById(R.id.web);
	}

	// 返回上一页
	public void back(View view) {
		// Hands the article id back so the calling screen can tell which article was viewed.
		setResult(RESULT_OK, new Intent().putExtra("id", id));
		finish();
	}
}
