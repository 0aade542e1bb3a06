// Stands in for the package endpoint of the app's backend API (packageDetails), which can't be had
// here: the plans of stubs/server/data.json with their monthly price in the currency asked for.
package stubserver;

import com.google.gson.*;

import java.util.*;

import static stubserver.ApiServer.*;

final class Packages {
    private final ApiServer api;

    Packages(ApiServer api) {
        this.api = api;
    }

    void register() {
        api.on("POST", "packageDetails", this::packageDetails);
    }

    /** renderAt=packageSlider (the try-demo slider): one line per package. */
    private JsonElement packageDetails(Req r) {
        if (!"packageSlider".equals(r.str("renderAt"))) throw new ApiError(INVALID_INPUT, "Unknown renderAt: " + r.str("renderAt"));
        String code = r.str("currencyName") == null ? "INR" : r.str("currencyName").toUpperCase(Locale.ROOT);
        JsonObject to = currency(code);
        if (to == null) throw new ApiError(INVALID_INPUT, "Unknown currency: " + code);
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

    private JsonObject currency(String code) {
        for (JsonObject c : objects(api.data, "currencies")) if (c.get("code").getAsString().equals(code)) return c;
        return null;
    }
}
