package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/** Stand-in for Firebase Auth (not served by any registry here): there is no auth server, so every sign-in fails. */
public final class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** A task that has already failed: no code can be checked without the auth server. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        return Tasks.forException(new FirebaseException("Sign-in is not available in this build (no Firebase Auth);"
                + " verification id " + credential.getVerificationId() + " was not checked."));
    }
}
