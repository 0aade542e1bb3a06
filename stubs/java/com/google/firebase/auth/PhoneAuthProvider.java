package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

/** Stand-in for Firebase Auth (not served by any registry here): no SMS can be sent, so every verification fails. */
public final class PhoneAuthProvider {

    private PhoneAuthProvider() {
    }

    /** Reports onVerificationFailed from the main thread (unless the bound activity is gone by then); no code is sent. */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        FirebaseException failure = new FirebaseException("Phone verification is not available in this build (no Firebase Auth);"
                + " no code was sent to " + options.phoneNumber + ".");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (options.activity == null || !options.activity.isDestroyed()) options.callbacks.onVerificationFailed(failure);
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public static class ForceResendingToken {
        private ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
