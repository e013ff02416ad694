/*
 * Builds one PK carousel page from a PKListModel and, for an open PK, lets the user take it.
 * getView inflates the layout. For any style but "1" it shows only the no-data block. Otherwise it
 * fills in names, icons, odds and points, routes the take button through a confirmation dialog to
 * accept, and makes the body open the detail screen. accept posts the request with the current
 * player id and, on result code "0", asks a hosting ViewPagerPKActivity to show the next page.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.PKListModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.DialogUtils;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.PKDetailActivity;
import com.melrevo.kq.activity.ViewPagerPKActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One page of the PK carousel. Style "1" is a PK that can be taken: the match, the two sides with
 * their odds, the prize and the stake; "接盘" takes the open side (2075) and the carousel moves on.
 * Style "2" is the page shown when there is no PK.
 */
public class PkviewpagerView {
	private Activity context;
	private LayoutInflater inflater;
	private String style;
	/**
	 * One loader serves all the images of every page this instance builds.
	 */
	private ImagerLoader loader = new ImagerLoader();
	/**
	 * Confirmation dialog bound to the activity; the click handler closes it through the static
	 * DialogUtils.dismiss().
	 */
	private DialogUtils dialog;

	public PkviewpagerView(Activity context, String style) {
		this.context = context;
		this.style = style;
		inflater = context.getLayoutInflater();
		dialog = new DialogUtils(context);
	}

	public View getView(final PKListModel model) {
		// Inflated with no parent, so each call returns a new, detached page that the caller
		// attaches.
		View view = inflater.inflate(R.layout.new_pkviewpager_view, null);
		// Any style but exactly "1" gets the empty page, and model is not read on that path.
		if (!style.equals("1")) {
			view.findViewById(R.id.ll_main).setVisibility(View.GONE);
			view.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
			return view;
		}
		loader.LoadImage(model.getIcon(), (ImageView) view.findViewById(R.id.img_icon));
		((TextView) view.findViewById(R.id.txt_name)).setText(model.getName() + " 发起的PK");
		((TextView) view.findViewById(R.id.team1_name)).setText(model.getTeam1().getName());
		((TextView) view.findViewById(R.id.team2_name)).setText(model.getTeam2().getName());
		loader.LoadImage(model.getTeam1().getIcon(), (ImageView) view.findViewById(R.id.team1_icon));
		loader.LoadImage(model.getTeam2().getIcon(), (ImageView) view.findViewById(R.id.team2_icon));
		// "3W" is a win/lose PK; anything else is over/under.
		String side1 = model.getOddtype().equals("3W") ? "主胜" : "大球";
		// Example: oddtype "3W" gives 主胜 and 客胜; any other value gives 大球 and 小球.
		String side2 = model.getOddtype().equals("3W") ? "客胜" : "小球";
		((TextView) view.findViewById(R.id.team1_rant)).setText(side1 + " " + model.getTeam1().getTeam1_rant());
		((TextView) view.findViewById(R.id.team2_rant)).setText(side2 + " " + model.getTeam2().getTeam2_rant());
		// win_team "1" is the side the creator took, so a taker gets the other one.
		((TextView) view.findViewById(R.id.txt_team)).setText("发起人选择：" + ("1".equals(model.getWin_team()) ? side1 : side2));
		((TextView) view.findViewById(R.id.brag)).setText("奖金：" + model.getWin_point() + "积分");
		((TextView) view.findViewById(R.id.accept_points)).setText("接盘需" + model.getAccept_brag() + "积分");
		TextView btn_join = (TextView) view.findViewById(R.id.btn_join);
		// Only state "0" gets the take button; every other state, null included, shows 已结束 and the
		// button is disabled.
		if ("0".equals(model.getState())) {
			btn_join.setText("接盘");
			btn_join.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When isCustomer returns true the tap stops here, before any event is logged
					// or any dialog is shown.
					if (new DemoHXSDKHelper().isCustomer(context)) {
						return;
					}
					// The same event name, pk_jie, goes to both MobclickAgent and TCAgent.
					MobclickAgent.onEvent(context, "pk_jie");
					TCAgent.onEvent(context, "pk_jie");
					// One listener handles both dialog buttons: it always dismisses the dialog,
					// and only btn_sure goes on to accept.
					dialog.showDialog(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtils.dismiss();
							if (v.getId() == R.id.btn_sure) {
								accept(model.getId());
							}
						}
					}, "接盘", "接盘需" + model.getAccept_brag() + "积分，确定接盘吗？", "取消", "接盘");
				}
			});
		} else {
			btn_join.setText("已结束");
			btn_join.setEnabled(false);
		}
		view.findViewById(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started for a result with request code 22, so the hosting activity gets the
				// outcome in its onActivityResult.
				context.startActivityForResult(new Intent(context, PKDetailActivity.class).putExtra("pk_id", model.getId()), 22);
			}
		});
		return view;
	}

	/**
	 * 接盘: takes the open side of the PK; on success the carousel loads the next PK.
	 */
	private void accept(String pk_id) {
		// Shown before the request; each of the three callbacks below hides it, so any new
		// callback path must hide it too.
		CPorgressDialog.showProgressDialog("正在接盘", context);
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", "2075"));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		// The player id becomes text by appending an empty string.
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("pk_id", pk_id));
		// The reply is parsed as a BaseModel, which is why onSucces can cast its result to one.
		new WebRequestUtil(context).execute(false, AppConfig.getInstance().makeUrl(2075), new TypeToken<BaseModel>() {
		}.getType(), pair, new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				CPorgressDialog.hideProgressDialog();
				BaseModel model = (BaseModel) result;
				// Result code "0" means success; any other code shows the server's message
				// instead.
				if (model.getResult_code().equals("0")) {
					Toast.makeText(context, "接盘成功", Toast.LENGTH_SHORT).show();
					// The carousel moves on only when the page lives in ViewPagerPKActivity; in
					// any other activity the toast is all that happens.
					if (context instanceof ViewPagerPKActivity) {
						((ViewPagerPKActivity) context).showNext();
					}
				} else {
					Toast.makeText(context, model.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(Object result) {
				CPorgressDialog.hideProgressDialog();
			}

			@Override
			public void onError() {
				CPorgressDialog.hideProgressDialog();
			}
		});
	}
}
