// Stands in for the account endpoints of the app's backend API (registration, personal details,
// preferences, notification settings) and for Google's Places autocomplete web service, which
// can't be had here. Answers are computed from stubs/server/data.json and the request; what a
// user changes is kept in memory for the server's life.
package stubserver;

import com.google.gson.*;

import java.util.*;

import static stubserver.ApiServer.*;

final class Account {
    private static final String SITE = "https://www.company.example";

    private final ApiServer api;
    private final JsonObject d;
    private int pictureVersion;

    Account(ApiServer api) {
        this.api = api;
        this.d = api.data;
    }

    void register() {
        api.on("POST", "register", this::registerUser)
                .on("GET", "personalDetails", this::personalDetails)
                .on("POST", "personalDetails/save", this::savePersonalDetails)
                .on("POST", "preferences", this::preferences)
                .on("POST", "addPreferences", this::addPreferences)
                .on("GET", "notify", this::notifyStatus)
                .on("POST", "notify/add", this::notifyAdd)
                .on("GET", "place/autocomplete/json", this::places);
    }

    // ---------------------------------------------------------------- registration

    /** Completes the account of a verified mobile (verifyOTPNew made it) with the form's details. */
    private JsonElement registerUser(Req r) {
        String name = r.need("name"), email = r.need("email"), mobile = r.need("phoneno");
        JsonObject u = r.num("memid", 0) > 0 ? api.userById(r.num("memid", 0)) : null;
        if (u == null) u = api.userByPhone(r.str("isdCode"), mobile);
        if (u == null) throw new ApiError(INVALID_INPUT, "Please verify your mobile number first");
        if (!isBlank(s(u, "email"))) throw new ApiError(INVALID_INPUT, "This mobile number is already registered. Please log in.");
        JsonObject other = api.userByEmail(email);
        if (other != null && other != u) throw new ApiError(INVALID_INPUT, "This email is already registered. Please log in.");
        put(u, "name", name, "email", email.trim(), "company", r.str("companyName"), "company_type", companyType(r.str("companyType")),
                "promotionalMails", "Y".equalsIgnoreCase(r.str("promotionalMails")) ? "Y" : "N");
        return ok("Registration successful. Log in with an OTP on " + s(u, "isdCode") + " " + s(u, "phoneno") + ".", o("memid", n(u, "memid")));
    }

    /** [{id, name, flag}] for a key of the reference company types, else []. */
    private JsonArray companyType(String key) {
        JsonArray out = new JsonArray();
        JsonObject types = d.getAsJsonObject("companyType");
        if (key != null && types.has(key)) out.add(o("id", Integer.parseInt(key), "name", s(types, key), "flag", 1));
        return out;
    }

    // ---------------------------------------------------------------- personal details

    private JsonElement personalDetails(Req r) {
        JsonObject u = r.requireUser();
        JsonArray type = u.getAsJsonArray("company_type");
        String pic = s(u, "profile_pic") == null ? "" : s(u, "profile_pic");
        return ok(o("name", s(u, "name"), "email", s(u, "email"), "phoneno", s(u, "phoneno"), "DOB", str(u, "DOB"),
                "jobTitle", s(u, "designation"), "companyName", s(u, "company"),
                "companyType", type == null || type.size() == 0 ? "" : s(type.get(0).getAsJsonObject(), "id"),
                "address", str(u, "address"), "zipCode", str(u, "zipCode"), "profilePic", pic, "profile_pic", pic,
                "cityName", s(u, "city_name"), "stateName", s(u, "state_name"), "countryName", s(u, "country_name"),
                "show_manage_pref_screen", u.has("preferences") ? "no" : "yes"));
    }

    /** The form's fields (PersonalData); profilePic, when sent, is the new picture in Base64. */
    private JsonElement savePersonalDetails(Req r) {
        JsonObject u = r.requireUser();
        String name = r.need("name"), pic = r.str("profilePic");
        if (pic != null) {
            try {
                Base64.getMimeDecoder().decode(pic);
            } catch (IllegalArgumentException e) {
                throw new ApiError(INVALID_INPUT, "The picture could not be read");
            }
            u.addProperty("profile_pic", SITE + "/images/profile/" + n(u, "memid") + ".jpg?v=" + ++pictureVersion);
        }
        put(u, "name", name, "DOB", r.str("DOB"), "designation", r.str("jobTitle"), "company", r.str("companyName"),
                "address", r.str("address"), "zipCode", r.str("zipCode"), "city_name", r.str("cityName"));
        if (r.str("companyType") != null) u.add("company_type", companyType(r.str("companyType")));
        return status(OK, "Personal details updated successfully");
    }

    // ---------------------------------------------------------------- preferences

    /** section intel_insight (the "preferences" kept for insights) or tender. */
    private JsonElement preferences(Req r) {
        JsonObject u = r.requireUser(), p = u.getAsJsonObject(prefsKey(r.need("section")));
        return ok(o("commodityID", p == null ? new JsonArray() : p.get("commodityID"), "regionID", p == null ? new JsonArray() : p.get("regionID"),
                "channel", new JsonArray()));
    }

    /** section intel_insight, tender or both; at least one commodity and one region. */
    private JsonElement addPreferences(Req r) {
        JsonObject u = r.requireUser();
        String section = r.need("section");
        Set<Integer> com = r.ids("commodityID"), reg = r.ids("regionID");
        if (com.isEmpty() || reg.isEmpty()) throw new ApiError(MISSING, "Select at least one commodity and one region");
        for (String s : "both".equalsIgnoreCase(section) ? new String[]{"intel_insight", "tender"} : new String[]{section})
            u.add(prefsKey(s), o("commodityID", new ArrayList<>(com), "regionID", new ArrayList<>(reg)));
        return ok("Preferences saved", new JsonArray());
    }

    private static String prefsKey(String section) {
        if ("intel_insight".equalsIgnoreCase(section)) return "preferences";
        if ("tender".equalsIgnoreCase(section)) return "tenderPreferences";
        throw new ApiError(INVALID_INPUT, "Unknown section: " + section);
    }

    // ---------------------------------------------------------------- notification settings

    /** The settings sit inside status, as the app reads them. */
    private JsonElement notifyStatus(Req r) {
        JsonObject u = r.requireUser(), push = push(u);
        JsonArray types = new JsonArray();
        for (JsonElement t : d.getAsJsonArray("pushTypes"))
            types.add(o("title", t.getAsString(), "image", SITE + "/images/app/push_" + t.getAsString().toLowerCase(Locale.ROOT).replace(' ', '_') + ".png",
                    "active", push.getAsJsonArray("types").contains(t) ? 1 : 0));
        JsonObject env = status(OK, "SUCCESS");
        put(env.getAsJsonObject("status"), "pushStatus", s(push, "status"), "pushStatusImage", SITE + "/images/app/push_" + s(push, "status") + ".png",
                "pushType", types);
        return env;
    }

    private JsonElement notifyAdd(Req r) {
        JsonObject u = r.requireUser();
        String status = r.need("pushNotification");
        if (!status.equals("active") && !status.equals("inactive")) throw new ApiError(INVALID_INPUT, "pushNotification is active or inactive");
        JsonArray types = new JsonArray();
        for (String t : (r.str("pushNotificationType") == null ? "" : r.str("pushNotificationType")).split(",")) {
            if (t.trim().isEmpty()) continue;
            if (!d.getAsJsonArray("pushTypes").contains(el(t.trim()))) throw new ApiError(INVALID_INPUT, "Unknown notification type: " + t.trim());
            types.add(t.trim());
        }
        u.add("push", o("status", types.size() == 0 ? "inactive" : status, "types", status.equals("active") ? types : new JsonArray()));
        return ok(status.equals("active") && types.size() > 0 ? "Notifications are on" : "Notifications are off", new JsonArray());
    }

    /** The user's settings; all types on until the user changes them. */
    private JsonObject push(JsonObject u) {
        return u.get("push") instanceof JsonObject ? u.getAsJsonObject("push") : o("status", "active", "types", d.getAsJsonArray("pushTypes"));
    }

    // ---------------------------------------------------------------- place search

    /** Google's autocomplete answer ({predictions, status}, no API envelope) from the places of data.json containing the input. */
    private JsonElement places(Req r) {
        // Only input is read here and every other parameter, key included, is ignored, and a place
        // matches when its description in data.json contains the input in any case; Google's
        // Places Autocomplete service answers REQUEST_DENIED without a valid key, and its
        // predictions also carry fields such as terms, types and matched_substrings, which this
        // answer leaves out.
        String input = r.str("input");
        if (input == null) return o("predictions", new JsonArray(), "status", "INVALID_REQUEST");
        JsonArray out = new JsonArray();
        for (JsonObject p : objects(d, "places")) {
            String description = s(p, "description");
            if (!description.toLowerCase(Locale.ROOT).contains(input.toLowerCase(Locale.ROOT))) continue;
            int comma = description.indexOf(',');
            out.add(o("description", description, "place_id", s(p, "placeId"), "structured_formatting",
                    o("main_text", comma < 0 ? description : description.substring(0, comma), "secondary_text", comma < 0 ? "" : description.substring(comma + 1).trim())));
        }
        return o("predictions", out, "status", out.size() == 0 ? "ZERO_RESULTS" : "OK");
    }

    private static String str(JsonObject o, String k) { return s(o, k) == null ? "" : s(o, k); }
}
