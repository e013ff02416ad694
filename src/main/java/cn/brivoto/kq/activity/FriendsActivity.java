/*
 * Shows the points balance and a paged list of settled plays. onCreate shows the passed score,
 * then asks 2104 for the balance and 2158 for page 1 of the records. Pull-to-refresh repeats both
 * requests, and load-more asks 2158 for the next page. Both requests go through doPullDate, which
 * adds the page field only for 2158. page is shared state: it is raised before a load-more request
 * and stepped back when that page fails or comes back empty, so the next try asks for the same
 * page.
 */
package cn.brivoto.kq.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.NewsCommentItemModel;
import cn.brivoto.kq.model.NewsCommentModel;
import cn.brivoto.kq.model.PointsModel;

import com.google.gson.reflect.TypeToken;
import com.melrevo.football.AppConfig;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的积分: the user's points (the "score" extra at once, then the balance from 2104) and the points
 * each settled play won or lost (the settled rows of the play records 2158), paged.
 */
public class FriendsActivity extends AgentActivity {
	private TextView txt_score, tv_empty;
	private XListView list;
	/**
	 * The page that 2158 is asked for next; it starts at 1.
	 */
	private int page = 1;
	/**
	 * Only rows whose state is "1" are kept, so a page may add fewer rows than it returned, or
	 * none at all.
	 */
	private List<NewsCommentItemModel> records = new ArrayList<NewsCommentItemModel>();
	private LedgerAdapter adapter = new LedgerAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_points);
		txt_score = (TextView) findViewById(R.id.txt_score);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		list = (XListView) findViewById(R.id.list);
		String score = getIntent().getStringExtra("score");
		// A missing extra shows 0 until 2104 answers.
		txt_score.setText(score == null ? "0" : score);
		list.setAdapter(adapter);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Reset before the calls, because doPullDate reads page when it builds the 2158
				// request.
				page = 1;
				loadPoints();
				loadRecords(true);
			}

			@Override
			public void onLoadMore() {
				// Raised before the request reads it. For example, on page 2 a load-more asks for
				// 3, and an empty or failed answer puts it back to 2.
				page++;
				loadRecords(false);
			}
		});
		loadPoints();
		loadRecords(true);
	}

	public void back(View view) {
		finish();
	}

	private void loadPoints() {
		Type typeinfo = new TypeToken<PointsModel>() {
		}.getType();
		doPullDate(false, typeinfo, "2104", new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				PointsModel model = (PointsModel) result;
				if (model.getResult_code().equals("0")) {
					txt_score.setText(model.getPoints());
				} else {
					Toast.makeText(FriendsActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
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

	/** A refresh replaces the rows with page 1; an empty later page steps page back. */
	private void loadRecords(final boolean isRefresh) {
		Type typeinfo = new TypeToken<NewsCommentModel>() {
		}.getType();
		doPullDate(false, typeinfo, "2158", new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				// Stops both the pull header and the footer, whatever the answer.
				onFinishLoad();
				NewsCommentModel model = (NewsCommentModel) result;
				if (!model.getResult_code().equals("0")) {
					Toast.makeText(FriendsActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
					// A refresh never steps page back, since it is already 1.
					if (!isRefresh && page > 1) page--;
					return;
				}
				// A null list counts as empty.
				List<NewsCommentItemModel> got = model.getRecords_playBet() == null
						? new ArrayList<NewsCommentItemModel>() : model.getRecords_playBet();
				// Cleared only once the answer arrives, so the old rows stay on screen during a
				// refresh.
				if (isRefresh) records.clear();
				// An empty load-more page does not return here; with nothing to add it only
				// redraws.
				if (!isRefresh && got.size() == 0) {
					Toast.makeText(FriendsActivity.this, "没有更多数据了.", Toast.LENGTH_SHORT).show();
					if (page > 1) page--;
				}
				for (NewsCommentItemModel item : got) {
					// Plays that are not yet settled are dropped.
					if ("1".equals(item.getState())) records.add(item);
				}
				adapter.notifyDataSetChanged();
				// The hint depends on all the kept rows. A refresh whose page holds only unsettled
				// plays therefore shows it.
				tv_empty.setVisibility(records.size() > 0 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onFail(Object result) {
				onFinishLoad();
				if (!isRefresh && page > 1) page--;
			}

			@Override
			public void onError() {
				onFinishLoad();
				if (!isRefresh && page > 1) page--;
			}
		});
	}

	private void onFinishLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(DateUtil.date2String());
	}

	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action, WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		// Only the records action is paged; 2104 is sent without u_page.
		if (action.equals("2158")) pair.add(new BasicNameValuePair("u_page", page + ""));
		// The action string is parsed to pick the URL, so it must be a number such as "2104".
		new WebRequestUtil(this).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo,
				pair, listener);
	}

	private class LedgerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) view = getLayoutInflater().inflate(R.layout.abc_points_item, null);
			NewsCommentItemModel item = records.get(position);
			// Categories wager, pk and guess get their labels; any other category gives an empty
			// label before the message.
			String kind = "wager".equals(item.getCategory()) ? "预测" : "pk".equals(item.getCategory()) ? "PK"
					: "guess".equals(item.getCategory()) ? "时时猜" : "";
			((TextView) view.findViewById(R.id.tv_name)).setText(kind + "  " + (item.getMessage() == null ? "" : item.getMessage()));
			((TextView) view.findViewById(R.id.tv_time)).setText(item.getCreatetime());
			int points = 0;
			try {
				// result_bet_user holds the signed points. A missing or non-numeric value shows as
				// 0.
				points = Integer.parseInt(item.getResult_bet_user());
			} catch (NumberFormatException e) {
			}
			TextView tv_points = (TextView) view.findViewById(R.id.tv_points);
			// A positive value gets "+", so 30 shows "+30积分". A negative value keeps its own
			// minus, so -20 shows "-20积分", and 0 shows "0积分".
			tv_points.setText((points > 0 ? "+" : "") + points + "积分");
			// Zero and gains are shown in orange, losses in kq_main.
			tv_points.setTextColor(getResources().getColor(points >= 0 ? R.color.orange : R.color.kq_main));
			return view;
		}
	}
}
