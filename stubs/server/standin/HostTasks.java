/*
 * Answers the counters, search, likes, e-mail confirmation, geolocation and username lookup tasks
 * only from seed-host.json and the in-memory members. Counters, likes and confirmation hashes live
 * in that parsed seed and are changed in place, so they start again from the file with each new
 * server.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * What the main host asks for: the new-event counters behind the badges, the member lists of
 * Search and Likes, the e-mail confirmation link, the device's location and push clicks.
 */
final class HostTasks {
    private static final int PAGE_SIZE = 20;

    private final JsonObject data;

    private HostTasks(JsonObject data) {
        this.data = data;
    }

    static void register(StandInServer server, File dir) throws IOException {
        HostTasks tasks = new HostTasks(StandInServer.json(
                new String(Files.readAllBytes(new File(dir, "seed-host.json").toPath()), StandardCharsets.UTF_8)));
        State state = server.state();
        server.register("Counters", "GetNewEventsCounters", call -> tasks.counters(call.member.id));
        server.register("Search", "SearchMembers", call -> tasks.search(server, call));
        server.register("Likes", "GetLikes", call -> tasks.likes(state, call));
        server.register("MemberProfile", "ConfirmEmail", call -> tasks.confirmEmail(state, call));
        // The location is stored only for members whose record already has a location object, and
        // the coordinates are kept as the strings they arrived as.
        server.register("MemberProfile", "SaveGeoLocation", call -> {
            JsonObject location = call.member.user.getAsJsonObject("location");
            if (location != null) {
                location.addProperty("latitude", call.param("latitude"));
                location.addProperty("longitude", call.param("longitude"));
            }
            return StandInServer.success("");
        });
        server.register("MemberProfile", "GetMemberByUsername", call -> {
            JsonObject answer = new JsonObject();
            for (State.Member member : state.members()) {
                if (item(member).get("username").getAsString().equals(call.param("username"))) answer.add("member", item(member));
            }
            return answer;
        });
    }

    /** The member's counters; a member without an entry has none. */
    JsonObject counters(int memberId) {
        JsonObject all = data.getAsJsonObject("counters");
        JsonObject counters = all.getAsJsonObject(String.valueOf(memberId));
        if (counters == null) {
            counters = new JsonObject();
            for (String key : new String[]{"messages", "guests", "likes", "gifts", "dailyRewards"}) counters.addProperty(key, 0);
            all.add(String.valueOf(memberId), counters);
        }
        return counters;
    }

    /**
     * Members of the gender the member looks for, within the age and place filters, with photo if
     * asked: the filters of a link, or else the member's saved search criteria.
     */
    private JsonObject search(StandInServer server, StandInServer.Call call) {
        JsonObject me = call.member.user;
        boolean wantMale = !me.has("look") || me.getAsJsonObject("look").getAsJsonObject("gender").get("id").getAsInt() == 1;
        int ageFrom = call.intParam("age_from", 0);
        int ageTo = call.intParam("age_to", Integer.MAX_VALUE);
        int geoId = call.intParam("geo_id", 0);
        boolean withPhoto = call.intParam("with_photo", 0) == 1;
        JsonObject saved = null;
        if (!call.params.containsKey("age_from") && !call.params.containsKey("age_to") && !call.params.containsKey("geo_id")
                && !call.params.containsKey("with_photo")) {
            saved = UiTasks.searchCriteria(server, call.member);
            if (!saved.get("lookGender").getAsString().isEmpty()) wantMale = saved.get("lookGender").getAsString().equals("male");
            ageFrom = saved.get("minAge").getAsInt();
            ageTo = saved.get("maxAge").getAsInt();
            withPhoto = saved.get("haveUserPhoto").getAsInt() == 1;
        }
        JsonArray found = new JsonArray();
        for (State.Member member : server.state().members()) {
            JsonObject user = member.user;
            if (member.id == call.member.id || user.get("isMale").getAsBoolean() != wantMale) continue;
            int age = user.get("age").getAsInt();
            if (age < ageFrom || age > ageTo) continue;
            int place = user.getAsJsonObject("location").get("geoId").getAsInt();
            if (geoId != 0 && place != geoId) continue;
            if (saved != null && !savedPlace(server, saved, me.getAsJsonObject("location"), user.getAsJsonObject("location"))) continue;
            if (withPhoto && !user.has("mainPhoto")) continue;
            found.add(item(member));
        }
        return page(found, call.intParam("page", 0));
    }

    /**
     * The saved criteria's place: within the chosen region, or nearby: within the distance (km) of
     * the member's last location, or in the member's own place where either location is unknown.
     */
    private static boolean savedPlace(StandInServer server, JsonObject saved, JsonObject mine, JsonObject theirs) {
        if (saved.get("searchLocationType").getAsString().equals("region")) {
            int region = saved.get("geoId").getAsInt();
            return region == 0 || UiTasks.inPlace(server, region, theirs.get("geoId").getAsInt());
        }
        if (!mine.has("latitude") || !theirs.has("latitude")) return mine.get("geoId").equals(theirs.get("geoId"));
        double lat1 = Math.toRadians(mine.get("latitude").getAsDouble()), lat2 = Math.toRadians(theirs.get("latitude").getAsDouble());
        double dLon = Math.toRadians(theirs.get("longitude").getAsDouble() - mine.get("longitude").getAsDouble());
        double km = 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon)));
        return km <= saved.get("distance").getAsDouble();
    }

    private JsonObject likes(State state, StandInServer.Call call) {
        JsonArray found = new JsonArray();
        JsonArray ids = data.getAsJsonObject("likedBy").getAsJsonArray(String.valueOf(call.member.id));
        if (ids != null) {
            for (JsonElement id : ids) found.add(item(state.member(id.getAsInt())));
        }
        counters(call.member.id).addProperty("likes", 0);
        return page(found, call.intParam("page", 0));
    }

    private JsonObject confirmEmail(State state, StandInServer.Call call) {
        JsonObject hashes = data.getAsJsonObject("emailConfirmHashes");
        String hash = call.param("hash");
        if (hash == null || !hashes.has(hash) || hashes.get(hash).getAsInt() != call.member.id) {
            return StandInServer.alert("invalid_hash", "This confirmation link is not valid any more.");
        }
        hashes.remove(hash);
        call.member.user.addProperty("emailConfirmed", true);
        return StandInServer.success("Your e-mail address is confirmed.");
    }

    /** A member as the app's member lists show it. */
    static JsonObject item(State.Member member) {
        JsonObject user = member.user;
        JsonObject item = new JsonObject();
        item.addProperty("memberId", member.id);
        item.addProperty("username", user.has("username") ? user.get("username").getAsString() : "id" + member.id);
        item.addProperty("name", user.get("name").getAsString());
        item.addProperty("age", user.get("age").getAsInt());
        item.addProperty("isMale", user.get("isMale").getAsBoolean());
        item.addProperty("city", user.getAsJsonObject("location").get("regionName").getAsString());
        item.add("photo", user.has("mainPhoto") ? user.getAsJsonObject("mainPhoto").get("photo") : null);
        return item;
    }

    private static JsonObject page(JsonArray all, int page) {
        JsonArray members = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) members.add(all.get(i));
        JsonObject answer = new JsonObject();
        answer.add("members", members);
        answer.addProperty("hasMore", all.size() > (page + 1) * PAGE_SIZE);
        return answer;
    }
}
