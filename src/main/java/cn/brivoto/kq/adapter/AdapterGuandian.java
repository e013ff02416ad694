/*
 * Builds one standalone view per GuandianDetailsModel rather than acting as a list adapter. Each
 * getView call inflates guandian_item afresh and fills the name, icon, time, score, info and the
 * two team names. It hides the score row or the info text when their strings are empty.
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.GuandianDetailsModel;

import com.talridex.util.ImagerLoader;

public class AdapterGuandian {
    private OneHolder oneHolder;
    private Activity context = null;
    ImagerLoader loader = new ImagerLoader();
    private LayoutInflater inflater;

    public AdapterGuandian(Activity context) {
        super();
        this.context = context;
        inflater = context.getLayoutInflater();
    }

    /**
     * The view is new on every call, so nothing needs resetting and GONE is only ever set, never
     * undone. getScore() and getInfo() must not be null. The score text goes into txt_introduce
     * inside ll_score.
     */
    public View getView(GuandianDetailsModel model,String team1_name,String team2_name) {

        // The holder is used only during this call and is overwritten by the next one.
        oneHolder = new OneHolder();
        View  convertView = inflater.inflate(R.layout.guandian_item, null);
        oneHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        oneHolder.icon= (ImageView) convertView.findViewById(R.id.iv_icon);
        oneHolder.txt_time= (TextView) convertView.findViewById(R.id.txt_time);
        oneHolder.txt_introduce= (TextView) convertView.findViewById(R.id.txt_introduce);
        oneHolder.txt_info= (TextView) convertView.findViewById(R.id.txt_info);
        oneHolder.ll_score= (LinearLayout) convertView.findViewById(R.id.ll_score);
        oneHolder.tv_team1_name= (TextView) convertView.findViewById(R.id.tv_team1_name);
        oneHolder.tv_team2_name= (TextView) convertView.findViewById(R.id.tv_team2_name);
        oneHolder.txt_name.setText(model.getName());
        loader.LoadImage(model.getIcon(), oneHolder.icon);
        oneHolder.txt_time.setText(model.getTime());
        oneHolder.txt_introduce.setText(model.getScore());
        oneHolder.txt_info.setText(model.getInfo());
        oneHolder.tv_team1_name.setText(team1_name);
        oneHolder.tv_team2_name.setText(team2_name);
        if(model.getScore().equals("")){
            oneHolder.ll_score.setVisibility(View.GONE);
        }
        if(model.getInfo().equals("")){
            oneHolder.txt_info.setVisibility(View.GONE);
        }
        return convertView;
    }



    class OneHolder {
        private TextView txt_name,txt_time,txt_introduce,txt_info,tv_team1_name,tv_team2_name;
        private ImageView icon;
        private LinearLayout ll_score;
    }
}
