package com.google.firebase.appcheck;

/** Stand-in for Firebase App Check (not served by any registry here): what makes App Check attestation providers. */
public interface AppCheckProviderFactory {
}
