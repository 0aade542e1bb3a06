package com.applozic.mobicomkit.api.account.register;

/** Stand-in for Applozic chat (not served by any registry here): a registration answer; there is no server to give one, so callbacks get null. */
public final class RegistrationResponse {
    private RegistrationResponse() {
    }
}
