// Stand-in for the Umeng feedback SDK's conversation (com.umeng.fb.model.Conversation): the user's
// replies are kept in memory, in the order they were added.
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	private final String id;
	private final List<String> replies = new ArrayList<String>();

	public Conversation(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public synchronized void addUserReply(String text) {
		replies.add(text);
	}

	public synchronized List<String> getReplyList() {
		return new ArrayList<String>(replies);
	}
}
