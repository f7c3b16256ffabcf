package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Coupons: the codes the stand-in knows, seeded from seed-coupons.json. A valid unused code credits
 * the member (coins to the balance, or a paid subscription) and is marked used; an unknown or used
 * code is refused with a message.
 */
public final class CouponTasks {
    /** Coupons by code; "usedBy" is the member who activated it, 0 while unused. */
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();

    private CouponTasks(File seed) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement element : root.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            coupons.put(coupon.get("code").getAsString(), coupon);
        }
    }

    static void register(StandInServer server, File dir) {
        CouponTasks tasks;
        try {
            tasks = new CouponTasks(new File(dir, "seed-coupons.json"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.register("Coupons", "ActivateCoupon", tasks::activate);
    }

    private Object activate(StandInServer.Call call) {
        String code = String.valueOf(call.param("coupon_code")).trim().toUpperCase(Locale.ROOT);
        JsonObject coupon = coupons.get(code);
        if (coupon == null) {
            return StandInServer.alert("coupon_not_found", "There is no coupon with the code " + code + ".");
        }
        if (coupon.get("usedBy").getAsInt() != 0) {
            return StandInServer.alert("coupon_already_used", "The coupon " + code + " has already been used.");
        }
        JsonObject user = call.member.user;
        String type = coupon.get("type").getAsString();
        JsonObject answer;
        if ("coins".equals(type)) {
            int coins = coupon.get("coins").getAsInt();
            user.addProperty("balance", (user.has("balance") ? user.get("balance").getAsInt() : 0) + coins);
            answer = StandInServer.success(coins + " coins have been added to your balance.");
        } else {
            user.addProperty("abonementStatus", "paid");
            user.addProperty("buttonMembershipFree", "paid");
            answer = StandInServer.success("Your subscription is active for " + coupon.get("days").getAsInt() + " days.");
        }
        coupon.addProperty("usedBy", call.member.id);
        answer.addProperty("coupon_type", type);
        return answer;
    }
}
