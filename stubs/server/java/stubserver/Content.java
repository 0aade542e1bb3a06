// Stands in for the content endpoints of the app's backend API (start path and home screen:
// reference data, prices, forex, insights, intel, tenders, reports, events, photo stories,
// promotions, notifications, subscription), which can't be had here. Every answer is computed
// from stubs/server/data.json and the request; nobody has a paid package, so paid-only content
// comes back "hidden" as the API marks it for unpaid users.
package stubserver;

import com.google.gson.*;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.ApiServer.*;

final class Content {
    private static final String SITE = "https://www.company.example";
    private static final Pattern SHARED_LINK = Pattern.compile("(?i)(?:^|[/=?&])(prices?|insights?|intel)[/-](\\d+)");

    private final ApiServer api;
    private final JsonObject d;
    final Map<Integer, JsonObject> commodity = new HashMap<>(), region = new HashMap<>();      // any level
    final Map<Integer, JsonObject> commodityTop = new HashMap<>(), regionTop = new HashMap<>(); // id -> top level
    private final Map<String, JsonObject> currency = new LinkedHashMap<>();
    final int pageSize, pricePageSize, insightPageSize;

    Content(ApiServer api) {
        this.api = api;
        this.d = api.data;
        index("commodities", commodity, commodityTop);
        index("regions", region, regionTop);
        for (JsonObject c : objects(d, "currencies")) currency.put(s(c, "code"), c);
        JsonObject app = d.getAsJsonObject("app");
        pageSize = Math.max(1, n(app, "pageSize"));
        pricePageSize = Math.max(1, n(app, "pricePageSize"));
        insightPageSize = Math.max(1, n(app, "insightPageSize"));
    }

    private void index(String key, Map<Integer, JsonObject> all, Map<Integer, JsonObject> top) {
        for (JsonObject t : objects(d, key)) {
            all.put(n(t, "id"), t);
            top.put(n(t, "id"), t);
            for (JsonObject sub : objects(t, "sub")) {
                all.put(n(sub, "id"), sub);
                top.put(n(sub, "id"), t);
            }
        }
    }

    void register() {
        api.on("GET", "common/priceSectionWiseFilters", this::priceSectionFilters)
                .on("GET", "common/referencedataNew", this::referenceData)
                .on("POST", "getDetailsFromURL", this::detailsFromUrl)
                .on("POST", "updateFCMToken", this::updateFcmToken)
                .on("POST", "subscriptionDetails", this::subscriptionDetails)
                .on("POST", "storePushNotifiDtls", this::storePushDetails)
                .on("GET", "apishort", this::home)
                .on("GET", "events", r -> ok(events(r)))
                .on("POST", "prices", r -> ok(prices(r)))
                .on("POST", "prices/bySectionType", this::pricesBySection)
                .on("GET,POST", "currencies", r -> ok(currencies(r)))
                .on("POST", "insights", r -> ok(insights(r)))
                .on("POST", "home/photoStories", r -> ok(photoStories(r)))
                .on("POST", "tenders", r -> ok(tenders(r)))
                .on("POST", "reports", r -> ok(reports(r)))
                .on("POST", "trending", r -> ok(trending()))
                .on("POST", "home/promotion", this::promotion)
                .on("GET", "notificationDetails", this::notifications);
    }

    // ---------------------------------------------------------------- start path, reference data

    private JsonElement priceSectionFilters(Req r) {
        String section = r.str("price_section_type") != null ? r.str("price_section_type") : "spot_prices";
        List<JsonObject> inSection = new ArrayList<>();
        for (JsonObject p : objects(d, "prices")) if (section.equals(s(p, "section"))) inSection.add(p);
        JsonArray dataType = new JsonArray();
        for (Map.Entry<String, JsonElement> t : d.getAsJsonObject("tradeTypes").entrySet())
            if (inSection.stream().anyMatch(p -> t.getKey().equals(s(p, "tradeType"))))
                dataType.add(o("name", t.getValue().getAsString(), "value", t.getKey(), "selected", false));
        return ok(o("dataType", dataType,
                "commodity", withFilters(tree("commodities", "sub_commodity", used(inSection, "commodityID"), true), "sub_commodity", inSection),
                "region", withFilters(tree("regions", "sub_region", used(inSection, "regionID"), true), "sub_region", inSection)));
    }

    private JsonElement referenceData(Req r) {
        List<JsonObject> keyIndex = new ArrayList<>();
        for (JsonObject p : objects(d, "prices")) if (b(p, "keyIndex")) keyIndex.add(p);
        JsonArray packageCurrencies = new JsonArray(), priceCurrencies = new JsonArray();
        for (JsonObject c : currency.values()) {
            JsonObject cur = o("symbol", s(c, "hex"), "name", s(c, "name"), "code", s(c, "code"));
            priceCurrencies.add(cur);
            if (s(c, "code").equals("INR") || s(c, "code").equals("USD")) packageCurrencies.add(cur);
        }
        JsonObject tenderTree = block(objects(d, "tenders"));
        return ok(o("APP_HOME", block(null),
                "APP_PRICE_LANDING_LISTING_CMBBOX", block(objects(d, "prices")),
                "APP_INSIGHT_LANDING_LISTING_CMBBOX", block(objects(d, "insights")),
                "APP_TENDER_LANDING_ACCORDIAN", tenderTree, "APP_TENDER_LISTING_FILTER", tenderTree,
                "APP_REPORT_LANDING_LISTING_CMBBOX", block(objects(d, "reports")),
                "APP_INDEX", block(keyIndex),
                "currencyConvertor", o("packages", packageCurrencies, "prices", priceCurrencies),
                "tradeType", d.get("tradeTypes"), "timeLine", d.get("timeLine"), "companyType", d.get("companyType"),
                "staticPagesLink", d.get("staticPagesLink"), "exploreBookmarks", d.get("exploreBookmarks"),
                "ExplorePricesOption", d.get("priceSections"), "videoTutorialUrl", s(d, "videoTutorialUrl"),
                "sliderTextMap", d.get("sliderTextMap")));
    }

    /** {commodity[], region[]} limited to what the items use (all when items is null). */
    private JsonObject block(List<JsonObject> items) {
        return o("commodity", tree("commodities", "sub_commodity", items == null ? null : used(items, "commodityID"), false),
                "region", tree("regions", "sub_region", items == null ? null : used(items, "regionID"), false));
    }

    static Set<Integer> used(List<JsonObject> items, String key) {
        Set<Integer> ids = new HashSet<>();
        items.forEach(i -> ids.add(n(i, key)));
        return ids;
    }

    /** Two-level tree of commodities or regions; a top level that is used brings all its subs. */
    JsonArray tree(String key, String subKey, Set<Integer> used, boolean filterShape) {
        JsonArray out = new JsonArray();
        for (JsonObject t : objects(d, key)) {
            boolean whole = used == null || used.contains(n(t, "id"));
            JsonArray subs = new JsonArray();
            for (JsonObject sub : objects(t, "sub"))
                if (whole || used.contains(n(sub, "id")))
                    subs.add(filterShape
                            ? o("id", n(sub, "id"), "name", s(sub, "name"), "isSelectable", "y", "selected_child", false, "filters", new JsonArray())
                            : o("id", n(sub, "id"), "name", s(sub, "name"), "bgImage", s(t, "bgImage"), "isSelectable", "y"));
            if (subs.size() > 0 || whole)
                out.add(o("id", n(t, "id"), "name", s(t, "name"), "bgImage", filterShape ? null : s(t, "bgImage"),
                        "isSelectable", "y", subKey, subs));
        }
        return out;
    }

    /** Each sub of the tree gets as its filters the other tree over its prices (see filters). */
    private JsonArray withFilters(JsonArray tree, String subKey, List<JsonObject> prices) {
        for (JsonElement t : tree)
            for (JsonElement sub : t.getAsJsonObject().getAsJsonArray(subKey))
                sub.getAsJsonObject().add("filters", filters(subKey.equals("sub_commodity"), n(sub.getAsJsonObject(), "id"), prices));
        return tree;
    }

    /** Regions for a sub-commodity, commodities for a sub-region: where or what its prices are. */
    private JsonArray filters(boolean byCommodity, int subId, List<JsonObject> prices) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject p : prices) if (n(p, byCommodity ? "commodityID" : "regionID") == subId) mine.add(p);
        Set<Integer> used = used(mine, byCommodity ? "regionID" : "commodityID");
        JsonArray out = new JsonArray();
        for (JsonObject t : objects(d, byCommodity ? "regions" : "commodities")) {
            JsonArray subs = new JsonArray();
            for (JsonObject x : objects(t, "sub"))
                if (used.contains(n(x, "id"))) subs.add(o("id", n(x, "id"), "name", s(x, "name"), "isSelectable", "y", "selected_child", false));
            if (subs.size() > 0)
                out.add(o("id", n(t, "id"), "name", s(t, "name"), "isSelectable", "y", "selected_child", false, "sub_filters", subs));
        }
        return out;
    }

    private JsonElement detailsFromUrl(Req r) {
        Matcher m = SHARED_LINK.matcher(r.need("f_url"));
        if (m.find()) {
            String kind = m.group(1).toLowerCase(Locale.ROOT);
            int id = Integer.parseInt(m.group(2));
            String section = kind.startsWith("price") ? "prices" : kind.startsWith("insight") ? "insights" : "intel";
            JsonObject item = byId(section, "itemID", id);
            if (item != null) return put(status(OK, "SUCCESS"), "section", section, "data", section.equals("prices")
                    ? price(item, r.user(), null) : section.equals("insights") ? insight(item, r) : intel(item));
        }
        throw new ApiError(NOT_FOUND, "Nothing found for this link");
    }

    private JsonElement updateFcmToken(Req r) {
        JsonObject u = r.user(), app = d.getAsJsonObject("app");
        int visitor = api.visitorId(r.str("deviceID") != null ? r.str("deviceID") : r.str("fcmToken"));
        api.devices.put(r.str("deviceID") != null ? r.str("deviceID") : String.valueOf(visitor), o("fcmToken", r.str("fcmToken"),
                "deviceInfo", r.str("deviceInfo"), "memid", u == null ? null : n(u, "memid"), "visitor_id", visitor));
        JsonObject sub = u == null ? null : objects(u, "subscriptions").stream().max(Comparator.comparing(x -> s(x, "activatedON"))).orElse(null);
        JsonObject pkg = sub == null ? null : byId("packages", "packageId", n(sub, "packageId"));
        return ok(o("visitor_id", visitor, "latest_app_version_in_play_store", System.getProperty("stubserver.latestAppVersion", s(app, "latestAppVersion")),
                "allow_copy_news", s(app, "allowCopyNews"), "allow_intel", s(app, "allowIntel"), "FAB_URL", s(app, "fabUrl"),
                "fireBaseUserKey", "steelmint_user_type", "fireBaseUserValue", u == null ? "guest" : s(u, "user_type"),
                "package_status", u == null ? "" : sub == null ? "none" : daysLeft(sub) > 0 ? "active" : "expired",
                "package_duration", sub == null ? "" : n(sub, "days") + " days", "package_name", pkg == null ? "" : s(pkg, "packageName")));
    }

    private JsonElement subscriptionDetails(Req r) {
        JsonObject u = r.requireUser();
        List<JsonObject> subs = objects(u, "subscriptions");
        subs.sort(Comparator.comparing((JsonObject x) -> s(x, "activatedON")).reversed());
        JsonArray details = new JsonArray();
        for (JsonObject sub : subs) {
            JsonObject pkg = byId("packages", "packageId", n(sub, "packageId"));
            long left = daysLeft(sub);
            details.add(o("logID", n(sub, "logID"), "isActive", yn(left > 0), "daysLeft", left, "outOf", s(sub, "days"),
                    "autoRenewal", s(sub, "autoRenewal"), "packageId", n(pkg, "packageId"), "packageName", s(pkg, "packageName"),
                    "whatYouGet", pkg.get("whatYouGet"), "amountPerMonth", d(pkg, "amountPerMonth"), "currency", s(pkg, "currency"),
                    "activatedON", fmt(s(sub, "activatedON"), "dd MMM yyyy"), "activatedBy", s(u, "name"),
                    "licensesInformation", el(Collections.singletonList(o("memId", n(u, "memid"), "name", s(u, "name"), "emailId", s(u, "email"),
                            "contacNo", s(u, "isdCode") + " " + s(u, "phoneno"))))));
        }
        return ok(o("isTopPlan", "N", "packageDetails", details));
    }

    private long daysLeft(JsonObject sub) {
        LocalDate end = time(s(sub, "activatedON")).toLocalDate().plusDays(n(sub, "days"));
        return Math.max(0, ChronoUnit.DAYS.between(api.now.toLocalDate(), end));
    }

    private JsonElement storePushDetails(Req r) {
        api.pushLog.add(o("memid", r.user() == null ? null : n(r.user(), "memid"), "fcmToken", r.str("fcmToken"), "payLoadData", r.need("payLoadData")));
        return ok("Notification details stored", new JsonArray());
    }

    // ---------------------------------------------------------------- home

    /** apishort: every home carousel, each one a full envelope of its own. */
    private JsonElement home(Req r) {
        JsonObject env = status(OK, "SUCCESS");
        env.add("events", ok(events(derive(r, o("source", "home")))));
        env.add("insight", ok(insights(derive(r, o("source", "home", "pageValue", 1)))));
        env.add("price", ok(prices(derive(r, o("source", "keyindex")))));
        env.add("promotion", put(ok(promotions(r.user())), "user_type", r.user() == null ? "AD" : s(r.user(), "user_type")));
        env.add("photo", ok(photoStories(derive(r, o("pageValue", 1)))));
        env.add("tenders", ok(tenders(derive(r, o("source", "home", "pageValue", 1)))));
        env.add("trending", ok(trending()));
        env.add("reports", ok(reports(derive(r, o("source", "listing", "pageValue", 1)))));
        List<JsonObject> intel = new ArrayList<>();
        for (JsonObject i : sorted(objects(d, "intel"))) intel.add(intel(i));
        env.add("intel", put(ok(page(intel, 1, pageSize)), "limit", "Y", "limitIntel", "Y", "limitInsight", "Y", "count", intel.size(),
                "totalAllowedToView", freeViews(), "totalAlreadyViewed", 0));   // unpaid: the intel quota applies
        return env;
    }

    private Req derive(Req r, JsonObject body) {
        Req x = new Req(api, r.method, new HashMap<>(), body);
        x.user = r.user; x.token = r.token;
        return x;
    }

    JsonArray promotions(JsonObject u) {
        String audience = u == null ? "guest" : s(u, "user_type");
        JsonArray out = new JsonArray();
        for (JsonObject p : objects(d, "promotions"))
            if (p.getAsJsonArray("audience").contains(el(audience)))
                out.add(o("ad_action", s(p, "ad_action"), "type", s(p, "type"), "thumbnailImage", s(p, "image"),
                        "url_screen_name", s(p, "url_screen_name"), "adImageVideoUrl", s(p, "image")));
        return out;
    }

    private JsonElement promotion(Req r) {
        JsonArray ads = promotions(r.user());
        JsonObject first = ads.size() == 0 ? new JsonObject() : ads.get(0).getAsJsonObject();
        return ok(o("type", s(first, "type"), "ad_image", s(first, "thumbnailImage"), "ad_action", s(first, "ad_action"),
                "url_screen_name", s(first, "url_screen_name")));
    }

    private List<JsonObject> trending() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : objects(d, "tags")) {
            int count = 0;
            for (String kind : new String[]{"insights", "intel"})
                for (JsonObject i : objects(d, kind)) if (ints(i.get("tags")).contains(n(t, "tagID"))) count++;
            if (count > 0) out.add(o("tagID", n(t, "tagID"), "title", s(t, "title"), "imageUrl", s(t, "imageUrl"), "tagCount", count));
        }
        out.sort(Comparator.comparingInt((JsonObject x) -> -n(x, "tagCount")));
        return out;
    }

    private List<JsonObject> events(Req r) {
        JsonObject u = r.user();
        boolean upcomingOnly = "home".equalsIgnoreCase(r.str("source")), bookmarked = "1".equals(r.str("bookmarked"));
        List<JsonObject> up = new ArrayList<>(), past = new ArrayList<>();
        for (JsonObject e : objects(d, "events")) {
            JsonObject v = event(e, u);
            if (bookmarked && !mine(u, "bookmarks", "events").contains(n(e, "eventID"))) continue;
            if ("Y".equals(s(v, "isActive"))) up.add(v);
            else if (!upcomingOnly) past.add(v);
        }
        up.sort(Comparator.comparing((JsonObject x) -> s(x, "event_start_date")));
        past.sort(Comparator.comparing((JsonObject x) -> s(x, "event_start_date")).reversed());
        up.addAll(past);
        return up;
    }

    private List<JsonObject> photoStories(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : sorted(objects(d, "photoStories"))) {
            JsonArray gallery = new JsonArray();
            for (JsonObject g : objects(p, "gallery"))
                gallery.add(o("ID", s(g, "ID"), "mainImage", SITE + "/images/photos/" + s(g, "ID") + ".jpg",
                        "videoUrl", s(g, "videoUrl") == null ? "" : s(g, "videoUrl"), "type", s(g, "type")));
            out.add(o("itemID", s(p, "itemID"), "title", s(p, "title"), "postedDateTime", fmt(s(p, "datePublished"), "dd MMM yyyy"),
                    "thumbImage", SITE + "/images/photos/" + s(p, "itemID") + "_thumb.jpg", "description", s(p, "description"),
                    "totalViews", n(p, "views"), "type", s(p, "type"), "gallery", gallery));
        }
        return page(out, r.num("pageValue", 1), pageSize);
    }

    private JsonElement notifications(Req r) {
        JsonObject u = r.user();
        if (u == null && r.str("fcmToken") == null && r.str("deviceID") == null)
            throw new ApiError(MISSING, "Mandatory parameters missing: accessToken or fcmToken and deviceID");
        List<JsonObject> list = objects(d, "notifications");
        list.sort(Comparator.comparing((JsonObject x) -> s(x, "sent_at")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject nt : list) {
            if (nt.has("memid") && (u == null || n(nt, "memid") != n(u, "memid"))) continue;
            JsonObject v = o("notificationTitle", s(nt, "title"), "notificationDescription", s(nt, "description"),
                    "category", s(nt, "category"), "itemID", n(nt, "itemID"), "sent_at", s(nt, "sent_at"),
                    "timeline", s(nt, "timeline"), "promotion_url", s(nt, "promotion_url"),
                    "icon", SITE + "/images/app/notify_" + s(nt, "category") + ".png", "isChangePositive", "");
            JsonObject p = "price".equals(s(nt, "category")) ? byId("prices", "itemID", n(nt, "itemID")) : null;
            if (p != null) {
                JsonObject pv = price(p, u, null);
                for (String k : new String[]{"price", "priceType", "changeInPrice", "changeInPricePercentage", "isChangePositive"})
                    v.add(k, pv.get(k));
                v.addProperty("currencySymbol", s(pv.getAsJsonObject("currency"), "symbol"));
            }
            out.add(v);
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- listings

    private List<JsonObject> prices(Req r) {
        JsonObject u = r.user();
        String source = lower(r.str("source")), section = r.str("price_section_type"), tab = r.str("tabName");
        Set<Integer> picked = new LinkedHashSet<>();   // "itemID_priceType" entries
        JsonObject f = r.filters();
        if (f != null && f.get("itemIdPriceType") instanceof JsonArray)
            for (JsonElement e : f.getAsJsonArray("itemIdPriceType")) picked.addAll(ints(el(e.getAsString().split("_")[0])));
        Set<String> tradeTypes = new LinkedHashSet<>();
        if (f != null && f.get("dataType") instanceof JsonArray)
            for (JsonElement e : f.getAsJsonArray("dataType")) tradeTypes.add(tradeKey(e.getAsString()));
        if (r.str("tradeType") != null && !"all".equalsIgnoreCase(r.str("tradeType"))) tradeTypes.add(tradeKey(r.str("tradeType")));
        Set<Integer> com = r.ids("commodityID"), reg = new LinkedHashSet<>();
        JsonObject aliases = d.getAsJsonObject("regionAliases");   // the API's own region ids the app sends (India's)
        for (int id : r.ids("regionID")) reg.add(aliases.has(String.valueOf(id)) ? n(aliases, String.valueOf(id)) : id);
        if ("relatedprices".equals(source))   // prices of the insight's commodity
            com.add(n(byId(r.str("relatedSection") + "s", "itemID", r.num("relatedItemID", 0)), "commodityID"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : objects(d, "prices")) {
            int id = n(p, "itemID");
            if (!picked.isEmpty() ? !picked.contains(id) : !inSource(source, p, u)) continue;
            if (section != null && !section.equals(s(p, "section"))) continue;
            if (!in(com, n(p, "commodityID"), commodityTop) || !in(reg, n(p, "regionID"), regionTop)) continue;
            if (!tradeTypes.isEmpty() && !tradeTypes.contains(s(p, "tradeType"))) continue;
            JsonObject v = price(p, u, r.str("currencyName"));
            if (!matches(r.str("searchTerms"), v, "title", "subTitle", "commodityName", "subCommodityName", "regionName")) continue;
            if (tab != null && !tab.equalsIgnoreCase(s(v, "regionName"))) continue;   // an India price tab's region
            out.add(v);
        }
        out.sort(Comparator.comparingInt(v -> n(commodityTop.get(n(v, "commodityID")), "id")));   // by section (commodity)
        if (picked.isEmpty() && !Arrays.asList("portfolio", "alert", "bookmark", "mapview").contains(source)) out = grouped(out);
        int pg = r.num("pageValue", 0);
        return pg > 0 && picked.isEmpty() ? page(out, pg, pricePageSize) : out;
    }

    /** Prices of one sub-commodity, region, section and trade type: the first shows the others as its viewMore. */
    private static List<JsonObject> grouped(List<JsonObject> prices) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject v : prices) {
            String key = s(v, "commodityID") + "|" + s(v, "regionID") + "|" + s(v, "priceType") + "|" + s(v, "tradeType3Chars");
            if (groups.containsKey(key)) groups.get(key).getAsJsonArray("viewMore").add(v);
            else groups.put(key, v);
        }
        return new ArrayList<>(groups.values());
    }

    private boolean inSource(String source, JsonObject p, JsonObject u) {
        int id = n(p, "itemID");
        switch (source) {
            case "keyindex": return b(p, "keyIndex");
            case "portfolio": return mine(u, "portfolio", "prices").contains(id);
            case "alert": return mine(u, "alerts", "prices").contains(id);
            case "bookmark": return mine(u, "bookmarks", "prices").contains(id);
            default: return true;   // listing, commoditywise, regionwise, MapView, indiaPrice (search), recentView
        }
    }

    private String tradeKey(String v) {
        for (Map.Entry<String, JsonElement> t : d.getAsJsonObject("tradeTypes").entrySet())
            if (t.getKey().equalsIgnoreCase(v) || t.getValue().getAsString().equalsIgnoreCase(v)) return t.getKey();
        return lower(v);
    }

    /** Home price tabs: {"<commodity>": [prices of the section]}, in commodity order. */
    private JsonElement pricesBySection(Req r) {
        String section = r.str("price_section_type") != null ? r.str("price_section_type") : "spot_prices";
        Map<String, JsonArray> tabs = new LinkedHashMap<>();
        for (JsonObject c : objects(d, "commodities")) tabs.put(s(c, "name"), new JsonArray());
        for (JsonObject v : prices(derive(r, o("filters", o("price_section_type", section)))))
            tabs.get(s(v, "commodityName")).add(v);
        JsonObject data = new JsonObject();
        tabs.forEach((k, v) -> { if (v.size() > 0) data.add(k, v); });
        return ok(data);
    }

    private List<JsonObject> currencies(Req r) {
        JsonObject u = r.user();
        Set<Integer> picked = r.ids("itemIdForexType");
        String code = r.str("currencyName"), source = lower(r.str("source"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : objects(d, "forex")) {
            int id = n(f, "itemID");
            if ("POST".equals(r.method) ? !picked.contains(id) : "portfolio".equals(source) && !mine(u, "portfolio", "forex").contains(id))
                continue;
            if (code != null && currency.containsKey(code.toUpperCase(Locale.ROOT))
                    && !code.equalsIgnoreCase(s(f, "from")) && !code.equalsIgnoreCase(s(f, "to"))) continue;
            out.add(forex(f, u));
        }
        return out;
    }

    private List<JsonObject> insights(Req r) {
        JsonObject u = r.user();
        String source = lower(r.str("source"));
        Set<Integer> com = r.ids("commodityID"), reg = r.ids("regionID");
        if ("portfolio".equals(source)) {   // the user's preferred commodities and regions
            com.addAll(prefs(u, "commodityID"));
            reg.addAll(prefs(u, "regionID"));
            if (com.isEmpty() && reg.isEmpty()) return new ArrayList<>();
        }
        int days = r.num("timeLine", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : sorted(objects(d, "insights"))) {
            if ("bookmark".equals(source) && !mine(u, "bookmarks", "insights").contains(n(i, "itemID"))) continue;
            if (!in(com, n(i, "commodityID"), commodityTop) || !in(reg, n(i, "regionID"), regionTop)) continue;
            if (!matches(r.str("searchTerms"), i, "title", "description")) continue;
            if (days > 0 && time(s(i, "datePublished")).isBefore(api.now.minusDays(days))) continue;
            out.add(insight(i, r));
        }
        out.sort(Comparator.comparingInt((JsonObject v) -> -api.insights.liking(u, "insights", n(v, "commodityID"))));   // ShowMoreLess
        return page(out, r.num("pageValue", 1), insightPageSize);
    }

    private List<JsonObject> tenders(Req r) {
        JsonObject u = r.user();
        String source = lower(r.str("source"));
        String type = r.str("tenderType") != null ? r.str("tenderType") : r.str("tradeType");
        Set<Integer> com = r.ids("commodityID"), reg = r.ids("regionID"), tags = r.ids("tagID");
        List<String> companies = strings(r.filters() == null ? null : r.filters().get("company"));
        boolean closed = "closed".equalsIgnoreCase(r.str("status"));
        List<JsonObject> out = new ArrayList<>(), all = sorted(objects(d, "tenders"));
        if ("dueDate".equalsIgnoreCase(r.str("sortBy"))) all.sort(Comparator.comparing((JsonObject x) -> s(x, "dueDate")));
        for (JsonObject t : all) {
            int id = n(t, "itemID");
            boolean open = !LocalDate.parse(s(t, "dueDate")).isBefore(api.now.toLocalDate());
            boolean keep;
            switch (source) {
                case "featured": keep = open && b(t, "featured"); break;
                case "alert": keep = mine(u, "alerts", "tenders").contains(id); break;
                case "bookmark": keep = mine(u, "bookmarks", "tenders").contains(id); break;
                case "portfolio": keep = mine(u, "portfolio", "tenders").contains(id); break;
                default: keep = open != closed;   // home, listing, commoditywise, regionwise, MapView, search
            }
            if (!keep || !in(com, n(t, "commodityID"), commodityTop) || !in(reg, n(t, "regionID"), regionTop)) continue;
            if (type != null && !"all".equalsIgnoreCase(type) && !type.equalsIgnoreCase(s(t, "type"))) continue;
            if (!tags.isEmpty() && Collections.disjoint(tags, ints(t.get("tags")))) continue;
            if (!companies.isEmpty() && !companies.contains(s(t, "company"))) continue;
            if (!matches(r.str("searchTerms"), t, "title", "description", "company", "location")) continue;
            out.add(tender(t, u));
        }
        return page(out, r.num("pageValue", 1), pageSize);
    }

    /** listing: latest edition of each report; viewArchive: every edition; bookmarks: the user's. */
    private List<JsonObject> reports(Req r) {
        JsonObject u = r.user();
        String source = lower(r.str("source")), type = r.str("type");
        Set<Integer> com = r.ids("commodityID"), reg = r.ids("regionID"), authors = r.ids("authorID"), series = r.ids("reportID");
        Set<Integer> seen = new LinkedHashSet<>();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rep : sorted(objects(d, "reports"))) {
            if (source.startsWith("bookmark") ? !mine(u, "bookmarks", "reports").contains(n(rep, "itemID"))
                    : !"viewarchive".equals(source) && !seen.add(n(rep, "reportID"))) continue;
            if (!in(com, n(rep, "commodityID"), commodityTop) || !in(reg, n(rep, "regionID"), regionTop)) continue;
            if (!authors.isEmpty() && !authors.contains(n(rep, "authorId"))) continue;
            if (!series.isEmpty() && !series.contains(n(rep, "reportID"))) continue;
            if (type != null && !type.equalsIgnoreCase(s(rep, "typeOfReport"))) continue;
            if (!matches(r.str("searchTerms"), rep, "title", "description")) continue;
            out.add(report(rep, u));
        }
        return page(out, r.num("pageValue", 1), pageSize);
    }

    // ---------------------------------------------------------------- item views (the app's field names)

    JsonObject price(JsonObject p, JsonObject u, String currencyName) {
        JsonArray series = p.getAsJsonArray("series");
        JsonArray last = series.get(series.size() - 1).getAsJsonArray(), prev = series.get(Math.max(0, series.size() - 2)).getAsJsonArray();
        String from = s(p, "currency"), want = currencyName == null ? "" : currencyName.toUpperCase(Locale.ROOT);
        String code = currency.containsKey(want) ? want : from;
        double lv = convert(last.get(1).getAsDouble(), from, code), pv = convert(prev.get(1).getAsDouble(), from, code);
        boolean whole = Math.abs(lv) >= 100, hide = b(p, "premium");
        double lr = Double.parseDouble(amount(lv, whole)), pr = Double.parseDouble(amount(pv, whole)), ch = lr - pr;
        JsonObject top = commodityTop.get(n(p, "commodityID")), reg = region.get(n(p, "regionID")), country = regionTop.get(n(p, "regionID"));
        JsonObject cur = currency.get(code);
        String unit = s(cur, "symbol") + "/" + s(p, "unit"), date = last.get(0).getAsString(), heading = s(top, "name");
        JsonObject details = o("Assessment", s(p, "assessment"), "Currency", code + " " + unit);
        for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("details").entrySet()) details.add(e.getKey(), e.getValue());
        int id = n(p, "itemID");
        return put(pick(p, "itemID", "title", "subTitle", "commodityID", "regionID", "assessment"), "priceType", s(p, "section"),
                "commodityName", heading, "subCommodityName", s(commodity.get(n(p, "commodityID")), "name"), "regionName", s(reg, "name"),
                "countryCode", s(country, "countryCode"), "flagUrl", SITE + "/images/flags/" + lower(s(country, "countryCode")) + ".png",
                "latitude", d(reg, "lat"), "longitude", d(reg, "lng"), "tradeType3Chars", s(p, "tradeType").substring(0, 3).toUpperCase(Locale.ROOT),
                "datePublished", date, "datePublishedIN", fmt(date, "dd MMM yyyy"),
                "price", hide ? "hidden" : amount(lr, whole), "changeInPrice", hide ? "hidden" : amount(ch, whole),
                "changeInPricePercentage", hide ? "hidden" : String.format(Locale.US, "%.2f", pr == 0 ? 0 : ch / pr * 100),
                "isChangePositive", hide || ch == 0 ? "" : yn(ch > 0), "details", details,
                "currency", o("symbol", s(cur, "hex"), "name", s(cur, "name"), "code", code),
                "rationale", hide ? "hidden" : SITE + "/rationale/" + id,
                "methodologyUrl", SITE + "/methodology/" + id, "costIndex", SITE + "/costindex/" + id, "href", SITE + "/prices/" + id,
                "dataSource", "SteelMint assessment", "sectionHeading", heading, "subSectionHeading", s(commodity.get(n(p, "commodityID")), "name"),
                "sticky_header_value", heading, "isAddedToPortfolio", yn(mine(u, "portfolio", "prices").contains(id)),
                "isSetAlert", yn(Portfolio.alertOn(u, "prices", id)), "viewMore", new JsonArray());
    }

    private JsonObject forex(JsonObject f, JsonObject u) {
        JsonArray series = f.getAsJsonArray("series");
        JsonArray last = series.get(series.size() - 1).getAsJsonArray(), prev = series.get(Math.max(0, series.size() - 2)).getAsJsonArray();
        double lv = last.get(1).getAsDouble(), pv = prev.get(1).getAsDouble(), ch = lv - pv;
        return o("itemID", s(f, "itemID"), "fromFlag", s(currency.get(s(f, "from")), "flag"), "toFlag", s(currency.get(s(f, "to")), "flag"),
                "display_text", s(f, "from") + " - " + s(f, "to"), "value", String.format(Locale.US, "%.4f", lv),
                "change", String.format(Locale.US, "%.4f", ch), "percentage", String.format(Locale.US, "%.2f", ch / pv * 100),
                "isChangePositive", ch == 0 ? "" : yn(ch > 0), "date_time", last.get(0).getAsString(),
                "isAddedToPortfolio", yn(mine(u, "portfolio", "forex").contains(n(f, "itemID"))));
    }

    JsonObject insight(JsonObject i, Req r) {
        int id = n(i, "itemID");
        JsonObject u = r.user();
        JsonObject a = byId("authors", "authorId", n(i, "authorId")), reg = region.get(n(i, "regionID"));
        return put(pick(i, "itemID", "title", "videoURL", "thumbnailType", "datePublished", "commodityID", "noOfReads", "timeToRead"),
                "description", api.insights.locked(r, "insights", i) ? "hidden" : s(i, "description"), "mainImageURL", SITE + "/images/insights/" + id + ".jpg",
                "thumbnailImageURL", SITE + "/images/insights/" + id + "_thumb.jpg", "href", SITE + "/insights/" + id,
                "isBookmarked", mine(u, "bookmarks", "insights").contains(id) ? "y" : "n",
                "postedDateTime", fmt(s(i, "datePublished"), "dd MMM yyyy, HH:mm"),
                "authorDetails", put(pick(a, "authorId", "imageURL", "name", "emailId"),
                        "socialAccounts", o("fb", "", "twitter", s(a, "twitter"), "whatsapp", "")),
                "commodityName", s(commodity.get(n(i, "commodityID")), "name"), "fbCommodity", s(commodityTop.get(n(i, "commodityID")), "name"),
                "regionName", s(reg, "name"), "latitude", d(reg, "lat"), "longitude", d(reg, "lng"),
                "totalAllowedToView", freeViews(), "totalAlreadyViewed", api.insights.viewed(r, "insights").size(), "viewMore", new JsonArray());
    }

    JsonObject intel(JsonObject i) {
        int id = n(i, "itemID");
        return put(pick(i, "itemID", "title", "datePublished"), "description", b(i, "premium") ? "hidden" : s(i, "description"),
                "imageUrl", SITE + "/images/intel/" + id + ".jpg", "thumbnailImageURL", SITE + "/images/intel/" + id + "_thumb.jpg",
                "videoUrl", "", "href", SITE + "/intel/" + id, "added_at", s(i, "datePublished"), "type", "intel", "isAd", "N",
                "is_new", yn(!time(s(i, "datePublished")).isBefore(api.now.minusDays(1))), "noOfReads", 0, "timeToRead", "1 min",
                "fbCommodity", s(commodityTop.get(n(i, "commodityID")), "name"), "regionName", s(region.get(n(i, "regionID")), "name"));
    }

    JsonObject tender(JsonObject t, JsonObject u) {
        int id = n(t, "itemID");
        boolean hide = b(t, "premium"), alert = Portfolio.alertOn(u, "tenders", id);
        long days = ChronoUnit.DAYS.between(api.now.toLocalDate(), LocalDate.parse(s(t, "dueDate")));
        JsonObject contact = pick(t.getAsJsonObject("contact"), "name", "designation", "company", "phone", "email", "address");
        JsonObject reg = region.get(n(t, "regionID"));
        if (hide) for (String k : new String[]{"phone", "email", "address"}) contact.addProperty(k, "hidden");
        return put(pick(t, "itemID", "type", "title", "description", "regionID", "company", "quantity", "unit", "grade", "size", "location",
                "datePublished", "channels"), "commodityID", n(commodityTop.get(n(t, "commodityID")), "id"), "subCommodityID", n(t, "commodityID"),
                "latitude", d(reg, "lat"), "longitude", d(reg, "lng"), "openingDate", fmt(s(t, "openingDate"), "dd MMM yyyy"),
                "dueDate", fmt(s(t, "dueDate"), "dd MMM yyyy"), "daysToGoVal", String.valueOf(Math.max(0, days)),
                "daysToGo", days > 0 ? days + " days to go" : days == 0 ? "Closes today" : "Closed",
                "document", hide ? "hidden" : s(t, "document"), "contactID", contact,
                "thumbnailImage", SITE + "/images/tenders/" + id + ".jpg", "imageURL", SITE + "/images/tenders/" + id + ".jpg",
                "thumbnailVideoImage", "", "videoUrl", "", "isBookmarked", mine(u, "bookmarks", "tenders").contains(id) ? "y" : "n",
                "isAddedToPortfolio", yn(mine(u, "portfolio", "tenders").contains(id)), "isSetAlert", yn(alert),
                "xDaysBeforeExpiry", Portfolio.leadDays(u, id), "viewMore", new JsonArray());
    }

    private JsonObject report(JsonObject rep, JsonObject u) {
        int id = n(rep, "itemID");
        JsonObject a = byId("authors", "authorId", n(rep, "authorId"));
        return put(pick(rep, "itemID", "reportID", "title", "typeOfReport", "description", "datePublished", "timeToRead"),
                "coverImageURL", SITE + "/images/reports/" + id + ".jpg", "mainFileUrl", b(rep, "premium") ? "hidden" : SITE + "/reports/" + id + ".pdf",
                "sampleFileURL", SITE + "/reports/" + id + "_sample.pdf", "isAddedToPortfolio", "N",
                "isBookmarked", mine(u, "bookmarks", "reports").contains(id) ? "y" : "n",
                "authorDetails", put(pick(a, "imageURL", "name", "emailId", "description", "aboutAuthor"), "authorID", n(a, "authorId"),
                        "socialAccounts", o("facebook", "", "twitter", s(a, "twitter"), "linkedIn", "")));
    }

    private JsonObject event(JsonObject e, JsonObject u) {
        int id = n(e, "eventID");
        LocalDate start = LocalDate.parse(s(e, "start")), end = LocalDate.parse(s(e, "end"));
        boolean upcoming = !end.isBefore(api.now.toLocalDate());
        DateTimeFormatter full = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);
        String when = start.equals(end) ? end.format(full) : start.getMonth() == end.getMonth() ? start.getDayOfMonth() + "-" + end.format(full)
                : start.format(DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH)) + " - " + end.format(full);
        List<String> speakers = Events.names(d, "eventSpeakers", id), attendees = Events.names(d, "eventPeople", id);
        String img = SITE + "/images/events/" + id;
        return put(pick(e, "eventID", "title", "objective", "typeOfEvent", "venueShort", "venueFull", "website"),
                "isActive", yn(upcoming), "isFeatured", yn(b(e, "featured")), "isBookmarked", yn(mine(u, "bookmarks", "events").contains(id)),
                "iAttended", yn(Events.attends(d, u, id)), "displayDate", when, "eventOrganizer", s(e, "organizer"),
                "timeLineText", upcoming ? "Upcoming" : "Past", "headingName", upcoming ? "Upcoming Events" : "Past Events",
                "timeStamp", String.valueOf(start.atStartOfDay().toEpochSecond(ZoneOffset.UTC)),
                "past_event_video", upcoming ? "" : "https://www.youtube.com/embed/event" + id,
                "floorPlan", o("imgUrl", img + "_floor.jpg", "webUrl", s(e, "website") + "/floor-plan"),
                "banner", el(Collections.singletonList(o("type", "image", "url", img + "_banner.jpg"))),
                "speaker", firstTwo(o("count", speakers.size()), speakers, img),
                "attendee", firstTwo(o("count", attendees.size()), attendees, img),
                "agenda", s(e, "website") + "/agenda", "agendaPdf", SITE + "/events/" + id + "/agenda.pdf", "image", img + ".jpg",
                "latitude", d(e, "lat"), "longitude", d(e, "lng"), "event_start_date", s(e, "start"), "event_end_date", s(e, "end"));
    }

    /** The first two people of an event's speakers or attendees, as the event lists show them. */
    private static JsonObject firstTwo(JsonObject people, List<String> names, String img) {
        String[] keys = {"first", "second"};
        for (int i = 0; i < keys.length; i++) {
            String name = i < names.size() ? names.get(i) : "";
            people.add(keys[i], o("name", name, "thumbImg", name.isEmpty() ? "" : img + "_" + keys[i] + ".jpg"));
        }
        return people;
    }

    private static List<String> strings(JsonElement list) {
        List<String> out = new ArrayList<>();
        if (list != null && list.isJsonArray()) for (JsonElement x : list.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    // ---------------------------------------------------------------- small helpers

    int freeViews() { return Math.max(1, n(d.getAsJsonObject("app"), "freeViews")); }

    JsonObject byId(String list, String key, int id) {
        for (JsonObject x : objects(d, list)) if (n(x, key) == id) return x;
        return null;
    }

    /** Ids of the user's portfolio / alerts / bookmarks of one kind (empty for a guest). */
    private static Set<Integer> mine(JsonObject u, String group, String kind) {
        return u == null || !(u.get(group) instanceof JsonObject) ? new LinkedHashSet<>() : ints(u.getAsJsonObject(group).get(kind));
    }

    static Set<Integer> prefs(JsonObject u, String kind) {
        return u == null || !(u.get("preferences") instanceof JsonObject) ? new LinkedHashSet<>() : ints(u.getAsJsonObject("preferences").get(kind));
    }

    /** No filter, or the id itself or its top level is asked for. */
    static boolean in(Set<Integer> wanted, int id, Map<Integer, JsonObject> top) {
        return wanted.isEmpty() || wanted.contains(id) || (top.containsKey(id) && wanted.contains(n(top.get(id), "id")));
    }

    static boolean matches(String term, JsonObject item, String... keys) {
        if (isBlank(term)) return true;
        for (String k : keys) if (s(item, k) != null && lower(s(item, k)).contains(lower(term))) return true;
        return false;
    }

    static List<JsonObject> sorted(List<JsonObject> items) {
        items.sort(Comparator.comparing((JsonObject x) -> s(x, "datePublished")).reversed());
        return items;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private double convert(double v, String from, String to) {
        return from.equals(to) ? v : v * d(currency.get(from), "usdRate") / d(currency.get(to), "usdRate");
    }

    /** Whole numbers for prices of 100 and more, else two decimals without trailing zeros. */
    private static String amount(double v, boolean whole) {
        if (whole) return String.valueOf(Math.round(v));
        String t = String.format(Locale.US, "%.2f", v).replaceAll("0+$", "").replaceAll("\\.$", "");
        return t.equals("-0") ? "0" : t;
    }

    private static String yn(boolean v) { return v ? "Y" : "N"; }

    private static String lower(String v) { return v == null ? "" : v.toLowerCase(Locale.ROOT); }
}
