package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/**
 * Stand-in for Firebase Auth (not served by any registry here): there is no auth server. Only the test
 * number's verification (see PhoneAuthProvider) signs in, and only with the test code; every other
 * sign-in fails.
 */
public final class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** A task that has already succeeded (the test number's verification with its code) or failed. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String testId = PhoneAuthProvider.testVerificationId(System.getProperty(PhoneAuthProvider.TEST_NUMBER));
        if (testId == null || !testId.equals(credential.getVerificationId())) {
            return Tasks.forException(new FirebaseException("Sign-in is not available in this build (no Firebase Auth);"
                    + " verification id " + credential.getVerificationId() + " was not checked."));
        }
        if (!System.getProperty(PhoneAuthProvider.TEST_CODE, "").equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseException("The verification code is invalid."));
        }
        return Tasks.forResult(new AuthResult() {
        });
    }
}
