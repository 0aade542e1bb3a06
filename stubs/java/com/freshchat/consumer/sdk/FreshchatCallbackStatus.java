package com.freshchat.consumer.sdk;

/** Stand-in for Freshchat (not served by any registry here): how an asynchronous request ended. */
public enum FreshchatCallbackStatus {
    /**
     * Freshchat also has STATUS_SUCCESS; this stub has only the error.
     */
    STATUS_ERROR
}
