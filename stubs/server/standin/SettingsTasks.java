/*
 * Keeps settings, confirmation mails and test pushes only in each member's in-memory data, and no
 * mail or push is delivered anywhere.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

/**
 * MemberProfile settings tasks: each member's settings blocks (first copied from
 * seed-settings.json), saving them, password and e-mail changes with the confirmation mails they
 * send (kept in the member's "mails"), the end of a session on exit, and Push/SendTestPush (kept in
 * "pushes").
 */
final class SettingsTasks {
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private SettingsTasks() {
    }

    static void register(StandInServer server, File dir) {
        JsonObject seed = load(new File(dir, "seed-settings.json"));
        String service = "MemberProfile";

        server.register(service, "GetMySettings", call -> {
            JsonObject answer = StandInServer.success("");
            JsonArray settings = blocks(call.member, seed).deepCopy();
            settings.add(emailBlock(call.member));
            answer.add("settings", settings);
            return answer;
        });

        server.register(service, "SaveSettings", call -> {
            int saved = 0;
            for (String name : call.params.keySet()) {
                String value = call.param(name);
                if (name.equals("units") || name.equals("app_default_screen")) {
                    String list = name.equals("units") ? "units" : "startScreens";
                    if (!contains(seed.getAsJsonArray(list), value)) {
                        return StandInServer.alert("error_save_params", "Unknown value " + value + " of " + name);
                    }
                    call.member.user.addProperty(name.equals("units") ? "units" : "appDefaultScreen", value);
                    saved++;
                    continue;
                }
                JsonObject row = row(blocks(call.member, seed), name);
                if (row == null) continue;
                if (!value.equals("0") && !value.equals("1")) {
                    return StandInServer.alert("error_save_params", "Unknown value " + value + " of " + name);
                }
                row.addProperty("value", value);
                saved++;
            }
            return saved == 0 ? StandInServer.alert("error_save_params", "Nothing to save")
                    : StandInServer.success("Your settings are saved");
        });

        server.register(service, "ChangePassword", call -> {
            String password = String.valueOf(call.param("password"));
            if (password.length() < MIN_PASSWORD_LENGTH) {
                return StandInServer.alert("password_too_short",
                        "The password must be at least " + MIN_PASSWORD_LENGTH + " characters long");
            }
            call.member.password = password;
            return StandInServer.success("Your password has been changed");
        });

        server.register(service, "ChangeEmail", call -> {
            String email = String.valueOf(call.param("email")).trim();
            if (!EMAIL.matcher(email).matches()) {
                return StandInServer.alert("invalid_email", "This e-mail address is not valid");
            }
            for (State.Member other : server.state().members()) {
                if (other != call.member && other.user.has("email") && other.user.get("email").getAsString().equalsIgnoreCase(email)) {
                    return StandInServer.alert("invalid_email", "This e-mail address belongs to another member");
                }
            }
            call.member.data.addProperty("newEmail", email);
            return StandInServer.success(sendMail(call.member, email));
        });

        server.register(service, "RequestEmailVerification", call -> {
            boolean newAddress = "new".equals(call.param("email"));
            String email = newAddress ? string(call.member.data, "newEmail") : string(call.member.user, "email");
            if (email == null) {
                return StandInServer.alert("no_email", "There is no address to confirm");
            }
            return StandInServer.success(sendMail(call.member, email));
        });

        server.register(service, "RequestSettingsUpdate", call -> {
            call.member.data.addProperty("sessionEnded", true);
            return StandInServer.success("");
        });

        server.register("Push", "SendTestPush", call -> {
            JsonObject push = new JsonObject();
            push.addProperty("pushType", "demo");
            push.addProperty("title", "Test notification");
            list(call.member, "pushes").add(push);
            return StandInServer.success("A test notification is on its way");
        });
    }

    /** The member's own copy of the settings blocks. */
    private static JsonArray blocks(State.Member member, JsonObject seed) {
        if (!member.data.has("settings")) {
            member.data.add("settings", seed.getAsJsonArray("blocks").deepCopy());
        }
        return member.data.getAsJsonArray("settings");
    }

    /** The e-mail block, from the member's addresses: a row to confirm each one not confirmed yet. */
    private static JsonObject emailBlock(State.Member member) {
        JsonArray rows = new JsonArray();
        String email = string(member.user, "email");
        rows.add(row("change_email_url", "Change e-mail", email, 0));
        boolean confirmed = member.user.has("emailConfirmed") && member.user.get("emailConfirmed").getAsBoolean();
        rows.add(row("verify_email", "Confirm e-mail", confirmed ? null : email, 1));
        rows.add(row("verify_new_email", "Confirm new e-mail", string(member.data, "newEmail"), 2));
        JsonObject block = new JsonObject();
        block.addProperty("blockId", "email_change");
        block.addProperty("blockTitle", "Your e-mail");
        block.add("blockSettings", rows);
        return block;
    }

    private static JsonObject row(String name, String title, String value, int position) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("title", title);
        row.addProperty("type", "button");
        row.addProperty("value", value);
        row.addProperty("position", position);
        return row;
    }

    private static JsonObject row(JsonArray blocks, String name) {
        for (JsonElement block : blocks) {
            for (JsonElement row : block.getAsJsonObject().getAsJsonArray("blockSettings")) {
                if (name.equals(row.getAsJsonObject().get("name").getAsString())) return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static String sendMail(State.Member member, String to) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", to);
        mail.addProperty("subject", "Confirm your e-mail");
        list(member, "mails").add(mail);
        return "We sent a confirmation link to " + to;
    }

    private static JsonArray list(State.Member member, String name) {
        if (!member.data.has(name)) member.data.add(name, new JsonArray());
        return member.data.getAsJsonArray(name);
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static JsonObject load(File file) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
