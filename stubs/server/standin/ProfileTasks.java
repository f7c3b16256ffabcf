/*
 * Answers GetMyProfile with a deep copy of the member's record.
 */
package standin;

import com.google.gson.JsonObject;

/**
 * MemberProfile: the signed-in member's own record.
 */
final class ProfileTasks {
    private ProfileTasks() {
    }

    static void register(StandInServer server) {
        server.register("MemberProfile", "GetMyProfile", call -> {
            JsonObject answer = StandInServer.success("");
            answer.add("user", call.member.user.deepCopy());
            return answer;
        });
    }
}
