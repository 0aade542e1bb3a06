package com.applozic.mobicomkit.api.account.user;

import android.content.Context;

import com.applozic.mobicomkit.feed.ApiResponse;

/** Stand-in for Applozic chat (not served by any registry here): there is no chat server to log out from. */
public final class UserClientService {

    public UserClientService(Context context) {
    }

    /** Answers at once with an unsuccessful response. */
    public ApiResponse logout() {
        return new ApiResponse();
    }
}
