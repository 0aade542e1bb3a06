// Stands in for the price comparison endpoints of the app's backend API (the prices that can be
// compared, two prices' points side by side by month, quarter or year, saving a comparison under a
// title, the saved list and deleting one), which can't be had here. Answers are computed from
// stubs/server/data.json ("prices" with their "history", "comparisons") and the request; saved
// comparisons are kept in memory for the server's life. Paid-only prices have no points.
package stubserver;

import com.google.gson.*;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static stubserver.ApiServer.*;

final class Compare {
    private static final Map<String, String> PERIODS = new LinkedHashMap<>();
    static {
        PERIODS.put("monthly", "Monthly");
        PERIODS.put("quarterly", "Quarterly");
        PERIODS.put("yearly", "Yearly");
    }
    private static final Map<String, String> TRADE_CODES = new HashMap<>();   // the codes the compare screen names
    static {
        TRADE_CODES.put("domestic", "f");
        TRADE_CODES.put("export", "fob");
        TRADE_CODES.put("import", "cnf");
    }

    private final ApiServer api;
    private final JsonObject d;
    private final Prices prices;
    private int nextId = 9000;

    Compare(ApiServer api) {
        this.api = api;
        this.d = api.data;
        this.prices = new Prices(api);
    }

    void register() {
        for (JsonObject c : objects(d, "comparisons")) nextId = Math.max(nextId, n(c, "itemID"));
        Handler delete = api.route("POST", "delete/items");
        api.on("POST", "prices/compare/filter", r -> filter())
                .on("POST", "prices/compare", this::compare)
                .on("POST", "prices/compare/save", this::save)
                .on("POST", "prices/compare/savedlist", r -> ok(saved(r.requireUser())))
                .on("POST", "delete/items", r -> "compare".equals(r.str("source")) ? remove(r) : delete.handle(r));
    }

    /** The comparable prices as commodity, sub-commodity and grade (the price), and the dates they span. */
    private JsonElement filter() {
        JsonArray commodities = new JsonArray();
        LocalDate first = api.now.toLocalDate();
        for (JsonObject c : objects(d, "commodities")) {
            JsonArray subs = new JsonArray();
            for (JsonObject sub : objects(c, "sub")) {
                JsonArray grades = new JsonArray();
                for (JsonObject p : objects(d, "prices"))
                    if (n(p, "commodityID") == n(sub, "id") && !b(p, "premium")) {
                        grades.add(o("id", n(p, "itemID"), "type", "parent", "value", s(p, "title") + ", " + s(p, "subTitle"),
                                "priceType", TRADE_CODES.get(s(p, "tradeType")), "subTitle", s(p, "subTitle")));
                        LocalDate since = prices.points(p).keySet().iterator().next().toLocalDate();
                        if (since.isBefore(first)) first = since;
                    }
                if (grades.size() > 0) subs.add(o("id", n(sub, "id"), "type", "subCommodity", "value", s(sub, "name"), "SizeORGrades", grades));
            }
            if (subs.size() > 0) commodities.add(o("id", n(c, "id"), "type", "Commodity", "value", s(c, "name"), "subCommodity", subs));
        }
        JsonObject format = new JsonObject();
        PERIODS.forEach(format::addProperty);
        return ok(o("dropdownValues", commodities, "dateRange", o("fromDate", first.toString(),
                "toDate", api.now.toLocalDate().toString(), "format", format)));
    }

    /** prices/compare: each price's average in each month, quarter or year from fromDate's to toDate's, in its own currency. */
    private JsonElement compare(Req r) {
        String period = lower(r.need("assessmentType"));
        if (!PERIODS.containsKey(period)) throw new ApiError(INVALID_INPUT, "Invalid assessment type: " + period);
        LocalDate from = start(r.need("fromDate"), period), to = start(r.need("toDate"), period);
        if (to.isBefore(from)) throw new ApiError(INVALID_INPUT, "The end of the period comes before its start");
        JsonObject p1 = price(r.body.getAsJsonObject("item1")), p2 = price(r.body.getAsJsonObject("item2"));
        return ok(o("item1", points(p1, period, from, to), "item2", points(p2, period, from, to),
                "currency1", s(p1, "currency"), "currency2", s(p2, "currency"), "item1Title", title(p1), "item2Title", title(p2)));
    }

    private List<JsonObject> points(JsonObject p, String period, LocalDate from, LocalDate to) {
        Map<LocalDate, List<Double>> buckets = new TreeMap<>();
        if (!b(p, "premium"))
            prices.points(p).forEach((t, v) -> {
                LocalDate at = bucket(t.toLocalDate(), period);
                if (!at.isBefore(from) && !at.isAfter(to)) buckets.computeIfAbsent(at, k -> new ArrayList<>()).add(v);
            });
        List<JsonObject> out = new ArrayList<>();
        buckets.forEach((at, vs) -> {
            double avg = vs.stream().mapToDouble(Double::doubleValue).average().orElse(0);
            out.add(o("x", at.withDayOfMonth(15).atTime(12, 0).toEpochSecond(ZoneOffset.UTC),   // mid-month: the same month in any time zone
                    "y", Math.abs(avg) >= 100 ? Math.round(avg) : Math.round(avg * 100) / 100.0, "annotation", ""));
        });
        return out;
    }

    /** prices/compare/save: a new comparison, or the user's saved one (comparisonID) changed. */
    private JsonElement save(Req r) {
        JsonObject u = r.requireUser();
        String name = r.str("compareName"), period = lower(r.need("assessmentType"));
        if (name == null) throw new ApiError(MISSING, "Please enter a title for the comparison");
        if (!PERIODS.containsKey(period)) throw new ApiError(INVALID_INPUT, "Invalid assessment type: " + period);
        start(r.need("fromDate"), period);
        start(r.need("toDate"), period);
        JsonObject c = o("memid", n(u, "memid"), "compareName", name, "item1", side(r.body.getAsJsonObject("item1")),
                "item2", side(r.body.getAsJsonObject("item2")), "fromDate", r.str("fromDate"), "toDate", r.str("toDate"), "assessmentType", period);
        JsonObject old = mine(u, r.num("comparisonID", -1));
        if (old != null) {
            put(old, "compareName", name, "item1", c.get("item1"), "item2", c.get("item2"), "fromDate", r.str("fromDate"),
                    "toDate", r.str("toDate"), "assessmentType", period);
            return ok("Comparison updated", new JsonArray());
        }
        if (!d.has("comparisons")) d.add("comparisons", new JsonArray());
        d.getAsJsonArray("comparisons").add(put(c, "itemID", ++nextId));
        return ok("Comparison saved", new JsonArray());
    }

    private List<JsonObject> saved(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects(d, "comparisons"))
            if (n(c, "memid") == n(u, "memid")) {
                JsonObject v = pick(c, "itemID", "compareName", "fromDate", "toDate", "assessmentType");
                for (String k : new String[]{"item1", "item2"})
                    v.add(k, put(pick(c.getAsJsonObject(k), "dataType", "tradeType", "commodityID", "relationID"),
                            "relationName", title(price(c.getAsJsonObject(k)))));
                out.add(put(v, "screenImage", "https://www.company.example/images/comparisons/" + n(c, "itemID") + ".png"));
            }
        Collections.reverse(out);   // newest first
        return out;
    }

    private JsonElement remove(Req r) {
        JsonObject u = r.requireUser(), c = mine(u, Integer.parseInt(r.need("itemID")));
        if (c == null) throw new ApiError(NOT_FOUND, "Comparison not found");
        d.getAsJsonArray("comparisons").remove(c);
        return ok("Comparison deleted", new JsonArray());
    }

    private JsonObject mine(JsonObject u, int id) {
        for (JsonObject c : objects(d, "comparisons")) if (n(c, "itemID") == id && n(c, "memid") == n(u, "memid")) return c;
        return null;
    }

    /** One side of a comparison: the price is its relationID. */
    private JsonObject price(JsonObject side) {
        if (side != null)
            for (JsonObject p : objects(d, "prices")) if (n(p, "itemID") == n(side, "relationID")) return p;
        throw new ApiError(INVALID_INPUT, "Choose both prices to compare");
    }

    private JsonObject side(JsonObject side) {
        JsonObject p = price(side);
        return o("dataType", "price", "tradeType", TRADE_CODES.get(s(p, "tradeType")), "commodityID", n(p, "commodityID"), "relationID", n(p, "itemID"));
    }

    private static String title(JsonObject p) { return s(p, "title") + " | " + s(p, "subTitle"); }

    /** The first day of the month, quarter or year that the date falls in. */
    private static LocalDate bucket(LocalDate day, String period) {
        switch (period) {
            case "monthly": return day.withDayOfMonth(1);
            case "quarterly": return LocalDate.of(day.getYear(), (day.getMonthValue() - 1) / 3 * 3 + 1, 1);
            default: return LocalDate.of(day.getYear(), 1, 1);
        }
    }

    /** The first day of a period as the app writes it: "Jun-2024", "Q2-2024" or "2024". */
    private static LocalDate start(String text, String period) {
        try {
            switch (period) {
                case "monthly":
                    return YearMonth.parse(text, DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH)).atDay(1);
                case "quarterly":
                    if (!text.matches("Q[1-4]-\\d{4}")) break;
                    return LocalDate.of(Integer.parseInt(text.substring(3)), (text.charAt(1) - '1') * 3 + 1, 1);
                default:
                    return LocalDate.of(Integer.parseInt(text), 1, 1);
            }
        } catch (RuntimeException e) {
            // answered below
        }
        throw new ApiError(INVALID_INPUT, "Invalid date: " + text);
    }

    private static String lower(String v) { return v == null ? "" : v.toLowerCase(Locale.ROOT); }
}
