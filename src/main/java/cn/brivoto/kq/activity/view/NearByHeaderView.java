/*
 * Shows a single banner image at the top of the nearby screen and opens a screen chosen by the
 * banner's type when it is tapped. getView must run before initView, because initView uses the
 * image view that getView finds. Each tap is recorded with both analytics services before any
 * navigation happens.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BannerModel;

import com.talridex.util.ImagerLoader;
import com.melrevo.kq.activity.HourseCardActivity;
import com.melrevo.kq.activity.WebsiteActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class NearByHeaderView {
	private LayoutInflater inflater;
	private Activity context;
	private ImageView iv_top;
	private ImagerLoader loader = new ImagerLoader(true);

	public NearByHeaderView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();

	}

	public View getView() {
		View view = inflater.inflate(R.layout.abc_nearby_top_view, null);
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		return view;

	}

	/**
	 * Requires a prior getView call; before that iv_top is null. The click listener captures this
	 * bannerModel, so calling initView again replaces both the image and the tap target.
	 */
	public void initView(final BannerModel bannerModel) {

		if (bannerModel != null) {

			loader.LoadImage(bannerModel.getIcon(), iv_top);
		}
		// The listener is set even when bannerModel is null, so a tap then opens nothing.
		iv_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(context, "banner1");
				TCAgent.onEvent(context, "banner1");
				if (bannerModel == null) {
					return;
				}
				// Type "0" opens a web page with the body URL and type extra "6". Type "1" opens
				// the house card screen. Any other type only records the analytics event. For
				// example, a body_url of "12,34" gives roomId "12" and groupId "34".
				if (bannerModel.getType().equals("0")) {
					Intent intent = new Intent(context, WebsiteActivity.class);
					intent.putExtra("type", "6");
					intent.putExtra("url", bannerModel.getBody_url());
					context.startActivity(intent);
				} else if (bannerModel.getType().equals("1")) {
					Intent intent = new Intent(context,
							HourseCardActivity.class);
					// body_url holds "roomId,groupId"
					intent.putExtra("groupId", bannerModel.getBody_url()
							.split(",")[1]);
					intent.putExtra("roomId", bannerModel.getBody_url()
							.split(",")[0]);
					context.startActivity(intent);
				}
			}
		});

	}
}
