package cn.brivoto.kq.adapter;

import android.app.Activity;

import cn.brivoto.kq.model.MatchInfoModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 赛程列表 fed with the raw "matchs" rows (time, name, state, timeing, team1/team2, isShowDate); each
 * row is read into a MatchInfoModel and drawn like NewMatchAdapter draws it.
 */
public class MatchAdapter extends NewMatchAdapter {
	private Gson gson = new Gson();

	public MatchAdapter(Activity context) {
		super(context);
	}

	public void setItem(JSONArray matchs, int type) {
		if (matchs != null) {
			List<MatchInfoModel> list = new ArrayList<MatchInfoModel>();
			for (int i = 0; i < matchs.length(); i++) {
				// Each raw row goes through toString back into Gson. A null array is ignored, and
				// type is passed on unchanged.
				list.add(gson.fromJson(matchs.optJSONObject(i).toString(), MatchInfoModel.class));
			}
			setItem(list, type);
		}
	}
}
