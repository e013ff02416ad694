// Stand-in for the Duiba points mall SDK's CreditActivity (cn.com.duiba.credits.CreditActivity): shows
// the mall page given in the "url" extra in a WebView under a title bar built in code (back button
// and page title, coloured by the "navColor" / "titleColor" extras when they are valid colours).
package cn.com.duiba.credits;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CreditActivity extends Activity {
	/** Callbacks of the mall page (share, login, copy a coupon code, points changed). */
	public interface CreditsListener {
		void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

		void onLoginClick(WebView webView, String currentUrl);

		void onCopyCode(WebView webView, String code);

		void onLocalRefresh(WebView webView, String credits);
	}

	public static CreditsListener creditsListener;

	protected WebView mWebView;
	protected TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int navColor = color(getIntent().getStringExtra("navColor"), Color.parseColor("#22313F"));
		int titleColor = color(getIntent().getStringExtra("titleColor"), Color.WHITE);
		float dp = getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setBackgroundColor(navColor);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView back = new TextView(this);
		back.setText("返回");
		back.setTextColor(titleColor);
		back.setTextSize(16);
		back.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
		back.setGravity(Gravity.CENTER);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mTitle = new TextView(this);
		mTitle.setTextColor(titleColor);
		mTitle.setTextSize(18);
		mTitle.setSingleLine(true);
		mTitle.setText("积分商城");
		bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp)));

		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (view.getTitle() != null && view.getTitle().length() > 0) mTitle.setText(view.getTitle());
			}
		});
		root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		String url = getIntent().getStringExtra("url");
		if (url != null) mWebView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) mWebView.goBack();
		else finish();
	}

	private static int color(String s, int fallback) {
		try {
			return Color.parseColor(s);
		} catch (RuntimeException e) {
			return fallback;
		}
	}
}
