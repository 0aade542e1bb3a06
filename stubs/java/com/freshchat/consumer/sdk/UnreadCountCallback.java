package com.freshchat.consumer.sdk;

/** Stand-in for Freshchat (not served by any registry here): receives the unread message count. */
public interface UnreadCountCallback {
    void onResult(FreshchatCallbackStatus status, int unreadCount);
}
