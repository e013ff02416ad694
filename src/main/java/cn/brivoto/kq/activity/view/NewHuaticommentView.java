/*
 * Builds one comment row: it loads the avatar, sets the nickname and body, chooses a side badge
 * from user_select, and shortens the server timestamp to month-day and hour:minute.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.NewHuatiItmeModel;

import com.talridex.util.ImagerLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 话题评论: one comment on a vote theme with the side its author voted for (bear for A "1", cat for
 * B "2").
 */
public class NewHuaticommentView {
	private LayoutInflater inflater;
	private ImagerLoader loader = new ImagerLoader(true);

	public NewHuaticommentView(Activity context) {
		inflater = context.getLayoutInflater();
	}

	public View getView(NewHuatiItmeModel model) {
		View view = inflater.inflate(R.layout.new_huaticomment_item, null);
		loader.LoadImage(model.getIcon(), (ImageView) view.findViewById(R.id.img_icon));
		((TextView) view.findViewById(R.id.txt_name)).setText(model.getNickname());
		((TextView) view.findViewById(R.id.txt_content)).setText(model.getBody());
		ImageView img_type = (ImageView) view.findViewById(R.id.img_type);
		if ("1".equals(model.getUser_select())) {
			img_type.setImageResource(R.drawable.img_huati_bear);
		} else if ("2".equals(model.getUser_select())) {
			img_type.setImageResource(R.drawable.img_huati_cat);
		} else {
			// Any other value, including null, hides the badge entirely.
			img_type.setVisibility(View.GONE);
		}
		TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
		try {
			Calendar c = Calendar.getInstance();
			// The time must be in "yyyy-MM-dd HH:mm:ss". The year and seconds are dropped, and
			// Calendar.MONTH counts from 0, hence the +1.
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model.getTime()));
			// The month and day are not padded, while the hour and minute are, so 9:05 on the 7th
			// of month 3 shows as "3-7  09:05".
			txt_time.setText((c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + "  "
					+ String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
		} catch (Exception e) {
			// If the time is null or in another format, the raw string is shown instead.
			txt_time.setText(model.getTime());
		}
		return view;
	}
}
