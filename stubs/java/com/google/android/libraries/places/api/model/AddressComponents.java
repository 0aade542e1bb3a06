package com.google.android.libraries.places.api.model;

import java.util.Arrays;
import java.util.List;

/** Stand-in for Google Places (no matching version served here): the comma-separated parts of a typed address. */
public final class AddressComponents {

    private final List<String> parts;

    AddressComponents(String address) {
        parts = Arrays.asList(address.trim().split("\\s*,\\s*"));
    }

    @Override
    public String toString() {
        return parts.toString();
    }
}
