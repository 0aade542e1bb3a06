package com.freshchat.consumer.sdk;

/** Stand-in for Freshchat (not served by any registry here): the app's Freshchat id and key; the stand-in has no chat screen to configure. */
public class FreshchatConfig {

    /**
     * Id and key are dropped here; Freshchat keeps them.
     */
    public FreshchatConfig(String appId, String appKey) {
    }

    public void setCameraCaptureEnabled(boolean enabled) {
    }

    public void setGallerySelectionEnabled(boolean enabled) {
    }
}
