// Stands in for the price endpoints of the app's backend API beyond the listings in Content (a
// price's details, the price and currency graphs, the India price categories), which can't be had
// here. Every answer is computed from stubs/server/data.json ("prices", "forex", their weekly
// "history", "indiaPriceCategories") and the request; paid-only prices stay hidden for unpaid users.
package stubserver;

import com.google.gson.*;

import java.time.*;
import java.time.temporal.IsoFields;
import java.util.*;

import static stubserver.ApiServer.*;

final class Prices {
    private final ApiServer api;
    private final JsonObject d;
    private final Content content;

    Prices(ApiServer api) {
        this.api = api;
        this.d = api.data;
        this.content = new Content(api);
    }

    void register() {
        api.on("POST", "prices/details", this::details)
                .on("POST", "prices/graph", this::graph)
                .on("GET", "indianPriceCategories", r -> indiaCategories());
        for (JsonObject f : objects(d, "forex")) api.on("GET", "currency/" + n(f, "itemID"), r -> forexGraph(f));
    }

    private JsonObject price(Req r) {
        for (JsonObject p : objects(d, "prices")) if (n(p, "itemID") == r.num("itemID", 0)) return p;
        throw new ApiError(NOT_FOUND, "Price not found");
    }

    /** prices/details: the price as the listings show it, in a list of one. */
    private JsonElement details(Req r) {
        return ok(Collections.singletonList(content.price(price(r), r.user(), r.str("currencyName"))));
    }

    /**
     * prices/graph: the price's points ({x: epoch seconds, y, annotation}) in the asked currency,
     * one per week or month for a "Weekly" or "Monthly" assessment. None for a paid-only price.
     */
    private JsonElement graph(Req r) {
        JsonObject p = price(r);
        String code = Optional.ofNullable(r.str("currencyName")).map(c -> c.toUpperCase(Locale.ROOT)).orElse("");
        JsonObject from = currency(s(p, "currency")), to = currency(code) != null ? currency(code) : from;
        double rate = d(from, "usdRate") / d(to, "usdRate");
        String assessment = lower(r.str("assesment"));
        Map<String, JsonObject> points = new LinkedHashMap<>();
        if (!b(p, "premium"))
            for (Map.Entry<LocalDateTime, Double> e : points(p).entrySet()) {
                LocalDate day = e.getKey().toLocalDate();
                String bucket = assessment.startsWith("week") ? day.get(IsoFields.WEEK_BASED_YEAR) + "-" + day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                        : assessment.startsWith("month") ? day.getYear() + "-" + day.getMonthValue() : day.toString();
                double v = e.getValue() * rate;
                points.remove(bucket);   // the bucket's last point stands for it
                points.put(bucket, o("x", e.getKey().toEpochSecond(ZoneOffset.UTC), "y", Math.abs(v) >= 100 ? Math.round(v) : Math.round(v * 100) / 100.0));
            }
        return put(ok(new ArrayList<>(points.values())), "currency", s(to, "symbol"));
    }

    /** currency/ITEMID: the exchange rate's points, in the quote currency. */
    private JsonElement forexGraph(JsonObject f) {
        List<JsonObject> out = new ArrayList<>();
        points(f).forEach((t, v) -> out.add(o("x", t.toEpochSecond(ZoneOffset.UTC), "y", v)));
        return put(ok(out), "currency", s(f, "to"));
    }

    /** The weekly history ({from, every (days), values}) followed by the recent series, oldest first. */
    Map<LocalDateTime, Double> points(JsonObject item) {
        Map<LocalDateTime, Double> out = new TreeMap<>();
        JsonObject h = d.getAsJsonObject("history").getAsJsonObject(s(item, "itemID"));
        if (h != null) {
            LocalDateTime t = time(s(h, "from"));
            for (JsonElement v : h.getAsJsonArray("values")) {
                out.put(t, v.getAsDouble());
                t = t.plusDays(n(h, "every"));
            }
        }
        for (JsonElement e : item.getAsJsonArray("series"))
            out.put(time(e.getAsJsonArray().get(0).getAsString()), e.getAsJsonArray().get(1).getAsDouble());
        return out;
    }

    /**
     * indianPriceCategories: a bare array. Each category (a commodity, or Steel's product groups)
     * lists its sub-commodities that have Indian prices, and each of those the Indian regions it
     * is priced in, which the India price tabs send back as tabName. count: the Indian prices.
     */
    private JsonArray indiaCategories() {
        Map<Integer, Map<JsonObject, Integer>> regions = new HashMap<>();   // sub-commodity -> Indian region -> prices
        for (JsonObject t : objects(d, "regions"))
            for (JsonObject reg : objects(t, "sub"))
                for (JsonObject p : objects(d, "prices"))
                    if (n(p, "regionID") == n(reg, "id") && "IN".equals(s(t, "countryCode")))
                        regions.computeIfAbsent(n(p, "commodityID"), k -> new LinkedHashMap<>()).merge(reg, 1, Integer::sum);
        JsonArray out = new JsonArray();
        for (JsonObject cat : objects(d, "indiaPriceCategories")) {
            JsonObject commodity = null;
            for (JsonObject c : objects(d, "commodities")) if (n(c, "id") == n(cat, "id")) commodity = c;
            String image = s(cat, "image");
            JsonArray items = new JsonArray();
            int count = 0;
            for (JsonObject g : cat.has("groups") ? objects(cat, "groups") : Collections.singletonList((JsonObject) null)) {
                JsonArray subs = new JsonArray();
                int inGroup = 0;
                for (JsonObject sub : objects(commodity, "sub")) {
                    Map<JsonObject, Integer> where = regions.get(n(sub, "id"));
                    if (where == null || g != null && !ints(g.get("commodities")).contains(n(sub, "id"))) continue;
                    JsonArray tabs = new JsonArray();
                    where.forEach((reg, c) -> tabs.add(category(n(reg, "id"), s(reg, "name"), image, new JsonArray(), c)));
                    int k = where.values().stream().mapToInt(Integer::intValue).sum();
                    subs.add(category(n(sub, "id"), s(sub, "name"), image, tabs, k));
                    inGroup += k;
                }
                if (g == null) items = subs;
                else if (subs.size() > 0) items.add(category(n(g, "id"), s(g, "name"), image, subs, inGroup));
                count += inGroup;
            }
            if (items.size() > 0) out.add(category(n(cat, "id"), s(cat, "name"), image, items, count));
        }
        return out;
    }

    private static JsonObject category(int id, String name, String image, JsonArray subItems, int count) {
        return o("id", id, "name", name, "image", image, "count", count, "subItems", subItems);
    }

    private JsonObject currency(String code) {
        for (JsonObject c : objects(d, "currencies")) if (s(c, "code").equals(code)) return c;
        return null;
    }

    private static String lower(String v) { return v == null ? "" : v.toLowerCase(Locale.ROOT); }
}
