package com.freshchat.consumer.sdk.c;

/** Stand-in for Freshchat's obfuscated class c.g (not served by any registry here): only its log TAG is used. */
public final class g {

    public static final String TAG = "Freshchat";

    private g() {
    }
}
