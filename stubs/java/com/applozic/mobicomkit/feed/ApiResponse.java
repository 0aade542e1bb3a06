package com.applozic.mobicomkit.feed;

/** Stand-in for Applozic chat (not served by any registry here): a server answer; without a chat server none is a success. */
public final class ApiResponse {

    public boolean isSuccess() {
        return false;
    }
}
