package com.freshchat.consumer.sdk;

/** Stand-in for Freshchat (not served by any registry here): the image loader an app hands over; the stand-in shows no chat images, so it asks nothing of it. */
public interface FreshchatImageLoader {
}
