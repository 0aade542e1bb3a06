/*
 * Tests of the request layer against a local com.sun HttpServer on a free port. send builds
 * APIRequestDetails, checks that the URL is base plus path, and moves its host to the local
 * server. It then runs BackgroundTask on the thread pool and pumps the main looper until a
 * callback sets result. The server's handler records each request in received and replies with
 * answer and httpCode, which each test sets before calling send. The static flags in Constants are
 * shared across tests, so stop clears the logout-dialog flag.
 */
package mint.steel.com.steelmint.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import mint.steel.com.steelmint.application.TestMyApplication;
import mint.steel.com.steelmint.interfaces.CallBackInterface;
import mint.steel.com.steelmint.model.PriceListingResponse;
import mint.steel.com.steelmint.model.PricesAddPortfolioRequest;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.APIRequestDetails;
import mint.steel.com.steelmint.util.APIUtils;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Requests as the screens send them through BackgroundTask and APIUtils, to a server recording what arrives. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    /**
     * A bare Activity serves as the task's context and as the host for any dialog it shows.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private HttpServer server;
    /**
     * volatile because the server thread writes received and reads answer, while the test thread
     * does the opposite.
     */
    private volatile String received, answer;
    /**
     * Each test gets a new instance, so only the error test sees a code other than 200.
     */
    private volatile int httpCode = 200;
    /**
     * A callback whose tag does not match stores that tag string instead, so a type cast or
     * toString check on result fails in a way that is easy to see.
     */
    private Object result; // what the callback got: the answer on success, the Status on error

    @Before
    public void start() throws IOException {
        // Port 0 lets the system choose a free port, which send reads back through
        // getAddress().getPort(); a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The record reads "METHOD URI CONTENT-TYPE BODY"; a request without Content-Type
            // shows "null" there, as the GET test's pattern expects.
            received = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The body length is sent up front, and the reply goes out with whatever httpCode the
            // test has set.
            exchange.sendResponseHeaders(httpCode, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        // The lost-session test leaves this static flag set, and it would otherwise carry over
        // into later tests in the same process.
        Constants.IS_LOGOUT_DIALOG_SHOWING = false;
    }

    /** Sends as the app does (URL = base + path, host moved to the recording server), runs the looper until a callback. */
    private void send(String method, String path, String json, HashMap<String, String> params, String tag) throws Exception {
        APIRequestDetails details = new APIRequestDetails(method, path, json, params);
        String base = System.getProperty(TestMyApplication.API_BASE);
        // Checks that the path is appended to the base unchanged before the host is moved.
        assertEquals(base + path, details.getUrl());
        // The base is replaced by the local server plus "/v2019/", so the server sees paths such
        // as "/v2019/recentPrices".
        details.url = details.getUrl().replace(base, "http://127.0.0.1:" + server.getAddress().getPort() + "/v2019/");
        // Cleared so the loop below waits for this call's callback and not a previous one.
        result = null;
        new BackgroundTask(activity, new CallBackInterface() {
            public void onSuccessResponse(Object object, String callTag) {
                result = tag.equals(callTag) ? object : callTag;
            }
            public void onErrorResponse(Status status, String callTag) {
                result = tag.equals(callTag) ? status : callTag;
            }
        }, tag, details).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds; the idle runs the
        // callback that AsyncTask posts to the main thread, and result stays null if none comes in
        // that time.
        for (int i = 0; i < 500 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void getSendsTheParamsAsQueryAndDeliversTheTypedModel() throws Exception {
        answer = "{'status':{'code':1001,'message':'OK'},'data':[{'title':'HRC Raipur'}]}";
        send("GET", "recentPrices", null, APIUtils.getParams("tok-1"), "recentPrices");
        // The pattern requires exactly three query parameters, no content type and an empty body,
        // while the contains checks name the parameters without fixing their order.
        assertTrue(received, received.matches("GET /v2019/recentPrices\\?[^ &]+&[^ &]+&[^ &]+ null ")
                && received.contains("accessToken=tok-1") && received.contains("resourceType=app") && received.contains("deviceType=android"));
        // The single-quoted JSON is still parsed, and the recentPrices tag gets a typed
        // PriceListingResponse.
        assertEquals("HRC Raipur", ((PriceListingResponse) result).data.get(0).title);
    }

    @Test
    public void postSendsTheRawJsonBodyAndUntypedTagsGetTheAnswerText() throws Exception {
        answer = "{\"status\":{\"code\":1001,\"message\":\"Added\"}}";
        String json = APIUtils.getJson(new PricesAddPortfolioRequest(new PricesAddPortfolioRequest.PortfolioItem(17, "spot", 1), "price"));
        send("POST", "portfolio/addItem", json, APIUtils.getParams(null), "portfolio/addItem");
        // \Q and \E make the JSON's braces literal; with a null token only two query parameters
        // are sent.
        assertTrue(received, received.matches("POST /v2019/portfolio/addItem\\?[^ &]+&[^ &]+ application/json; charset=utf-8 \\Q" + json + "\\E"));
        // For this tag the callback receives the raw answer text rather than a model.
        assertEquals(answer, result);
    }

    @Test
    public void failedAnswersReachOnErrorResponseAsAStatus() throws Exception {
        answer = "{'status':{'code':2001,'message':'Invalid input'}}";
        send("GET", "recentPrices", null, null, "recentPrices");
        // A well-formed answer whose status code is not a success goes to onErrorResponse as that
        // Status.
        assertEquals("Status{code=2001, message='Invalid input'}", result.toString());
        answer = "<html>Bad gateway</html>";
        send("GET", "prices", null, null, "prices");
        // A body that is not JSON gives code 9999 with a generic message.
        assertEquals("Status{code=9999, message='Something went wrong'}", result.toString());
        httpCode = 503;
        send("GET", "prices", null, null, "prices");
        // An HTTP error gives the HTTP code and its reason phrase.
        assertEquals("Status{code=503, message='Service Unavailable'}", result.toString());
        // With the server stopped the connection fails, which also gives 9999.
        server.stop(0);
        send("POST", "prices", "{}", null, "prices");
        assertEquals("Status{code=9999, message='Something went wrong'}", result.toString());
    }

    @Test
    public void lostSessionSignsOutWithOneDialogForAllCalls() throws Exception {
        CommonUtil.writePrefString(activity, Constants.ACCESS_TOKEN, "tok-1");
        Constants.IS_USER_LOGGED_IN = true;
        answer = "{'status':{'code':2100,'message':'Access token is invalid or has expired'}}";
        // Both calls get code 2100: the first clears the token and the logged-in flag, and the
        // dialog count of 1 checked below shows the second call opened no second dialog.
        send("GET", "prices", null, APIUtils.getParams("tok-1"), "prices");
        send("GET", "recentPrices", null, null, "recentPrices");
        assertEquals("Status{code=2100, message='Access token is invalid or has expired'}", result.toString());
        assertNull(CommonUtil.getAccessToken(activity));
        assertEquals(false, Constants.IS_USER_LOGGED_IN);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
