package com.google.firebase.auth;

/** Stand-in for Firebase Auth (not served by any registry here): the result of a sign-in (only the test number signs in, see PhoneAuthProvider). */
public interface AuthResult {
}
