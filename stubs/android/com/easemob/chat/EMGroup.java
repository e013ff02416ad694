// Stand-in for the easemob chat SDK's group (com.easemob.chat.EMGroup): id, name, owner, members and
// the message-block flag, held in memory by EMGroupManager.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
	private final String groupId;
	String groupName = "", owner = "";
	final List<String> members = new ArrayList<String>();
	boolean msgBlocked;

	EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getOwner() {
		return owner;
	}

	public synchronized List<String> getMembers() {
		return new ArrayList<String>(members);
	}

	public synchronized int getAffiliationsCount() {
		return members.size();
	}

	public boolean isMsgBlocked() {
		return msgBlocked;
	}
}
