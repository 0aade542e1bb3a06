package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

/**
 * Stand-in for Firebase Auth (not served by any registry here): no SMS can be sent. As Firebase's own
 * "phone numbers for testing" do, the settings firebase.auth.testPhoneNumber and firebase.auth.testCode
 * (system properties) name one number and its code: for that number the code is reported as sent;
 * every other verification fails.
 */
public final class PhoneAuthProvider {

    static final String TEST_NUMBER = "firebase.auth.testPhoneNumber", TEST_CODE = "firebase.auth.testCode";

    private PhoneAuthProvider() {
    }

    /** Reports onCodeSent for the test number, else onVerificationFailed, from the main thread (unless the bound activity is gone by then). */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        String verificationId = testVerificationId(options.phoneNumber);
        FirebaseException failure = new FirebaseException("Phone verification is not available in this build (no Firebase Auth);"
                + " no code was sent to " + options.phoneNumber + ".");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (options.activity != null && options.activity.isDestroyed()) return;
            // onVerificationCompleted is never called here, while Firebase calls it on instant
            // verification or SMS auto-retrieval.
            if (verificationId != null) options.callbacks.onCodeSent(verificationId, new ForceResendingToken());
            else options.callbacks.onVerificationFailed(failure);
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The verification id given for the test number (digits compared, "+" and spaces aside), or null for any other number. */
    static String testVerificationId(String phoneNumber) {
        String test = System.getProperty(TEST_NUMBER, "").replaceAll("\\D", "");
        return !test.isEmpty() && phoneNumber != null && test.equals(phoneNumber.replaceAll("\\D", "")) ? "test-verification-" + test : null;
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
