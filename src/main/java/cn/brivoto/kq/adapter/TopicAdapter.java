/*
 * Feeds TopicitemModel rows to a list. setItem swaps in the caller's list and refreshes. getView
 * reuses or inflates abc_topic_item and fills its picture, title and comment count. The adapter
 * itself holds no click handling and no other state.
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.TopicitemModel;

import com.talridex.util.ImagerLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表: picture, title and comment count of each topic; the host opens the topic on a tap.
 */
public class TopicAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount is 0 until setItem gets a non-null list.
	 */
	private List<TopicitemModel> list = new ArrayList<TopicitemModel>();
	private LayoutInflater inflater;
	private ImagerLoader loader = new ImagerLoader();

	public TopicAdapter(Activity context) {
		inflater = context.getLayoutInflater();
	}

	/**
	 * A null list is ignored and the current rows stay.
	 */
	public void setItem(List<TopicitemModel> list) {
		if (list != null) {
			this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A reused row is fully overwritten below, because all three views are set on every
			// bind.
			convertView = inflater.inflate(R.layout.abc_topic_item, null);
		}
		// count is text appended as it is, so "12" shows 12评论.
		TopicitemModel topic = list.get(position);
		loader.LoadImage(topic.getIcon(), (ImageView) convertView.findViewById(R.id.img_icon));
		((TextView) convertView.findViewById(R.id.txt_title)).setText(topic.getTitle());
		((TextView) convertView.findViewById(R.id.txt_count)).setText(topic.getCount() + "评论");
		return convertView;
	}
}
