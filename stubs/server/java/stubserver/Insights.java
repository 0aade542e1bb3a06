// Stands in for the insight, intel, trending and bookmark endpoints of the app's backend API, which
// can't be had here: insight details and view counts, the intel feed and its view counts, the
// mixed intel/insight lists, trending tags, "show more/less like this" and bookmarks. Answers are
// computed from stubs/server/data.json and the request; views, likings and bookmarks are kept in
// memory for the server's life. Nobody has a paid package: each viewer (user, or guest by visitor
// id) reads the app's number of free items of each kind; past it, items not yet read come back
// "hidden", as paid-only ones always do.
package stubserver;

import com.google.gson.*;

import java.util.*;

import static stubserver.ApiServer.*;

final class Insights {
    private final ApiServer api;
    private final Map<String, Map<String, Set<Integer>>> views = new HashMap<>();      // viewer -> kind -> ids read
    private final Map<Integer, Map<String, Map<Integer, Integer>>> likings = new HashMap<>(); // memid -> section -> commodity -> score
    private Content content;
    private JsonObject d;

    Insights(ApiServer api) { this.api = api; }

    void register() {
        d = api.data;
        content = new Content(api);
        api.on("GET", "insights/details", this::insightDetails)
                .on("POST", "insights/updateViewCount", r -> count(r, "insights", r.ids("itemID")))
                .on("POST", "intel", this::intel)
                .on("POST", "intel/updateViewCount", r -> count(r, "intel", r.ids("itemID")))
                .on("POST", "intelInsights", r -> mixed(r, i -> true))
                .on("POST", "trending/details", r -> mixed(r, i -> ints(i.get("tags")).contains(Integer.parseInt(r.need("tagID")))))
                .on("POST", "ShowMoreLess", this::showMoreLess)
                .on("POST", "bookmark/add", r -> bookmark(r, true))
                .on("POST", "delete/items", this::deleteItems);
    }

    // ---------------------------------------------------------------- free views

    /** The user, else the guest's visitor id; null when neither is known. */
    private static String viewer(Req r) {
        if (r.user() != null) return "m" + n(r.user(), "memid");
        String visitor = r.str("visitorID");
        return visitor == null || visitor.equals("0") ? null : "v" + visitor;
    }

    /** Ids of the items of one kind ("insights", "intel") the viewer has read. */
    Set<Integer> viewed(Req r, String kind) {
        String who = viewer(r);
        return who == null ? new HashSet<>() : views.computeIfAbsent(who, k -> new HashMap<>()).computeIfAbsent(kind, k -> new LinkedHashSet<>());
    }

    private boolean usedUp(Req r, String kind) { return viewed(r, kind).size() >= content.freeViews(); }

    /** Paid-only, or the free views are used up and the viewer hasn't read it. */
    boolean locked(Req r, String kind, JsonObject item) {
        return b(item, "premium") || usedUp(r, kind) && !viewed(r, kind).contains(n(item, "itemID"));
    }

    private JsonElement count(Req r, String kind, Set<Integer> ids) {
        if (ids.isEmpty()) throw new ApiError(MISSING, "Mandatory parameters missing: itemID");
        for (int id : ids) {
            JsonObject item = content.byId(kind, "itemID", id);
            if (item == null || locked(r, kind, item)) continue;
            item.addProperty("noOfReads", n(item, "noOfReads") + 1);
            if (viewer(r) != null) viewed(r, kind).add(id);
        }
        return ok("View count updated", new JsonArray());
    }

    // ---------------------------------------------------------------- insights, intel, mixed lists

    private JsonElement insightDetails(Req r) {
        JsonObject i = content.byId("insights", "itemID", Integer.parseInt(r.need("itemID")));
        if (i == null) throw new ApiError(NOT_FOUND, "Insight not found");
        return ok(Collections.singletonList(content.insight(i, r)));
    }

    /** An intel item with the fields of the intel feed and of the trending lists. */
    private JsonObject intelView(JsonObject i, Req r) {
        int id = n(i, "itemID");
        return put(content.intel(i), "description", locked(r, "intel", i) ? "hidden" : s(i, "description"),
                "commodityID", n(i, "commodityID"), "regionID", n(i, "regionID"), "intelOrInsight", "Intel",
                "commodityName", s(content.commodity.get(n(i, "commodityID")), "name"), "mainImageURL", s(content.intel(i), "imageUrl"),
                "postedDateTime", fmt(s(i, "datePublished"), "dd MMM yyyy, HH:mm"), "thumbnailType", "image", "videoURL", "",
                "noOfReads", n(i, "noOfReads"), "isBookmarked", "n", "isSeen", yn(viewed(r, "intel").contains(id)),
                "totalAllowedToView", content.freeViews(), "totalAlreadyViewed", viewed(r, "intel").size());
    }

    private JsonObject insightView(JsonObject i, Req r) {
        JsonObject v = content.insight(i, r);
        return put(v, "intelOrInsight", "Insight", "type", "insight", "isAd", "N", "imageUrl", s(v, "mainImageURL"), "regionID", n(i, "regionID"));
    }

    /** Filters of the listing requests: commodity, region (any level), search text, timeline, the user's preferences. */
    private boolean wanted(Req r, JsonObject i) {
        Set<Integer> com = r.ids("commodityID"), reg = r.ids("regionID");
        if (r.str("sliderID") != null) com.add(r.num("sliderID", 0));
        if ("portfolio".equalsIgnoreCase(r.str("source"))) {
            com.addAll(Content.prefs(r.user(), "commodityID"));
            reg.addAll(Content.prefs(r.user(), "regionID"));
            if (com.isEmpty() && reg.isEmpty()) return false;
        }
        int days = r.num("timeLine", 0);
        return Content.in(com, n(i, "commodityID"), content.commodityTop) && Content.in(reg, n(i, "regionID"), content.regionTop)
                && Content.matches(r.str("searchTerms"), i, "title", "description")
                && (days <= 0 || !time(s(i, "datePublished")).isBefore(api.now.minusDays(days)));
    }

    /** ResponseIntel: a page of items with the viewer's quota ("N": free views left). */
    private JsonObject quota(List<JsonObject> all, Req r, List<JsonObject> page) {
        boolean intelOut = usedUp(r, "intel"), insightOut = usedUp(r, "insights");
        return put(ok(page), "limit", yn(intelOut || insightOut), "limitIntel", yn(intelOut), "limitInsight", yn(insightOut),
                "count", all.size(), "totalAllowedToView", content.freeViews(), "totalAlreadyViewed", viewed(r, "intel").size());
    }

    /**
     * intel: one item (filters.post_id), the commodity/region intel list (filters.intelInsideInsight),
     * or the feed (filters.newIntelLayout), which carries an ad of the viewer's after every third item.
     */
    private JsonElement intel(Req r) {
        String postId = r.str("post_id");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject i : Content.sorted(objects(d, "intel")))
            if (postId != null ? String.valueOf(n(i, "itemID")).equals(postId) : wanted(r, i)) all.add(intelView(i, r));
        if (postId != null && all.isEmpty()) throw new ApiError(NOT_FOUND, "Intel not found");
        boolean usedUp = usedUp(r, "intel");   // past the free views the feed comes whole, without pages
        List<JsonObject> page = postId != null || usedUp ? all : Content.page(all, r.num("pageValue", 1), content.pageSize);
        JsonArray ads = content.promotions(r.user());
        if (r.str("newIntelLayout") != null && ads.size() > 0)
            for (int at = 3, turn = r.num("pageValue", 1); at < page.size(); at += 4, turn++) {
                JsonObject ad = ads.get(turn % ads.size()).getAsJsonObject();
                page.add(at, o("itemID", 0, "title", "", "description", "", "type", s(ad, "type"), "isAd", "Y", "ad_image", s(ad, "thumbnailImage"),
                        "ad_action", s(ad, "ad_action"), "url_screen_name", s(ad, "url_screen_name"), "datePublished", "", "added_at", ""));
            }
        JsonObject env = quota(all, r, page);
        env.addProperty("limit", yn(usedUp));
        return env;
    }

    /** intelInsights and trending/details: insights and intel together, newest first. */
    private JsonElement mixed(Req r, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> all = new ArrayList<>();
        for (String kind : new String[]{"insights", "intel"})
            for (JsonObject i : objects(d, kind))
                if (keep.test(i) && wanted(r, i)) all.add(kind.equals("intel") ? intelView(i, r) : insightView(i, r));
        Content.sorted(all);
        return quota(all, r, Content.page(all, r.num("pageValue", 1), content.pageSize));
    }

    // ---------------------------------------------------------------- show more / less like this

    /** More (+) or less (-) of the item's commodity in the user's listings of that section. */
    private JsonElement showMoreLess(Req r) {
        JsonObject u = r.requireUser();
        String section = r.need("section"), type = r.need("type");
        JsonObject item = content.byId(section, "itemID", Integer.parseInt(r.need("itemID")));
        if (item == null) throw new ApiError(NOT_FOUND, "Item not found");
        if (!type.equals("more") && !type.equals("less")) throw new ApiError(INVALID_INPUT, "Invalid type: " + type);
        likings.computeIfAbsent(n(u, "memid"), k -> new HashMap<>()).computeIfAbsent(section, k -> new HashMap<>())
                .merge(n(item, "commodityID"), type.equals("more") ? 1 : -1, Integer::sum);
        return ok(type.equals("more") ? "We'll show you more like this" : "We'll show you less like this", new JsonArray());
    }

    /** The user's liking of a commodity in a section ("insights", "tenders"); 0 for a guest. */
    int liking(JsonObject u, String section, int commodityID) {
        Map<String, Map<Integer, Integer>> mine = u == null ? null : likings.get(n(u, "memid"));
        return mine == null || mine.get(section) == null ? 0 : mine.get(section).getOrDefault(commodityID, 0);
    }

    // ---------------------------------------------------------------- bookmarks

    /** delete/items by its source: bookmark here; alerts are Portfolio's, comparisons Compare's. */
    private JsonElement deleteItems(Req r) {
        String source = r.str("source");
        if ("bookmark".equals(source)) return bookmark(r, false);
        throw new ApiError(INVALID_INPUT, "Cannot delete items of source " + source);
    }

    /** Adds or removes a bookmark of any kind of item in the data: section insights, tender, report, magazine, infograph, event. */
    private JsonElement bookmark(Req r, boolean add) {
        JsonObject u = r.requireUser();
        String section = r.need("section").toLowerCase(Locale.ROOT);
        String kind = section.equals("infograph") ? "infographics" : section.endsWith("s") ? section : section + "s";
        int id = Integer.parseInt(r.need(section.equals("event") && r.str("eventID") != null ? "eventID" : "itemID"));
        boolean found = false;
        for (JsonObject i : objects(d, kind))
            found |= n(i, "itemID") == id || n(i, "magazineId") == id || n(i, "eventID") == id;
        if (!found) throw new ApiError(NOT_FOUND, "Item not found");
        if (!(u.get("bookmarks") instanceof JsonObject)) u.add("bookmarks", new JsonObject());
        JsonObject all = u.getAsJsonObject("bookmarks");
        Set<Integer> ids = ints(all.get(kind));
        if (add) ids.add(id); else ids.remove(id);
        all.add(kind, el(new ArrayList<>(ids)));
        return ok(add ? "Added to bookmarks" : "Removed from bookmarks", new JsonArray());
    }

    private static String yn(boolean v) { return v ? "Y" : "N"; }
}
