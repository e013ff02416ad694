// Stand-in for the easemob chat SDK's group manager (com.easemob.chat.EMGroupManager): there is no chat
// server, so groups live in this process only. Group ids are the room's chat ids handed out by the app
// server; an id not seen before is a new empty group (no owner, no members).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Creates (or updates) the group with the given id; the owner becomes its first member. */
	public synchronized EMGroup createGroup(String groupId, String groupName, String owner) {
		EMGroup g = getGroup(groupId);
		g.groupName = groupName == null ? "" : groupName;
		g.owner = owner == null ? "" : owner;
		addMember(g, g.owner);
		return g;
	}

	public synchronized EMGroup getGroup(String groupId) {
		EMGroup g = groups.get(groupId);
		if (g == null) groups.put(groupId, g = new EMGroup(groupId));
		return g;
	}

	public synchronized List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>(groups.values());
	}

	/** The signed-in chat user joins the group. */
	public void joinGroup(String groupId) {
		addMember(getGroup(groupId), EMChatManager.getInstance().getCurrentUser());
	}

	public void addUsersToGroup(String groupId, String[] users) {
		EMGroup g = getGroup(groupId);
		for (String u : users) addMember(g, u);
	}

	public void removeUserFromGroup(String groupId, String user) {
		EMGroup g = getGroup(groupId);
		synchronized (g) {
			g.members.remove(user);
		}
	}

	/** The signed-in chat user leaves the group. */
	public void exitFromGroup(String groupId) {
		removeUserFromGroup(groupId, EMChatManager.getInstance().getCurrentUser());
	}

	/** The owner dissolves the group: it and its messages are gone. */
	public void exitAndDeleteGroup(String groupId) {
		synchronized (this) {
			groups.remove(groupId);
		}
		EMChatManager.getInstance().deleteGroupMessages(groupId);
	}

	public void changeGroupName(String groupId, String name) {
		getGroup(groupId).groupName = name;
	}

	public void blockGroupMessage(String groupId) {
		getGroup(groupId).msgBlocked = true;
	}

	public void unblockGroupMessage(String groupId) {
		getGroup(groupId).msgBlocked = false;
	}

	private static void addMember(EMGroup g, String user) {
		if (user == null || user.length() == 0) return;
		synchronized (g) {
			if (!g.members.contains(user)) g.members.add(user);
		}
	}
}
