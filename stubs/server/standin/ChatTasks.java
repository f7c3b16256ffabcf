package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat's services: the conversation list (Contacts), the messages of a chat (Messages: history,
 * send, edit, delete, viewed marks, photo and voice messages), pickup lines, the member actions of
 * the chat (Members: favourites, block, like, photo permission), the message filter and
 * complaints. State is kept in memory, seeded from seed-chat.json.
 */
public final class ChatTasks {
    private static final Map<StandInServer, ChatTasks> BY_SERVER = new java.util.WeakHashMap<>();

    /** The chat state of a running stand-in. */
    public static synchronized ChatTasks of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    /** A stored message; type is text, image or voice. */
    public static final class Msg {
        public int id;
        public String localId;
        public int from;
        public int to;
        public long date;
        public String type = "text";
        public String text = "";
        public boolean edited;
        public boolean deleted;
        public boolean viewed;
        public String url = "";
        public int width;
        public int height;
        public int duration;
        public boolean blurred;
    }

    /** Everything the tests may read back. */
    public final List<Msg> messages = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final Map<Integer, Set<Integer>> favorites = new HashMap<>();
    public final Map<Integer, Set<Integer>> blocks = new HashMap<>();
    public final Map<Integer, Set<Integer>> likes = new HashMap<>();
    /** Members whose photos a member has allowed (viewer -> senders). */
    public final Map<Integer, Set<Integer>> photosAllowed = new HashMap<>();
    /** Conversations a member deleted: (viewer-other) -> messages up to this id are gone for the viewer. */
    public final Map<String, Integer> deletedUpTo = new HashMap<>();
    public final List<JsonObject> complaints = new ArrayList<>();

    private final StandInServer server;
    private final JsonObject seed;
    private final Map<String, JsonObject> restrictions = new HashMap<>();
    private final Map<Integer, JsonObject> messagesFilters = new HashMap<>();
    private final Map<Integer, Integer> pickupLineTurn = new HashMap<>();
    private int nextId = 1;

    private ChatTasks(StandInServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        long now = System.currentTimeMillis();
        for (JsonElement c : seed.getAsJsonArray("conversations")) {
            JsonObject conversation = c.getAsJsonObject();
            JsonArray members = conversation.getAsJsonArray("members");
            int a = members.get(0).getAsInt();
            int b = members.get(1).getAsInt();
            for (JsonElement m : conversation.getAsJsonArray("messages")) {
                JsonArray fields = m.getAsJsonArray();
                Msg msg = new Msg();
                msg.from = fields.get(0).getAsInt();
                msg.to = msg.from == a ? b : a;
                msg.text = fields.get(1).getAsString();
                msg.date = now - fields.get(2).getAsLong() * 60_000L;
                msg.viewed = fields.get(2).getAsLong() > 200;
                add(msg);
            }
            JsonObject r = conversation.getAsJsonObject("restrictions");
            if (r != null) {
                for (String viewer : r.keySet()) {
                    int other = Integer.parseInt(viewer) == a ? b : a;
                    restrictions.put(viewer + "-" + other, r.getAsJsonObject(viewer));
                }
            }
        }
        for (JsonElement p : seed.getAsJsonArray("photoMessages")) {
            JsonObject photo = p.getAsJsonObject();
            Msg msg = new Msg();
            msg.from = photo.getAsJsonArray("members").get(0).getAsInt();
            msg.to = photo.getAsJsonArray("members").get(1).getAsInt();
            msg.type = "image";
            msg.url = server.url() + "/photos/" + photo.get("file").getAsString();
            msg.width = photo.get("width").getAsInt();
            msg.height = photo.get("height").getAsInt();
            msg.blurred = photo.get("blurred").getAsBoolean();
            msg.date = now - photo.get("minutesAgo").getAsLong() * 60_000L;
            msg.viewed = photo.get("minutesAgo").getAsLong() > 200;
            add(msg);
        }
        messages.sort(Comparator.comparingLong(m -> m.date));
        for (JsonElement l : seed.getAsJsonArray("likes")) {
            set(likes, l.getAsJsonArray().get(0).getAsInt()).add(l.getAsJsonArray().get(1).getAsInt());
        }
        JsonObject favs = seed.getAsJsonObject("favorites");
        for (String member : favs.keySet()) {
            for (JsonElement id : favs.getAsJsonArray(member)) set(favorites, Integer.parseInt(member)).add(id.getAsInt());
        }
    }

    static ChatTasks register(StandInServer server, File dir) throws IOException {
        JsonObject seed = StandInServer.json(new String(Files.readAllBytes(new File(dir, "seed-chat.json").toPath()), StandardCharsets.UTF_8));
        ChatTasks t = new ChatTasks(server, seed);
        synchronized (ChatTasks.class) {
            BY_SERVER.put(server, t);
        }
        server.register("Contacts", "GetContacts", t::contacts);
        server.register("Contacts", "DeleteContact", call -> {
            int other = call.intParam("contactId", 0);
            int last = t.conversation(call.member.id, other).stream().mapToInt(m -> m.id).max().orElse(0);
            t.deletedUpTo.put(call.member.id + "-" + other, last);
            return StandInServer.success("The conversation was deleted");
        });
        server.register("Contacts", "MarkAllMessagesAsRead", call -> {
            for (Msg m : t.messages) if (m.to == call.member.id) m.viewed = true;
            return StandInServer.success("");
        });
        server.register("Messages", "GetChatInfo", t::chatInfo);
        server.register("Messages", "GetMessages", t::history);
        server.register("Messages", "SendMessage", call -> t.send(call, "text"));
        server.register("Messages", "SendPhotoMessage", call -> t.send(call, "image"));
        server.register("Messages", "SendVoiceMessage", call -> t.send(call, "voice"));
        server.register("Messages", "EditMessage", t::edit);
        server.register("Messages", "DeleteMessage", t::delete);
        server.register("Messages", "MarkMessagesViewed", call -> {
            int other = call.intParam("interlocutorId", 0);
            for (Msg m : t.messages) if (m.from == other && m.to == call.member.id) m.viewed = true;
            return StandInServer.success("");
        });
        server.register("Messages", "GetVoiceMessage", call -> {
            Msg m = t.byId(call.intParam("messageId", 0));
            if (m == null || !"voice".equals(m.type) || !t.canSee(call.member.id, m)) return StandInServer.alert("not_found", "The message is not available");
            JsonObject voice = new JsonObject();
            voice.addProperty("url", m.url);
            voice.addProperty("duration", m.duration);
            JsonObject answer = StandInServer.success("");
            answer.add("voice", voice);
            return answer;
        });
        server.register("PickupLines", "GetPickupLine", t::pickupLine);
        server.register("PickupLines", "SendPickupLine", call -> {
            for (JsonElement line : t.seed.getAsJsonArray("pickupLines")) {
                if (line.getAsJsonObject().get("id").getAsInt() == call.intParam("pickupLineId", 0)) {
                    return t.store(call, "text", line.getAsJsonObject().get("text").getAsString());
                }
            }
            return StandInServer.alert("not_found", "No such pickup line");
        });
        for (String task : new String[]{"AddToFavorites", "RemoveFromFavorites", "BlockMember", "SetLike", "RemoveLike", "AllowPhotos", "DisallowPhotos"}) {
            server.register("Members", task, t::memberAction);
        }
        server.register("MessagesFilter", "GetMessagesFilter", call -> t.filter(call.member.id));
        server.register("MessagesFilter", "SwitchMessagesFilter", call -> {
            JsonObject filter = t.filter(call.member.id);
            for (JsonElement s : filter.getAsJsonArray("settings")) {
                JsonObject setting = s.getAsJsonObject();
                if (setting.get("id").getAsString().equals(call.param("settingId"))) {
                    setting.addProperty("value", Boolean.parseBoolean(call.param("value")));
                }
            }
            return filter;
        });
        server.register("Complaints", "GetComplaintTypes", call -> {
            JsonObject answer = StandInServer.success("");
            answer.add("complaintTypes", t.seed.getAsJsonArray("complaintTypes").deepCopy());
            return answer;
        });
        server.register("Complaints", "SendComplaint", call -> {
            if (call.intParam("complaintId", 0) == 0 || call.param("message") == null || call.param("message").isEmpty()) {
                return StandInServer.alert("empty_fields", "Choose a reason and describe what happened");
            }
            JsonObject complaint = new JsonObject();
            complaint.addProperty("from", call.member.id);
            for (String key : new String[]{"userId", "complaintId", "phoneCode", "phoneNumber", "email", "message"}) {
                complaint.addProperty(key, call.param(key));
            }
            t.complaints.add(complaint);
            return StandInServer.success("Your report was sent. Thank you!");
        });
        return t;
    }

    // ---- conversation list

    private JsonObject contacts(StandInServer.Call call) {
        int me = call.member.id;
        Map<Integer, List<Msg>> byOther = new LinkedHashMap<>();
        for (Msg m : messages) {
            if (!canSee(me, m)) continue;
            byOther.computeIfAbsent(m.from == me ? m.to : m.from, k -> new ArrayList<>()).add(m);
        }
        List<Integer> others = new ArrayList<>(byOther.keySet());
        others.sort(Comparator.comparingLong((Integer o) -> last(byOther.get(o)).date).reversed());
        String messagesFilter = String.valueOf(call.param("messagesFilter"));
        String usersFilter = String.valueOf(call.param("usersFilter"));
        JsonArray list = new JsonArray();
        for (int other : others) {
            List<Msg> conversation = byOther.get(other);
            int unread = (int) conversation.stream().filter(m -> m.to == me && !m.viewed && !m.deleted).count();
            if ("new".equals(messagesFilter) && unread == 0) continue;
            if ("favorites".equals(usersFilter) && !set(favorites, me).contains(other)) continue;
            if ("online".equals(usersFilter) && !isOnline(other)) continue;
            if ("active".equals(usersFilter) && conversation.stream().noneMatch(m -> m.from == me)) continue;
            JsonObject contact = new JsonObject();
            contact.add("member", member(me, other));
            contact.addProperty("newMessagesCount", unread);
            contact.addProperty("messagesCount", conversation.size());
            Msg last = last(conversation);
            contact.add("lastMessage", message(me, last));
            contact.addProperty("snippet", last.text);
            list.add(contact);
        }
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(list.size(), offset + limit); i++) page.add(list.get(i));
        JsonObject answer = StandInServer.success("");
        answer.add("contacts", page);
        answer.addProperty("hasMore", offset + limit < list.size());
        return answer;
    }

    // ---- one chat

    private JsonObject chatInfo(StandInServer.Call call) {
        int me = call.member.id;
        int other = call.intParam("interlocutorId", 0);
        if (server.state().member(other) == null) return StandInServer.alert("not_found", "This member's profile is not available");
        JsonObject answer = StandInServer.success("");
        answer.add("member", member(me, other));
        answer.add("restriction", restriction(me, other));
        JsonObject interests = seed.getAsJsonObject("commonInterests").getAsJsonObject(me + "-" + other);
        if (interests != null) answer.add("commonInterests", interests.deepCopy());
        answer.addProperty("unreadCount", conversation(me, other).stream().filter(m -> m.to == me && !m.viewed && !m.deleted).count());
        answer.addProperty("maxVoiceLength", seed.get("maxVoiceLength").getAsInt());
        answer.addProperty("photosAllowed", set(photosAllowed, me).contains(other));
        answer.addProperty("coins", call.member.user.has("balance") ? call.member.user.get("balance").getAsInt() : 0);
        answer.addProperty("isEmailVerified", true);
        if ("only_pickup_lines".equals(restriction(me, other).get("type").getAsString())) {
            answer.add("pickupLine", nextPickupLine(me));
        }
        return answer;
    }

    private JsonObject history(StandInServer.Call call) {
        int me = call.member.id;
        int before = call.intParam("beforeMessageId", 0);
        int limit = call.intParam("limit", 20);
        List<Msg> conversation = conversation(me, call.intParam("interlocutorId", 0));
        JsonArray page = new JsonArray();
        int older = 0;
        for (int i = conversation.size() - 1; i >= 0; i--) {
            Msg m = conversation.get(i);
            if (before != 0 && m.id >= before) continue;
            if (page.size() < limit) page.add(message(me, m)); else older++;
        }
        JsonObject answer = StandInServer.success("");
        answer.add("messages", page);
        answer.addProperty("hasMore", older > 0);
        return answer;
    }

    private Object send(StandInServer.Call call, String type) {
        int me = call.member.id;
        int other = call.intParam("interlocutorId", 0);
        String allowed = restriction(me, other).get("type").getAsString();
        if (!"none".equals(allowed) && !("without_voice".equals(allowed) && !"voice".equals(type))) {
            return StandInServer.alert("chat_closed", restriction(me, other).get("text").getAsString());
        }
        if ("text".equals(type)) {
            String text = call.param("text");
            if (text == null || text.trim().isEmpty()) return StandInServer.alert("empty_message", "The message is empty");
            return store(call, type, text.trim());
        }
        byte[] file = call.files.get("image".equals(type) ? "photo" : "voice");
        if (file == null || file.length == 0) return StandInServer.alert("no_file", "The file did not arrive");
        return store(call, type, "");
    }

    private JsonObject store(StandInServer.Call call, String type, String text) {
        Msg m = new Msg();
        m.from = call.member.id;
        m.to = call.intParam("interlocutorId", 0);
        m.localId = call.param("localId");
        m.date = System.currentTimeMillis();
        m.type = type;
        m.text = text;
        m.id = nextId++;
        if ("image".equals(type)) {
            m.url = server.storeUpload("chat_" + m.id + ".jpg", call.files.get("photo"));
            m.width = call.intParam("width", 0);
            m.height = call.intParam("height", 0);
        } else if ("voice".equals(type)) {
            byte[] voice = call.files.get("voice");
            m.url = server.storeUpload("voice_" + m.id + ".m4a", voice);
            m.duration = Math.max(1, voice.length / 12_000);
        }
        add(m); // whole before others see it
        return messageAnswer(call.member.id, m);
    }

    private Object edit(StandInServer.Call call) {
        Msg m = byId(call.intParam("messageId", 0));
        String text = call.param("text");
        if (m == null || m.from != call.member.id || m.deleted || !"text".equals(m.type)) {
            return StandInServer.alert("not_allowed", "Only your own messages can be edited");
        }
        if (text == null || text.trim().isEmpty()) return StandInServer.alert("empty_message", "The message is empty");
        m.text = text.trim();
        m.edited = true;
        return messageAnswer(call.member.id, m);
    }

    private Object delete(StandInServer.Call call) {
        Msg m = byId(call.intParam("messageId", 0));
        if (m == null || m.from != call.member.id) return StandInServer.alert("not_allowed", "Only your own messages can be deleted");
        m.deleted = true;
        return messageAnswer(call.member.id, m);
    }

    private JsonObject pickupLine(StandInServer.Call call) {
        JsonObject answer = StandInServer.success("");
        answer.add("pickupLine", nextPickupLine(call.member.id));
        return answer;
    }

    private JsonObject nextPickupLine(int member) {
        JsonArray lines = seed.getAsJsonArray("pickupLines");
        int turn = pickupLineTurn.merge(member, 1, Integer::sum) - 1;
        return lines.get(turn % lines.size()).getAsJsonObject().deepCopy();
    }

    private Object memberAction(StandInServer.Call call) {
        int me = call.member.id;
        int other = call.intParam("memberId", 0);
        State.Member member = server.state().member(other);
        if (member == null) return StandInServer.alert("not_found", "This member's profile is not available");
        String name = member.user.get("name").getAsString();
        String message = "";
        switch (call.task) {
            case "AddToFavorites": set(favorites, me).add(other); message = name + " is in your favourites"; break;
            case "RemoveFromFavorites": set(favorites, me).remove(other); message = name + " is no longer in your favourites"; break;
            case "BlockMember": set(blocks, me).add(other); message = name + " is blocked"; break;
            case "SetLike": set(likes, me).add(other); break;
            case "RemoveLike": set(likes, me).remove(other); break;
            case "AllowPhotos": set(photosAllowed, me).add(other); break;
            case "DisallowPhotos": set(photosAllowed, me).remove(other); break;
            default: break;
        }
        JsonObject answer = StandInServer.success(message);
        answer.addProperty("likeStatus", likeStatus(me, other));
        answer.addProperty("isMatch", "SetLike".equals(call.task) && "match".equals(likeStatus(me, other)));
        return answer;
    }

    private JsonObject filter(int member) {
        return messagesFilters.computeIfAbsent(member, k -> {
            JsonObject filter = StandInServer.success("");
            JsonObject seeded = seed.getAsJsonObject("messagesFilter");
            filter.add("title", seeded.get("title"));
            filter.add("settings", seeded.getAsJsonArray("settings").deepCopy());
            return filter;
        });
    }

    // ---- helpers

    private void add(Msg m) {
        if (m.id == 0) m.id = nextId++;
        if (m.localId == null) m.localId = "m" + m.id;
        messages.add(m);
    }

    public Msg byId(int id) {
        for (Msg m : messages) if (m.id == id) return m;
        return null;
    }

    /** The messages between the two members that [me] still has, oldest first. */
    public List<Msg> conversation(int me, int other) {
        List<Msg> list = new ArrayList<>();
        for (Msg m : messages) {
            if (((m.from == me && m.to == other) || (m.from == other && m.to == me)) && canSee(me, m)) list.add(m);
        }
        return list;
    }

    private boolean canSee(int me, Msg m) {
        if (m.from != me && m.to != me) return false;
        int other = m.from == me ? m.to : m.from;
        return m.id > deletedUpTo.getOrDefault(me + "-" + other, 0);
    }

    private JsonObject restriction(int me, int other) {
        JsonObject r = new JsonObject();
        if (set(blocks, me).contains(other)) {
            r.addProperty("type", "ignoring");
            r.addProperty("text", "You blocked this member.");
        } else if (set(blocks, other).contains(me)) {
            r.addProperty("type", "blocked");
            r.addProperty("text", "You can't write to this member.");
        } else if (restrictions.containsKey(me + "-" + other)) {
            return restrictions.get(me + "-" + other).deepCopy();
        } else {
            r.addProperty("type", "none");
            r.addProperty("text", "");
        }
        return r;
    }

    private String likeStatus(int me, int other) {
        if (!set(likes, me).contains(other)) return "none";
        return set(likes, other).contains(me) ? "match" : "like";
    }

    private boolean isOnline(int member) {
        for (JsonElement id : seed.getAsJsonArray("online")) if (id.getAsInt() == member) return true;
        return false;
    }

    private JsonObject member(int me, int other) {
        JsonObject user = server.state().member(other).user;
        JsonObject member = new JsonObject();
        member.addProperty("memberId", other);
        member.add("name", user.get("name"));
        member.add("age", user.get("age"));
        member.add("isMale", user.get("isMale"));
        member.addProperty("city", user.has("location") ? user.getAsJsonObject("location").get("regionName").getAsString() : "");
        JsonArray photos = new JsonArray();
        if (user.has("mainPhoto")) {
            JsonObject photo = new JsonObject();
            photo.addProperty("url", server.url() + user.getAsJsonObject("mainPhoto").get("photo").getAsString());
            photos.add(photo);
        }
        member.add("photos", photos);
        member.addProperty("isVerified", user.has("isProfileVerified") && user.get("isProfileVerified").getAsBoolean());
        member.addProperty("isOnline", isOnline(other));
        member.addProperty("onlineText", isOnline(other) ? "online" : "was online recently");
        boolean support = false;
        for (JsonElement id : seed.getAsJsonArray("support")) support |= id.getAsInt() == other;
        member.addProperty("role", support ? "support" : "user");
        member.addProperty("isBold", user.has("isBold") && user.get("isBold").getAsBoolean());
        member.addProperty("isFavorite", set(favorites, me).contains(other));
        member.addProperty("isBlocked", set(blocks, me).contains(other));
        member.addProperty("likeStatus", likeStatus(me, other));
        return member;
    }

    private JsonObject message(int me, Msg m) {
        JsonObject o = new JsonObject();
        o.addProperty("messageId", m.id);
        o.addProperty("localId", m.localId);
        o.addProperty("senderId", m.from);
        o.addProperty("date", m.date);
        o.addProperty("type", m.deleted ? "delete" : m.type);
        o.addProperty("status", m.deleted ? "deleted" : m.edited ? "edited" : "none");
        if (m.from == me) o.addProperty("outbox", m.viewed ? "read" : "sent");
        o.addProperty("text", m.deleted ? "" : m.text);
        if ("image".equals(m.type) && !m.deleted) {
            JsonObject photo = new JsonObject();
            boolean blurred = m.blurred && m.to == me && !set(photosAllowed, me).contains(m.from);
            photo.addProperty("url", m.url);
            photo.addProperty("blurredUrl", m.url);
            photo.addProperty("isBlurred", blurred);
            photo.addProperty("width", m.width);
            photo.addProperty("height", m.height);
            o.add("photo", photo);
        }
        if ("voice".equals(m.type) && !m.deleted) {
            JsonObject voice = new JsonObject();
            voice.addProperty("url", m.url);
            voice.addProperty("duration", m.duration);
            o.add("voice", voice);
        }
        return o;
    }

    private JsonObject messageAnswer(int me, Msg m) {
        JsonObject answer = StandInServer.success("");
        answer.add("message", message(me, m));
        return answer;
    }

    private static Msg last(List<Msg> list) {
        return list.get(list.size() - 1);
    }

    private static Set<Integer> set(Map<Integer, Set<Integer>> map, int key) {
        return map.computeIfAbsent(key, k -> new HashSet<>());
    }
}
