/*
 * Inflates one competition record row and looks up its type label, image, button, text views and
 * content container into fields. The fields hold the views of the most recently inflated row, so
 * each getView call overwrites the previous row's references; the model argument is not read.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.CompetitionrecordsModel;

import com.talridex.util.ImagerLoader;

import org.json.JSONException;

public class CompetitionView {

	TextView txt_no;

	TextView txt;

	TextView txt1;

	TextView txt_type;

	ImageView img;

	Button btn_ya;

	TextView txt_yes;

	LinearLayout lay_content;

	private Button txt_reply;

	String reply_nickname;

	ImagerLoader loader = new ImagerLoader();

	private LayoutInflater inflater;

	public String getComment_id() {
		return comment_id;
	}

	/**
	 * Starts as an empty string and is only read through getComment_id.
	 */
	String comment_id = "";

	private Activity context;

	public CompetitionView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	public String getReply_nickname() {
		return reply_nickname;
	}

	public View get(int i) {
		return null;
	}

	public View getView(CompetitionrecordsModel competitionModel)
			throws JSONException {
		// Each call inflates a fresh row with a null parent, so the caller attaches the returned
		// view itself.
		View view = inflater.inflate(R.layout.abc_activity_itme, null);

		txt_type = (TextView) view.findViewById(R.id.txt_type);
		img = (ImageView) view.findViewById(R.id.img);
		btn_ya = (Button) view.findViewById(R.id.btn_ya);
		txt_no = (TextView) view.findViewById(R.id.txt_no);
		txt = (TextView) view.findViewById(R.id.txt);
		txt_yes = (TextView) view.findViewById(R.id.txt_yes);
		txt1 = (TextView) view.findViewById(R.id.txt1);

		lay_content = (LinearLayout) view.findViewById(R.id.lay_content);

		return view;
	}
}
