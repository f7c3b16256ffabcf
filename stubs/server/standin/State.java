package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's data: members (their record as the app's User reads it, token, password,
 * settings, counters), kept in memory and seeded from seed.json.
 */
public final class State {

    public static final class Member {
        public final int id;
        public final String token;
        public String password;
        /** The record the app keeps as User (MemberProfile/GetMyProfile). */
        public final JsonObject user;
        /** The raw seed entry, for the areas that keep more per member. */
        public final JsonObject data;

        Member(JsonObject data) {
            this.data = data;
            this.id = data.get("memberId").getAsInt();
            this.token = data.get("token").getAsString();
            this.password = data.get("password").getAsString();
            this.user = data.getAsJsonObject("user");
        }
    }

    private final Map<Integer, Member> members = new LinkedHashMap<>();
    private final JsonObject seed;

    private State(JsonObject seed) {
        this.seed = seed;
        for (JsonElement element : seed.getAsJsonArray("members")) {
            Member member = new Member(element.getAsJsonObject());
            members.put(member.id, member);
        }
    }

    static State load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new State(JsonParser.parseString(text).getAsJsonObject());
    }

    public synchronized Member member(int id) {
        return members.get(id);
    }

    /** The member the start signs in as: the first of the seed. */
    public synchronized Member signedInMember() {
        return members.values().iterator().next();
    }

    public synchronized Member memberByToken(String token) {
        if (token == null) return null;
        for (Member member : members.values()) {
            if (member.token.equals(token)) return member;
        }
        return null;
    }

    public synchronized Iterable<Member> members() {
        return members.values();
    }

    /** A top-level list of the seed (e.g. catalogue data shared by all members). */
    public synchronized JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }
}
