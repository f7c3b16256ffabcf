package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the main tabs ask for: polls and their answers, other members' profiles and the likes
 * the member gives. Seeded from seed-tabs.json (per-member data keyed by memberId), kept in memory.
 */
public final class TabsTasks {
    private static final Map<StandInServer, TabsTasks> INSTANCES = new WeakHashMap<>();
    private final JsonObject data;
    private final StandInServer server;

    private TabsTasks(StandInServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    static void register(StandInServer server, File dir) throws IOException {
        TabsTasks tasks = new TabsTasks(server, StandInServer.json(
                new String(Files.readAllBytes(new File(dir, "seed-tabs.json").toPath()), StandardCharsets.UTF_8)));
        INSTANCES.put(server, tasks);
        // every member's profile gets the gay life style parameters it doesn't hold yet
        for (State.Member member : server.state().members()) {
            if (!member.user.has("extParams")) member.user.add("extParams", new JsonArray());
            JsonArray own = member.user.getAsJsonArray("extParams");
            for (JsonElement param : tasks.data.getAsJsonArray("gayParams")) {
                String id = param.getAsJsonObject().get("propertyId").getAsString();
                boolean held = false;
                for (JsonElement p : own) held |= id.equals(p.getAsJsonObject().get("propertyId").getAsString());
                if (!held) own.add(param.deepCopy());
            }
        }
        server.register("MemberPolls", "GetPolls", tasks::polls);
        server.register("MemberPolls", "GetPoll", tasks::poll);
        server.register("MemberPolls", "SelectAnswer", tasks::selectAnswer);
        server.register("MemberPolls", "GetMatchMembers", tasks::matchMembers);
        server.register("MemberProfile", "GetMemberProfile", tasks::memberProfile);
        server.register("SympathyGame", "Like", tasks::like);
        server.register("SympathyGame", "Dislike", call -> {
            JsonArray dislikes = array(tasks.data.getAsJsonObject("dislikes"), String.valueOf(call.member.id));
            if (!contains(dislikes, call.intParam("memberId", 0))) dislikes.add(call.intParam("memberId", 0));
            JsonObject answer = StandInServer.success("");
            answer.addProperty("isMatch", false);
            return answer;
        });
        server.register("SympathyGame", "GetNextMember", tasks::nextMember);
        server.register("Guests", "GetGuests", tasks::guests);
        server.register("Guests", "MarkGuestsViewed", call -> {
            for (JsonElement visit : array(tasks.data.getAsJsonObject("guests"), String.valueOf(call.member.id))) {
                visit.getAsJsonObject().addProperty("isNew", false);
            }
            JsonObject answer = StandInServer.success("");
            answer.addProperty("newCount", 0);
            return answer;
        });
        server.register("Gifts", "GetGifts", tasks::gifts);
        server.register("Gifts", "MarkReceivedViewed", call -> {
            for (JsonElement gift : tasks.data.getAsJsonArray("giftHistory")) {
                if (gift.getAsJsonObject().get("toMemberId").getAsInt() == call.member.id) gift.getAsJsonObject().addProperty("isNew", false);
            }
            JsonObject answer = StandInServer.success("");
            answer.addProperty("newGiftsCount", 0);
            return answer;
        });
        server.register("Support", "GetInquirySubjects", call -> {
            JsonObject answer = StandInServer.success("");
            answer.add("items", tasks.data.getAsJsonArray("inquirySubjects"));
            return answer;
        });
        server.register("Support", "SendInquiry", tasks::sendInquiry);
        server.register("Welcome", "GetGreetingPhrase", tasks::greetingPhrase);
        server.register("Welcome", "SaveParameters", tasks::saveWelcomeParameters);
        server.register("Welcome", "CompleteWelcome", call -> {
            TabsTasks.child(tasks.data.getAsJsonObject("welcome"), String.valueOf(call.member.id)).addProperty("completed", true);
            return StandInServer.success("");
        });
    }

    /** This area's data, for the tests to read what the app changed. */
    public static JsonObject data(StandInServer server) {
        return INSTANCES.get(server).data;
    }

    // ---- polls

    private JsonObject polls(StandInServer.Call call) {
        boolean answered = call.intParam("answered", 0) == 1;
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        JsonObject mine = answersOf(call.member.id);
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("polls")) {
            JsonObject poll = element.getAsJsonObject();
            if (mine.has(poll.get("pollId").getAsString()) == answered) found.add(pollData(poll, answered));
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) page.add(found.get(i));
        JsonObject answer = StandInServer.success("");
        answer.add("polls", page);
        answer.addProperty("hasMore", found.size() > offset + limit);
        return answer;
    }

    /** The poll asked for, or the first one the member has not answered other than extraPollId. */
    private JsonObject poll(StandInServer.Call call) {
        JsonObject mine = answersOf(call.member.id);
        String pollId = call.param("pollId");
        String extraPollId = call.param("extraPollId");
        for (JsonElement element : data.getAsJsonArray("polls")) {
            JsonObject poll = element.getAsJsonObject();
            String id = poll.get("pollId").getAsString();
            boolean wanted = pollId != null ? id.equals(pollId) : !mine.has(id) && !id.equals(extraPollId);
            if (wanted) return pollAnswer(poll, call.member.id);
        }
        return StandInServer.alert("no_polls", "You have answered all the polls. New ones will come soon.");
    }

    private JsonObject selectAnswer(StandInServer.Call call) {
        JsonObject poll = findPoll(call.intParam("pollId", 0));
        if (poll == null) return StandInServer.alert("not_found", "This poll is closed.");
        int answerId = call.intParam("answerId", 0);
        JsonObject mine = answersOf(call.member.id);
        if (answerId == 0) {
            mine.remove(poll.get("pollId").getAsString());
        } else {
            boolean known = false;
            for (JsonElement answer : poll.getAsJsonArray("answers")) {
                known |= answer.getAsJsonObject().get("answerId").getAsInt() == answerId;
            }
            if (!known) return StandInServer.alert("not_found", "There is no such answer.");
            mine.addProperty(poll.get("pollId").getAsString(), answerId);
        }
        return pollAnswer(poll, call.member.id);
    }

    /** Members who gave the member's answer to the poll. */
    private JsonObject matchMembers(StandInServer.Call call) {
        JsonObject poll = findPoll(call.intParam("pollId", 0));
        String pollId = String.valueOf(call.intParam("pollId", 0));
        JsonObject mine = answersOf(call.member.id);
        if (poll == null || !mine.has(pollId)) return StandInServer.alert("not_answered", "Answer the poll first.");
        int answerId = mine.get(pollId).getAsInt();
        JsonArray members = new JsonArray();
        for (State.Member member : server.state().members()) {
            JsonObject theirs = answersOf(member.id);
            if (member.id != call.member.id && theirs.has(pollId) && theirs.get(pollId).getAsInt() == answerId
                    && members.size() < call.intParam("limit", 20)) {
                members.add(memberCard(member));
            }
        }
        JsonObject match = new JsonObject();
        match.addProperty("pollId", poll.get("pollId").getAsInt());
        match.addProperty("pollTitle", poll.get("pollTitle").getAsString());
        match.addProperty("answerTitle", answerTitle(poll, answerId));
        match.add("members", members);
        JsonObject answer = StandInServer.success("");
        answer.add("match", match);
        return answer;
    }

    private JsonObject pollAnswer(JsonObject poll, int memberId) {
        String id = poll.get("pollId").getAsString();
        JsonObject mine = answersOf(memberId);
        int chosen = mine.has(id) ? mine.get(id).getAsInt() : 0;
        int total = 0;
        for (State.Member member : server.state().members()) total += answersOf(member.id).has(id) ? 1 : 0;
        JsonArray answers = new JsonArray();
        for (JsonElement element : poll.getAsJsonArray("answers")) {
            JsonObject answer = element.getAsJsonObject().deepCopy();
            int answerId = answer.get("answerId").getAsInt();
            int votes = 0;
            for (State.Member member : server.state().members()) {
                JsonObject theirs = answersOf(member.id);
                votes += theirs.has(id) && theirs.get(id).getAsInt() == answerId ? 1 : 0;
            }
            answer.addProperty("votes", total == 0 ? 0 : votes * 100 / total);
            answer.addProperty("selected", answerId == chosen);
            answers.add(answer);
        }
        JsonObject model = new JsonObject();
        model.add("pollData", pollData(poll, chosen != 0));
        model.add("answers", answers);
        model.addProperty("userAnswered", chosen != 0);
        JsonObject answer = StandInServer.success("");
        answer.add("poll", model);
        return answer;
    }

    private JsonObject pollData(JsonObject poll, boolean voted) {
        JsonObject item = new JsonObject();
        item.add("pollId", poll.get("pollId"));
        item.add("pollTitle", poll.get("pollTitle"));
        item.add("pollPhoto", poll.get("pollPhoto"));
        item.addProperty("voted", voted);
        return item;
    }

    private JsonObject findPoll(int pollId) {
        for (JsonElement element : data.getAsJsonArray("polls")) {
            if (element.getAsJsonObject().get("pollId").getAsInt() == pollId) return element.getAsJsonObject();
        }
        return null;
    }

    private static String answerTitle(JsonObject poll, int answerId) {
        for (JsonElement answer : poll.getAsJsonArray("answers")) {
            if (answer.getAsJsonObject().get("answerId").getAsInt() == answerId) {
                return answer.getAsJsonObject().get("answerTitle").getAsString();
            }
        }
        return "";
    }

    /** The member's poll answers: pollId to answerId. */
    private JsonObject answersOf(int memberId) {
        return child(data.getAsJsonObject("pollAnswers"), String.valueOf(memberId));
    }

    // ---- profiles and likes

    private JsonObject memberProfile(StandInServer.Call call) {
        State.Member member = server.state().member(call.intParam("memberId", 0));
        if (member == null) return StandInServer.alert("not_found", "This profile was deleted.");
        JsonObject profile = profileOf(member.id);
        JsonObject user = member.user;
        JsonObject item = new JsonObject();
        item.addProperty("memberId", member.id);
        item.add("name", user.get("name"));
        item.add("age", user.get("age"));
        item.add("isMale", user.get("isMale"));
        item.addProperty("isOnline", profile.has("isOnline") && profile.get("isOnline").getAsBoolean());
        item.addProperty("isProfileVerified", user.has("isProfileVerified") && user.get("isProfileVerified").getAsBoolean());
        item.addProperty("isBold", profile.has("isBold") && profile.get("isBold").getAsBoolean());
        item.addProperty("city", user.getAsJsonObject("location").get("regionName").getAsString());
        for (String key : new String[]{"aboutMe", "height", "weight", "countryBorn", "acquaintance"}) {
            if (profile.has(key)) item.add(key, profile.get(key));
        }
        item.add("photos", photosOf(member));
        item.addProperty("isLiked", contains(likesOf(call.member.id), member.id));
        JsonArray catalog = UiTasks.giftData(server).getAsJsonArray("gifts");
        if (catalog.size() > 0) {
            JsonObject gift = catalog.get(member.id % catalog.size()).getAsJsonObject();
            JsonObject randomGift = new JsonObject();
            randomGift.add("giftId", gift.get("id"));
            randomGift.add("imageUrl", gift.get("icon"));
            item.add("randomGift", randomGift);
        }
        JsonObject answer = StandInServer.success("");
        answer.add("member", item);
        return answer;
    }

    /** A like counts once; it is a match when the member already liked the one who likes. */
    private JsonObject like(StandInServer.Call call) {
        int memberId = call.intParam("memberId", 0);
        if (server.state().member(memberId) == null) return StandInServer.alert("not_found", "This profile was deleted.");
        JsonArray likes = likesOf(call.member.id);
        if (!contains(likes, memberId)) likes.add(memberId);
        JsonObject answer = StandInServer.success("");
        answer.addProperty("isMatch", contains(likesOf(memberId), call.member.id));
        return answer;
    }

    /** The first member of the gender the member looks for that the member has not rated yet. */
    private JsonObject nextMember(StandInServer.Call call) {
        JsonObject me = call.member.user;
        boolean wantMale = !me.has("look") || me.getAsJsonObject("look").getAsJsonObject("gender").get("id").getAsInt() == 1;
        JsonArray dislikes = array(data.getAsJsonObject("dislikes"), String.valueOf(call.member.id));
        for (State.Member member : server.state().members()) {
            if (member.id == call.member.id || member.user.get("isMale").getAsBoolean() != wantMale) continue;
            if (contains(likesOf(call.member.id), member.id) || contains(dislikes, member.id)) continue;
            JsonObject profile = profileOf(member.id);
            JsonObject card = new JsonObject();
            card.addProperty("memberId", member.id);
            card.add("name", member.user.get("name"));
            card.add("age", member.user.get("age"));
            card.add("isMale", member.user.get("isMale"));
            card.addProperty("isOnline", profile.has("isOnline") && profile.get("isOnline").getAsBoolean());
            card.addProperty("isProfileVerified", member.user.has("isProfileVerified") && member.user.get("isProfileVerified").getAsBoolean());
            card.add("city", member.user.getAsJsonObject("location").get("regionName"));
            for (String key : new String[]{"aboutMe", "height", "acquaintance"}) {
                if (profile.has(key)) card.add(key.equals("acquaintance") ? "lookingFor" : key, profile.get(key));
            }
            card.add("units", me.get("units"));
            card.add("photos", photosOf(member));
            JsonObject answer = StandInServer.success("");
            answer.add("member", card);
            return answer;
        }
        return StandInServer.alert("game_over", "You have seen everyone who suits you. Come back later!");
    }

    JsonArray likesOf(int memberId) {
        return array(data.getAsJsonObject("likes"), String.valueOf(memberId));
    }

    private JsonObject profileOf(int memberId) {
        return child(data.getAsJsonObject("profiles"), String.valueOf(memberId));
    }

    /** A member as the carousels and lists show them (the app's User). */
    private JsonObject memberCard(State.Member member) {
        JsonObject user = member.user;
        JsonObject card = new JsonObject();
        card.addProperty("memberId", member.id);
        card.add("name", user.get("name"));
        card.add("age", user.get("age"));
        card.add("isMale", user.get("isMale"));
        JsonObject profile = profileOf(member.id);
        card.addProperty("online", profile.has("isOnline") && profile.get("isOnline").getAsBoolean() ? 1 : 0);
        card.addProperty("totalPhotos", photosOf(member).size());
        if (user.has("mainPhoto")) {
            card.add("mainPhoto", user.getAsJsonObject("mainPhoto"));
        }
        return card;
    }

    private JsonArray photosOf(State.Member member) {
        JsonArray photos = new JsonArray();
        JsonObject user = member.user;
        if (user.has("photos")) {
            for (JsonElement photo : user.getAsJsonArray("photos")) photos.add(photo.getAsJsonObject().get("photo"));
        } else if (user.has("mainPhoto")) {
            photos.add(user.getAsJsonObject("mainPhoto").get("photo"));
        }
        return photos;
    }

    // ---- guests

    /** The member's visitors, newest first: all, those online now ("active") or the favourites. */
    private JsonObject guests(StandInServer.Call call) {
        String filter = String.valueOf(call.param("filter"));
        JsonArray favorites = array(data.getAsJsonObject("favorites"), String.valueOf(call.member.id));
        JsonArray found = new JsonArray();
        int newCount = 0;
        for (JsonElement element : array(data.getAsJsonObject("guests"), String.valueOf(call.member.id))) {
            JsonObject visit = element.getAsJsonObject();
            State.Member guest = server.state().member(visit.get("memberId").getAsInt());
            if (guest == null) continue;
            if (visit.get("isNew").getAsBoolean()) newCount++;
            JsonObject row = memberRow(guest);
            if ("active".equals(filter) && !row.get("isOnline").getAsBoolean()) continue;
            if ("favorites".equals(filter) && !contains(favorites, guest.id)) continue;
            row.addProperty("isHidden", false);
            row.add("isNew", visit.get("isNew"));
            row.add("visitedAt", visit.get("visitedAt"));
            found.add(row);
        }
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) page.add(found.get(i));
        JsonObject answer = StandInServer.success("");
        answer.add("guests", page);
        answer.addProperty("count", found.size());
        answer.addProperty("newCount", newCount);
        answer.addProperty("hasMore", found.size() > offset + limit);
        return answer;
    }

    // ---- gifts

    /**
     * The gifts the member received or sent, newest first: the seeded history and those sent since
     * (UiTasks' SendGift).
     */
    private JsonObject gifts(StandInServer.Call call) {
        boolean received = "received".equals(call.param("direction"));
        JsonObject ui = UiTasks.giftData(server);
        JsonArray all = new JsonArray();
        for (JsonElement sent : ui.getAsJsonArray("sentGifts")) {
            JsonObject gift = sent.getAsJsonObject().deepCopy();
            gift.addProperty("isNew", true);
            all.add(gift);
        }
        for (int i = data.getAsJsonArray("giftHistory").size() - 1; i >= 0; i--) all.add(data.getAsJsonArray("giftHistory").get(i));
        JsonArray found = new JsonArray();
        int newCount = 0;
        for (JsonElement element : all) {
            JsonObject gift = element.getAsJsonObject();
            int from = gift.get("fromMemberId").getAsInt();
            int to = gift.get("toMemberId").getAsInt();
            if (to == call.member.id && gift.get("isNew").getAsBoolean()) newCount++;
            if ((received ? to : from) != call.member.id) continue;
            State.Member other = server.state().member(received ? from : to);
            if (other == null) continue;
            JsonObject item = new JsonObject();
            item.add("user", memberRow(other));
            item.add("imageUrl", giftIcon(ui, gift.get("giftId").getAsInt()));
            found.add(item);
        }
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) page.add(found.get(i));
        JsonObject answer = StandInServer.success("");
        answer.add("gifts", page);
        answer.addProperty("newGiftsCount", newCount);
        answer.addProperty("hasMore", found.size() > offset + limit);
        return answer;
    }

    private static JsonElement giftIcon(JsonObject ui, int giftId) {
        for (JsonElement gift : ui.getAsJsonArray("gifts")) {
            if (gift.getAsJsonObject().get("id").getAsInt() == giftId) return gift.getAsJsonObject().get("icon");
        }
        return null;
    }

    /** A member as the gift and guest rows show them. */
    private JsonObject memberRow(State.Member member) {
        JsonObject user = member.user;
        JsonObject profile = profileOf(member.id);
        JsonObject row = new JsonObject();
        row.addProperty("memberId", member.id);
        row.add("name", user.get("name"));
        row.add("age", user.get("age"));
        row.add("isMale", user.get("isMale"));
        row.addProperty("isOnline", profile.has("isOnline") && profile.get("isOnline").getAsBoolean());
        row.addProperty("isProfileVerified", user.has("isProfileVerified") && user.get("isProfileVerified").getAsBoolean());
        row.addProperty("isBold", profile.has("isBold") && profile.get("isBold").getAsBoolean());
        row.addProperty("isDeleted", false);
        row.addProperty("isSupport", false);
        row.add("city", user.getAsJsonObject("location").get("regionName"));
        row.add("photos", photosOf(member));
        return row;
    }

    // ---- support

    /** Keeps the inquiry; one needs a known subject and a message. */
    private JsonObject sendInquiry(StandInServer.Call call) {
        boolean known = false;
        for (JsonElement subject : data.getAsJsonArray("inquirySubjects")) {
            known |= subject.getAsJsonObject().get("id").getAsInt() == call.intParam("subjectId", 0);
        }
        String message = call.param("message");
        if (!known || message == null || message.trim().isEmpty()) {
            return StandInServer.alert("invalid_inquiry", "Choose a subject and write your message.");
        }
        JsonObject inquiry = new JsonObject();
        inquiry.addProperty("memberId", call.member.id);
        for (String key : new String[]{"subjectId", "phoneCode", "phoneNumber", "email", "message"}) {
            inquiry.addProperty(key, call.param(key));
        }
        data.getAsJsonArray("inquiries").add(inquiry);
        return StandInServer.success("Thank you! We will answer you by e-mail.");
    }

    // ---- welcome

    /** The next greeting after previous (the first one when previous is not among them). */
    private JsonObject greetingPhrase(StandInServer.Call call) {
        JsonArray phrases = data.getAsJsonArray("greetingPhrases");
        int index = 0;
        for (int i = 0; i < phrases.size(); i++) {
            if (phrases.get(i).getAsString().equals(call.param("previous"))) index = (i + 1) % phrases.size();
        }
        JsonObject answer = StandInServer.success("");
        answer.add("phrase", phrases.get(index));
        answer.addProperty("smartAssistantAvailable", true);
        return answer;
    }

    /** The member's place, whom and where the member looks for, and the greeting. */
    private JsonObject saveWelcomeParameters(StandInServer.Call call) {
        JsonObject saved = child(data.getAsJsonObject("welcome"), String.valueOf(call.member.id));
        for (String key : new String[]{"geoId", "lookGeoId", "lookTarget", "ageFrom", "ageTo", "gaySexRole",
                "gayLookTarget", "greetingEnabled", "greetingPhrase", "smartAssistant"}) {
            saved.addProperty(key, call.param(key));
        }
        JsonObject user = call.member.user;
        if (call.intParam("geoId", 0) != 0) child(user, "location").addProperty("geoId", call.intParam("geoId", 0));
        JsonObject place = UiTasks.findGeo(UiTasks.giftData(server).getAsJsonArray("geo"), call.intParam("geoId", 0));
        if (place != null) child(user, "location").addProperty("regionName", place.get("name").getAsString());
        if (call.intParam("lookGeoId", 0) != 0) child(user, "look").addProperty("geoId", call.intParam("lookGeoId", 0));
        return StandInServer.success("");
    }

    // ---- helpers

    static JsonObject child(JsonObject parent, String key) {
        if (!parent.has(key)) parent.add(key, new JsonObject());
        return parent.getAsJsonObject(key);
    }

    static JsonArray array(JsonObject parent, String key) {
        if (!parent.has(key)) parent.add(key, new JsonArray());
        return parent.getAsJsonArray(key);
    }

    static boolean contains(JsonArray array, int value) {
        for (JsonElement element : array) if (element.getAsInt() == value) return true;
        return false;
    }
}
