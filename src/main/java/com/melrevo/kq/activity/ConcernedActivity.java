/*
 * Lets the user pick teams to follow and save them. ConcernedFragment, added into R.id.line_fremt,
 * shows one tab per tournament. Concerned(id, icon, v) appends a picked team to ids and lists,
 * which the bottom GridAdapter shows as icons with delete buttons. The save button joins ids into
 * a comma-separated string and posts it as "teamids" with action "2100"; what happens after a
 * successful save depends on the intent's "type" extra. Results 200 and RESULT_OK from started
 * screens are forwarded to the caller.
 */
package com.melrevo.kq.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.model.BaseModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConcernedActivity extends FragmentActivity {
	private GridView line_concerned;
	public GridAdapter adapter;
	/**
	 * Icon addresses of picked teams, added in the same order as ids. After the first pick the
	 * adapter holds these same list objects, so its removals show up here.
	 */
	public List<String> lists = new ArrayList<String>();
	public List<String> ids = new ArrayList<String>();
	private Button but_sava;
	ConcernedFragment concerned = new ConcernedFragment();
	public LinearLayout line_bottom;
	LinearLayout back;
	/**
	 * Only decremented, by the grid's delete buttons; the bottom bar is hidden when a delete
	 * brings it to exactly 0.
	 */
	public int count = 0;
	/**
	 * string carries the comma-joined team ids for the save request, and type is the mode from the
	 * launching intent.
	 */
	public String string = "", type ="";
	private int num = 1;
	BaseModel base = new BaseModel();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tournament page is made afresh in init, so the saved copies (their team pages
		// can't be rebuilt without their context and tc_id) are not restored.
		super.onCreate(null);
		setContentView(R.layout.abc_concerned_team_activity);
		init();
		// Mode from the caller: "1" and "3" show the back control, and "3" also hides save. Any
		// value other than "1", "2" or "3" hides back and shows save, while "1" and "2" leave save
		// as the layout has it.
		type = getIntent().getStringExtra("type");
		if (type.equals("1")) {
			back.setVisibility(View.VISIBLE);
		} else if (type.equals("2")) {
			back.setVisibility(View.GONE);
		} else if(type.equals("3"))
		{
			back.setVisibility(View.VISIBLE);
			but_sava.setVisibility(View.GONE);
		}
		else {
			back.setVisibility(View.GONE);
			but_sava.setVisibility(View.VISIBLE);
		}
	}

	public void back (View view){
		finish();
	}
	private void init() {
		// The fragment's own onCreate starts the tournament request, so adding it here leads to
		// the tabs loading.
		getSupportFragmentManager().beginTransaction().add(R.id.line_fremt, concerned).show(concerned).commit();
		line_concerned = (GridView) findViewById(R.id.line_concerned);
		back = (LinearLayout) findViewById(R.id.back).findViewById(R.id.back);
		line_bottom = (LinearLayout) findViewById(R.id.line_bottom);
		but_sava = (Button) findViewById(R.id.but_sava);
		
		adapter = new GridAdapter(this);
		line_concerned.setAdapter(adapter);
		line_concerned.setSelector(new ColorDrawable(0));
		but_sava.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At least one picked team is required; otherwise a toast asks for one.
				if (ids.size()>=1) {
					string = "";
					for (int i = 0; i < ids.size(); i++) {
						string += ids.get(i) + ",";
					}
					// Example: ids ["5","9"] builds "5,9,", and cutting the trailing comma gives
					// "5,9".
					if (string.endsWith(",")) {
						string = string.substring(0, string.length() - 1);
					}
					Type typeinfo = new TypeToken<BaseModel>() {
					}.getType();
					doPullDate(false,typeinfo,"2100",new WebRequestUtilListener<Object>() {
						@Override
						public void onSucces(Object result) {
							base = (BaseModel) result;
							if (base.getResult_code().equals("0")) {
								// After a successful save, mode "1" returns result 200 and closes,
								// and mode "" opens MainActivity and closes; any other mode stays
								// on this screen.
								if (type.equals("1")) {
									setResult(200);
									finish();
								} else if (type.equals("")) {
									startActivity(new Intent(ConcernedActivity.this, MainActivity.class));
									finish();
								}
							} else
								Toast.makeText(ConcernedActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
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

				} else {
					Toast.makeText(ConcernedActivity.this, "至少关注一支球队", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});
	}

	/**
	 * Appends id and icon in the same order, then shows the bottom bar and rebinds the adapter to
	 * these two lists.
	 */
	public void Concerned(String id, String icon, View v) {
		lists.add(icon);
		ids.add(id);
		if (ids.size()==0||lists.size()==0) {
			line_bottom.setVisibility(View.GONE);
		}else {
			line_bottom.setVisibility(View.VISIBLE);
		adapter.SetItme(ids, lists);
		}
	}

	/**
	 * Passes the id to init of every tournament page the fragment holds, in tab order.
	 */
	public void Concerned(String id) {
		
	for (int i = 0; i < concerned.fragment.size(); i++) {
		
	concerned.fragment.get(i).init(id);	
	}
	}

	public class GridAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> list = new ArrayList<String>();
		private List<String> ids = new ArrayList<String>();
		ImagerLoader loader = new ImagerLoader();

		public GridAdapter(Context mContext) {
			this.mContext = mContext;

		}

		public void SetItme(List<String> list, List<String> lists) {
			if (list != null) {
				// Keeps the caller's lists themselves, so the activity and the adapter share them.
				this.ids = list;
				this.list = lists;
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.abc_view_team, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
				holder.delete = (ImageView) convertView.findViewById(R.id.delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each cell shows the icon address at its position. The delete listener is rebuilt on
			// every bind, so it captures the current position.
			loader.LoadImage(list.get(position), holder.imageView);
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the icon at this position, then hands the id at the same position to
					// Concerned(String) so the tournament pages receive it.
					list.remove(position);
					((ConcernedActivity) mContext).Concerned(ids.get(position));
					count--;
					if (count == 0) {
						line_bottom.setVisibility(View.GONE);
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView imageView, delete;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			// 21 matches ChooseFansTeamActivity.REQUEST_CODE_CREATE_HOURSE; a RESULT_OK for it is
			// forwarded and this screen closes.
			if(requestCode == 21)
			{
				this.setResult(RESULT_OK);
				finish();
			}
		}
		
		else if(resultCode == 200) {
			// A result of 200 from any request is forwarded as 200.
			setResult(200);
			finish();
		}
	}
	
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String URL,
			WebRequestUtilListener<Object> listener) {

		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", URL));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		Log.d("KGQ_APP", "string="+string+"num="+num);
		// teamids is whatever save last built in string, so the join must run before this call.
		pair.add(new BasicNameValuePair("teamids", string));
		new WebRequestUtil(this).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(URL)), typeinfo,
				pair, listener);
	}

}
