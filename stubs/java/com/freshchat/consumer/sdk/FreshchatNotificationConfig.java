package com.freshchat.consumer.sdk;

/** Stand-in for Freshchat (not served by any registry here): notification settings; the stand-in never shows a chat notification, so they are not kept. */
public class FreshchatNotificationConfig {

    public FreshchatNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        return this;
    }

    public FreshchatNotificationConfig setSmallIcon(int drawableId) {
        return this;
    }

    public FreshchatNotificationConfig setLargeIcon(int drawableId) {
        return this;
    }

    public FreshchatNotificationConfig launchActivityOnFinish(String activityClassName) {
        return this;
    }

    public FreshchatNotificationConfig setPriority(int priority) {
        return this;
    }
}
