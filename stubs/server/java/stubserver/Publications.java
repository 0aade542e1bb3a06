// Stands in for the magazine, statistics, infographics and photo-story view-count endpoints of the
// app's backend API, which can't be had here. Every answer is computed from stubs/server/data.json
// and the request: magazines and infographics by page, filter and the signed-in user's bookmarks,
// the statistics menu, cards and graphs from the monthly figures of each series, summed per year,
// quarter or month of the asked range in the asked unit. Views counted are kept for the server's
// life; nobody has a paid package, so paid-only files come back "hidden".
package stubserver;

import com.google.gson.*;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;

import static stubserver.ApiServer.*;
import static stubserver.Site.SITE;

final class Publications {
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH);
    private static final String PERIODS = "yearly,quarterly,monthly";

    private final ApiServer api;
    private final JsonObject d;
    private final int pageSize;

    Publications(ApiServer api) {
        this.api = api;
        this.d = api.data;
        pageSize = Math.max(1, n(d.getAsJsonObject("app"), "pageSize"));
    }

    void register() {
        api.on("POST", "magazine", this::magazines)
                .on("GET", "infograph", r -> ok(infographics(r)))
                .on("GET", "statistics/filter/appMenu", this::statisticsMenu)
                .on("GET", "statistics/getStatsHeaderList", this::statisticsCards)
                .on("POST", "statistics/graph", r -> ok(graph(r, series(r))))
                .on("POST", "statistics/graph2ndLevel", this::stackedGraph)
                .on("POST", "home/updateViews", this::updateViews);
    }

    // ---------------------------------------------------------------- magazines, infographics

    /** Newest first; an itemID gives that issue, source=bookmark the user's, a filter {month, year} that month's. */
    private JsonElement magazines(Req r) {
        boolean bookmarks = "bookmark".equalsIgnoreCase(r.str("source"));
        JsonObject u = bookmarks ? r.requireUser() : r.user();
        JsonObject filter = r.body != null && r.body.get("filter") instanceof JsonObject ? r.body.getAsJsonObject("filter") : null;
        String month = s(filter, "month"), year = s(filter, "year");
        int id = r.num("itemID", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : newest(objects(d, "magazines"), "datePublished")) {
            int mid = n(m, "magazineId");
            LocalDate date = LocalDate.parse(s(m, "datePublished"));
            if (id != 0 && mid != id || bookmarks && !bookmarked(u, "magazines", mid)) continue;
            if (year != null && !(year.equals(String.valueOf(date.getYear()))
                    && (month == null || month.equalsIgnoreCase(date.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)))))) continue;
            String file = SITE + "/magazines/" + mid;
            out.add(o("magazineId", mid, "title", s(m, "title"), "datePublished", fmt(s(m, "datePublished"), "dd MMM yyyy"),
                    "magazinePreviewURL", file + "_preview.pdf", "magazineDownloadURL", b(m, "premium") ? "hidden" : file + ".pdf",
                    "imageURL", SITE + "/images/magazines/" + mid + ".jpg", "thumbImageURL", SITE + "/images/magazines/" + mid + "_thumb.jpg",
                    "isBookmarked", bookmarked(u, "magazines", mid) ? "Y" : "N"));
        }
        return ok(page(out, r.num("pageNumber", 1)));
    }

    /** Newest first, by page; commodityID (or its top level) and bookmarked=y filter them. */
    private List<JsonObject> infographics(Req r) {
        boolean bookmarks = "y".equalsIgnoreCase(r.str("bookmarked"));
        JsonObject u = bookmarks ? r.requireUser() : r.user();
        Set<Integer> wanted = r.ids("commodityID");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : newest(objects(d, "infographics"), "publishDate")) {
            int id = n(i, "itemID");
            JsonObject c = commodity(n(i, "commodityID"));
            if (bookmarks && !bookmarked(u, "infographics", id)) continue;
            if (!wanted.isEmpty() && !wanted.contains(n(i, "commodityID")) && !wanted.contains(n(top(c), "id"))) continue;
            out.add(o("itemID", id, "title", s(i, "title"), "description", b(i, "premium") ? "hidden" : s(i, "description"),
                    "descriptionImage", SITE + "/images/infographics/" + id + ".jpg", "sliderImage", SITE + "/images/infographics/" + id + "_slider.jpg",
                    "publishDate", s(i, "publishDate"), "commodityName", s(c, "name"),
                    "isBookmarked", bookmarked(u, "infographics", id) ? "y" : "n", "href", SITE + "/infographics/" + id));
        }
        return page(out, r.num("pageValue", 1));
    }

    // ---------------------------------------------------------------- statistics

    /** The commodities and countries that have figures, each with the other kind under it, and the latest infographics. */
    private JsonElement statisticsMenu(Req r) {
        Map<String, JsonObject> commodities = new LinkedHashMap<>(), regions = new LinkedHashMap<>();
        for (JsonObject s : objects(d.getAsJsonObject("statistics"), "series")) {
            JsonObject c = top(commodity(n(s, "commodityID"))), g = region(n(s, "regionID"));
            menuCard(commodities, c, g, "region");
            menuCard(regions, g, c, "commodities");
        }
        return ok(o("commodities", el(new ArrayList<>(commodities.values())), "regions", el(new ArrayList<>(regions.values())),
                "infograhics", el(infographics(r))));
    }

    private static void menuCard(Map<String, JsonObject> cards, JsonObject item, JsonObject under, String key) {
        JsonObject card = cards.computeIfAbsent(s(item, "name"), k -> o("name", k, "img", s(item, "bgImage"), "cnt", 0, key, new JsonArray()));
        card.addProperty("cnt", n(card, "cnt") + 1);
        JsonObject entry = o("name", s(under, "name"), "img", s(under, "bgImage"));
        if (!card.getAsJsonArray(key).contains(entry)) card.getAsJsonArray(key).add(entry);
    }

    /** The cards of a commodity in a country, one tab per trade type; dataType and commodityName narrow them to one line. */
    private JsonElement statisticsCards(Req r) {
        String commodity = r.need("commodity"), region = r.need("region"), type = r.str("dataType"), name = r.str("commodityName");
        Map<String, JsonArray> tabs = new LinkedHashMap<>();
        List<JsonObject> all = objects(d.getAsJsonObject("statistics"), "series");
        for (JsonObject s : all) {
            JsonObject c = commodity(n(s, "commodityID"));
            if (!commodity.equalsIgnoreCase(s(top(c), "name")) || !region.equalsIgnoreCase(s(region(n(s, "regionID")), "name"))
                    || type != null && !type.equalsIgnoreCase(s(s, "tradeType")) || name != null && !name.equalsIgnoreCase(s(c, "name"))) continue;
            tabs.computeIfAbsent(capital(s(s, "tradeType")), k -> new JsonArray()).add(card(s, all.indexOf(s)));
        }
        if (tabs.isEmpty()) throw new ApiError(NOT_FOUND, "No statistics for " + commodity + " in " + region);
        JsonArray data = new JsonArray();
        tabs.forEach((tab, cards) -> data.add(o("name", tab, "data", cards)));
        JsonObject st = d.getAsJsonObject("statistics");
        return put(ok(data), "quantityUnit", String.join(",", st.getAsJsonObject("units").keySet()),
                "accessFromDate", s(st, "accessFrom"), "accessTodate", api.now.toLocalDate().toString());
    }

    private JsonObject card(JsonObject s, int order) {
        JsonObject c = commodity(n(s, "commodityID")), g = region(n(s, "regionID"));
        JsonArray related = new JsonArray(), headers = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonObject other : objects(d.getAsJsonObject("statistics"), "series"))
            if (other != s && n(other, "commodityID") == n(s, "commodityID") && n(other, "regionID") == n(s, "regionID")) {
                names.add(s(other, "tradeType"));
                related.add(o("name", s(other, "tradeType"), "columnNameofRegion", "country", "periodFormat", PERIODS,
                        "dataAvailableFrom", months(other).firstKey().format(MONTH), "dataAvailableTo", months(other).lastKey().format(MONTH),
                        "lastUpdated", updated()));
            }
        for (String column : s.getAsJsonObject("breakdown").keySet()) headers.add(o("headerColumn", column, "headerName", "By " + column));
        return o("commodityID", n(c, "id"), "commodityName", s(c, "name"), "mainCommodity", s(top(c), "name"), "region", s(g, "name"),
                "country_code", s(g, "countryCode"), "flag", SITE + "/images/flags/" + s(g, "countryCode").toLowerCase(Locale.ROOT) + ".png",
                "columnNameOfCommodity", "sub_commodity", "columnNameofRegion", "country", "tradeType", s(s, "tradeType"), "fOrder", order,
                "periodFormat", PERIODS, "dataAvailableFrom", months(s).firstKey().format(MONTH), "dataAvailableTo", months(s).lastKey().format(MONTH),
                "lastUpdated", updated(), "nextParentsList", String.join(",", names),
                "nextParentsListDetail", related, "headerColumn", headers);
    }

    private String updated() { return api.now.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)); }

    /** The series of the request's commodity (or sub-commodity), country and trade type. */
    private JsonObject series(Req r) {
        String commodity = r.need("commodity"), region = r.need("region"), type = r.need("dataType");
        for (JsonObject s : objects(d.getAsJsonObject("statistics"), "series")) {
            JsonObject c = commodity(n(s, "commodityID"));
            if ((commodity.equalsIgnoreCase(s(c, "name")) || commodity.equalsIgnoreCase(s(top(c), "name")))
                    && region.equalsIgnoreCase(s(region(n(s, "regionID")), "name")) && type.equalsIgnoreCase(s(s, "tradeType"))) return s;
        }
        throw new ApiError(NOT_FOUND, "No " + type + " statistics for " + commodity + " in " + region);
    }

    private JsonObject graph(Req r, JsonObject s) {
        return o("title", title(s), "unitTextToShow", "Qty in " + unit(r), "graphValues", el(points(r, s, 1, "x", "y")));
    }

    /** One stacked part per share of the series' breakdown by headerColumn. */
    private JsonElement stackedGraph(Req r) {
        JsonObject s = series(r);
        String column = r.need("headerColumn");
        JsonObject shares = s.getAsJsonObject("breakdown").getAsJsonObject(column);
        if (shares == null) throw new ApiError(NOT_FOUND, "No breakdown by " + column);
        JsonObject value = new JsonObject();
        for (Map.Entry<String, JsonElement> part : shares.entrySet())
            value.add(part.getKey(), o("data", el(points(r, s, part.getValue().getAsDouble(), "key", "value"))));
        return ok(o("childrenTitle", title(s), "headerColumnName", o("headerName_display", "By " + column), "childrenGraphPoints", o("value", value)));
    }

    /** The sums of the months in each year, quarter or month (periodFormat) from fromDate to toDate, times share, in the unit. */
    private List<JsonObject> points(Req r, JsonObject s, double share, String xKey, String yKey) {
        TreeMap<YearMonth, Double> months = months(s);
        String period = r.str("periodFormat") == null ? "yearly" : r.str("periodFormat").toLowerCase(Locale.ROOT);
        YearMonth from = bound(r.str("fromDate"), true, months.firstKey()), to = bound(r.str("toDate"), false, months.lastKey());
        double factor = d(d.getAsJsonObject("statistics").getAsJsonObject("units"), unit(r));
        Map<String, Double> sums = new LinkedHashMap<>();
        if (!from.isAfter(to))
            for (Map.Entry<YearMonth, Double> m : months.subMap(from, true, to, true).entrySet()) {
                YearMonth ym = m.getKey();
                String x = period.startsWith("month") ? ym.format(MONTH)
                        : period.startsWith("quarter") ? "Q" + ((ym.getMonthValue() + 2) / 3) + "-" + ym.getYear() : String.valueOf(ym.getYear());
                sums.merge(x, m.getValue() * share * factor, Double::sum);
            }
        List<JsonObject> out = new ArrayList<>();
        sums.forEach((x, y) -> out.add(o(xKey, x, yKey, String.format(Locale.US, "%.2f", y))));
        return out;
    }

    private String unit(Req r) {
        String unit = r.str("unit") == null ? "MnT" : r.str("unit");
        if (!d.getAsJsonObject("statistics").getAsJsonObject("units").has(unit)) throw new ApiError(INVALID_INPUT, "Unknown unit " + unit);
        return unit;
    }

    /** "2023", "Mar 2023" or "Q2 2023" (dashes too) as the first (from) or last month it covers; none: the series' own. */
    private static YearMonth bound(String v, boolean from, YearMonth none) {
        if (isBlank(v)) return none;
        String[] p = v.trim().split("[ -]+");
        try {
            int year = Integer.parseInt(p[p.length - 1]);
            if (p.length == 1) return YearMonth.of(year, from ? 1 : 12);
            if (p[0].toUpperCase(Locale.ROOT).matches("Q[1-4]")) return YearMonth.of(year, (p[0].charAt(1) - '0') * 3 - (from ? 2 : 0));
            return YearMonth.parse(capital(p[0].toLowerCase(Locale.ROOT)) + "-" + year, MONTH);
        } catch (NumberFormatException | DateTimeParseException e) {
            throw new ApiError(INVALID_INPUT, "Invalid date " + v);
        }
    }

    private static TreeMap<YearMonth, Double> months(JsonObject s) {
        TreeMap<YearMonth, Double> out = new TreeMap<>();
        for (Map.Entry<String, JsonElement> year : s.getAsJsonObject("monthly").entrySet()) {
            JsonArray values = year.getValue().getAsJsonArray();
            for (int m = 0; m < values.size(); m++) out.put(YearMonth.of(Integer.parseInt(year.getKey()), m + 1), values.get(m).getAsDouble());
        }
        return out;
    }

    private String title(JsonObject s) {
        return capital(s(s, "tradeType")) + " of " + s(commodity(n(s, "commodityID")), "name") + ", " + s(region(n(s, "regionID")), "name");
    }

    // ---------------------------------------------------------------- photo stories

    /** {views:[{ID, count}]}: each gallery item's count added to its photo story's views. */
    private JsonElement updateViews(Req r) {
        if (r.body == null || !(r.body.get("views") instanceof JsonArray)) throw new ApiError(MISSING, "Mandatory parameters missing: views");
        int counted = 0;
        for (JsonElement e : r.body.getAsJsonArray("views"))
            for (JsonObject story : objects(d, "photoStories"))
                for (JsonObject item : objects(story, "gallery"))
                    if (s(item, "ID").equals(s(e.getAsJsonObject(), "ID"))) {
                        story.addProperty("views", n(story, "views") + n(e.getAsJsonObject(), "count"));
                        counted++;
                    }
        return ok("Views updated", o("updated", counted));
    }

    // ---------------------------------------------------------------- helpers

    /** A commodity of any level by id, and its top level. */
    private JsonObject commodity(int id) {
        for (JsonObject c : objects(d, "commodities")) {
            if (n(c, "id") == id) return c;
            for (JsonObject sub : objects(c, "sub")) if (n(sub, "id") == id) return put(sub.deepCopy(), "top", c);
        }
        return null;
    }

    private static JsonObject top(JsonObject c) { return c != null && c.has("top") ? c.getAsJsonObject("top") : c; }

    private JsonObject region(int id) {
        for (JsonObject g : objects(d, "regions")) if (n(g, "id") == id) return g;
        return null;
    }

    private static boolean bookmarked(JsonObject u, String kind, int id) {
        return u != null && u.get("bookmarks") instanceof JsonObject && ints(u.getAsJsonObject("bookmarks").get(kind)).contains(id);
    }

    private static List<JsonObject> newest(List<JsonObject> items, String dateKey) {
        items.sort(Comparator.comparing((JsonObject x) -> s(x, dateKey)).reversed());
        return items;
    }

    private List<JsonObject> page(List<JsonObject> all, int page) {
        int from = (Math.max(page, 1) - 1) * pageSize;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static String capital(String v) { return v.isEmpty() ? v : Character.toUpperCase(v.charAt(0)) + v.substring(1); }
}
