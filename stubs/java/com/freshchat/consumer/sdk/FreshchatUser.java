package com.freshchat.consumer.sdk;

/** Stand-in for Freshchat (not served by any registry here): the chat user's details, kept locally. */
public class FreshchatUser {

    /**
     * Only setters are kept here; the SDK's FreshchatUser also offers getters for these fields.
     */
    private String firstName, lastName, email, phoneCountryCode, phone;

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public FreshchatUser setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
        return this;
    }

    @Override
    public String toString() {
        return firstName + " " + lastName + " <" + email + "> " + phoneCountryCode + phone;
    }
}
