package com.google.firebase.appcheck;

/** Stand-in for Firebase App Check (not served by any registry here): accepts a provider factory; no token is ever made or sent. */
public final class FirebaseAppCheck {

    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    private FirebaseAppCheck() {
    }

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    /** Nothing here attests the app, so the factory is not used. */
    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
    }
}
