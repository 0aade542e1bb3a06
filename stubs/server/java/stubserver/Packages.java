// Stands in for the package, order and payment endpoints of the app's backend API, which can't be
// had here: the plans of stubs/server/data.json priced in the currency asked for (packageDetails),
// orders for a plan (registerNew), the app's report of the checkout's result (rzpayResponceHandler)
// and the auto-renew setting of a subscription (autoRenew). Orders and what users change are kept
// in memory for the server's life. The payment service itself is not here: a package becomes a
// user's only when the app reports a successful payment of its order, which only a test's own call
// to the app's payment callback brings about.
package stubserver;

import com.google.gson.*;

import java.time.temporal.ChronoUnit;
import java.util.*;

import static stubserver.ApiServer.*;

final class Packages {
    private final ApiServer api;
    private final Map<Integer, JsonObject> orders = new HashMap<>();   // logID -> order

    Packages(ApiServer api) {
        this.api = api;
    }

    void register() {
        api.on("POST", "packageDetails", this::packageDetails)
                .on("POST", "registerNew", this::registerNew)
                .on("POST", "rzpayResponceHandler", this::paymentResult)
                .on("POST", "autoRenew", this::autoRenew);
    }

    // ---------------------------------------------------------------- packages

    /** renderAt=packageSlider (the try-demo slider): one line per package; else every period of each package (or of packageID.packageID's only). */
    private JsonElement packageDetails(Req r) {
        String code = r.str("currencyName") == null ? "INR" : r.str("currencyName").toUpperCase(Locale.ROOT);
        JsonObject to = currency(code);
        if (to == null) throw new ApiError(INVALID_INPUT, "Unknown currency: " + code);
        if (!"packageSlider".equals(r.str("renderAt"))) return ok(o("serviceWise", serviceWise(r, code)));
        JsonArray out = new JsonArray();
        for (JsonObject p : objects(api.data, "packages")) {
            double monthly = d(p, "amountPerMonth") * d(currency(s(p, "currency")), "usdRate") / d(to, "usdRate");
            List<String> gets = new ArrayList<>();
            p.getAsJsonArray("whatYouGet").forEach(x -> gets.add(x.getAsString()));
            out.add(o("packageID", s(p, "packageId"), "packageName", s(p, "packageName"), "groupID", s(p, "packageId"),
                    "amountPerMonth", String.valueOf(Math.round(monthly)), "code", code, "recommendation", String.join(", ", gets)));
        }
        return ok(out);
    }

    private JsonArray serviceWise(Req r, String code) {
        JsonObject filter = r.body != null && r.body.get("packageID") instanceof JsonObject ? r.body.getAsJsonObject("packageID") : null;
        JsonObject active = r.user() == null ? null : objects(r.user(), "subscriptions").stream()
                .filter(x -> daysLeft(x) > 0).max(Comparator.comparing(x -> s(x, "activatedON"))).orElse(null);
        JsonArray out = new JsonArray();
        for (JsonObject p : objects(api.data, "packages")) {
            if (filter != null && n(filter, "packageID") != n(p, "packageId")) continue;
            JsonArray periods = new JsonArray();
            for (JsonObject period : objects(p, "periods")) {
                JsonObject price = price(p, period, code);
                periods.add(o("periodType", period.has("days") ? "Days" : "Months", "periodName", length(period), "isPeriodDisabled", "N",
                        "licensesCount", el(Collections.singletonList(o("count", 1, "isLicenseDisabled", "N", "currencyCode", price)))));
            }
            out.add(o("recommendation", s(p, "recommendation"), "groupID", n(p, "packageId"), "packageName", s(p, "packageName"),
                    "whatYouGet", p.get("whatYouGet"), "isActivePackage", yn(active != null && n(active, "packageId") == n(p, "packageId")), "periodName", periods));
        }
        if (out.size() == 0) throw new ApiError(NOT_FOUND, "This package is no longer offered");
        return out;
    }

    /** One period's price in a currency; its packageID names package, period and currency ("2-12-INR"). */
    private JsonObject price(JsonObject p, JsonObject period, String code) {
        JsonObject to = currency(code);
        int length = length(period), months = period.has("days") ? 1 : length;
        double monthly = d(p, "amountPerMonth") * d(currency(s(p, "currency")), "usdRate") / d(to, "usdRate");
        long actual = Math.round(monthly * months), discount = Math.round(actual * d(period, "discountPercentage") / 100);
        long net = actual - discount, gstPercent = api.data.getAsJsonObject("gstPercentage").has(code) ? n(api.data.getAsJsonObject("gstPercentage"), code) : 0;
        long gst = Math.round(net * gstPercent / 100.0);
        String unit = period.has("days") ? "days" : "months";
        return o("currencySymbol", s(to, "symbol"), "code", code, "discountPercentage", String.valueOf(n(period, "discountPercentage")),
                "discountValue", String.valueOf(discount), "gstPercentage", gstPercent + "%", "gstValue", String.valueOf(gst),
                "amountPerMonth", String.valueOf(Math.round((double) net / months)), "actualPrice", String.valueOf(actual),
                "totalAmountWithGST", String.valueOf(net + gst), "totalAmountWoGST", String.valueOf(net), "scratchValue", String.valueOf(Math.round(monthly)),
                "billedText", net == 0 ? "Free for " + length + " " + unit : String.format(Locale.ENGLISH, "Billed %s %,d for %d %s", code, net + gst, length, unit),
                "packageID", n(p, "packageId") + "-" + length + "-" + code);
    }

    private static int length(JsonObject period) { return period.has("days") ? n(period, "days") : n(period, "months"); }

    // ---------------------------------------------------------------- orders and payment

    /**
     * An order for a period of a package (packageID as packageDetails gives it, or a package's id:
     * its longest period) by the member memid; a guest's form (name, email, ...) first completes
     * the account that verifying the mobile made, as register does. A free package starts at once
     * (once per member) and is answered with a message instead of an order.
     */
    private JsonElement registerNew(Req r) {
        if (r.str("name") != null) api.route("POST", "register").handle(r);
        JsonObject u = api.userById(r.num("memid", 0));
        if (u == null) throw new ApiError(USER_NOT_FOUND, "Please log in or register to choose a package");
        String[] id = r.need("packageID").split("-");
        JsonObject p = objects(api.data, "packages").stream().filter(x -> s(x, "packageId").equals(id[0])).findFirst().orElse(null);
        JsonObject period = p == null ? null : objects(p, "periods").stream()
                .filter(x -> id.length == 1 || String.valueOf(length(x)).equals(id[1])).reduce((a, b) -> b).orElse(null);
        String code = id.length > 2 ? id[2] : r.str("currencyCode") != null ? r.str("currencyCode").toUpperCase(Locale.ROOT) : "INR";
        if (period == null || currency(code) == null) throw new ApiError(INVALID_INPUT, "Please select any one package");
        JsonObject price = price(p, period, code);
        int days = period.has("days") ? length(period)
                : (int) ChronoUnit.DAYS.between(api.now.toLocalDate(), api.now.toLocalDate().plusMonths(length(period)));
        JsonObject order = o("logID", nextLogId(), "memid", n(u, "memid"), "packageId", n(p, "packageId"), "days", days, "status", "created");
        if (!b(p, "paid")) {
            if (objects(u, "subscriptions").stream().anyMatch(x -> n(x, "packageId") == n(p, "packageId")))
                return ok(o("message", "You have already used the " + s(p, "packageName") + ". Please choose a paid package.", "packageName", s(p, "packageName")));
            activate(u, order, "N");
            if (!"Paid".equals(s(u, "user_type"))) u.addProperty("user_type", "Demo");
            return ok(o("message", "Your " + days + "-day " + s(p, "packageName") + " has started.", "packageName", s(p, "packageName")));
        }
        order.addProperty("rz_order_id", "order_" + UUID.randomUUID().toString().replace("-", "").substring(0, 14));
        order.addProperty("amountPayable", n(price, "totalAmountWithGST"));
        orders.put(n(order, "logID"), order);
        return ok(o("paymentType", "razorpay", "paymentURL", "", "message", "", "packageName", s(p, "packageName"), "lastLogId", n(order, "logID"),
                "totalAmount", n(price, "actualPrice"), "amountPayable", n(price, "totalAmountWithGST"), "gstAmt", n(price, "gstValue"),
                "gstRate", s(price, "gstPercentage").replace("%", ""), "discount", n(price, "discountValue"),
                "discountPercentage", n(price, "discountPercentage"), "rz_order_id", s(order, "rz_order_id"),
                "billedText", s(price, "billedText"), "currency", code));
    }

    /**
     * The app's report of the checkout (logID, razorpay_order_id, razorpay_payment_id,
     * razorpay_signature, user_contact, user_email, error): kept with its order; a payment of the
     * order's own id without an error makes the order's package the member's (paid).
     */
    private JsonElement paymentResult(Req r) {
        JsonObject order = orders.get(r.num("logID", 0));
        if (order == null || r.user() != null && n(r.user(), "memid") != n(order, "memid")) throw new ApiError(NOT_FOUND, "Order not found");
        JsonObject report = pick(r.body, "razorpay_order_id", "razorpay_payment_id", "razorpay_signature", "user_contact", "user_email", "error");
        if (!order.has("payments")) order.add("payments", new JsonArray());
        order.getAsJsonArray("payments").add(report);
        if (r.str("error") != null || isBlank(r.str("razorpay_payment_id"))) return ok("Payment failure recorded", new JsonArray());
        if (!s(order, "rz_order_id").equals(r.str("razorpay_order_id"))) throw new ApiError(INVALID_INPUT, "The payment is not for this order");
        if ("paid".equals(s(order, "status"))) return ok("Payment already recorded", new JsonArray());
        order.addProperty("status", "paid");
        JsonObject u = api.userById(n(order, "memid"));
        activate(u, order, "Y");
        u.addProperty("user_type", "Paid");
        return ok("Payment successful", new JsonArray());
    }

    private void activate(JsonObject u, JsonObject order, String autoRenewal) {
        if (!u.has("subscriptions")) u.add("subscriptions", new JsonArray());
        u.getAsJsonArray("subscriptions").add(o("logID", n(order, "logID"), "packageId", n(order, "packageId"),
                "activatedON", api.now.format(TS), "days", n(order, "days"), "autoRenewal", autoRenewal));
    }

    private int nextLogId() {
        int max = orders.keySet().stream().mapToInt(i -> i).max().orElse(0);
        for (JsonObject u : objects(api.data, "users"))
            for (JsonObject sub : objects(u, "subscriptions")) max = Math.max(max, n(sub, "logID"));
        return max + 1;
    }

    // ---------------------------------------------------------------- subscription

    /** Turns the signed-in member's auto-renewal of a subscription (logID) on (Y) or off (N); not for one that has ended. */
    private JsonElement autoRenew(Req r) {
        JsonObject u = r.requireUser();
        JsonObject sub = objects(u, "subscriptions").stream().filter(x -> n(x, "logID") == r.num("logID", 0)).findFirst().orElse(null);
        if (sub == null) throw new ApiError(NOT_FOUND, "Subscription not found");
        if (daysLeft(sub) == 0) throw new ApiError(INVALID_INPUT, "This package has ended. Please renew it.");
        boolean on = "Y".equalsIgnoreCase(r.need("autoRenewal"));
        sub.addProperty("autoRenewal", on ? "Y" : "N");
        return ok(on ? "Auto-renewal enabled" : "Auto-renewal removed", new JsonArray());
    }

    private long daysLeft(JsonObject sub) {
        return Math.max(0, ChronoUnit.DAYS.between(api.now.toLocalDate(), time(s(sub, "activatedON")).toLocalDate().plusDays(n(sub, "days"))));
    }

    private static String yn(boolean v) { return v ? "Y" : "N"; }

    private JsonObject currency(String code) {
        for (JsonObject c : objects(api.data, "currencies")) if (c.get("code").getAsString().equals(code)) return c;
        return null;
    }
}
