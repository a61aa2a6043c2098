/*
 * Replacement for the app's backend server (accounts, locations, devices and their shared keys,
 * lock records, messages, feedback, files, app versions), which can't be had. It is a small HTTP
 * server on this machine, kept in memory: every /app/... call carries one parameter "data", the
 * AES/CBC/PKCS5 (Base64) JSON of the call's parameters, and is answered in the app's envelope
 * {"code", "msg", "data": AES of the JSON payload}. Calls that need a token answer code 3 when the
 * token is unknown. Verification codes it "sends" are printed on its console and appended to
 * verification-codes.txt in its folder, never returned to the app. Uploaded files are kept in
 * that folder and served under /files/.
 */
package com.torvarix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppServer {
    /** Code of a reply whose token is unknown or expired. */
    public static final int CODE_TOKEN_EXPIRED = 3;
    private static final int CODE_ERROR = 1;

    private final String key;
    private final String iv;
    private final File folder;
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();

    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final List<JsonObject> areas = new ArrayList<>();
    private final JsonArray phoneAreas = new JsonArray();
    private final Map<Integer, String[]> types = new LinkedHashMap<>();
    private final Map<Integer, Object[]> models = new LinkedHashMap<>();
    private final Map<String, Integer> registeredDids = new HashMap<>();
    private final Map<Integer, JsonObject> devices = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> accounts = new LinkedHashMap<>();
    private final List<JsonObject> operations = new ArrayList<>();
    private final Map<Integer, List<JsonObject>> messages = new HashMap<>();
    private final JsonArray feedbackTypes = new JsonArray();
    private final Map<Integer, List<JsonObject>> feedbacks = new HashMap<>();
    private final Map<Integer, JsonArray> problems = new HashMap<>();
    private final JsonObject latestVersion = new JsonObject();
    private int nextId = 1;

    public AppServer(int port, String key, String iv, File folder) throws IOException {
        this.key = key;
        this.iv = iv;
        this.folder = folder;
        new File(folder, "files").mkdirs();
        seed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
        System.out.println("App server on http://127.0.0.1:" + getPort() + " (folder " + folder + ")");
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Runs the server until the process ends: AppServer PORT KEY IV [FOLDER]. */
    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 3 ? args[3] : "app-server");
        new AppServer(Integer.parseInt(args[0]), args[1], args[2], folder).start();
    }

    // ---- what the server holds from the start ----

    private void seed() {
        String[][] typeRows = {{"1", "Camera"}, {"2", "Door lock"}, {"3", "Remote control"},
                {"4", "Air conditioner panel"}, {"5", "Switch"}, {"6", "Curtain"}, {"7", "Sensor"}, {"8", "Gateway"}};
        for (String[] row : typeRows) {
            types.put(Integer.parseInt(row[0]), row);
        }
        Object[][] modelRows = {{1, 1, "IP camera"}, {2, 1, "IP camera 2"}, {3, 1, "DR camera"}, {101, 1, "TS camera"},
                {4, 2, "Door lock"}, {5, 2, "Door lock 2"}, {6, 2, "Fingerprint lock"}, {9, 2, "Wheel lock"},
                {7, 2, "TT lock"}, {8, 2, "TT fingerprint lock"}, {10, 2, "TT lock 3"}, {11, 2, "TT lock 4"},
                {12, 2, "TT lock 5"}, {13, 2, "TT lock 6"}, {201, 3, "IR remote"}, {301, 4, "AC panel"},
                {401, 5, "Switch"}, {501, 6, "Curtain"}, {502, 6, "Curtain 2"}, {601, 7, "Door sensor"},
                {602, 8, "Gateway"}, {701, 8, "Gateway 2"}};
        for (Object[] row : modelRows) {
            models.put((Integer) row[0], row);
        }
        String[][] areaRows = {{"1", "0", "China"}, {"2", "0", "United States"},
                {"11", "1", "Guangdong"}, {"12", "1", "Zhejiang"}, {"21", "2", "California"},
                {"111", "11", "Guangzhou"}, {"112", "11", "Shenzhen"}, {"121", "12", "Hangzhou"},
                {"211", "21", "Los Angeles"}, {"212", "21", "San Francisco"}};
        for (String[] row : areaRows) {
            JsonObject area = new JsonObject();
            area.addProperty("id", row[0]);
            area.addProperty("parentId", row[1]);
            area.addProperty("name", row[2]);
            area.addProperty("firstLetter", row[2].substring(0, 1).toUpperCase());
            area.addProperty("fullPinYin", row[2].toLowerCase());
            areas.add(area);
        }
        String[][] phoneRows = {{"1", "China", "+86"}, {"2", "United States", "+1"}};
        for (String[] row : phoneRows) {
            JsonObject area = new JsonObject();
            area.addProperty("id", row[0]);
            area.addProperty("countryName", row[1]);
            area.addProperty("phoneAreaCode", row[2]);
            phoneAreas.add(area);
        }
        String[] feedbackTypeNames = {"Devices", "App", "Other"};
        for (int i = 0; i < feedbackTypeNames.length; i++) {
            JsonObject type = new JsonObject();
            type.addProperty("feedbackTypeId", String.valueOf(i + 1));
            type.addProperty("feedbackTypeName", feedbackTypeNames[i]);
            feedbackTypes.add(type);
        }
        setLatestVersion("1.0", "First release", "app-1.0.apk", new byte[]{'P', 'K'});
    }

    /** Publishes an app version and its file. */
    public synchronized void setLatestVersion(String versionNumber, String description, String fileName, byte[] file) {
        saveFile(fileName, file);
        latestVersion.addProperty("versionNumber", versionNumber);
        latestVersion.addProperty("description", description);
        latestVersion.addProperty("fileUrl", "/files/" + fileName);
        latestVersion.addProperty("createTime", System.currentTimeMillis());
    }

    /** Adds a help-centre problem for an equipment type. */
    public synchronized void addProblem(int equipmentTypeNo, String typeName, String title, String content) {
        JsonObject problem = new JsonObject();
        problem.addProperty("problemId", String.valueOf(nextId++));
        problem.addProperty("problemTitle", title);
        problem.addProperty("problemContent", content);
        JsonObject type = new JsonObject();
        type.addProperty("problemTypeId", String.valueOf(equipmentTypeNo));
        type.addProperty("problemTypeName", typeName);
        JsonArray list = new JsonArray();
        list.add(problem);
        type.add("problemList", list);
        problems.computeIfAbsent(equipmentTypeNo, k -> new JsonArray()).add(type);
    }

    /** Sends a message to a user's inbox. */
    public synchronized void sendMessage(String email, String title, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("messageId", String.valueOf(nextId++));
        message.addProperty("messageTitle", title);
        message.addProperty("messageContent", content);
        message.addProperty("createTime", System.currentTimeMillis());
        message.addProperty("isRead", "0");
        messages.computeIfAbsent(userByEmail(email).get("id").getAsInt(), k -> new ArrayList<>()).add(message);
    }

    /** The last verification code sent to an address, as its console shows it. */
    public synchronized String lastCode(String email) {
        String[] code = codes.get(email);
        return code == null ? null : code[0];
    }

    /** Drops every token of a user, as when its session expires. */
    public synchronized void expireTokens(String email) {
        int id = userByEmail(email).get("id").getAsInt();
        tokens.values().removeIf(userId -> userId == id);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                File file = new File(new File(folder, "files"), new File(path.substring(7)).getName());
                reply(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0], "application/octet-stream");
                return;
            }
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), form);
            readBody(exchange, form, files);
            if (path.equals("/app/system/userAgreement")) {
                String page = "<html><body><h1>User agreement</h1><p>" + ("CN".equals(form.get("countryLang"))
                        ? "用户协议" : "By using the app you agree to these terms.") + "</p></body></html>";
                reply(exchange, 200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            JsonObject params = form.containsKey("data") ? JsonParser.parseString(decrypt(form.get("data"))).getAsJsonObject() : new JsonObject();
            JsonObject answer;
            synchronized (this) {
                answer = answer(path, params, files);
            }
            reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String query, Map<String, String> form) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void readBody(HttpExchange exchange, Map<String, String> form, Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        byte[] body = bytes.toByteArray();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (!type.startsWith("multipart/")) {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
            return;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = between(headers, "name=\"", "\"");
            if (headers.contains("filename=\"")) {
                files.put(name, content);
            } else {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String between(String text, String before, String after) {
        int start = text.indexOf(before) + before.length();
        return text.substring(start, text.indexOf(after, start));
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    private String decrypt(String data) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private String encrypt(String text) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- the envelope ----

    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Failure fail(String message) {
        return new Failure(CODE_ERROR, message);
    }

    private JsonObject answer(String path, JsonObject params, Map<String, byte[]> files) throws Exception {
        JsonObject envelope = new JsonObject();
        try {
            JsonElement payload = call(path, params, files);
            envelope.addProperty("code", 0);
            envelope.addProperty("msg", "success");
            envelope.addProperty("data", encrypt(payload == null ? "{}" : payload.toString()));
        } catch (Failure failure) {
            envelope.addProperty("code", failure.code);
            envelope.addProperty("msg", failure.getMessage());
        }
        return envelope;
    }

    private static String text(JsonObject params, String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject params, String name) {
        try {
            return Integer.parseInt(text(params, name));
        } catch (NumberFormatException e) {
            throw fail("Bad parameter " + name);
        }
    }

    private int signedIn(JsonObject params) {
        Integer id = tokens.get(text(params, "token"));
        if (id == null) {
            throw new Failure(CODE_TOKEN_EXPIRED, "Your session has expired, please sign in again");
        }
        return id;
    }

    private JsonElement call(String path, JsonObject p, Map<String, byte[]> files) throws IOException {
        switch (path) {
            case "/app/client/sendCodeToEmail": return sendCode(p);
            case "/app/client/regVerify": checkCode(text(p, "email"), text(p, "type"), text(p, "code")); return null;
            case "/app/client/reg": return register(p);
            case "/app/client/loginByPassword": return loginByPassword(p);
            case "/app/client/loginByCode": return loginByCode(p);
            case "/app/client/findbackPassword": return findPassword(p);
            case "/app/common/getPhoneAreaCodeList": return phoneAreas;
            default: break;
        }
        int clientId = signedIn(p);
        JsonObject user = users.get(clientId);
        switch (path) {
            case "/app/client/getClientInfo": return withToken(users.get(number(p, "id")), p);
            case "/app/client/alterNickname": user.addProperty("nickname", text(p, "nickname")); return null;
            case "/app/client/alterHeadImg": return alterHeadImg(user, files.get("file"));
            case "/app/client/bindEmail": return bindEmail(user, p);
            case "/app/client/bindPhone": checkCode(text(p, "phone"), "5", text(p, "code")); user.addProperty("phone", text(p, "phone")); return null;
            case "/app/client/alterLocation": return alterLocation(user, p);
            case "/app/client/alterPassword": return alterPassword(user, p);
            case "/app/common/getLocationList": return locations(p);
            case "/app/system/getLatestAppVersion": {
                // The app downloads fileUrl as it is: a full address of this server.
                JsonObject version = latestVersion.deepCopy();
                version.addProperty("fileUrl", fileUrl(text(version, "fileUrl")));
                return version;
            }
            case "/app/system/getCurrentTime": { JsonObject time = new JsonObject(); time.addProperty("currentTime", System.currentTimeMillis()); return time; }
            case "/app/system/getMessageList": return toArray(messages.getOrDefault(clientId, new ArrayList<>()));
            case "/app/system/clientReadMessage": return readMessage(clientId, text(p, "messageId"));
            case "/app/system/clientDeleteMessage": return deleteMessages(clientId, text(p, "messageIds"));
            case "/app/system/getFeedbackTypeList": return feedbackTypes;
            case "/app/system/clientFeedbackSubmit": return submitFeedback(clientId, p, files);
            case "/app/system/getClientFeedbackList": return toArray(feedbacks.getOrDefault(clientId, new ArrayList<>()));
            case "/app/system/getEquipmentProblemList": return problems.getOrDefault(number(p, "equipmentTypeNo"), new JsonArray());
            default: return callDevice(path, clientId, p);
        }
    }

    // ---- accounts ----

    private JsonObject userByEmail(String email) {
        for (JsonObject user : users.values()) {
            if (email.equalsIgnoreCase(text(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    private JsonElement sendCode(JsonObject p) throws IOException {
        String email = text(p, "email");
        String type = text(p, "type");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw fail("Please enter a valid email address");
        }
        boolean registered = userByEmail(email) != null;
        if ("1".equals(type) && registered) {
            throw fail("This email is already registered");
        }
        if ("2".equals(type) && !registered) {
            throw fail("This email is not registered");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(email, new String[]{code, type, String.valueOf(System.currentTimeMillis())});
        String line = "Verification code for " + email + " (type " + type + "): " + code;
        System.out.println(line);
        try (FileWriter log = new FileWriter(new File(folder, "verification-codes.txt"), true)) {
            log.write(line + "\n");
        }
        return null;
    }

    /** A code is good for ten minutes and for the purpose it was sent for; a used code is gone. */
    private void checkCode(String email, String type, String code) {
        String[] sent = codes.get(email);
        if (sent == null || !sent[0].equals(code) || !(type.isEmpty() || sent[1].equals(type))
                || System.currentTimeMillis() - Long.parseLong(sent[2]) > 10 * 60_000) {
            throw fail("Wrong verification code");
        }
    }

    private static void checkPassword(JsonObject p) {
        String password = text(p, "password");
        if (password.length() < 6) {
            throw fail("The password must have at least 6 characters");
        }
        if (p.has("confirmPassword") && !password.equals(text(p, "confirmPassword"))) {
            throw fail("The passwords do not match");
        }
    }

    private JsonElement register(JsonObject p) {
        String email = text(p, "email");
        if (userByEmail(email) != null) {
            throw fail("This email is already registered");
        }
        checkCode(email, "1", text(p, "code"));
        checkPassword(p);
        codes.remove(email);
        int id = nextId++;
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("email", email);
        user.addProperty("phone", "");
        user.addProperty("nickname", email.substring(0, email.indexOf('@')));
        user.addProperty("headImg", "");
        user.addProperty("createTime", System.currentTimeMillis());
        user.addProperty("tuyaUsername", email);
        user.addProperty("tuyaPassword", UUID.randomUUID().toString().substring(0, 12));
        user.addProperty("tuyaUid", "tuya" + id);
        // HomeSdkFacade's login kinds: "1" phone, "2" email, otherwise uid.
        user.addProperty("tuyaUsernameType", "2");
        user.addProperty("tuyaCountryCode", "1");
        users.put(id, user);
        passwords.put(id, text(p, "password"));
        return newSession(user);
    }

    private JsonObject newSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsInt());
        JsonObject session = user.deepCopy();
        session.addProperty("token", token);
        return session;
    }

    private static JsonObject withToken(JsonObject user, JsonObject p) {
        if (user == null) {
            throw fail("No such user");
        }
        JsonObject copy = user.deepCopy();
        copy.addProperty("token", text(p, "token"));
        return copy;
    }

    private JsonElement loginByPassword(JsonObject p) {
        JsonObject user = userByEmail(text(p, "email"));
        if (user == null || !passwords.get(user.get("id").getAsInt()).equals(text(p, "password"))) {
            throw fail("Wrong account or password");
        }
        return newSession(user);
    }

    private JsonElement loginByCode(JsonObject p) {
        String email = text(p, "email");
        JsonObject user = userByEmail(email);
        if (user == null) {
            throw fail("This email is not registered");
        }
        checkCode(email, "", text(p, "code"));
        codes.remove(email);
        return newSession(user);
    }

    private JsonElement findPassword(JsonObject p) {
        String email = text(p, "email");
        JsonObject user = userByEmail(email);
        if (user == null) {
            throw fail("This email is not registered");
        }
        checkCode(email, "2", text(p, "code"));
        checkPassword(p);
        codes.remove(email);
        passwords.put(user.get("id").getAsInt(), text(p, "password"));
        return newSession(user);
    }

    private JsonElement alterPassword(JsonObject user, JsonObject p) {
        String account = text(p, "email");
        if (!account.equalsIgnoreCase(text(user, "email")) && !account.equals(text(user, "phone"))) {
            throw fail("This is not your account");
        }
        checkCode(account, "4", text(p, "code"));
        checkPassword(p);
        codes.remove(account);
        passwords.put(user.get("id").getAsInt(), text(p, "password"));
        return withToken(user, p);
    }

    private JsonElement bindEmail(JsonObject user, JsonObject p) {
        String email = text(p, "email");
        JsonObject owner = userByEmail(email);
        if (owner != null && owner != user) {
            throw fail("This email is already registered");
        }
        checkCode(email, "3", text(p, "code"));
        codes.remove(email);
        user.addProperty("email", email);
        return null;
    }

    private JsonElement alterHeadImg(JsonObject user, byte[] file) {
        if (file == null || file.length == 0) {
            throw fail("No image");
        }
        String name = "head-" + user.get("id").getAsInt() + "-" + (nextId++) + ".jpg";
        saveFile(name, file);
        user.addProperty("headImg", "/files/" + name);
        JsonObject result = new JsonObject();
        result.addProperty("url", "/files/" + name);
        return result;
    }

    private void saveFile(String name, byte[] content) {
        try {
            Files.write(new File(new File(folder, "files"), name).toPath(), content);
        } catch (IOException e) {
            throw fail("Could not store the file");
        }
    }

    private JsonObject area(String id) {
        for (JsonObject area : areas) {
            if (text(area, "id").equals(id)) {
                return area;
            }
        }
        return null;
    }

    private JsonElement locations(JsonObject p) {
        String parent = "1".equals(text(p, "queryType")) ? "0" : text(p, "parentId");
        JsonArray list = new JsonArray();
        for (JsonObject area : areas) {
            if (text(area, "parentId").equals(parent)) {
                list.add(area);
            }
        }
        return list;
    }

    private JsonElement alterLocation(JsonObject user, JsonObject p) {
        String[][] levels = {{"countryId", "countryName"}, {"provinceId", "provinceName"}, {"cityId", "cityName"}};
        for (String[] level : levels) {
            JsonObject area = area(text(p, level[0]));
            user.addProperty(level[0], area == null ? "" : text(area, "id"));
            user.addProperty(level[1], area == null ? "" : text(area, "name"));
        }
        return null;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject item : list) {
            array.add(item);
        }
        return array;
    }

    private JsonElement readMessage(int clientId, String messageId) {
        for (JsonObject message : messages.getOrDefault(clientId, new ArrayList<>())) {
            if (text(message, "messageId").equals(messageId)) {
                message.addProperty("isRead", "1");
            }
        }
        return null;
    }

    private JsonElement deleteMessages(int clientId, String messageIds) {
        List<String> ids = List.of(messageIds.split(","));
        messages.getOrDefault(clientId, new ArrayList<>()).removeIf(message -> ids.contains(text(message, "messageId")));
        return null;
    }

    /** The full address of a served file; the app loads feedback images and the app file from it. */
    private String fileUrl(String path) {
        return "http://127.0.0.1:" + getPort() + path;
    }

    private JsonElement submitFeedback(int clientId, JsonObject p, Map<String, byte[]> files) {
        if (text(p, "feedbackContent").trim().isEmpty()) {
            throw fail("Please describe the problem");
        }
        StringBuilder images = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            byte[] image = files.get("file" + i);
            if (image != null) {
                String name = "feedback-" + (nextId++) + ".jpg";
                saveFile(name, image);
                images.append(fileUrl("/files/" + name)).append(';');
            }
        }
        String typeName = "";
        for (JsonElement type : feedbackTypes) {
            if (text(type.getAsJsonObject(), "feedbackTypeId").equals(text(p, "feedbackTypeId"))) {
                typeName = text(type.getAsJsonObject(), "feedbackTypeName");
            }
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("clientFeedbackId", String.valueOf(nextId++));
        feedback.addProperty("clientFeedbackTitle", typeName);
        feedback.addProperty("clientFeedbackContent", text(p, "feedbackContent"));
        feedback.addProperty("imgUrl", images.toString());
        feedback.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        feedbacks.computeIfAbsent(clientId, k -> new ArrayList<>()).add(feedback);
        return null;
    }

    // ---- devices ----

    /** Registers a device of a model with its DID, as the maker's catalogue does. */
    public synchronized void registerDevice(String did, int modelNo) {
        if (!models.containsKey(modelNo)) {
            throw fail("Unknown model");
        }
        registeredDids.put(did, modelNo);
    }

    /** Gives a user a device, as addEquipmentToClient does; returns its clientEquipmentId. */
    public synchronized int addDevice(String email, int modelNo, String did, String note) {
        registerDevice(did, modelNo);
        JsonObject params = new JsonObject();
        params.addProperty("equipmentModelNo", modelNo);
        params.addProperty("equipmentDid", did);
        params.addProperty("equipmentNote", note);
        return addToClient(userByEmail(email).get("id").getAsInt(), params).get("clientEquipmentId").getAsInt();
    }

    /** The devices a user holds, oldest first. */
    public synchronized List<JsonObject> devicesOf(String email) {
        int clientId = userByEmail(email).get("id").getAsInt();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject device : devices.values()) {
            if (device.get("clientId").getAsInt() == clientId) {
                list.add(device);
            }
        }
        return list;
    }

    private JsonObject describeModel(JsonObject target, int modelNo) {
        Object[] model = models.get(modelNo);
        if (model == null) {
            throw fail("Unknown model");
        }
        String[] type = types.get((Integer) model[1]);
        target.addProperty("equipmentModelNo", modelNo);
        target.addProperty("equipmentModelName", (String) model[2]);
        target.addProperty("equipmentModelIconUrl", "");
        target.addProperty("equipmentTypeNo", Integer.parseInt(type[0]));
        target.addProperty("equipmentTypeName", type[1]);
        target.addProperty("iconUrl", "");
        return target;
    }

    private JsonObject addToClient(int clientId, JsonObject p) {
        String did = text(p, "equipmentDid");
        int modelNo = number(p, "equipmentModelNo");
        if (!Integer.valueOf(modelNo).equals(registeredDids.get(did))) {
            throw fail("This device is not registered");
        }
        for (JsonObject device : devices.values()) {
            if (text(device, "equipmentDid").equals(did) && device.get("clientId").getAsInt() == clientId) {
                throw fail("This device has already been added");
            }
        }
        JsonObject device = describeModel(new JsonObject(), modelNo);
        int id = nextId++;
        device.addProperty("clientEquipmentId", id);
        device.addProperty("clientId", clientId);
        device.addProperty("equipmentDid", did);
        device.addProperty("equipmentNote", text(p, "equipmentNote"));
        device.addProperty("equipmentAccount", text(p, "equipmentAccount"));
        device.addProperty("equipmentPassword", text(p, "equipmentPassword"));
        device.addProperty("attributes", text(p, "attributes"));
        device.addProperty("authKeys", text(p, "authKeys"));
        device.addProperty("roomId", -1L);
        devices.put(id, device);
        return device;
    }

    private JsonObject ownDevice(int clientId, JsonObject p) {
        JsonObject device = devices.get(number(p, "clientEquipmentId"));
        if (device == null || device.get("clientId").getAsInt() != clientId) {
            throw fail("No such device");
        }
        return device;
    }

    private JsonElement callDevice(String path, int clientId, JsonObject p) {
        switch (path.replace("/app/home/", "")) {
            case "getClientEquipmentList": return deviceList(clientId);
            case "getEquipmentListByCon": return devicesByDid(text(p, "equipmentDid"));
            case "getEquipmentTypeList": return typeList();
            case "getEquipmentModelList": return modelList(number(p, "equipmentTypeNo"));
            case "addEquipment": registerDevice(text(p, "equipmentDid"), number(p, "equipmentModelNo")); return null;
            case "addEquipmentToClient": return addToClient(clientId, p);
            case "deleteClientEquipment": {
                devices.remove(ownDevice(clientId, p).get("clientEquipmentId").getAsInt());
                accounts.values().removeIf(a -> a.get("clientEquipmentId").getAsInt() == number(p, "clientEquipmentId"));
                return null;
            }
            case "alterEquipmentNote": {
                JsonObject device = ownDevice(clientId, p);
                for (String name : new String[]{"equipmentNote", "equipmentAccount", "equipmentPassword"}) {
                    device.addProperty(name, text(p, name));
                }
                return null;
            }
            case "alterEquipmentRoom": ownDevice(clientId, p).addProperty("roomId", Long.parseLong(text(p, "roomId"))); return null;
            case "alterEquipmentAccountRoom": account(clientId, p).addProperty("roomId", Long.parseLong(text(p, "roomId"))); return null;
            case "getEquipmentAuthKeys": { JsonObject keys = new JsonObject(); keys.addProperty("authKeys", randomDigits(32)); return keys; }
            case "initClientEquipmentAuthKeys": ownDevice(clientId, p).addProperty("authKeys", text(p, "authKeys")); return null;
            case "getClientEquipmentAuthKey": return authPassword(ownDevice(clientId, p), null);
            case "getClientEquipmentAuthPwd": return authPassword(ownDevice(clientId, p), text(p, "validTime"));
            case "clientEquipmentAuth": return addAccount(clientId, p);
            case "getClientEquipmentAuthAccountList": return accountList(clientId, p);
            case "deleteClientEquipmentAuthAccount": accounts.remove(account(clientId, p).get("clientEquipmentAccountId").getAsInt()); return null;
            case "getClientEquipmentQrCodeKey": {
                JsonObject device = ownDevice(clientId, p);
                String qr = UUID.randomUUID().toString();
                device.addProperty("qrCodeKey", qr);
                JsonObject key = new JsonObject();
                key.addProperty("qrCodeKey", qr);
                return key;
            }
            case "addClientEquipmentAccountOperation": return addOperation(clientId, p);
            case "getClientEquipmentAccountOperationList": return operationList(clientId, p);
            case "ttlockResetKeyboardPwd": ownDevice(clientId, p).addProperty("pwdInfo", text(p, "pwdInfo")); return null;
            case "sendAuthPwdToPhoneOrEmail": {
                ownDevice(clientId, p);
                System.out.println("Password for " + text(p, "phoneOrEmail") + ": " + text(p, "authPwd"));
                return null;
            }
            default: throw fail("Unknown call " + path);
        }
    }

    private String randomDigits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    private JsonElement deviceList(int clientId) {
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject device : devices.values()) {
            if (device.get("clientId").getAsInt() != clientId) {
                continue;
            }
            int typeNo = device.get("equipmentTypeNo").getAsInt();
            JsonObject group = groups.get(typeNo);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("equipmentTypeNo", typeNo);
                group.addProperty("equipmentTypeName", text(device, "equipmentTypeName"));
                group.addProperty("equipmentTypeIconUrl", "");
                group.add("equipmentList", new JsonArray());
                groups.put(typeNo, group);
            }
            group.getAsJsonArray("equipmentList").add(device);
        }
        return toArray(new ArrayList<>(groups.values()));
    }

    private JsonElement devicesByDid(String did) {
        JsonArray list = new JsonArray();
        if (registeredDids.containsKey(did)) {
            JsonObject device = describeModel(new JsonObject(), registeredDids.get(did));
            device.addProperty("equipmentDid", did);
            list.add(device);
        }
        return list;
    }

    private JsonElement typeList() {
        JsonArray list = new JsonArray();
        for (String[] type : types.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("equipmentTypeNo", Integer.parseInt(type[0]));
            item.addProperty("equipmentTypeName", type[1]);
            item.addProperty("iconUrl", "");
            list.add(item);
        }
        return list;
    }

    private JsonElement modelList(int typeNo) {
        JsonArray list = new JsonArray();
        for (Object[] model : models.values()) {
            if ((Integer) model[1] == typeNo) {
                JsonObject item = new JsonObject();
                item.addProperty("equipmentModelNo", (Integer) model[0]);
                item.addProperty("equipmentModelName", (String) model[2]);
                item.addProperty("iconUrl", "");
                list.add(item);
            }
        }
        return list;
    }

    /** A lock password derived from the device's auth keys and the time, valid for validTime. */
    private JsonElement authPassword(JsonObject device, String validTime) {
        String keys = text(device, "authKeys");
        if (keys.isEmpty()) {
            throw fail("The lock has no keys yet");
        }
        long slot = System.currentTimeMillis() / 60_000;
        int hash = (keys + slot + (validTime == null ? "" : validTime)).hashCode() & 0x7fffffff;
        JsonObject result = new JsonObject();
        result.addProperty("authPwd", String.format("%08d", hash % 100_000_000));
        result.addProperty("authKey", keys);
        return result;
    }

    private JsonObject account(int clientId, JsonObject p) {
        JsonObject account = accounts.get(number(p, "clientEquipmentAccountId"));
        JsonObject device = account == null ? null : devices.get(account.get("clientEquipmentId").getAsInt());
        if (device == null || (device.get("clientId").getAsInt() != clientId && account.get("clientId").getAsInt() != clientId)) {
            throw fail("No such account");
        }
        return account;
    }

    private JsonElement addAccount(int clientId, JsonObject p) {
        JsonObject device;
        if (p.has("qrCodeKey") && !text(p, "qrCodeKey").isEmpty()) {
            device = null;
            for (JsonObject candidate : devices.values()) {
                if (text(p, "qrCodeKey").equals(text(candidate, "qrCodeKey"))) {
                    device = candidate;
                }
            }
            if (device == null) {
                throw fail("This QR code is not valid");
            }
        } else {
            device = ownDevice(clientId, p);
        }
        JsonObject granteeUser = p.has("email") && !text(p, "email").isEmpty() ? userByEmail(text(p, "email")) : null;
        if (p.has("qrCodeKey") && !text(p, "qrCodeKey").isEmpty()) {
            granteeUser = users.get(clientId);
        }
        JsonObject account = describeModel(new JsonObject(), device.get("equipmentModelNo").getAsInt());
        int id = nextId++;
        account.addProperty("clientEquipmentAccountId", id);
        account.addProperty("clientEquipmentId", device.get("clientEquipmentId").getAsInt());
        account.addProperty("clientId", granteeUser == null ? -1 : granteeUser.get("id").getAsInt());
        for (String name : new String[]{"type", "phone", "email", "fingerprintId", "name", "effectiveTime", "failureTime",
                "allowRemoteUnlocking", "authorizationAdministrator", "password", "passwordMinutes"}) {
            account.addProperty(name, text(p, name));
        }
        for (String name : new String[]{"equipmentNote", "equipmentAccount", "equipmentPassword", "equipmentDid", "attributes"}) {
            account.addProperty(name, text(device, name));
        }
        // An account made from a scanned QR code is the scanning user's, with that user's contact.
        if (p.has("qrCodeKey") && !text(p, "qrCodeKey").isEmpty()) {
            account.addProperty("email", text(granteeUser, "email"));
            account.addProperty("phone", text(granteeUser, "phone"));
        }
        // A password account (types 3, 4, 5) sent without a password gets one made here, as the
        // lock's keyboard passwords are made by the server.
        if (text(account, "password").isEmpty() && java.util.Arrays.asList("3", "4", "5").contains(text(p, "type"))) {
            account.addProperty("password", isTTLock(device) ? keyboardCode(device) : randomDigits(8));
        }
        account.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        account.addProperty("headImg", granteeUser == null ? "" : text(granteeUser, "headImg"));
        account.addProperty("roomId", -1L);
        accounts.put(id, account);
        return account;
    }

    private static boolean isTTLock(JsonObject device) {
        return java.util.Arrays.asList(7, 8, 10, 11, 12, 13).contains(device.get("equipmentModelNo").getAsInt());
    }

    /**
     * A TT lock's keyboard code, which the lock checks against its passcode info without being
     * told: a 4-digit serial and 4 check digits of the info and the serial. The info is the one of
     * the last passcode reset (ttlockResetKeyboardPwd), else the one in the lockData from
     * initialisation (after its last '.').
     */
    private String keyboardCode(JsonObject device) {
        String info = text(device, "pwdInfo");
        if (info.isEmpty()) {
            String lockData = text(device, "equipmentAccount");
            info = lockData.substring(lockData.lastIndexOf('.') + 1);
        }
        String serial = String.valueOf(1000 + random.nextInt(9000));
        return serial + String.format("%04d", Math.floorMod((info + serial).hashCode(), 10000));
    }

    /**
     * queryType 1: the accounts of one of the caller's devices; 2: the accounts shared with the
     * caller; 3: the accounts of one device, shared ones only. types is a comma list.
     */
    private JsonElement accountList(int clientId, JsonObject p) {
        String queryType = text(p, "queryType");
        List<String> wanted = java.util.Arrays.asList(text(p, "types").split(","));
        int equipmentId = number(p, "clientEquipmentId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject account : accounts.values()) {
            boolean match = "2".equals(queryType) ? account.get("clientId").getAsInt() == clientId
                    : account.get("clientEquipmentId").getAsInt() == equipmentId
                    && devices.get(equipmentId).get("clientId").getAsInt() == clientId;
            if (match && (text(p, "types").isEmpty() || wanted.contains(text(account, "type")))) {
                found.add(account);
            }
        }
        return page(found, p);
    }

    private static JsonArray page(List<JsonObject> list, JsonObject p) {
        int size = Math.max(1, number(p, "pageSize"));
        int from = (Math.max(1, number(p, "pageIndex")) - 1) * size;
        return toArray(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    private JsonElement addOperation(int clientId, JsonObject p) {
        JsonObject operation = new JsonObject();
        operation.addProperty("clientEquipmentAccountOperationId", nextId++);
        operation.addProperty("clientId", clientId);
        JsonObject account = accounts.get(Integer.parseInt("0" + text(p, "clientEquipmentAccountId").replace("-", "")));
        // A key holder's unlock is one of the lock's records too.
        operation.addProperty("clientEquipmentId", account == null ? text(p, "clientEquipmentId") : text(account, "clientEquipmentId"));
        operation.addProperty("clientEquipmentAccountId", text(p, "clientEquipmentAccountId"));
        operation.addProperty("operationType", text(p, "operationType"));
        operation.addProperty("operationResult", text(p, "operationResult"));
        JsonObject user = users.get(clientId);
        operation.addProperty("name", account == null ? text(user, "nickname") : text(account, "name"));
        operation.addProperty("email", text(user, "email"));
        operation.addProperty("phone", text(user, "phone"));
        operation.addProperty("roleType", account == null ? "1" : "2");
        operation.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        operations.add(operation);
        return null;
    }

    /** queryType 1: one device's records; 2: one account's; both within [queryStartTime, queryEndTime]. */
    private JsonElement operationList(int clientId, JsonObject p) {
        long start = Long.parseLong("0" + text(p, "queryStartTime"));
        long end = text(p, "queryEndTime").isEmpty() ? Long.MAX_VALUE : Long.parseLong(text(p, "queryEndTime"));
        String field = "2".equals(text(p, "queryType")) ? "clientEquipmentAccountId" : "clientEquipmentId";
        List<JsonObject> found = new ArrayList<>();
        for (int i = operations.size() - 1; i >= 0; i--) {
            JsonObject operation = operations.get(i);
            long time = Long.parseLong(text(operation, "createTime"));
            if (text(operation, field).equals(text(p, field)) && time >= start && time <= end) {
                found.add(operation);
            }
        }
        return page(found, p);
    }
}
