package com.google.android.libraries.places.api.net;

/** Stand-in for Google Places (no matching version served here): a client handle; the stand-in makes no requests. */
public interface PlacesClient {
}
