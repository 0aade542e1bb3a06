// Stands in for the portfolio and alert endpoints of the app's backend API (adding prices and
// forex to the portfolio and taking them out, price and tender alerts with their lead days, turning
// alerts on and off, deleting them), which can't be had here. The user's portfolio and alerts start
// from stubs/server/data.json ("users", "alertSettings") and what the user changes is kept in
// memory for the server's life. Event session alerts are Events'.
package stubserver;

import com.google.gson.*;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;

import static stubserver.ApiServer.*;

final class Portfolio {
    private final ApiServer api;

    Portfolio(ApiServer api) { this.api = api; }

    void register() {
        for (JsonObject a : objects(api.data, "alertSettings")) {   // more alerts of the users, their lead days and switches
            JsonObject u = api.userById(n(a, "memid"));
            String kind = kind(s(a, "section"));
            set(u, "alerts", kind, n(a, "itemID"), true);
            set(u, "alerts", kind + "Off", n(a, "itemID"), !b(a, "active"));
            if (a.has("days")) group(u, "alerts").add("days" + n(a, "itemID"), a.get("days"));
        }
        Handler delete = api.route("POST", "delete/items");
        api.on("POST", "portfolio/addItem", this::portfolio)
                .on("POST", "alerts/add", this::addAlert)
                .on("POST", "alerts/toggle", this::toggle)
                .on("POST", "delete/items", r -> "alert".equals(r.str("source")) ? deleteAlert(r) : delete.handle(r));
    }

    /** portfolio/addItem: each {rowID (the price), pricesCol (the forex pair's id), flag 1 adds, 0 removes}. */
    private JsonElement portfolio(Req r) {
        JsonObject u = r.requireUser();
        boolean forex = "forex".equals(r.str("section"));
        if (!(r.body.get("itemID") instanceof JsonArray) || r.body.getAsJsonArray("itemID").size() == 0)
            throw new ApiError(MISSING, "Mandatory parameters missing: itemID");
        boolean added = false;
        for (JsonElement e : r.body.getAsJsonArray("itemID")) {
            JsonObject item = e.getAsJsonObject();
            int id = forex ? (int) number(s(item, "pricesCol"), 0) : n(item, "rowID");
            if (!exists(forex ? "forex" : "prices", id)) throw new ApiError(NOT_FOUND, "Item not found");
            added = n(item, "flag") == 1;
            set(u, "portfolio", forex ? "forex" : "prices", id, added);
        }
        return ok(added ? "Added to your portfolio" : "Removed from your portfolio", new JsonArray());
    }

    /** alerts/add: a price alert, or a tender alert xDaysBefore days before its due date (also its edit). */
    private JsonElement addAlert(Req r) {
        JsonObject u = r.requireUser();
        String kind = kind(r.need("section"));
        int id = Integer.parseInt(r.need("itemID"));
        if (!exists(kind, id)) throw new ApiError(NOT_FOUND, "Item not found");
        if (kind.equals("tenders")) {
            int days = Integer.parseInt(r.need("xDaysBefore"));
            long left = ChronoUnit.DAYS.between(api.now.toLocalDate(), LocalDate.parse(s(find("tenders", id), "dueDate")));
            if (days < 0 || days > left) throw new ApiError(INVALID_INPUT, "The alert must come between today and the due date");
            group(u, "alerts").addProperty("days" + id, days);
        }
        set(u, "alerts", kind, id, true);
        set(u, "alerts", kind + "Off", id, false);
        return ok("Alert set successfully", new JsonArray());
    }

    /** alerts/toggle: action "active" or "inactive" switches one of the user's alerts on or off. */
    private JsonElement toggle(Req r) {
        JsonObject u = r.requireUser();
        String kind = kind(r.need("section")), action = r.need("action");
        int id = Integer.parseInt(r.need("itemID"));
        if (!ints(group(u, "alerts").get(kind)).contains(id)) throw new ApiError(NOT_FOUND, "Alert not found");
        if (!action.equals("active") && !action.equals("inactive")) throw new ApiError(INVALID_INPUT, "Invalid action: " + action);
        set(u, "alerts", kind + "Off", id, action.equals("inactive"));
        return ok(action.equals("active") ? "Alert enabled" : "Alert disabled", new JsonArray());
    }

    private JsonElement deleteAlert(Req r) {
        JsonObject u = r.requireUser();
        String kind = kind(r.need("section"));
        int id = Integer.parseInt(r.need("itemID"));
        if (!ints(group(u, "alerts").get(kind)).contains(id)) throw new ApiError(NOT_FOUND, "Alert not found");
        set(u, "alerts", kind, id, false);
        set(u, "alerts", kind + "Off", id, false);
        return ok("Alert deleted", new JsonArray());
    }

    /** Whether the user's alert on that price or tender ("prices", "tenders") is set and on. */
    static boolean alertOn(JsonObject u, String kind, int id) {
        return u != null && ints(group(u, "alerts").get(kind)).contains(id) && !ints(group(u, "alerts").get(kind + "Off")).contains(id);
    }

    /** The lead days of the user's tender alert, "" when none is set. */
    static String leadDays(JsonObject u, int id) {
        return u == null || !ints(group(u, "alerts").get("tenders")).contains(id) ? "" : s(group(u, "alerts"), "days" + id) == null ? "1" : s(group(u, "alerts"), "days" + id);
    }

    private static String kind(String section) {
        if ("price".equals(section)) return "prices";
        if ("tender".equals(section)) return "tenders";
        throw new ApiError(INVALID_INPUT, "Unknown section: " + section);
    }

    private boolean exists(String list, int id) { return find(list, id) != null; }

    private JsonObject find(String list, int id) {
        for (JsonObject x : objects(api.data, list)) if (n(x, "itemID") == id) return x;
        return null;
    }

    private static JsonObject group(JsonObject u, String name) {
        if (!(u.get(name) instanceof JsonObject)) u.add(name, new JsonObject());
        return u.getAsJsonObject(name);
    }

    /** Puts the id in, or takes it out of, the user's group.kind list. */
    private static void set(JsonObject u, String name, String kind, int id, boolean in) {
        Set<Integer> ids = ints(group(u, name).get(kind));
        if (in) ids.add(id); else ids.remove(id);
        group(u, name).add(kind, el(new ArrayList<>(ids)));
    }
}
