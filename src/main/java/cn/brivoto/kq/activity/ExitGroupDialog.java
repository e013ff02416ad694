package cn.brivoto.kq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;

/**
 * Dialog-like screen confirming that the user leaves a group, or dissolves it when the caller
 * passes the warning text as "deleteToast". Confirm returns RESULT_OK, cancel returns nothing.
 */
public class ExitGroupDialog extends AgentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_exit_group_dialog);
		// Touching outside closes the dialog with no result, the same as cancel.
		setFinishOnTouchOutside(true);
		// The extra's presence switches the dialog to dissolving: the message and the confirm
		// label change.
		String toast = getIntent().getStringExtra("deleteToast");
		if (toast != null) {
			((TextView) findViewById(R.id.dialog_msg)).setText(toast);
			((TextView) findViewById(R.id.btn_sure)).setText("解散");
		}
		findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This only reports the choice; the caller does the leaving or dissolving.
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
