package com.freshchat.consumer.sdk.exception;

/** Stand-in for Freshchat (not served by any registry here): thrown by user calls made before Freshchat.init. */
public class MethodNotAllowedException extends Exception {

    private static final long serialVersionUID = 1L;

    public MethodNotAllowedException(String message) {
        super(message);
    }
}
