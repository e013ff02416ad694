/*
 * Binds a list of news-comment records to list rows, showing each sender's name and icon, the
 * message, play info, room name and a short creation time. The caller supplies data through
 * setItem, and the list widget then calls getCount and getView for each visible row. Each row
 * reuses its view and a holder of cached child views through the view's tag. The creation time is
 * parsed from text and reformatted as month-day and hour:minute.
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
import cn.brivoto.kq.model.NewsCommentItemModel;

import com.talridex.util.ImagerLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdapterNewsComment extends BaseAdapter {

	/**
	 * Stays null until setItem gets a non-null list; getCount reports 0 until then.
	 */
	private List<NewsCommentItemModel> records;
	/**
	 * One loader instance serves the icon of every row.
	 */
	ImagerLoader loader = new ImagerLoader();
	private Activity context = null;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it only ever refers to the row currently being bound.
	 */
	private OneHolder oneHolder;

	public AdapterNewsComment(Activity context) {
		super();
		this.context = context;
		this.inflater = context.getLayoutInflater();
	}

	/**
	 * A null argument is ignored and the previous list is kept. A non-null list is stored as given
	 * and the view is refreshed.
	 */
	public void setItem(List<NewsCommentItemModel> records) {
		if(null != records){
			this.records = records;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return null == records ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is kept only when a new row is inflated. For a recycled view it is
		// replaced by the one stored in the tag.
		oneHolder = new OneHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.abc_new_comment, null);
			oneHolder.img_icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			oneHolder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			oneHolder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);
			oneHolder.tv_message = (TextView) convertView
					.findViewById(R.id.tv_message);
			oneHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			oneHolder.txt_from = (TextView) convertView
					.findViewById(R.id.txt_from);
			// Storing the holder lets recycled rows skip the findViewById lookups.
			convertView.setTag(oneHolder);

		} else {
			oneHolder = (OneHolder) convertView.getTag();
		}
		//加载图片
		oneHolder.txt_name.setText(records.get(position).getSender_name());
		loader.LoadImage(records.get(position).getSender_icon(),
				oneHolder.img_icon);
		
		oneHolder.tv_message.setText(records.get(position).getMessage_body());
		oneHolder.tv_content.setText(records.get(position).getPlay_info());
		oneHolder.txt_from.setText(records.get(position).getRoom_name());
		// Parsed with the pattern below. Calendar months start at 0, so 1 is added before display.
		String startTime = records.get(position).getCreate_time();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		Date date = null;
        try {
            date = format.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        } 
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int h= calendar.get(Calendar.HOUR_OF_DAY);
        int m=calendar.get(Calendar.MINUTE);
        // Pad single-digit hours and minutes with a leading zero
        if((h<=9&&h>0)&&(m<=9&&m>0)){
        	oneHolder.txt_time.setText((calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+"  "+"0"+(h==0?h+"0":h)+":"+"0"+(m==0?m+"0":m));
        }else if((h<=9&&h>0)&&(m>9)){
        	oneHolder.txt_time.setText((calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+"  "+"0"+(h==0?h+"0":h)+":"+(m==0?m+"0":m));
        }else if((h>9)&&(m<=9&&m>0)){
        	oneHolder.txt_time.setText((calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+"  "+(h==0?h+"0":h)+":"+"0"+(m==0?m+"0":m));
        }else{
        	oneHolder.txt_time.setText((calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+"  "+(h==0?h+"0":h)+":"+(m==0?m+"0":m));
        }
		return convertView;
	}

	class OneHolder {
		private TextView tv_message;
		private TextView txt_from;
		private ImageView img_icon;
		private TextView txt_name;
		private TextView txt_time;
		private TextView tv_content;
	}
}
