// Stands in for the tender endpoints of the app's backend API (counts by type and commodity,
// collections, the listing's filter options, one tender's details), which can't be had here.
// Every answer is computed from stubs/server/data.json and the request; the listing itself is
// Content's "tenders".
package stubserver;

import com.google.gson.*;

import java.time.LocalDate;
import java.util.*;

import static stubserver.ApiServer.*;

final class Tenders {
    private static final String[] TYPES = {"buy", "sell", "service"};   // the count's keys add an s to service

    private final ApiServer api;
    private final Content content;

    Tenders(ApiServer api) {
        this.api = api;
        this.content = new Content(api);
    }

    void register() {
        api.on("GET", "tenders/count", r -> ok(count()))
                .on("GET", "tenders/collection", r -> ok(collections()))
                .on("GET", "tenders/filters", r -> ok(filters()))
                .on("POST", "tenders/details", this::details);
    }

    private List<JsonObject> open() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : objects(api.data, "tenders"))
            if (!LocalDate.parse(s(t, "dueDate")).isBefore(api.now.toLocalDate())) out.add(t);
        return out;
    }

    /** Open tenders per commodity, for All and each type: {All[{id,count}], buy[…], sell[…], services[…]}. */
    private JsonObject count() {
        JsonObject out = new JsonObject();
        out.add("All", counts(null));
        for (String type : TYPES) out.add(type.equals("service") ? "services" : type, counts(type));
        return out;
    }

    private JsonArray counts(String type) {
        Map<Integer, Integer> byCommodity = new TreeMap<>();
        for (JsonObject t : open())
            if (type == null || type.equalsIgnoreCase(s(t, "type"))) byCommodity.merge(n(t, "commodityID"), 1, Integer::sum);
        JsonArray out = new JsonArray();
        byCommodity.forEach((id, c) -> out.add(o("id", id, "count", c)));
        return out;
    }

    /** The tags that open tenders carry. */
    private List<JsonObject> collections() {
        Set<Integer> used = new HashSet<>();
        for (JsonObject t : open()) used.addAll(ints(t.get("tags")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject tag : objects(api.data, "tags"))
            if (used.contains(n(tag, "tagID"))) out.add(pick(tag, "tagID", "title", "imageUrl"));
        return out;
    }

    /** Commodity and region trees of the tenders, and the other filters the listing takes. */
    private JsonObject filters() {
        List<JsonObject> all = objects(api.data, "tenders");
        JsonObject type = new JsonObject(), company = new JsonObject();
        for (String t : TYPES)
            if (all.stream().anyMatch(x -> t.equalsIgnoreCase(s(x, "type")))) type.addProperty(t, t.substring(0, 1).toUpperCase(Locale.ROOT) + t.substring(1));
        for (JsonObject t : all) company.addProperty(s(t, "company"), s(t, "company"));
        return o("commodity", content.tree("commodities", "sub_commodity", Content.used(all, "commodityID"), true),
                "region", content.tree("regions", "sub_region", Content.used(all, "regionID"), true),
                "others", o("tenderType", type, "status", o("open", "Open", "closed", "Closed"),
                        "sortBy", o("latest", "Latest", "dueDate", "Closing soon"), "company", company));
    }

    /** One tender, open or closed, as a one-item list (the app reads data[0]). */
    private JsonElement details(Req r) {
        int id = r.num("itemID", 0);
        for (JsonObject t : objects(api.data, "tenders"))
            if (n(t, "itemID") == id) return ok(Collections.singletonList(content.tender(t, r.user())));
        throw new ApiError(NOT_FOUND, "Tender not found");
    }
}
