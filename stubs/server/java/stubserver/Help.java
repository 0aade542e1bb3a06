// Stands in for the help endpoints of the app's backend API (the FAQ) and for the support portal
// that takes the app's log uploads (www.portal.example/api/pre_function/reg_process_steps.php, a
// form POST), which can't be had here. The FAQ comes from stubs/server/data.json; the uploads
// (e-mail, issue, decoded log) are kept in memory for the server's life.
package stubserver;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.util.*;

import static stubserver.ApiServer.*;

final class Help {
    private final ApiServer api;

    Help(ApiServer api) { this.api = api; }

    void register() {
        api.on("GET", "faq", r -> ok(api.data.get("faq")))
                .on("POST", "pre_function/reg_process_steps.php", this::uploadLogs);
    }

    /** The portal's own envelope: the code as a string and the message under "message#". */
    private JsonElement uploadLogs(Req r) {
        String email = r.str("device_token"), log = r.str("logcat_details");
        if (email == null || !email.contains("@"))
            return o("status", o("code", String.valueOf(INVALID_INPUT), "message#", "An e-mail address is needed"));
        String text;
        try {
            text = log == null ? "" : new String(Base64.getMimeDecoder().decode(log), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return o("status", o("code", String.valueOf(INVALID_INPUT), "message#", "The log is not Base64"));
        }
        api.logUploads.add(o("email", email, "aboutIssueDetails", r.str("aboutIssueDetails"), "log", text));
        return o("status", o("code", String.valueOf(OK), "message#", "Thank you, your logs have reached our support team"));
    }
}
