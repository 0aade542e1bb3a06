// Stands in for the events endpoints of the app's backend API (an event's schedule, speakers,
// attendees, sponsors, exhibitors and accommodations; bookmarks and alerts inside events; scanned
// contacts and QR codes; delegate prices and event registration), which can't be had here. Every
// answer is computed from stubs/server/data.json and the request; what a user changes (bookmarks,
// alerts, contacts, registrations) is kept in memory for the server's life.
package stubserver;

import com.google.gson.*;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static stubserver.ApiServer.*;

final class Events {
    private static final String SITE = "https://www.company.example";
    /** The sections the event code sends to bookmark/add, delete/items and alerts/add. */
    private static final Set<String> SECTIONS = new HashSet<>(Arrays.asList("event", "schedule", "speaker", "delegate"));
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH),
            SLOT = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private final ApiServer api;
    private final JsonObject d;
    /** Registrations made by registerNew, unpaid until the payment is handled. */
    final List<JsonObject> registrations = new ArrayList<>();

    Events(ApiServer api) {
        this.api = api;
        this.d = api.data;
    }

    /** Event sections of bookmark/add, delete/items and alerts/add, and registerNew's "Events", are ours; the rest goes to the handler registered before. */
    void register() {
        Handler bookmarkAdd = api.route("POST", "bookmark/add"), delete = api.route("POST", "delete/items"),
                alertAdd = api.route("POST", "alerts/add"), registerNew = api.route("POST", "registerNew");
        api.on("GET", "events/bookmark", r -> { r.requireUser(); return api.route("GET", "events").handle(r); })
                .on("GET", "events/schedules", r -> ok(list(r, "eventSessions", this::session)))
                .on("GET", "events/schedule/topics", r -> ok(list(r, "eventSessions", this::session)))
                .on("GET", "events/speakers", r -> ok(list(r, "eventSpeakers", this::speaker)))
                .on("GET", "events/attendees", r -> ok(list(r, "eventPeople", this::attendee)))
                .on("GET", "events/sponsors", r -> ok(list(r, "eventSponsors", this::sponsor)))
                .on("GET", "events/exhibitors", r -> ok(list(r, "eventExhibitors", this::exhibitor)))
                .on("GET", "events/accommodations", r -> ok(list(r, "eventAccommodations", this::accommodation)))
                .on("GET", "events/scanned", this::contacts)
                .on("POST", "events/scanned/save", this::saveContacts)
                .on("GET", "events/QR", this::findContact)
                .on("GET", "events/MyQrCode", this::myQrCode)
                .on("GET", "events/delegate_price/*", this::prices)
                .on("POST", "bookmark/add", r -> ours(r) ? mark(r, "bookmark", true) : handOn(bookmarkAdd, r))
                .on("POST", "delete/items", r -> ours(r) ? mark(r, r.need("source"), false) : handOn(delete, r))
                .on("POST", "alerts/add", r -> ours(r) ? mark(r, "alert", true) : handOn(alertAdd, r))
                .on("POST", "registerNew", r -> "Events".equalsIgnoreCase(r.str("section")) ? register(r) : handOn(registerNew, r));
    }

    private static boolean ours(Req r) { return SECTIONS.contains(r.str("section")) && r.str("eventID") != null; }

    private static JsonElement handOn(Handler h, Req r) {
        if (h == null) throw new ApiError(INVALID_INPUT, "Unknown section: " + r.str("section"));
        return h.handle(r);
    }

    // ---------------------------------------------------------------- an event's tabs

    private interface View { JsonObject of(JsonObject item, JsonObject event, JsonObject user); }

    /** The items of one data list that belong to the event asked for (eventID, or events[]). */
    private List<JsonObject> list(Req r, String key, View view) {
        JsonObject e = event(r.num("eventID", 0));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : of(d, key, n(e, "eventID"))) out.add(view.of(item, e, r.user()));
        return out;
    }

    private JsonObject event(int id) {
        if (id == 0) throw new ApiError(MISSING, "Mandatory parameters missing: eventID");
        for (JsonObject e : objects(d, "events")) if (n(e, "eventID") == id) return e;
        throw new ApiError(NOT_FOUND, "Event not found");
    }

    static List<JsonObject> of(JsonObject d, String key, int eventID) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : objects(d, key))
            if (x.has("events") ? ints(x.get("events")).contains(eventID) : n(x, "eventID") == eventID) out.add(x);
        return out;
    }

    /** Names of an event's speakers (eventSpeakers) or attendees (eventPeople), as the event lists show them. */
    static List<String> names(JsonObject d, String key, int eventID) {
        List<String> out = new ArrayList<>();
        for (JsonObject x : of(d, key, eventID)) out.add(s(person(d, x), "name"));
        return out;
    }

    static boolean attends(JsonObject d, JsonObject user, int eventID) {
        return user != null && of(d, "eventPeople", eventID).stream().anyMatch(p -> n(p, "memid") == n(user, "memid"));
    }

    /** A person of eventPeople; one who is a user has the user's details. */
    private static JsonObject person(JsonObject d, JsonObject p) {
        if (!p.has("memid")) return p;
        JsonObject u = objects(d, "users").stream().filter(x -> n(x, "memid") == n(p, "memid")).findFirst().orElse(new JsonObject());
        return put(p.deepCopy(), "name", s(u, "name"), "designation", s(u, "designation"), "company", s(u, "company"),
                "country", s(u, "country_name"), "email", s(u, "email"), "phoneno", s(u, "isdCode") + " " + s(u, "phoneno"));
    }

    private JsonObject session(JsonObject x, JsonObject e, JsonObject u) {
        int id = n(x, "sessionID"), eventID = n(e, "eventID");
        JsonArray topics = new JsonArray();
        for (JsonObject t : objects(x, "topics")) {
            JsonArray speakers = new JsonArray();
            for (int sp : ints(t.get("speakers"))) {
                JsonObject v = byId("eventSpeakers", "speakerID", sp);
                speakers.add(put(pick(v, "name", "designation", "company"), "thumbImg", SITE + "/images/speakers/" + sp + "_thumb.jpg"));
            }
            int topic = n(t, "topicID");
            topics.add(o("topicID", topic, "sessionID", id, "timeSlot", slot(t), "topicTitle", s(t, "title"), "topicDesc", s(t, "description"),
                    "startTimeStamp", s(x, "day") + " " + s(t, "start") + ":00", "endTimeStamp", s(x, "day") + " " + s(t, "end") + ":00",
                    "speakers", speakers, "rating", d(t, "rating"),
                    "isBookmarked", yn(marked(u, "bookmark", "schedule", eventID, topic)), "isReminderSet", yn(marked(u, "alert", "schedule", eventID, topic))));
        }
        return o("sessionID", id, "eventID", eventID, "sessionTitle", s(x, "title"), "sessionDesc", s(x, "description"),
                "date", LocalDate.parse(s(x, "day")).format(DAY), "startTimeStamp", s(x, "day") + " " + s(x, "start") + ":00",
                "endTimeStamp", s(x, "day") + " " + s(x, "end") + ":00", "hallName", s(x, "hall"), "timeSlot", slot(x),
                "floorPlan", o("imgUrl", SITE + "/images/events/" + eventID + "_floor.jpg", "webUrl", s(e, "website") + "/floor-plan"),
                "pptUrl", b(x, "ppt") ? SITE + "/events/" + eventID + "/sessions/" + id + ".pdf" : "",
                "isBookmarked", yn(marked(u, "bookmark", "schedule", eventID, id)), "isReminderSet", yn(marked(u, "alert", "schedule", eventID, id)),
                "topics", topics);
    }

    private JsonObject speaker(JsonObject x, JsonObject e, JsonObject u) {
        int id = n(x, "speakerID"), eventID = n(e, "eventID");
        JsonArray schedule = new JsonArray(), past = new JsonArray();
        for (JsonObject session : of(d, "eventSessions", eventID))
            if (objects(session, "topics").stream().anyMatch(t -> ints(t.get("speakers")).contains(id)))
                schedule.add(o("sessionID", n(session, "sessionID"), "sessionTitle", s(session, "title"), "sessionDesc", s(session, "description"),
                        "location", s(session, "hall"), "duration", slot(session), "dayOfEvent", LocalDate.parse(s(session, "day")).format(DAY),
                        "pptUrl", b(session, "ppt") ? SITE + "/events/" + eventID + "/sessions/" + n(session, "sessionID") + ".pdf" : ""));
        for (int other : ints(x.get("events"))) {
            JsonObject ev = byId("events", "eventID", other);
            if (ev != null && other != eventID && LocalDate.parse(s(ev, "end")).isBefore(api.now.toLocalDate()))
                past.add(o("eventID", other, "title", s(ev, "title"), "typeOfEvent", s(ev, "typeOfEvent"),
                        "date", fmt(s(ev, "start"), "d MMM yyyy"), "location", s(ev, "venueShort")));
        }
        return o("speakerID", id, "eventID", eventID, "name", s(x, "name"), "designation", s(x, "designation"), "company", s(x, "company"),
                "country", s(x, "country"), "flag", flag(x), "linkdInUrl", s(x, "linkedIn"), "addedOn", s(x, "addedOn"),
                "thumbImg", SITE + "/images/speakers/" + id + "_thumb.jpg", "mainImg", SITE + "/images/speakers/" + id + ".jpg",
                "isBookmarked", yn(marked(u, "bookmark", "speaker", eventID, id)), "schedule", schedule, "pastEvents", past);
    }

    private JsonObject attendee(JsonObject x, JsonObject e, JsonObject u) {
        JsonObject p = person(d, x);
        int id = n(p, "contactID"), eventID = n(e, "eventID");
        return put(pick(p, "name", "designation", "company", "country", "email", "phoneno", "addedOn"), "attendeeID", id, "chatID", id,
                "eventID", eventID, "flag", flag(p), "linkdInUrl", s(p, "linkedIn"),
                "thumbImgSmall", SITE + "/images/people/" + id + "_thumb.jpg", "thumbImgLarge", SITE + "/images/people/" + id + ".jpg",
                "isBookmarked", yn(marked(u, "bookmark", "delegate", eventID, id)));
    }

    private JsonObject sponsor(JsonObject x, JsonObject e, JsonObject u) {
        return put(company(x), "sponsorID", n(x, "sponsorID"), "eventID", n(e, "eventID"), "category", s(x, "category"),
                "logo", SITE + "/images/companies/" + n(x, "sponsorID") + ".png");
    }

    private JsonObject exhibitor(JsonObject x, JsonObject e, JsonObject u) {
        return put(company(x), "exhibitorID", n(x, "exhibitorID"), "eventID", n(e, "eventID"), "hallName", s(x, "hallName"),
                "stallNo", s(x, "stallNo"), "logo", SITE + "/images/companies/" + n(x, "exhibitorID") + ".png",
                "floorImgUrl", SITE + "/images/events/" + n(e, "eventID") + "_floor.jpg", "floorWebUrl", s(e, "website") + "/floor-plan");
    }

    private static JsonObject company(JsonObject x) {
        return put(pick(x, "name", "companyType", "ceo", "headQuarters", "founded", "noOfEmployees", "email", "phone"),
                "aboutCompany", s(x, "about"), "companyWebsite", s(x, "website"));
    }

    private JsonObject accommodation(JsonObject x, JsonObject e, JsonObject u) {
        int id = n(x, "itemID");
        JsonArray images = new JsonArray();
        for (int i = 1; i <= n(x, "images"); i++) images.add(SITE + "/images/hotels/" + id + "_" + i + ".jpg");
        return put(pick(x, "itemID", "name", "description", "address", "distanceFromVenue", "pricePerNight", "email", "website", "phoneNo",
                "contactPerson", "contactDesignation", "contactMobile", "contactEmail", "location", "rating"), "eventID", n(e, "eventID"),
                "thumbImage", SITE + "/images/hotels/" + id + "_1.jpg", "images", images);
    }

    // ---------------------------------------------------------------- bookmarks and alerts inside events

    /** Whether the user has that bookmark or alert; an event's own bookmark is the user's bookmarks.events. */
    private boolean marked(JsonObject u, String source, String section, int eventID, int itemID) {
        return u != null && objects(d, source.equals("alert") ? "eventAlerts" : "eventBookmarks").stream().anyMatch(m -> n(m, "memid") == n(u, "memid")
                && section.equals(s(m, "section")) && n(m, "eventID") == eventID && n(m, "itemID") == itemID);
    }

    /** bookmark/add, alerts/add (add) and delete/items with source bookmark or alert (remove). */
    private JsonElement mark(Req r, String source, boolean add) {
        JsonObject u = r.requireUser();
        String section = r.need("section");
        int itemID = Integer.parseInt(r.need("itemID")), eventID = r.num("eventID", 0);
        if (!source.equals("bookmark") && !source.equals("alert")) throw new ApiError(INVALID_INPUT, "Unknown source: " + source);
        if (section.equals("event")) {
            event(itemID);
            if (!u.has("bookmarks") || !u.get("bookmarks").isJsonObject()) u.add("bookmarks", new JsonObject());
            JsonObject bookmarks = u.getAsJsonObject("bookmarks");
            JsonArray events = new JsonArray();
            ints(bookmarks.get("events")).stream().filter(id -> id != itemID).forEach(events::add);
            if (add) events.add(itemID);
            bookmarks.add("events", events);
            return ok(add ? "Event bookmarked" : "Bookmark removed", new JsonArray());
        }
        JsonObject e = event(eventID);
        if (!belongs(section, e, itemID)) throw new ApiError(NOT_FOUND, "Item not found in this event");
        if (source.equals("alert") && add && !attends(d, u, eventID)) throw new ApiError(INVALID_INPUT, "Book this event to set alerts on its sessions");
        JsonArray marks = d.getAsJsonArray(source.equals("alert") ? "eventAlerts" : "eventBookmarks");
        for (Iterator<JsonElement> it = marks.iterator(); it.hasNext(); ) {
            JsonObject m = it.next().getAsJsonObject();
            if (n(m, "memid") == n(u, "memid") && section.equals(s(m, "section")) && n(m, "eventID") == eventID && n(m, "itemID") == itemID) it.remove();
        }
        if (add) marks.add(o("memid", n(u, "memid"), "section", section, "eventID", eventID, "itemID", itemID));
        return ok(add ? (source.equals("alert") ? "Alert set" : "Bookmarked") : "Removed", new JsonArray());
    }

    /** A session or topic (schedule), speaker or attendee (delegate) of the event. */
    private boolean belongs(String section, JsonObject e, int itemID) {
        int eventID = n(e, "eventID");
        switch (section) {
            case "schedule":
                return of(d, "eventSessions", eventID).stream().anyMatch(x -> n(x, "sessionID") == itemID
                        || objects(x, "topics").stream().anyMatch(t -> n(t, "topicID") == itemID));
            case "speaker":
                return of(d, "eventSpeakers", eventID).stream().anyMatch(x -> n(x, "speakerID") == itemID);
            default:
                return of(d, "eventPeople", eventID).stream().anyMatch(x -> n(x, "contactID") == itemID);
        }
    }

    // ---------------------------------------------------------------- contacts and QR codes

    private JsonElement contacts(Req r) {
        JsonObject u = r.requireUser();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects(d, "eventContacts"))
            if (n(c, "memid") == n(u, "memid")) out.add(contact(personById(n(c, "contactID")), c));
        out.sort(Comparator.comparing((JsonObject c) -> s(c, "timestamp")).reversed());
        return ok(out);
    }

    /** The user's contacts: each qr[] entry {ID, remark, eventID?} that is a person is saved (again) and echoed. */
    private JsonElement saveContacts(Req r) {
        JsonObject u = r.requireUser();
        JsonArray saved = new JsonArray(), all = d.getAsJsonArray("eventContacts");
        for (JsonObject q : objects(r.body, "qr")) {
            int id = n(q, "ID"), eventID = n(q, "eventID");
            if (personById(id) == null) continue;
            for (Iterator<JsonElement> it = all.iterator(); it.hasNext(); ) {
                JsonObject c = it.next().getAsJsonObject();
                if (n(c, "memid") == n(u, "memid") && n(c, "contactID") == id && n(c, "eventID") == eventID) it.remove();
            }
            all.add(o("memid", n(u, "memid"), "contactID", id, "eventID", eventID, "remarks", s(q, "remark"), "timestamp", api.now.format(TS)));
            saved.add(o("ID", id, "eventID", eventID));
        }
        if (saved.size() == 0) throw new ApiError(NOT_FOUND, "No contact found to save");
        return ok("Contacts saved", saved);
    }

    private JsonElement findContact(Req r) {
        String code = r.need("qrCodeId");
        for (JsonObject p : objects(d, "eventPeople"))
            if (code.equalsIgnoreCase(qrCodeId(p))) return ok(contact(p, o("eventID", 0)));
        throw new ApiError(NOT_FOUND, "No contact found for this ID");
    }

    /** The user's own QR code; a user who is nobody's contact yet gets a contact id now. */
    private JsonElement myQrCode(Req r) {
        JsonObject u = r.requireUser(), p = null;
        for (JsonObject x : objects(d, "eventPeople")) if (n(x, "memid") == n(u, "memid")) p = x;
        if (p == null) {
            int id = objects(d, "eventPeople").stream().mapToInt(x -> n(x, "contactID")).max().orElse(7000) + 1;
            p = o("contactID", id, "memid", n(u, "memid"), "events", new JsonArray(), "linkedIn", "");
            d.getAsJsonArray("eventPeople").add(p);
        }
        JsonObject me = contact(p, o("eventID", 0));
        return ok(el(Collections.singletonList(put(pick(me, "contactID", "name", "designation", "company", "thumbImgSmall", "thumbImgLarge"),
                "qrCodeId", qrCodeId(p), "myQrCodeImage", SITE + "/qr/" + qrCodeId(p) + ".png"))));
    }

    private JsonObject personById(int contactID) {
        return objects(d, "eventPeople").stream().filter(p -> n(p, "contactID") == contactID).findFirst().orElse(null);
    }

    private static String qrCodeId(JsonObject p) { return "SM" + n(p, "contactID"); }

    /** A person as a contact (MyContacts), with what the saved contact c adds. */
    private JsonObject contact(JsonObject x, JsonObject c) {
        JsonObject p = person(d, x), met = byId("events", "eventID", n(c, "eventID"));
        int id = n(p, "contactID");
        return put(pick(p, "contactID", "name", "designation", "company", "phoneno"), "linkedIn", s(p, "linkedIn"), "emailId", s(p, "email"),
                "flag", flag(p), "thumbImgSmall", SITE + "/images/people/" + id + "_thumb.jpg", "thumbImgLarge", SITE + "/images/people/" + id + ".jpg",
                "eventID", n(c, "eventID"), "metAtEvent", met == null ? "" : s(met, "title"), "remarks", s(c, "remarks"), "timestamp", s(c, "timestamp"));
    }

    // ---------------------------------------------------------------- tickets

    /** Plans of the event in the currency asked for: per-delegate prices for 1, 2 and 3 delegates. */
    private JsonElement prices(Req r) {
        JsonObject e = event((int) number(r.path.substring(r.path.lastIndexOf('/') + 1), 0));
        JsonObject t = tickets(e);
        String code = currency(r.need("currencyCode"));
        JsonObject plans = new JsonObject();
        int i = 0;
        for (JsonObject plan : objects(t, "plans")) {
            JsonObject delegates = new JsonObject();
            List<Integer> each = perDelegate(t, plan, code);
            for (int k = 1; k <= each.size(); k++) delegates.addProperty(k + (k == 1 ? " Delegate" : " Delegates"), each.get(k - 1) + "-" + k);
            plans.add("plan" + ++i, o("is_active", state(plan), "p_type", code, "tab_name", s(plan, "tab"), "delegate", delegates.toString()));
        }
        return ok(o("note", s(t, "note"), "delegate_note", s(t, "delegateNote"), "is_tax_applicable", yn(b(t, "tax")), "email_id", s(t, "email"),
                "mobile_number", s(t, "mobile"), "del_cal_type", "per_delegate", "plans", plans, "avilable_currencyCodes", el(Arrays.asList("INR", "USD"))));
    }

    private JsonObject tickets(JsonObject e) {
        for (JsonObject t : objects(d, "eventTickets"))
            if (n(t, "eventID") == n(e, "eventID") && !LocalDate.parse(s(e, "end")).isBefore(api.now.toLocalDate())) return t;
        throw new ApiError(NOT_FOUND, "Registrations for this event are closed");
    }

    private static String currency(String code) {
        if (!code.equalsIgnoreCase("INR") && !code.equalsIgnoreCase("USD")) throw new ApiError(INVALID_INPUT, "Currency not available: " + code);
        return code.toUpperCase(Locale.ROOT);
    }

    /** "1" open now, "2" coming soon, "0" closed. */
    private String state(JsonObject plan) {
        LocalDate today = api.now.toLocalDate();
        return today.isBefore(LocalDate.parse(s(plan, "from"))) ? "2" : today.isAfter(LocalDate.parse(s(plan, "until"))) ? "0" : "1";
    }

    private List<Integer> perDelegate(JsonObject t, JsonObject plan, String code) {
        double from = rate(s(t, "currency")), to = rate(code);
        List<Integer> out = new ArrayList<>();
        for (JsonElement p : plan.getAsJsonArray("prices")) out.add((int) Math.round(p.getAsDouble() * from / to));
        return out;
    }

    private double rate(String code) {
        for (JsonObject c : objects(d, "currencies")) if (code.equals(s(c, "code"))) return d(c, "usdRate");
        throw new ApiError(INVALID_INPUT, "Currency not available: " + code);
    }

    /** registerNew for events: the delegates at the open plan's price, an order to pay (unpaid until the payment comes). */
    private JsonElement register(Req r) {
        JsonObject e = event(Integer.parseInt(r.need("eventID"))), t = tickets(e);
        String code = currency(r.need("currencyCode"));
        int licenses = Integer.parseInt(r.need("totalLicenses")), memid = r.num("memid", 0);
        JsonObject plan = objects(t, "plans").stream().filter(p -> state(p).equals("1")).findFirst()
                .orElseThrow(() -> new ApiError(INVALID_INPUT, "No plan is open for booking"));
        List<Integer> each = perDelegate(t, plan, code);
        if (licenses < 1 || licenses > each.size()) throw new ApiError(INVALID_INPUT, "Book 1 to " + each.size() + " delegates");
        int others = r.body != null && r.body.get("moreLicenses") instanceof JsonArray ? r.body.getAsJsonArray("moreLicenses").size() : 0;
        if (others != licenses - 1) throw new ApiError(INVALID_INPUT, "Details of " + licenses + " delegates are needed");
        for (String k : new String[]{"name", "phoneno", "companyName"}) r.need(k);
        if (api.userById(memid) == null) throw new ApiError(USER_NOT_FOUND, "Verify the mobile number first");
        int price = each.get(licenses - 1);
        if (r.num("perDelegatePrice", 0) != price) throw new ApiError(INVALID_INPUT, "The price has changed: please choose the package again");
        double total = price * licenses, gstRate = b(t, "tax") ? d(t, "gstRate") : 0, gst = Math.round(total * gstRate) / 100.0;
        JsonObject order = o("lastLogId", 60001 + registrations.size(), "memid", memid, "eventID", n(e, "eventID"), "delegates", licenses,
                "currency", code, "totalAmount", total, "gstAmt", gst, "amountPayable", total + gst, "paid", false,
                "rz_order_id", "order_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14));
        registrations.add(order);
        return ok("Registration saved: please complete the payment", put(pick(order, "lastLogId", "currency", "totalAmount", "gstAmt", "amountPayable", "rz_order_id"),
                "paymentType", "razorpay", "paymentURL", "", "message", "", "packageName", s(e, "title") + " - " + s(plan, "tab"),
                "gstRate", gstRate == 0 ? "" : String.valueOf((int) gstRate), "discount", 0, "discountPercentage", 0,
                "billedText", licenses + (licenses == 1 ? " delegate" : " delegates") + " x " + code + " " + price));
    }

    // ---------------------------------------------------------------- small helpers

    private JsonObject byId(String list, String key, int id) {
        for (JsonObject x : objects(d, list)) if (n(x, key) == id) return x;
        return null;
    }

    private static String flag(JsonObject x) { return SITE + "/images/flags/" + s(x, "countryCode").toLowerCase(Locale.ROOT) + ".png"; }

    private static String slot(JsonObject x) {
        return LocalTime.parse(s(x, "start")).format(SLOT) + " - " + LocalTime.parse(s(x, "end")).format(SLOT);
    }

    private static String yn(boolean v) { return v ? "Y" : "N"; }
}
