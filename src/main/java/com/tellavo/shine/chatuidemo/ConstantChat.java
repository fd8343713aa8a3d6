/*
 * Holds string constants: ids for special list items, an account-removed marker, and message
 * attribute names for voice call, video call and message type. The class only declares values and
 * has no behavior.
 */
package com.tellavo.shine.chatuidemo;

public class ConstantChat {
    // 账号已被移除
    public static final String ACCOUNT_REMOVED = "account_removed";
    // 新朋友
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    // 群聊
    public static final String GROUP_USERNAME = "item_groups";
    // 聊天室
    public static final String CHAT_ROOM = "item_chatroom";
    // 机器人
    public static final String CHAT_ROBOT = "item_robots";

    // 语音电话
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    // 视频电话
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

}
