/*
 * Shows one web page chosen by the launching intent's "type" extra, with a matching header title.
 * onCreate inflates the layout, then init reads the extra and branches on it: types 0, 3, 4, 5 and
 * 7 load fixed pages into the WebView, types 6, 8 and 9 load the intent's "url" extra, and type 1
 * hands a page to another app.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;

import java.util.Date;

public class WebsiteActivity extends AgentActivity{
	
	private String type;
	private WebView webView;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.abc_activity_website);
		
		init();
	}
	
	
	/**
	 * Ends the activity; the View parameter fits a layout click handler.
	 */
	public void back(View view){
		finish();
	}
	
	/**
	 * Must run after setContentView, since findViewById needs the inflated layout; a type matching
	 * no branch leaves the WebView empty.
	 */
	private void init(){
		type = this.getIntent().getStringExtra("type");
		webView = (WebView) findViewById(R.id.webView);
		title = (TextView) findViewById(R.id.title);
		
		// The rule pages get a time parameter so the WebView does not show a cached copy
		if(type.equals("1")){
			
			title.setText("官方微博");
			// A view intent lets the system open the address in another app, while this screen
			// stays beneath with nothing loaded.
			Intent intent = new Intent();        
			intent.setAction("android.intent.action.VIEW");    
			Uri content_url = Uri.parse("http://weibo.com/u/0000000000");   
			intent.setData(content_url);  
			startActivity(intent);
			
		}else if(type.equals("0")){
			
			title.setText("官网");
			webView.loadUrl("http://m.sportsite.example/");
			// A plain WebViewClient keeps followed links inside this WebView instead of opening a
			// browser.
			webView.setWebViewClient(new WebViewClient());
			
		}else if(type.equals("5")){
			title.setText("吹牛规则");
			webView.loadUrl("http://images.sportsite.example/boasting.html?time=" + ((new Date()).getTime()));
			webView.setWebViewClient(new WebViewClient());
			
		}else if(type.equals("4")){
			title.setText("时时猜规则");
			webView.loadUrl("http://images.sportsite.example/cai.html?time=" + ((new Date()).getTime()));
			webView.setWebViewClient(new WebViewClient());
			
			
		}else if(type.equals("3")){
			title.setText("PK玩法");
			webView.loadUrl("http://images.sportsite.example/pk.html?time=" + ((new Date()).getTime()));
			webView.setWebViewClient(new WebViewClient());
		}else if(type.equals("6")){
			title.setText("活动");
			// The caller must supply the "url" extra for types 6, 8 and 9.
			webView.loadUrl(this.getIntent().getStringExtra("url"));
			webView.setWebViewClient(new WebViewClient());
		}else if(type.equals("7")){
			title.setText("榜单规则");
			webView.loadUrl("http://images.sportsite.example/billboard.html?time=" + ((new Date()).getTime()));
			webView.setWebViewClient(new WebViewClient());
		}else if(type.equals("8")){
			title.setText("系统活动");
			webView.loadUrl(this.getIntent().getStringExtra("url"));
			webView.setWebViewClient(new WebViewClient());
		}else if(type.equals("9")){
			title.setText("奖品");
			webView.loadUrl((this.getIntent().getStringExtra("url")));
			webView.setWebViewClient(new WebViewClient());
		}
		
	}

}
