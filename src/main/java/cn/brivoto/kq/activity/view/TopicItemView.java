/*
 * Builds a topic content view: a WebView loading the given address, followed by one
 * TopicHotItemView row per hot comment.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.AllitemModel;

import java.util.List;

public class TopicItemView{
	private Activity context;
	private LayoutInflater inflater;
	LinearLayout lay_hot;
	LinearLayout top;
	private WebView txt_uri;
	public TopicItemView(Activity context) {
		super();
		this.context = context;
		inflater = this.context.getLayoutInflater();
	}
	
    public View getView(List<AllitemModel> hotlist,String uri) {
		View view = inflater.inflate(R.layout.abc_activity_topicdetail_itme, null);
		txt_uri=(WebView) view.findViewById(R.id.txt_uri);
		lay_hot=(LinearLayout) view.findViewById(R.id.lay_hot);
		top=(LinearLayout) view.findViewById(R.id.top);
		txt_uri.loadUrl(uri);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		txt_uri.setWebViewClient(new WebViewClient());
		// A null list leaves the hot section empty. Each row gets a new TopicHotItemView because a
		// row's listeners read that instance's fields, and num 1 hides the floor label.
		if (hotlist!=null) {
			for (int i = 0; i < hotlist.size(); i++) {
				TopicHotItemView	hot = new TopicHotItemView(context);
				lay_hot.addView(hot.getView( hotlist.get(i),1));
			}
			return view;
		}else {
			return view;
		}
	}
}
