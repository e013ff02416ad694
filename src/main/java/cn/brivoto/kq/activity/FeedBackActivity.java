/*
 * Shows the user's replies in the analytics feedback conversation and adds new ones. refresh
 * rebuilds the list from the conversation's reply list at start and after each send, and shows the
 * empty hint when there are no replies.
 */
package cn.brivoto.kq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

/**
 * 意见反馈: the user types a suggestion and sends it into the feedback conversation (the default
 * one, whose id SeetingActivity passes as "conversation_id"); what was sent is listed above.
 */
public class FeedBackActivity extends AgentActivity {
	private Conversation conversation;
	private EditText edit;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_feedback);
		// The conversation comes from FeedbackAgent directly, not from the intent.
		conversation = new FeedbackAgent(this).getDefaultConversation();
		edit = (EditText) findViewById(R.id.edit);
		adapter = new ArrayAdapter<String>(this, R.layout.abc_feedback_item, R.id.tv_content);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		refresh();
	}

	private void refresh() {
		// Cleared first, so each refresh shows the reply list once instead of appending it to the
		// earlier rows.
		adapter.clear();
		adapter.addAll(conversation.getReplyList());
		findViewById(R.id.tv_empty).setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
	}

	public void send(View view) {
		String text = edit.getText().toString().trim();
		if (text.equals("")) {
			Toast.makeText(this, "请输入您的意见或建议", Toast.LENGTH_SHORT).show();
			return;
		}
		// Stored into the conversation before refresh, so the new reply is in the list that
		// refresh reads.
		conversation.addUserReply(text);
		edit.setText("");
		refresh();
		Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
	}

	public void back(View view) {
		finish();
	}
}
