// Stand-in for the Umeng feedback SDK (com.umeng.fb.FeedbackAgent): there is no feedback server;
// the default conversation lives in memory for the life of the process.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
	private static Conversation defaultConversation;

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		synchronized (FeedbackAgent.class) {
			if (defaultConversation == null) defaultConversation = new Conversation("default");
			return defaultConversation;
		}
	}
}
