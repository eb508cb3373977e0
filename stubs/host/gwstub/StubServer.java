/*
 * Stand-in for the app's server (https://api.example, https://gw-api.example and
 * https://gw-service.example, which can't be had here): serves every path of the API in
 * shared/API.md from the seed data in stubs/seed.json, keeping its changes in memory.
 * Start: java gwstub.StubServer PORT; the app reaches it with -Dgw.server=http://127.0.0.1:PORT.
 */
package gwstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class StubServer {

    private final HttpServer http;
    private final JsonObject db;
    /** What addFeedback and addAppuser recorded, in order. */
    public final List<JsonObject> feedbacks = new ArrayList<>();
    public final List<JsonObject> devices = new ArrayList<>();

    private StubServer(int port) throws IOException {
        try (Reader seed = Files.newBufferedReader(Paths.get("stubs/seed.json"), StandardCharsets.UTF_8)) {
            db = new Gson().fromJson(seed, JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port, or on a free one for 0. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]));
        System.out.println("stub server on http://127.0.0.1:" + server.port());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject request = new Gson().fromJson(body, JsonObject.class);
            answer = answer(path.substring(path.lastIndexOf('/') + 1), request == null ? new JsonObject() : request);
        } catch (RuntimeException e) {
            answer = error(400, "参数错误");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.has("errcode") ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String name, JsonObject req) {
        switch (name) {
            case "login":
                return login(req);
            case "getApplyList":
                return company(req) == null ? noCompany() : ok(filter("apps", "comp_id", req.get("comp_id")));
            case "getDeptList":
                return company(req) == null ? noCompany() : ok(filter("depts", "comp_id", req.get("comp_id")));
            case "getSetting":
                JsonArray settings = filter("settings", "comp_id", req.get("comp_id"));
                return settings.size() == 0 ? noCompany() : ok(settings.get(0));
            case "getHighScoreUserList":
                return highScores(req);
            case "getMaterialList":
                return materials(req);
            case "getAppUserMsgList":
                return messages(req);
            case "getAppMsgDetail":
                return messageDetail(req);
            case "updateUserPassword":
                return updatePassword(req);
            case "addFeedback":
                return record(req, feedbacks, "feedback");
            case "addAppuser":
                return record(req, devices, "equipment_num");
            default:
                return new JsonObject();
        }
    }

    private JsonObject login(JsonObject req) {
        JsonObject user = first(filter("users", "user_phone", req.get("phone")));
        if (user == null) {
            return error(1001, "用户不存在");
        }
        if (!user.get("password").getAsString().equals(req.get("password").getAsString())) {
            return error(1002, "密码错误");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"company_user_id", "comp_id", "dept_id", "pro_userId", "user_name", "user_phone", "user_email"}) {
            data.add(key, user.get(key));
        }
        data.add("dept_name", first(filter("depts", "dept_id", user.get("dept_id"))).get("dept_name"));
        String authKey = UUID.randomUUID().toString();
        data.addProperty("auth_key", authKey);
        data.addProperty("auth_url", db.get("auth_url").getAsString() + "?auth_key=" + authKey + "&url=");
        return ok(data);
    }

    private JsonObject highScores(JsonObject req) {
        if (company(req) == null) {
            return noCompany();
        }
        List<JsonObject> users = list(filter("users", "comp_id", req.get("comp_id")));
        users.sort(Comparator.comparingInt((JsonObject user) -> user.get("score").getAsInt()).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject user : users.subList(0, Math.min(users.size(), req.get("count").getAsInt()))) {
            JsonObject row = new JsonObject();
            row.add("user_name", user.get("user_name"));
            row.addProperty("score", user.get("score").getAsString());
            data.add(row);
        }
        JsonObject answer = ok(data);
        answer.add("more_url", db.get("rank_url"));
        return answer;
    }

    private JsonObject materials(JsonObject req) {
        JsonObject category = first(filter("categories", "category", req.get("category")));
        if (category == null || company(req) == null) {
            return error(1003, "栏目不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject type : list(filter("types", "category", req.get("category")))) {
            if (data.size() == req.get("type_count").getAsInt() || !same(type.get("comp_id"), req.get("comp_id"))) {
                continue;
            }
            JsonObject row = type.deepCopy();
            row.remove("category");
            row.remove("comp_id");
            JsonArray news = new JsonArray();
            for (JsonObject item : list(type.getAsJsonArray("news_list"))) {
                if (same(item.get("dept_id"), req.get("dept_id")) && news.size() < req.get("data_count").getAsInt()) {
                    JsonObject copy = item.deepCopy();
                    copy.remove("dept_id");
                    news.add(copy);
                }
            }
            row.add("news_list", news);
            data.add(row);
        }
        JsonObject answer = ok(data);
        answer.add("needlogin", category.get("needlogin"));
        return answer;
    }

    private JsonObject messages(JsonObject req) {
        if (user(req) == null) {
            return noUser();
        }
        List<JsonObject> messages = list(filter("messages", "company_user_id", req.get("company_user_id")));
        messages.sort(Comparator.comparingLong((JsonObject message) -> message.get("create_time").getAsLong()).reversed());
        int size = req.get("page_size").getAsInt();
        int from = Math.min(messages.size(), req.get("page_index").getAsInt() * size);
        JsonArray page = new JsonArray();
        for (JsonObject message : messages.subList(from, Math.min(messages.size(), from + size))) {
            JsonObject row = message.deepCopy();
            row.remove("text");
            row.remove("company_user_id");
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", page);
        return ok(data);
    }

    private JsonObject messageDetail(JsonObject req) {
        for (JsonObject message : list(filter("messages", "company_user_id", req.get("company_user_id")))) {
            if (same(message.get("msg_id"), req.get("msg_id"))) {
                message.addProperty("is_read", 1);
                JsonObject data = new JsonObject();
                data.add("text", message.get("text"));
                return ok(data);
            }
        }
        return error(1004, "消息不存在");
    }

    private JsonObject updatePassword(JsonObject req) {
        JsonObject user = user(req);
        if (user == null) {
            return noUser();
        }
        if (!user.get("password").getAsString().equals(req.get("password").getAsString())) {
            return error(1002, "原密码错误");
        }
        user.add("password", req.get("new_password"));
        return ok(null);
    }

    private JsonObject record(JsonObject req, List<JsonObject> records, String field) {
        if (user(req) == null) {
            return noUser();
        }
        if (req.get(field).getAsString().isEmpty()) {
            return error(400, "参数错误");
        }
        records.add(req);
        return ok(null);
    }

    private JsonObject company(JsonObject req) {
        return first(filter("companies", "comp_id", req.get("comp_id")));
    }

    private JsonObject user(JsonObject req) {
        return first(filter("users", "company_user_id", req.get("company_user_id")));
    }

    /** The seed's rows of the table whose key equals the value. */
    private JsonArray filter(String table, String key, JsonElement value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : db.getAsJsonArray(table)) {
            if (value != null && same(row.getAsJsonObject().get(key), value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Numbers and their text alike. */
    private static boolean same(JsonElement a, JsonElement b) {
        return a.getAsString().equals(b.getAsString());
    }

    private static List<JsonObject> list(JsonArray rows) {
        List<JsonObject> list = new ArrayList<>();
        rows.forEach(row -> list.add(row.getAsJsonObject()));
        return list;
    }

    private static JsonObject first(JsonArray rows) {
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = error(0, "ok");
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject noCompany() {
        return error(1005, "公司不存在");
    }

    private static JsonObject noUser() {
        return error(1001, "用户不存在");
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", code);
        answer.addProperty("errmsg", msg);
        return answer;
    }
}
