package cn.brivoto.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;

/**
 * Edits one text, passed in and returned as the extra "data": type "1" a room's name, type "2" its
 * introduction. Saving returns RESULT_OK; back returns nothing.
 */
public class EditActivity extends AgentActivity {
	private EditText edit;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_edit);
		type = getIntent().getStringExtra("type");
		edit = (EditText) findViewById(R.id.edit);
		((TextView) findViewById(R.id.title)).setText("2".equals(type) ? "修改介绍" : "修改名称");
		String data = getIntent().getStringExtra("data");
		if (data != null) {
			edit.setText(data);
			edit.setSelection(data.length());
		}
		if (!"2".equals(type)) edit.setSingleLine(true);
	}

	public void save(View view) {
		String text = edit.getText().toString().trim();
		if (text.equals("")) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("data", text));
		finish();
	}

	public void back(View view) {
		finish();
	}
}
