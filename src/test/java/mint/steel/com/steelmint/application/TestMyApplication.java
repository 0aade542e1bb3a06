package mint.steel.com.steelmint.application;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import stubserver.ApiServer;

/**
 * The host's part, which Robolectric takes in place of MyApplication: it starts the server
 * replacement once and points the app's base URL and place search settings at it (each later test gets it fresh), and starts the content providers
 * the manifest declares before the app's own onCreate, as a device does.
 */
public class TestMyApplication extends MyApplication {

    public static final String API_BASE = "steelmint.api.base";
    /** The server replacement the app talks to, for tests that check what it received. */
    public static ApiServer server;

    /** Each test (a new application) meets the server as data.json has it: what earlier tests changed is gone. */
    @Override
    public void onCreate() {
        if (server != null) {
            server = server.restart();
        } else if (System.getProperty(API_BASE) == null) {
            server = ApiServer.start();
            System.setProperty(API_BASE, server.baseUrl());
            System.setProperty("steelmint.places.url", server.baseUrl() + "place/autocomplete/json?");
        }
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
        super.onCreate();
    }
}
