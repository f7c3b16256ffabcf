package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * My profile and its pickers: profile parameters and the car, own photos (upload, order, delete,
 * avatar), the location tree, invisible mode, gifts, phone verification, social-network
 * confirmation and the search criteria. Catalogues and per-member data come from seed-ui.json;
 * changes are kept in memory and in the member's record (what GetMyProfile returns).
 */
final class UiTasks {

    private final StandInServer server;
    private final JsonObject data;
    private final Map<Integer, String> verifyCodes = new LinkedHashMap<>();
    private int nextPhotoId = 9000;

    private static final Map<StandInServer, UiTasks> INSTANCES = new java.util.WeakHashMap<>();

    /** The gifts sent with SendGift and their catalogue, for the gift lists (TabsTasks). */
    static JsonObject giftData(StandInServer server) {
        return INSTANCES.get(server).data;
    }

    private UiTasks(StandInServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    static void register(StandInServer server, File dir) throws IOException {
        UiTasks tasks = new UiTasks(server, StandInServer.json(
                new String(Files.readAllBytes(new File(dir, "seed-ui.json").toPath()), StandardCharsets.UTF_8)));
        INSTANCES.put(server, tasks);
        tasks.seedMembers();
        server.register("MemberProfile", "SaveMyParams", tasks::saveMyParams);
        server.register("MemberProfile", "GetManufacturers", call -> {
            JsonObject answer = StandInServer.success("");
            answer.add("manufacturers", tasks.data.getAsJsonArray("manufacturers").deepCopy());
            return answer;
        });
        server.register("MemberProfile", "SaveCar", tasks::saveCar);
        server.register("Geo", "GetGeoRegions", tasks::geoRegions);
        server.register("Geo", "SearchGeoRegions", tasks::searchGeoRegions);
        server.register("MemberPhotos", "GetMyPhotos", call -> tasks.photosAnswer(call.member));
        server.register("MemberPhotos", "AddPhoto", tasks::addPhoto);
        server.register("MemberPhotos", "AddUrlPhoto", tasks::addUrlPhoto);
        server.register("MemberPhotos", "DeletePhoto", tasks::deletePhoto);
        server.register("MemberPhotos", "SavePhotosOrder", tasks::savePhotosOrder);
        server.register("MemberPhotos", "SetAvatar", tasks::setAvatar);
        server.register("Payments", "GetInvisibleCosts", call -> {
            JsonObject answer = StandInServer.success("");
            answer.add("costs", tasks.data.getAsJsonArray("invisibleCosts").deepCopy());
            return answer;
        });
        // purchases need the app store's billing, which is not here: every purchase stays unpaid
        server.register("Payments", "BuyInvisible", call -> StandInServer.alert("not_paid", "The payment was not completed."));
        server.register("Gifts", "GetGiftsForSend", call -> {
            JsonObject answer = StandInServer.success("");
            answer.add("gifts", tasks.data.getAsJsonArray("gifts").deepCopy());
            return answer;
        });
        server.register("Gifts", "SendGift", tasks::sendGift);
        server.register("PhoneVerification", "GetCountryCodes", call -> {
            JsonObject answer = StandInServer.success("");
            answer.add("countryCodes", tasks.data.getAsJsonArray("countryCodes").deepCopy());
            return answer;
        });
        server.register("PhoneVerification", "SendVerifyCode", tasks::sendVerifyCode);
        server.register("PhoneVerification", "CheckVerifyCode", tasks::checkVerifyCode);
        // confirming a social profile needs the network's sign-in, which is not here
        for (String task : new String[]{"VerifiedNativeFB", "VerifiedNativeVK", "VerifiedNativeOK", "VerifiedNativeGoogle", "VerifiedNativeTikTok"}) {
            server.register("SocialNetworks", task, call -> StandInServer.alert("sign_in_unavailable", "The social network could not confirm the sign-in."));
        }
        server.register("SearchCriteria", "GetSearchCriteria", call -> {
            JsonObject answer = StandInServer.success("");
            answer.add("searchCriteria", tasks.criteria(call.member).deepCopy());
            return answer;
        });
        server.register("SearchCriteria", "SaveSearchCriteria", tasks::saveSearchCriteria);
    }

    /** Gives each member the profile parameters of the seed that the record doesn't hold yet. */
    private void seedMembers() {
        JsonArray params = data.getAsJsonArray("extParams");
        for (State.Member member : server.state().members()) {
            JsonArray own = member.user.getAsJsonArray("extParams");
            if (own == null || own.size() == 0) member.user.add("extParams", params.deepCopy());
            JsonArray photos = new JsonArray();
            if (member.user.has("mainPhoto")) photos.add(member.user.get("mainPhoto").deepCopy());
            if (!member.user.has("photos")) member.user.add("photos", photos);
        }
    }

    // ---- profile parameters

    private Object saveMyParams(StandInServer.Call call) {
        JsonObject user = call.member.user;
        // "habits[0]"=3, "habits[1]"=7 (or "habits[]"=0 for none) choose the values of one parameter
        Map<String, Set<String>> choices = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : call.params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            int bracket = key.indexOf('[');
            String id = bracket < 0 ? key : key.substring(0, bracket);
            switch (id) {
                case "name":
                    if (value.trim().isEmpty()) return StandInServer.alert("error_save_params", "Please enter your name.");
                    user.addProperty("name", value.trim());
                    break;
                case "height":
                case "weight":
                    if (parseInt(value) < 0) return StandInServer.alert("error_save_params", "Please enter a number.");
                    user.addProperty(id, parseInt(value));
                    break;
                case "dob":
                    user.addProperty("dob", value);
                    break;
                case "about_yourself":
                    // a new text waits for moderation; the approved one stays meanwhile
                    user.getAsJsonObject("aboutYourself").addProperty("moderateText", value);
                    break;
                case "geo_city":
                    JsonObject place = findGeo(data.getAsJsonArray("geo"), parseInt(value));
                    if (place == null) return StandInServer.alert("error_save_params", "Unknown place.");
                    JsonObject location = user.getAsJsonObject("location");
                    location.addProperty("geoId", place.get("id").getAsInt());
                    location.addProperty("regionName", place.get("name").getAsString());
                    break;
                default:
                    JsonArray values = values(user, id);
                    if (values != null) choices.computeIfAbsent(id, k -> new HashSet<>()).add(value);
                    else setDate(user, id, value);
            }
        }
        for (Map.Entry<String, Set<String>> choice : choices.entrySet()) {
            for (JsonElement v : values(user, choice.getKey())) {
                JsonObject item = v.getAsJsonObject();
                item.addProperty("selected", choice.getValue().contains(item.get("id").getAsString()) ? 1 : 0);
            }
        }
        return userAnswer(user);
    }

    /** The values of a parameter of the member's record (country born, or one of extParams). */
    private static JsonArray values(JsonObject user, String propertyId) {
        if ("country_born".equals(propertyId)) return user.getAsJsonArray("countryBorn");
        JsonArray params = user.getAsJsonArray("extParams");
        if (params == null) return null;
        for (JsonElement param : params) {
            JsonObject object = param.getAsJsonObject();
            if (propertyId.equals(object.get("propertyId").getAsString())) return object.getAsJsonArray("propertyList");
        }
        return null;
    }

    /** A date parameter keeps the date sent ("" for none), which is also its shown value. */
    private static void setDate(JsonObject user, String propertyId, String date) {
        for (JsonElement param : user.getAsJsonArray("extParams")) {
            JsonObject object = param.getAsJsonObject();
            if (!propertyId.equals(object.get("propertyId").getAsString()) || !object.has("type") || !"date".equals(object.get("type").getAsString())) continue;
            object.addProperty("date", date);
            object.addProperty("value", date);
        }
    }

    private JsonObject userAnswer(JsonObject user) {
        JsonObject answer = StandInServer.success("");
        answer.add("user", user.deepCopy());
        return answer;
    }

    private Object saveCar(StandInServer.Call call) {
        int modelId = call.intParam("model_id", 0);
        JsonObject car = new JsonObject();
        car.addProperty("year", call.intParam("year", 0));
        if (modelId != 0) {
            for (JsonElement m : data.getAsJsonArray("manufacturers")) {
                for (JsonElement model : m.getAsJsonObject().getAsJsonArray("models")) {
                    if (model.getAsJsonObject().get("id").getAsInt() == modelId) {
                        JsonObject manufacturer = m.getAsJsonObject().deepCopy();
                        manufacturer.remove("models");
                        car.add("manufacturer", manufacturer);
                        car.add("model", model.deepCopy());
                    }
                }
            }
            if (!car.has("model")) return StandInServer.alert("error_save_params", "Unknown car model.");
        }
        call.member.user.add("car", car);
        return userAnswer(call.member.user);
    }

    // ---- location tree

    private Object geoRegions(StandInServer.Call call) {
        int parentId = call.intParam("parent_id", 0);
        JsonArray level = parentId == 0 ? data.getAsJsonArray("geo") : children(findGeo(data.getAsJsonArray("geo"), parentId));
        JsonArray items = new JsonArray();
        if (level != null) {
            for (JsonElement place : level) items.add(geoItem(place.getAsJsonObject()));
        }
        JsonObject answer = StandInServer.success("");
        answer.add("items", items);
        return answer;
    }

    private Object searchGeoRegions(StandInServer.Call call) {
        String query = String.valueOf(call.param("query")).trim().toLowerCase();
        JsonArray items = new JsonArray();
        collectMatches(data.getAsJsonArray("geo"), query, items);
        JsonObject answer = StandInServer.success("");
        answer.add("items", items);
        return answer;
    }

    private static void collectMatches(JsonArray level, String query, JsonArray items) {
        if (level == null) return;
        for (JsonElement element : level) {
            JsonObject place = element.getAsJsonObject();
            if (!query.isEmpty() && place.get("name").getAsString().toLowerCase().startsWith(query)) items.add(geoItem(place));
            collectMatches(children(place), query, items);
        }
    }

    private static JsonArray children(JsonObject place) {
        return place == null ? null : place.getAsJsonArray("children");
    }

    static JsonObject findGeo(JsonArray level, int id) {
        if (level == null) return null;
        for (JsonElement element : level) {
            JsonObject place = element.getAsJsonObject();
            if (place.get("id").getAsInt() == id) return place;
            JsonObject found = findGeo(children(place), id);
            if (found != null) return found;
        }
        return null;
    }

    private static JsonObject geoItem(JsonObject place) {
        JsonObject item = new JsonObject();
        item.addProperty("id", place.get("id").getAsInt());
        item.addProperty("name", place.get("name").getAsString());
        item.addProperty("nameTag", place.get("name").getAsString());
        item.addProperty("type", place.get("type").getAsString());
        item.addProperty("lastLevel", children(place) == null ? 1 : 0);
        return item;
    }

    // ---- own photos

    /** The member's photos, the avatar first and marked selected. */
    private JsonObject photosAnswer(State.Member member) {
        JsonArray photos = member.user.getAsJsonArray("photos");
        JsonArray list = new JsonArray();
        for (int i = 0; i < photos.size(); i++) {
            JsonObject photo = photos.get(i).getAsJsonObject();
            photo.addProperty("selected", i == 0 ? 1 : 0);
            list.add(photo.deepCopy());
        }
        if (photos.size() > 0) member.user.add("mainPhoto", photos.get(0).deepCopy());
        else member.user.remove("mainPhoto");
        JsonObject answer = StandInServer.success("");
        answer.add("photos", list);
        return answer;
    }

    private JsonObject newPhoto(State.Member member, String url) {
        JsonObject photo = new JsonObject();
        photo.addProperty("photoId", nextPhotoId++);
        photo.addProperty("photo", url);
        photo.addProperty("thumbUrl", url);
        // new photos wait for moderation
        photo.addProperty("status", "wait");
        member.user.getAsJsonArray("photos").add(photo);
        photosAnswer(member);
        JsonObject answer = StandInServer.success("");
        answer.add("photo", photo.deepCopy());
        return answer;
    }

    private Object addPhoto(StandInServer.Call call) {
        byte[] bytes = call.files.get("photo");
        if (bytes == null || bytes.length == 0) return StandInServer.alert("error_upload", "The photo could not be read.");
        String name = "upload_" + nextPhotoId + ".png";
        server.storeUpload(name, bytes);
        return newPhoto(call.member, "/photos/" + name);
    }

    private Object addUrlPhoto(StandInServer.Call call) {
        String url = call.param("url");
        if (url == null || url.isEmpty()) return StandInServer.alert("error_upload", "No photo address.");
        return newPhoto(call.member, url);
    }

    private static int indexOfPhoto(JsonArray photos, int photoId) {
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getAsJsonObject().get("photoId").getAsInt() == photoId) return i;
        }
        return -1;
    }

    private Object deletePhoto(StandInServer.Call call) {
        JsonArray photos = call.member.user.getAsJsonArray("photos");
        int index = indexOfPhoto(photos, call.intParam("photo_id", 0));
        if (index < 0) return StandInServer.alert("photo_not_found", "This photo is already deleted.");
        photos.remove(index);
        return photosAnswer(call.member);
    }

    private Object savePhotosOrder(StandInServer.Call call) {
        JsonArray photos = call.member.user.getAsJsonArray("photos");
        JsonArray ordered = new JsonArray();
        for (String id : String.valueOf(call.param("photo_ids")).split(",")) {
            int index = indexOfPhoto(photos, parseInt(id));
            if (index >= 0) ordered.add(photos.get(index));
        }
        // photos the order left out keep their place at the end
        for (JsonElement photo : photos) {
            if (!ordered.contains(photo)) ordered.add(photo);
        }
        call.member.user.add("photos", ordered);
        return photosAnswer(call.member);
    }

    private Object setAvatar(StandInServer.Call call) {
        JsonArray photos = call.member.user.getAsJsonArray("photos");
        int index = indexOfPhoto(photos, call.intParam("photo_id", 0));
        if (index < 0) return StandInServer.alert("photo_not_found", "This photo is deleted.");
        JsonElement avatar = photos.remove(index);
        JsonArray ordered = new JsonArray();
        ordered.add(avatar);
        ordered.addAll(photos);
        call.member.user.add("photos", ordered);
        return photosAnswer(call.member);
    }

    // ---- gifts

    private Object sendGift(StandInServer.Call call) {
        State.Member to = server.state().member(call.intParam("member_id", 0));
        if (to == null) return StandInServer.alert("member_not_found", "This member is not available.");
        JsonObject gift = null;
        for (JsonElement g : data.getAsJsonArray("gifts")) {
            if (g.getAsJsonObject().get("id").getAsInt() == call.intParam("gift_id", 0)) gift = g.getAsJsonObject();
        }
        if (gift == null) return StandInServer.alert("gift_not_found", "This gift is not available.");
        JsonObject user = call.member.user;
        int balance = user.get("balance").getAsInt();
        int coins = gift.get("coins").getAsInt();
        if (balance < coins) return StandInServer.alert("not_enough_coins", "You don't have enough coins for this gift.");
        user.addProperty("balance", balance - coins);
        JsonObject sent = new JsonObject();
        sent.addProperty("id", data.getAsJsonArray("sentGifts").size() + 1);
        sent.addProperty("fromMemberId", call.member.id);
        sent.addProperty("toMemberId", to.id);
        sent.addProperty("giftId", gift.get("id").getAsInt());
        sent.addProperty("sendOption", call.intParam("send_option", 0));
        data.getAsJsonArray("sentGifts").add(sent);
        JsonObject answer = StandInServer.success("The gift is sent.");
        answer.add("sentGift", gift.deepCopy());
        answer.addProperty("balance", balance - coins);
        return answer;
    }

    // ---- phone verification

    private Object sendVerifyCode(StandInServer.Call call) {
        String phone = String.valueOf(call.param("phone_code")) + String.valueOf(call.param("phone")).replaceAll("\\D", "");
        if (phone.replaceAll("\\D", "").length() < 10) return StandInServer.alert("wrong_phone", "Please check the phone number.");
        // the code the SMS would carry: the last five digits of the number, reversed
        String digits = phone.replaceAll("\\D", "");
        String code = new StringBuilder(digits.substring(digits.length() - 5)).reverse().toString();
        verifyCodes.put(call.member.id, code);
        call.member.user.addProperty("pendingPhone", phone);
        JsonObject answer = StandInServer.success("The code is sent by SMS.");
        answer.addProperty("resendTimeout", 60);
        return answer;
    }

    private Object checkVerifyCode(StandInServer.Call call) {
        String expected = verifyCodes.get(call.member.id);
        if (expected == null || !expected.equals(call.param("code"))) return StandInServer.alert("wrong_code", "The code is not right.");
        verifyCodes.remove(call.member.id);
        JsonObject user = call.member.user;
        user.add("phone", user.remove("pendingPhone"));
        user.addProperty("isProfileVerified", true);
        TabsTasks.child(user, "profileVerifiedDetails").addProperty("phone", 1);
        return userAnswer(user);
    }

    // ---- search criteria

    /** The member's saved search criteria (for Search, HostTasks). */
    static JsonObject searchCriteria(StandInServer server, State.Member member) {
        return INSTANCES.get(server).criteria(member);
    }

    /** Whether the place geoId is the place placeId or lies within it. */
    static boolean inPlace(StandInServer server, int placeId, int geoId) {
        JsonObject place = findGeo(INSTANCES.get(server).data.getAsJsonArray("geo"), placeId);
        return place != null && (placeId == geoId || findGeo(children(place), geoId) != null);
    }

    private JsonObject criteria(State.Member member) {
        JsonObject all = data.getAsJsonObject("searchCriteria");
        JsonObject own = all.getAsJsonObject(String.valueOf(member.id));
        if (own == null) {
            own = all.getAsJsonObject("default").deepCopy();
            all.add(String.valueOf(member.id), own);
        }
        return own;
    }

    private Object saveSearchCriteria(StandInServer.Call call) {
        JsonObject criteria = criteria(call.member);
        int minAge = call.intParam("min_age", 18);
        int maxAge = call.intParam("max_age", 99);
        if (minAge < 18 || maxAge > 99 || minAge > maxAge) return StandInServer.alert("wrong_age", "Please check the age range.");
        for (String key : criteria.keySet().toArray(new String[0])) {
            if (call.params.containsKey(key)) criteria.add(key, new JsonPrimitive(call.param(key)));
        }
        JsonObject answer = StandInServer.success("");
        answer.add("searchCriteria", criteria.deepCopy());
        return answer;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
