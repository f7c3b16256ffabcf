package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app services' tasks: the advertising configuration (Ads, house promos from seed-ads.json),
 * the push token and push clicks (Push, kept in the member's "pushToken" and "pushClicks"), and the
 * long-poll event stream of the in-app notifications (InnerNotifications/GetNotifications): each
 * member has a queue of events; a message stored by the chat's tasks becomes an event for its
 * recipient and, with the sending device's id, for its sender's other devices.
 */
public final class ServicesTasks {
    /** How long a long-poll request waits for an event before it answers with none. */
    private static final long HOLD_MS = 1500;
    private static final Map<StandInServer, ServicesTasks> BY_SERVER = new java.util.WeakHashMap<>();

    private final StandInServer server;
    private final Map<Integer, List<JsonObject>> events = new HashMap<>();
    /** Chat messages up to this id have been turned into events. */
    private int lastMessageId = -1;

    /** The advertising configuration it serves (seed-ads.json). */
    private JsonObject ads;

    private ServicesTasks(StandInServer server) {
        this.server = server;
    }

    /** The services' state of a running stand-in. */
    public static synchronized ServicesTasks of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    public JsonObject ads() {
        return ads;
    }

    static void register(StandInServer server, File dir) throws IOException {
        ServicesTasks t = new ServicesTasks(server);
        synchronized (ServicesTasks.class) {
            BY_SERVER.put(server, t);
        }
        t.chatMessagesToEvents(); // the seeded messages are no events
        t.ads = StandInServer.json(new String(Files.readAllBytes(new File(dir, "seed-ads.json").toPath()), StandardCharsets.UTF_8));
        server.register("Ads", "GetAdConfig", call -> adConfig(t.ads, call.member));
        server.register("Push", "SavePushToken", call -> {
            String token = call.param("push_token");
            if (token == null || token.isEmpty()) return StandInServer.alert("empty_token", "No push token");
            JsonObject saved = new JsonObject();
            saved.addProperty("token", token);
            saved.addProperty("platform", call.param("platform"));
            call.member.data.add("pushToken", saved);
            return StandInServer.success("");
        });
        server.register("Push", "SavePushClick", call -> {
            if (!call.member.data.has("pushClicks")) call.member.data.add("pushClicks", new JsonArray());
            call.member.data.getAsJsonArray("pushClicks").add(call.intParam("push_click_pk", 0));
            return StandInServer.success("");
        });
        server.register("InnerNotifications", "GetNotifications", t::poll);
    }

    /** Queues an event for the member (the next long-poll answer carries it). */
    public void addEvent(int memberId, JsonObject event) {
        synchronized (server.state()) {
            events.computeIfAbsent(memberId, id -> new ArrayList<>()).add(event);
            server.state().notifyAll();
        }
    }

    /** Runs under the state's lock; waiting releases it, so other tasks (and addEvent) go on. */
    private Object poll(StandInServer.Call call) {
        long end = System.currentTimeMillis() + HOLD_MS;
        List<JsonObject> pending = take(call.member.id);
        while (pending.isEmpty() && System.currentTimeMillis() < end) {
            try {
                server.state().wait(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
            pending = take(call.member.id);
        }
        JsonObject answer = StandInServer.success("");
        JsonArray list = new JsonArray();
        pending.forEach(list::add);
        answer.add("notifications", list);
        answer.addProperty("popupsEnabled", true);
        return answer;
    }

    private List<JsonObject> take(int memberId) {
        chatMessagesToEvents();
        List<JsonObject> list = events.remove(memberId);
        return list == null ? new ArrayList<>() : list;
    }

    private void chatMessagesToEvents() {
        ChatTasks chat = ChatTasks.of(server);
        if (chat == null) return;
        int max = lastMessageId;
        for (ChatTasks.Msg m : chat.messages) {
            if (lastMessageId >= 0 && m.id > lastMessageId) {
                State.Member to = server.state().member(m.to);
                if (to != null) events.computeIfAbsent(m.to, id -> new ArrayList<>()).add(messageEvent(m, null, to, chat));
                // the sender's other devices: the event carries the id of the device that sent it
                events.computeIfAbsent(m.from, id -> new ArrayList<>()).add(messageEvent(m, sendingDevice(m), server.state().member(m.from), chat));
            }
            max = Math.max(max, m.id);
        }
        lastMessageId = Math.max(max, 0);
    }

    private String sendingDevice(ChatTasks.Msg m) {
        for (StandInServer.Call call : server.received()) {
            if (call.task.startsWith("Send") && m.localId != null && m.localId.equals(call.param("localId"))) {
                return call.param("client_udid");
            }
        }
        return null;
    }

    private JsonObject messageEvent(ChatTasks.Msg m, String deviceUuid, State.Member receiver, ChatTasks chat) {
        State.Member sender = server.state().member(m.from);
        JsonObject user = sender.user;
        String name = user.get("name").getAsString();
        String photo = user.has("mainPhoto") && user.get("mainPhoto").isJsonObject()
                ? user.getAsJsonObject("mainPhoto").get("photo").getAsString() : "";

        JsonObject raw = new JsonObject();
        raw.addProperty("messageId", m.id);
        raw.addProperty("localId", m.localId);
        raw.addProperty("senderId", m.from);
        raw.addProperty("recipientId", m.to);
        raw.addProperty("date", m.date);
        raw.addProperty("type", m.type);
        raw.addProperty("text", m.text);
        raw.addProperty("url", m.url);
        raw.addProperty("width", m.width);
        raw.addProperty("height", m.height);
        raw.addProperty("isBlurred", m.blurred);
        raw.addProperty("duration", m.duration);

        JsonObject info = new JsonObject();
        info.addProperty("memberId", m.from);
        info.addProperty("name", name);
        info.addProperty("age", user.get("age").getAsInt());
        info.addProperty("isMale", user.get("isMale").getAsBoolean());
        JsonArray photos = new JsonArray();
        JsonObject p = new JsonObject();
        p.addProperty("url", photo);
        photos.add(p);
        info.add("photos", photos);

        int unread = 0;
        for (ChatTasks.Msg other : chat.messages) {
            if (other.from == m.from && other.to == m.to && !other.viewed && !other.deleted) unread++;
        }
        JsonObject messageData = new JsonObject();
        messageData.add("message", raw);
        messageData.addProperty("newMessagesCount", unread);
        messageData.add("memberInfo", info);

        JsonObject popup = new JsonObject();
        popup.addProperty("type", "message");
        popup.addProperty("memberId", m.from);
        popup.addProperty("text", "text".equals(m.type) ? name + ": " + m.text
                : name + ("image".equals(m.type) ? " sent you a photo" : " sent you a voice message"));
        popup.addProperty("pictureUrl", photo);
        popup.addProperty("genderType", user.get("isMale").getAsBoolean() ? 1 : 2);

        JsonObject event = new JsonObject();
        event.addProperty("type", "message");
        event.addProperty("memberId", m.from);
        event.addProperty("deviceUuid", deviceUuid);
        // the member's in-app notification setting (Settings, "Show in the app")
        event.addProperty("showPopup", receiver.id == m.to && innerSetting(receiver, "inner_messages"));
        event.add("innerNotification", popup);
        event.add("messageData", messageData);
        return event;
    }

    /** An in-app notification switch of the member's settings; on until the member turns it off. */
    private static boolean innerSetting(State.Member member, String name) {
        if (!member.data.has("settings")) return true;
        for (JsonElement block : member.data.getAsJsonArray("settings")) {
            for (JsonElement row : block.getAsJsonObject().getAsJsonArray("blockSettings")) {
                JsonObject r = row.getAsJsonObject();
                if (name.equals(r.get("name").getAsString())) return "1".equals(r.get("value").getAsString());
            }
        }
        return true;
    }

    /**
     * The configuration of every ad slot, its promos taken from the seed; a promo for what the member
     * already has (photos, a subscription) is left out.
     */
    private static JsonObject adConfig(JsonObject seed, State.Member member) {
        Map<Integer, JsonObject> promos = new HashMap<>();
        for (JsonElement p : seed.getAsJsonArray("promos")) promos.put(p.getAsJsonObject().get("id").getAsInt(), p.getAsJsonObject());
        JsonObject config = new JsonObject();
        JsonObject groups = seed.getAsJsonObject("groups");
        for (String slot : groups.keySet()) {
            JsonObject group = groups.getAsJsonObject(slot);
            JsonArray items = new JsonArray();
            for (JsonElement id : group.getAsJsonArray("items")) {
                JsonObject promo = promos.get(id.getAsInt());
                if (promo != null && (!promo.has("target") || !hasAlready(member, promo.get("target").getAsString()))) items.add(promo);
            }
            JsonObject answerGroup = new JsonObject();
            answerGroup.add("settings", group.get("settings"));
            answerGroup.add("items", items);
            config.add(slot, answerGroup);
        }
        JsonObject answer = StandInServer.success("");
        answer.add("config", config);
        answer.addProperty("expire_timeout", seed.get("expireTimeout").getAsInt());
        return answer;
    }

    private static boolean hasAlready(State.Member member, String target) {
        JsonObject user = member.user;
        switch (target) {
            case "upload_photo":
                return user.has("photos") && user.getAsJsonArray("photos").size() > 0;
            case "abonement":
                return user.has("abonementStatus") && !"paid_close".equals(user.get("abonementStatus").getAsString());
            default:
                return false;
        }
    }
}
