/*
 * Serves every task from the handlers that the task classes register. Each handler runs under the
 * lock of the shared State, and each parsed request is recorded in received.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had here. Every request of the app is a POST to
 * /api/get_rest.php with service, task, the common fields and the member's token; this server
 * answers each service/task the app calls from its in-memory state (seeded from
 * stubs/server/seed.json). Photos are served from stubs/server/photos. It listens on 127.0.0.1 on a
 * free port; the start command and the tests point the app's host setting at it.
 */
public final class StandInServer implements Closeable {

    /** One task: returns the JSON answer (an object Gson can write) for a call. */
    public interface Task {
        Object handle(Call call);
    }

    /** A received request. */
    public static final class Call {
        public final String service;
        public final String task;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;
        /** The member whose token came with the request, or null. */
        public final State.Member member;

        Call(Map<String, String> params, Map<String, byte[]> files, State.Member member) {
            this.params = params;
            this.files = files;
            this.member = member;
            this.service = params.getOrDefault("service", "");
            this.task = params.getOrDefault("task", "");
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final List<String> TOKEN_FREE_TASKS =
            List.of("CheckForUpdateAlert", "SaveGuestMobileClientInfo", "SaveGuestDeviceHash", "GetCountryCodes");

    private final HttpServer http;
    private final State state;
    private final Map<String, Task> tasks = new HashMap<>();
    private final List<Call> received = Collections.synchronizedList(new ArrayList<>());
    private final File dir;
    /** Files members uploaded (chat photos, voice messages), served like the photos. */
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    /** Names of the photos served so far, in order. */
    private final List<String> photosServed = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(File dir) throws IOException {
        this.dir = dir;
        this.state = State.load(new File(dir, "seed.json"));
        // Binds a free loopback port, so url() is only known once the server is constructed.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/api/get_rest.php", this::api);
        http.createContext("/photos/", this::photo);
        ProfileTasks.register(this);
        ChatTasks.register(this, dir);
        HostTasks.register(this, dir);
        UiTasks.register(this, dir);
        TabsTasks.register(this, dir);
        SettingsTasks.register(this, dir);
        CouponTasks.register(this, dir);
        ServicesTasks.register(this, dir);
        http.start();
    }

    /** Starts a server seeded from stubs/server of the project in the working directory. */
    public static StandInServer start() {
        try {
            return new StandInServer(new File("stubs/server"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    /** The requests received so far, oldest first. */
    public List<Call> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public List<String> photosServed() {
        synchronized (photosServed) {
            return new ArrayList<>(photosServed);
        }
    }

    public void register(String service, String task, Task handler) {
        tasks.put(service + "/" + task, handler);
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        Object answer;
        int code = 200;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            State.Member member = state.memberByToken(params.get("token"));
            Call call = new Call(params, files, member);
            received.add(call);
            Task handler = tasks.get(call.service + "/" + call.task);
            if (!exchange.getRequestURI().getPath().equals("/api/get_rest.php")) {
                code = 404;
                answer = alert("unknown_path", "No such path: " + exchange.getRequestURI().getPath());
            } else if (handler == null) {
                code = 404;
                answer = alert("unknown_task", "No such task: " + call.service + "/" + call.task);
            } else if (member == null && !TOKEN_FREE_TASKS.contains(call.task)) {
                answer = alert("auth_error", "The session has expired. Please sign in again.");
            } else if (member != null && member.data.has("quarantine") && member.data.get("quarantine").getAsBoolean()) {
                answer = alert("quarantine", "Your profile is being checked by our moderators.");
            } else {
                synchronized (state) {
                    answer = handler.handle(call);
                }
            }
        } catch (RuntimeException e) {
            code = 500;
            answer = alert("server_error", String.valueOf(e.getMessage()));
        }
        byte[] out = asAnswer(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Keeps an uploaded file; answers the URL it is served at. */
    public String storeUpload(String name, byte[] bytes) {
        uploads.put(name, bytes);
        return url() + "/photos/" + name;
    }

    private void photo(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File file = new File(new File(dir, "photos"), name);
        byte[] bytes = uploads.get(name);
        if (bytes == null && !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (bytes == null) bytes = Files.readAllBytes(file.toPath());
        photosServed.add(name);
        // Any name that ends neither in .m4a nor in .jpg is served as image/png.
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".m4a") ? "audio/mp4" : name.endsWith(".jpg") ? "image/jpeg" : "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** JSON as this server answers it: the seed's photo paths ("/photos/x.png") become full URLs. */
    public String asAnswer(Object answer) {
        // Rewrites every quoted "/photos/" path in the whole answer text into a full URL of this
        // server.
        return GSON.toJson(answer).replace("\"/photos/", "\"" + url() + "/photos/");
    }

    /** An answer with alert_code and alert_message, as the app's MessageServerModel reads it. */
    public static JsonObject alert(String code, String message) {
        JsonObject object = new JsonObject();
        object.addProperty("alert_code", code);
        object.addProperty("alert_title", "");
        object.addProperty("alert_message", message);
        object.addProperty("error_level", "success".equals(code) ? "" : "user");
        return object;
    }

    public static JsonObject success(String message) {
        return alert("success", message);
    }

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static void parseForm(String body, Map<String, String> params) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
