package com.applozic.mobicomkit.api.account.user;

/** Stand-in for Applozic chat (not served by any registry here): the user to log in. */
public final class User {

    String userId, displayName, email;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** The stand-in shows no chat screens, so no avatar. */
    public void setImageLink(String imageLink) {
    }
}
