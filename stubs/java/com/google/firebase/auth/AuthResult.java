package com.google.firebase.auth;

/** Stand-in for Firebase Auth (not served by any registry here): the result of a sign-in (the stand-in never signs in). */
public interface AuthResult {
}
