// Stand-in for the easemob chat SDK's group manager (com.easemob.chat.EMGroupManager): there is no chat
// server, so groups live in this process only. Group ids are the room's chat ids handed out by the app
// server; an id not seen before is a new empty group (no owner, no members). The groups the chat
// service already holds when the app starts (those of the app server's seeded rooms) are seeded below.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

	private EMGroupManager() {
		seed("hx3001", "曼城铁杆聊球室", "10001", "10002", "10003");
		seed("hx3002", "中超夜话", "10002", "10004");
		seed("hx3003", "广州利物浦球迷会", "10003", "10001", "10006");
		seed("hx3004", "海港远征军", "10004", "10005");
		seed("hx3005", "西甲不眠夜", "10005");
	}

	private void seed(String groupId, String name, String owner, String... members) {
		addUsersToGroup(createGroup(groupId, name, owner).getGroupId(), members);
	}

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
