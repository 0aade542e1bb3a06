package com.google.android.libraries.places.api.model;

/** Stand-in for Google Places (no matching version served here): the kind of place the autocomplete looks for. */
public enum TypeFilter {
    ADDRESS
}
