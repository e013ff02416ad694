/*
 * String keys for the chat screens: list-entry names for new friends, groups and chat rooms, an
 * account-removed flag, and call-type message attributes.
 */
package cn.brivoto.kq;

public class Constant {
    //新的朋友
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    //群聊，即一个群对应一个username
    public static final String GROUP_USERNAME = "item_groups";
    //聊天室
    public static final String CHAT_ROOM = "item_chatroom";

    public final static String ACCOUNT_REMOVED = "account_removed";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
}
