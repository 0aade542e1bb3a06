package mint.steel.com.steelmint.packages;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.razorpay.PaymentData;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import mint.steel.com.steelmint.activity.MainActivity;
import mint.steel.com.steelmint.application.TestMyApplication;
import mint.steel.com.steelmint.databases.DBUser;
import mint.steel.com.steelmint.start.SignInTest;
import mint.steel.com.steelmint.util.CurrencyUtils;

import static mint.steel.com.steelmint.host.AppLauncher.run;
import static mint.steel.com.steelmint.host.AppLauncher.settle;
import static mint.steel.com.steelmint.host.AppLauncher.start;

/** What the package tests share: a member's home, the server's record of a member, a checkout's result. */
final class Plans {

    private Plans() {
    }

    /** A fresh process (no stored user, no currency chosen), the member signed in (or a guest when email is null), home as the splash opens it, then the steps. */
    static Activity home(String email, String password, String... steps) throws Exception {
        // Clearing the stored user and the chosen currency makes each call start like a fresh
        // install. Without this, a previous test's login or currency would leak in.
        new DBUser().deleteAll();
        CurrencyUtils.resetCurrencies();
        if (email != null) {
            SignInTest.signIn(email, password);
        }
        // Settling after start lets the splash reach home before any step runs.
        return run(settle(start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))), steps);
    }

    /** The server replacement's record of a member, by memid or email. */
    static JsonObject member(Object memidOrEmail) {
        for (JsonElement u : TestMyApplication.server.data.getAsJsonArray("users")) {
            // A String argument is matched against email, and anything else against memid. Both
            // sides are compared as strings, so the Integer 501 matches a stored 501.
            if (u.getAsJsonObject().get(memidOrEmail instanceof String ? "email" : "memid").getAsString().equals(String.valueOf(memidOrEmail))) {
                return u.getAsJsonObject();
            }
        }
        // The result is null when nothing matches, so callers that chain on it fail with a
        // NullPointerException.
        return null;
    }

    /** What Razorpay's checkout hands the app: its setters are the library's own. */
    static PaymentData checkoutResult(String orderId, String paymentId) throws Exception {
        PaymentData data = new PaymentData();
        for (String[] field : new String[][]{{"setOrderId", orderId}, {"setPaymentId", paymentId}, {"setSignature", "sig_" + paymentId}}) {
            // setAccessible lets the library's setters be called whatever their declared access.
            Method set = PaymentData.class.getDeclaredMethod(field[0], String.class);
            set.setAccessible(true);
            set.invoke(data, field[1]);
        }
        return data;
    }
}
