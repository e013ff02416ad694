/*
 * Lays out teams from a JSONArray as grid cells, each with an icon and a name. With type 1 an
 * extra last cell labelled "更换" is appended, and tapping it opens ConcernedActivity for a result
 * with type "1". Other types show only the teams. Each array entry is read as an object with
 * "icon" and "name" strings.
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;

import com.talridex.util.ImagerLoader;
import com.melrevo.kq.activity.ConcernedActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterGrid extends BaseAdapter {
    private JSONArray records = new JSONArray();
    private OneHolder oneHolder;
    private Activity context = null;
    ImagerLoader loader = new ImagerLoader();
    int type;
    private LayoutInflater inflater;
    public AdapterGrid(Activity context,int type) {
        super();
        this.context = context;
        this.type=type;
        inflater = context.getLayoutInflater();
    }

    public void setItem(JSONArray records) {
        if(records!=null) {
            this.records=records;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // For type 1 the count is one more than the number of teams: 4 teams give 5 cells, and the
        // fifth, at position 4, is the change cell.
        int count=0;
    if(type==1){
         if(records!=null){
             count=records.length()+1;
         }

    }else{
        if(records!=null){
            count=records.length();
        }
    }
        return count;
    }

    @Override
    public Object getItem(int position) {
        JSONObject object = null;
        try {
            // An out-of-range position, including the extra change cell, throws JSONException
            // here; it is caught, so null is returned.
            object = records.getJSONObject(position);
        }catch(Exception e){
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        oneHolder = new OneHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.abc_grid_team, null);
            oneHolder.textView = (TextView) convertView.findViewById(R.id.text);
            oneHolder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            oneHolder.line_qiudui = (LinearLayout) convertView
                    .findViewById(R.id.line_qiudui);
            convertView.setTag(oneHolder);
        } else {
            oneHolder = (OneHolder) convertView.getTag();
        }

        try {
            // Only the change cell gets a click listener. A recycled cell that was once the change
            // cell loses that listener when it later shows a team.
            if(type==1){
                    // A position equal to the array length is the appended change cell.
                    if(position==records.length()){
                        oneHolder.textView.setText("更换");
                        oneHolder.imageView.setImageResource(R.drawable.btn_change_zhudui);
                        oneHolder.line_qiudui.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Request code 0; the chosen result comes back to the hosting
                                // activity's onActivityResult.
                                context.startActivityForResult(new Intent(context, ConcernedActivity.class).putExtra("type", "1"),0);
                            }
                        });
                    }else if(position<records.length()){
                        oneHolder.line_qiudui.setOnClickListener(null);
                        oneHolder.line_qiudui.setClickable(false);
                        loader.LoadImage(records.getJSONObject(position).getString("icon"), oneHolder.imageView);
                        oneHolder.textView.setText(records.getJSONObject(position).getString("name"));
                    }


            }else{
                // A missing "icon" or "name" key throws JSONException, which is caught below, so
                // the cell keeps whatever it showed before.
                loader.LoadImage(records.getJSONObject(position).getString("icon"), oneHolder.imageView);
                oneHolder.textView.setText(records.getJSONObject(position).getString("name"));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }


    class OneHolder {
        TextView textView;
        ImageView imageView;
        LinearLayout line_qiudui;
    }


}
