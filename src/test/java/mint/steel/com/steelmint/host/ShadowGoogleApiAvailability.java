package mint.steel.com.steelmint.host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for Play services: the device has them, as the app's check asks (their map is
 * the stand-in in stubs/, com.google.android.gms.maps). Their services themselves are not there:
 * the client library's own connections (GoogleApiClient, the fused location) still find none to
 * bind, so no device location comes.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS whatever the context, so the app goes on to use Play services instead of
        // asking for them to be installed or updated.
        return ConnectionResult.SUCCESS;
    }
}
