package com.google.android.libraries.places.api.model;

/** Stand-in for Google Places (no matching version served here): a place known only by the address typed for it. */
public final class Place {

    private final String address;

    /** address: null when the address field was not asked for. */
    public Place(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponents getAddressComponents() {
        return address == null ? null : new AddressComponents(address);
    }

    public enum Field {
        ADDRESS
    }
}
