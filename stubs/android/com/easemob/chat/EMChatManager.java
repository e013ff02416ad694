// Stand-in for the easemob chat SDK's chat manager (com.easemob.chat.EMChatManager): there is no chat
// server; the signed-in chat user and every group's text messages are kept in this process, in the
// order they were sent.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final Map<String, List<EMMessage>> groupMessages = new HashMap<String, List<EMMessage>>();
	private volatile String currentUser = "";

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username) {
		currentUser = username == null ? "" : username;
	}

	public void logout() {
		currentUser = "";
	}

	/** The signed-in chat user, "" when nobody is signed in. */
	public String getCurrentUser() {
		return currentUser;
	}

	/** Sends a text message from the given user to the group and returns it. */
	public EMMessage sendGroupMessage(String groupId, String from, String text) {
		EMGroupManager.getInstance().getGroup(groupId);
		EMMessage m = new EMMessage(groupId, from, text, System.currentTimeMillis());
		synchronized (this) {
			List<EMMessage> list = groupMessages.get(groupId);
			if (list == null) groupMessages.put(groupId, list = new ArrayList<EMMessage>());
			list.add(m);
		}
		return m;
	}

	/** The group's messages, oldest first. */
	public synchronized List<EMMessage> getGroupMessages(String groupId) {
		List<EMMessage> list = groupMessages.get(groupId);
		return list == null ? new ArrayList<EMMessage>() : new ArrayList<EMMessage>(list);
	}

	synchronized void deleteGroupMessages(String groupId) {
		groupMessages.remove(groupId);
	}
}
