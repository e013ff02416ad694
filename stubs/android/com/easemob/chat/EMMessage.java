// Stand-in for the easemob chat SDK's message (com.easemob.chat.EMMessage): a plain text message
// sent to a group, with its sender and send time.
package com.easemob.chat;

public class EMMessage {
	private final String to, from, text;
	private final long msgTime;

	EMMessage(String to, String from, String text, long msgTime) {
		this.to = to;
		this.from = from;
		this.text = text;
		this.msgTime = msgTime;
	}

	/** The group the message was sent to. */
	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
