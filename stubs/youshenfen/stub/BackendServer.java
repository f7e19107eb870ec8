/*
 * Stand-in for the app's REST server (AppNetConfig.BASE_URL), which cannot be reached from here.
 * A small working server on the JDK's HTTP server: state in memory, seeded from seed.json, every
 * method of ns.kegend.youshenfen.model.http.HttpApi answered with real behaviour. It also stands in
 * for the SMS gateway (codes are printed to System.out) and for Qiniu's storage (POST /upload
 * stores a file, GET /files/<key> serves it). Run alone with `main <port>`, or in-process with
 * start(0).
 */
package youshenfen.stub;

import com.google.gson.FieldAttributes;
import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {

    private static final long DAY = 24 * 3600 * 1000L;
    private static final Pattern ID = Pattern.compile("(?<=^|/)\\d+(?=/|$)");

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String root;
    private final SecureRandom random = new SecureRandom();
    /** Reads requests and the seed; {@link #out} also hides what a client must not see. */
    private final Gson gson = new Gson();
    private final Gson out = new GsonBuilder().disableHtmlEscaping().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getName().equals("password") || f.getName().equals("invite");
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();

    private Data data;
    private int nextId = 10000;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** "uid:articleId" to 1 like / 2 dislike. */
    private final Map<String, Integer> favours = new HashMap<>();
    /** User id to collected article ids, newest first. */
    private final Map<Integer, List<Integer>> collections = new HashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        seed();
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in at " + server.baseUrl() + ", uploads at " + server.upUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL of the API, for the property youshenfen.base_url. */
    public String baseUrl() {
        return root + "v1/";
    }

    /** Upload URL, for the property qiniu.up_url. */
    public String upUrl() {
        return root + "upload";
    }

    /** The feedback texts user uid has sent, oldest first. */
    public synchronized List<String> feedbacks(int uid) {
        List<String> texts = new ArrayList<>();
        for (Feedback f : feedbacks) {
            if (f.userId == uid) {
                texts.add(f.content);
            }
        }
        return texts;
    }

    /** The SMS code last sent to phone and not yet used (null if none), as the phone would show it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Adds count text articles to the category, older than the seeded ones, as an editor would. */
    public synchronized void addArticles(int categoryId, int count) {
        for (int i = 1; i <= count; i++) {
            Article a = new Article();
            a.id = ++nextId;
            a.categoryId = categoryId;
            a.title = "旧闻 " + i;
            a.author = "编辑部";
            a.createdTime = System.currentTimeMillis() - (30 + i) * DAY;
            a.content = "旧闻 " + i + " 的正文。";
            data.articles.add(a);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- data ----

    static class Data {
        List<Category> categories;
        List<Tag> tags;
        List<User> users;
        List<Wallet> wallets;
        List<WalletRecord> walletRecords;
        List<Article> articles;
        List<Comment> comments;
        List<Questionnaire> questionnaires;
        List<Record> records = new ArrayList<>();
        List<Good> goods;
        List<CardType> cardTypes;
        List<Card> cards;
        Map<String, String> about;
        Map<String, String> download;
    }

    static class Category {
        int id;
        String title;
    }

    static class Tag {
        int id;
        String title;
    }

    static class User {
        int id;
        String phone;
        String password;
        /** The inviter's phone. */
        String invite;
        String name;
        String nickname;
        String avatar;
        int gender;
        long birthday;
        String province;
        String city;
        String area;
        String industry;
        String company;
        String department;
        String position;
        /** Comma-joined tag titles. */
        String tags;
        /** Mirrors the wallet's coin when sent. */
        double coin;
        long createdTime;
    }

    static class Wallet {
        int id;
        int userId;
        double coin;
    }

    /** A wallet record; kind 1 credit, 2 withdrawal (with account, realName, bank, capital). */
    static class WalletRecord {
        int id;
        int walletId;
        int kind;
        String title;
        double amount;
        long createdTime;
        String account;
        String realName;
        String bank;
        int capital;
    }

    static class Article {
        int id;
        int categoryId;
        int type;
        String title;
        String author;
        String source;
        long createdTime;
        String content;
        String pictures;
    }

    static class Comment {
        int id;
        int userId;
        int articleId;
        String nickname;
        String avatar;
        String content;
        long createdTime;
    }

    static class Selection {
        int id;
        String title;
    }

    static class Question {
        int id;
        String title;
        int type;
        List<Selection> selections;
    }

    static class Questionnaire {
        int id;
        String title;
        String content;
        String publisher;
        int coin;
        int type;
        long createdTime;
        long deadLine;
        int readNum;
        int total;
        int progress;
        boolean closed;
        List<Integer> tagIds;
        List<Question> questions;
    }

    static class Answer {
        int questionId;
        int selectionId;
        String extra;
    }

    static class AnswerIndex {
        int userId;
        List<Answer> answers;
    }

    /** A questionnaire answered by a user. */
    static class Record {
        int id;
        int userId;
        int questionnaireId;
        String title;
        long createdTime;
        List<Answer> answers;
    }

    static class Good {
        int id;
        String name;
        double price;
        String picture;
    }

    static class CardType {
        int id;
        String title;
    }

    /** checked: 0 submitted, 1 under review, 2 passed, 3 expired, 4 rejected (reason in extra). */
    static class Card {
        int id;
        int userId;
        int identificationTypeId;
        String title;
        int checked;
        long createdTime;
        String picUrl;
        String cardNo;
        long deadline;
        String cardOrg;
        String extra;
    }

    static class Feedback {
        int userId;
        String content;
        long createdTime;
    }

    static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /**
     * Loads seed.json: "{files}" becomes this server's file URL, "daysAgo" becomes createdTime
     * and "xInDays" becomes x, both relative to now. Also stores a few generated pictures.
     */
    private void seed() throws IOException {
        String text;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            text = new String(readAll(in), StandardCharsets.UTF_8);
        }
        JsonElement tree = new JsonParser().parse(text.replace("{files}", root + "files"));
        relativeTimes(tree, System.currentTimeMillis());
        data = gson.fromJson(tree, Data.class);
        Color[] colors = {new Color(0xd43d3d), new Color(0x3d8bd4), new Color(0x3dd47a), new Color(0xd4a93d)};
        for (int i = 0; i < colors.length; i++) {
            files.put("seed/" + (i + 1) + ".png", picture(colors[i]));
        }
        for (Comment c : data.comments) {
            User u = user(c.userId);
            c.nickname = u.nickname;
            c.avatar = u.avatar;
        }
    }

    private static void relativeTimes(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                relativeTimes(item, now);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new ArrayList<>(o.keySet())) {
                if (key.equals("daysAgo")) {
                    o.addProperty("createdTime", now - (long) (o.remove(key).getAsDouble() * DAY));
                } else if (key.endsWith("InDays")) {
                    o.addProperty(key.substring(0, key.length() - 6), now + (long) (o.remove(key).getAsDouble() * DAY));
                } else {
                    relativeTimes(o.get(key), now);
                }
            }
        }
    }

    /** A small PNG: a coloured field with a light band. */
    private static byte[] picture(Color color) throws IOException {
        BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 160, 100);
        g.setColor(color.brighter());
        g.fillRect(0, 60, 160, 20);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            byte[] in = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/files/")) {
                synchronized (this) {
                    body = files.get(path.substring(7));
                }
                if (body == null) {
                    throw new ApiError(404, "文件不存在");
                }
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            } else if (method.equals("GET") && path.startsWith("/share/articles/")) {
                Article a;
                synchronized (this) {
                    a = article(Integer.parseInt(path.substring(16)));
                }
                type = "text/html; charset=utf-8";
                body = ("<html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h1>"
                        + a.title + "</h1>" + a.content + "</body></html>").getBytes(StandardCharsets.UTF_8);
            } else if (method.equals("POST") && path.equals("/upload")) {
                synchronized (this) {
                    body = upload(params.get("key"), params.get("token"), in);
                }
            } else if (path.startsWith("/v1/")) {
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parseForm(new String(in, StandardCharsets.UTF_8)));
                }
                Object result;
                synchronized (this) {
                    result = api(method, path.substring(4), params, in);
                }
                body = (result == null ? "{}" : out.toJson(result)).getBytes(StandardCharsets.UTF_8);
            } else {
                throw new ApiError(404, "接口不存在");
            }
        } catch (ApiError e) {
            status = e.status;
            body = error(e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = error("服务器内部错误");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private byte[] error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new ApiError(400, "参数格式错误");
        }
        return map;
    }

    private byte[] upload(String key, String token, byte[] content) {
        if (token == null || !uploadTokens.contains(token)) {
            throw new ApiError(401, "上传凭证无效");
        }
        if (key == null || key.isEmpty() || content.length == 0) {
            throw new ApiError(400, "文件为空");
        }
        // An existing key is silently overwritten; Qiniu, unless the token's scope names that key,
        // refuses to replace a file with different content.
        files.put(key, content);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        // Only key is returned; a Qiniu upload answers with both hash and key.
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Dispatches "METHOD path" with numeric segments as "*"; they are passed on in ids. */
    private Object api(String method, String path, Map<String, String> p, byte[] body) {
        List<Integer> ids = new ArrayList<>();
        Matcher m = ID.matcher(path);
        while (m.find()) {
            ids.add(Integer.parseInt(m.group()));
        }
        String route = method + " " + ID.matcher(path).replaceAll("*");
        switch (route) {
            case "POST sms/code": return sendCode(p.get("phone"));
            case "POST users/register": return register(p);
            case "POST users/login": return login(p.get("phone"), p.get("password"));
            case "GET users/*": return view(user(ids.get(0)));
            case "POST users/*/profile": return updateProfile(ids.get(0), p);
            case "POST users/*/password": return editPwd(ids.get(0), p.get("oldPassword"), p.get("newPassword"));
            case "POST users/password/reset": return resetPwd(p.get("phone"), p.get("code"), p.get("password"));
            case "GET users/*/downline": return downline(ids.get(0), num(p, "level"), num(p, "offset"), num(p, "limit"));
            case "GET users/*/records": return records(ids.get(0));
            case "POST feedback": return feedback(num(p, "userId"), p.get("content"));
            case "GET categories": return data.categories;
            case "GET articles": return articles(num(p, "categoryId"), num(p, "offset"), num(p, "limit"));
            case "GET articles/*": return articleView(article(ids.get(0)), num(p, "userId"));
            case "POST articles/*/favour": return favour(ids.get(0), num(p, "userId"), num(p, "favour"));
            case "POST articles/*/collect": return collect(ids.get(0), num(p, "userId"), num(p, "flag"));
            case "GET collections": return collections(num(p, "userId"), num(p, "offset"), num(p, "limit"));
            case "GET articles/*/comments": return comments(ids.get(0), num(p, "offset"), num(p, "limit"));
            case "POST articles/*/comments": return createComment(num(p, "userId"), ids.get(0), p.get("content"));
            case "GET questionnaires": return questionnaires(num(p, "sort"), null, num(p, "offset"), num(p, "limit"));
            case "GET questionnaires/search": return questionnaires(0, p.get("key"), num(p, "offset"), num(p, "limit"));
            case "GET board": return board();
            case "GET questionnaires/*": return questionnaireDetail(ids.get(0), num(p, "userId"));
            case "POST questionnaires/*/answers":
                return answer(ids.get(0), gson.fromJson(new String(body, StandardCharsets.UTF_8), AnswerIndex.class));
            case "GET wallets": return walletOf(user(num(p, "userId")));
            case "GET goods": return data.goods;
            case "GET wallets/*/records": return walletRecords(wallet(ids.get(0)), 0);
            case "GET wallets/*/withdrawals": return walletRecords(wallet(ids.get(0)), 2);
            case "POST withdrawals": return withdraw(p);
            case "GET card-types": return data.cardTypes;
            case "GET cards": return cards(num(p, "userId"));
            case "GET cards/*": return card(ids.get(0));
            case "POST cards": return addCard(num(p, "typeId"), num(p, "userId"), p.get("picUrl"));
            case "GET about": return data.about;
            case "GET download": return data.download;
            case "GET qiniu/token": return qnToken();
            default: throw new ApiError(404, "接口不存在");
        }
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误：" + key);
        }
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }

    private static <T> List<T> page(List<T> list, int offset, int limit) {
        if (offset < 0 || limit <= 0 || offset >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(offset, Math.min(list.size(), offset + limit)));
    }

    // ---- users ----

    private User user(int id) {
        for (User u : data.users) {
            if (u.id == id) {
                return u;
            }
        }
        throw new ApiError(404, "用户不存在");
    }

    private User userByPhone(String phone) {
        for (User u : data.users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user as sent: coin taken from the wallet. */
    private User view(User u) {
        u.coin = walletOf(u).coin;
        return u;
    }

    private Object sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[sms] code for " + phone + ": " + code);
        return null;
    }

    /** Checks and uses up the code sent to phone. */
    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new ApiError(400, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private static void checkPassword(String pwd) {
        if (text(pwd).length() < 6) {
            throw new ApiError(400, "密码至少6位");
        }
    }

    private Object register(Map<String, String> p) {
        String phone = text(p.get("phone"));
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号格式错误");
        }
        if (userByPhone(phone) != null) {
            throw new ApiError(400, "该手机号已注册");
        }
        if (userByPhone(text(p.get("invite"))) == null) {
            throw new ApiError(400, "邀请码无效");
        }
        if (text(p.get("nickname")).isEmpty()) {
            throw new ApiError(400, "请填写昵称");
        }
        checkPassword(p.get("password"));
        checkCode(phone, p.get("code"));
        User u = new User();
        u.id = ++nextId;
        u.phone = phone;
        u.password = p.get("password");
        u.invite = text(p.get("invite"));
        u.nickname = text(p.get("nickname"));
        u.name = "";
        u.tags = "";
        u.createdTime = System.currentTimeMillis();
        data.users.add(u);
        Wallet w = new Wallet();
        w.id = ++nextId;
        w.userId = u.id;
        data.wallets.add(w);
        return null;
    }

    private User login(String phone, String pwd) {
        User u = userByPhone(text(phone));
        if (u == null) {
            throw new ApiError(400, "该手机号未注册");
        }
        if (!u.password.equals(pwd)) {
            throw new ApiError(400, "密码错误");
        }
        return view(u);
    }

    private User updateProfile(int uid, Map<String, String> p) {
        User u = user(uid);
        u.name = p.get("name");
        u.nickname = p.get("nickname");
        u.avatar = p.get("avatar");
        u.gender = num(p, "gender");
        try {
            u.birthday = Long.parseLong(p.get("birthday"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误：birthday");
        }
        u.province = p.get("province");
        u.city = p.get("city");
        u.area = p.get("area");
        u.industry = p.get("industry");
        u.company = p.get("company");
        u.department = p.get("department");
        u.position = p.get("position");
        return view(u);
    }

    private Object editPwd(int uid, String oldPwd, String newPwd) {
        User u = user(uid);
        if (!u.password.equals(oldPwd)) {
            throw new ApiError(400, "原密码错误");
        }
        checkPassword(newPwd);
        u.password = newPwd;
        return null;
    }

    private Object resetPwd(String phone, String code, String pwd) {
        User u = userByPhone(text(phone));
        if (u == null) {
            throw new ApiError(400, "该手机号未注册");
        }
        checkPassword(pwd);
        checkCode(u.phone, code);
        u.password = pwd;
        return null;
    }

    /** Level 1: users invited by uid; level 2: users invited by those. */
    private List<User> downline(int uid, int level, int offset, int limit) {
        if (level != 1 && level != 2) {
            throw new ApiError(400, "参数错误：level");
        }
        Set<String> inviters = new HashSet<>(Arrays.asList(user(uid).phone));
        List<User> found = new ArrayList<>();
        for (int i = 0; i < level; i++) {
            found.clear();
            for (User u : data.users) {
                if (inviters.contains(u.invite)) {
                    found.add(view(u));
                }
            }
            inviters.clear();
            for (User u : found) {
                inviters.add(u.phone);
            }
        }
        return page(found, offset, limit);
    }

    private Object feedback(int uid, String content) {
        if (text(content).isEmpty()) {
            throw new ApiError(400, "请填写反馈内容");
        }
        Feedback f = new Feedback();
        f.userId = user(uid).id;
        f.content = content.trim();
        f.createdTime = System.currentTimeMillis();
        feedbacks.add(f);
        return null;
    }

    // ---- news ----

    private Article article(int id) {
        for (Article a : data.articles) {
            if (a.id == id) {
                return a;
            }
        }
        throw new ApiError(404, "文章不存在");
    }

    /** The article with its share URL and, for a user, favour and collection. */
    private JsonObject articleView(Article a, int uid) {
        JsonObject o = out.toJsonTree(a).getAsJsonObject();
        o.addProperty("shareUrl", root + "share/articles/" + a.id);
        Integer favour = favours.get(uid + ":" + a.id);
        o.addProperty("favour", favour == null ? 0 : favour);
        List<Integer> collected = collections.get(uid);
        o.addProperty("collection", collected != null && collected.contains(a.id) ? 1 : 0);
        return o;
    }

    private List<JsonObject> articles(int categoryId, int offset, int limit) {
        List<JsonObject> list = new ArrayList<>();
        for (Article a : data.articles) {
            if (a.categoryId == categoryId) {
                list.add(articleView(a, 0));
            }
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("createdTime").getAsLong()).reversed());
        return page(list, offset, limit);
    }

    private Object favour(int articleId, int uid, int favour) {
        if (favour < 0 || favour > 2) {
            throw new ApiError(400, "参数错误：favour");
        }
        article(articleId);
        user(uid);
        if (favour == 0) {
            favours.remove(uid + ":" + articleId);
        } else {
            favours.put(uid + ":" + articleId, favour);
        }
        return null;
    }

    private Object collect(int articleId, int uid, int flag) {
        article(articleId);
        user(uid);
        List<Integer> list = collections.computeIfAbsent(uid, k -> new ArrayList<>());
        list.remove(Integer.valueOf(articleId));
        if (flag != 0) {
            list.add(0, articleId);
        }
        return null;
    }

    private List<JsonObject> collections(int uid, int offset, int limit) {
        user(uid);
        List<JsonObject> list = new ArrayList<>();
        for (int id : collections.getOrDefault(uid, new ArrayList<>())) {
            list.add(articleView(article(id), uid));
        }
        return page(list, offset, limit);
    }

    private List<Comment> comments(int articleId, int offset, int limit) {
        article(articleId);
        List<Comment> list = new ArrayList<>();
        for (Comment c : data.comments) {
            if (c.articleId == articleId) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((Comment c) -> c.createdTime).reversed());
        return page(list, offset, limit);
    }

    private Comment createComment(int uid, int articleId, String content) {
        User u = user(uid);
        article(articleId);
        if (text(content).isEmpty()) {
            throw new ApiError(400, "评论内容不能为空");
        }
        Comment c = new Comment();
        c.id = ++nextId;
        c.userId = uid;
        c.articleId = articleId;
        c.nickname = u.nickname;
        c.avatar = u.avatar;
        c.content = content.trim();
        c.createdTime = System.currentTimeMillis();
        data.comments.add(c);
        return c;
    }

    // ---- questionnaires ----

    private Questionnaire questionnaire(int id) {
        for (Questionnaire q : data.questionnaires) {
            if (q.id == id) {
                return q;
            }
        }
        throw new ApiError(404, "问卷不存在");
    }

    /** For tests of paging: adds n copies of questionnaire id, titled "<title> <k>". */
    public synchronized void copyQuestionnaire(int id, int n) {
        for (int k = 1; k <= n; k++) {
            Questionnaire copy = gson.fromJson(gson.toJson(questionnaire(id)), Questionnaire.class);
            copy.id = ++nextId;
            copy.title += " " + k;
            data.questionnaires.add(copy);
        }
    }

    private List<Tag> tagsOf(Questionnaire q) {
        List<Tag> list = new ArrayList<>();
        for (Tag t : data.tags) {
            if (q.tagIds.contains(t.id)) {
                list.add(t);
            }
        }
        return list;
    }

    /** A list entry: tags comma-joined. */
    private JsonObject summary(Questionnaire q) {
        JsonObject o = new JsonObject();
        o.addProperty("id", q.id);
        o.addProperty("title", q.title);
        o.addProperty("coin", q.coin);
        o.addProperty("deadLine", q.deadLine);
        o.addProperty("progress", q.progress);
        o.addProperty("total", q.total);
        StringBuilder tags = new StringBuilder();
        for (Tag t : tagsOf(q)) {
            tags.append(tags.length() > 0 ? "," : "").append(t.title);
        }
        o.addProperty("tags", tags.toString());
        return o;
    }

    /** sort: 0 newest first, 10/11 coin up/down, 20/21 deadline up/down, 30/31 progress up/down. */
    private List<JsonObject> questionnaires(int sort, String key, int offset, int limit) {
        Comparator<Questionnaire> order;
        switch (sort) {
            case 0: order = Comparator.comparingLong((Questionnaire q) -> q.createdTime).reversed(); break;
            case 10: order = Comparator.comparingInt(q -> q.coin); break;
            case 11: order = Comparator.comparingInt((Questionnaire q) -> q.coin).reversed(); break;
            case 20: order = Comparator.comparingLong(q -> q.deadLine); break;
            case 21: order = Comparator.comparingLong((Questionnaire q) -> q.deadLine).reversed(); break;
            case 30: order = Comparator.comparingDouble(q -> (double) q.progress / q.total); break;
            case 31: order = Comparator.comparingDouble((Questionnaire q) -> (double) q.progress / q.total).reversed(); break;
            default: throw new ApiError(400, "参数错误：sort");
        }
        List<Questionnaire> list = new ArrayList<>();
        for (Questionnaire q : data.questionnaires) {
            if (key == null || q.title.contains(key.trim())) {
                list.add(q);
            }
        }
        list.sort(order);
        List<JsonObject> result = new ArrayList<>();
        for (Questionnaire q : page(list, offset, limit)) {
            result.add(summary(q));
        }
        return result;
    }

    /** The three users with the most coin, padded with empty entries. */
    private List<Map<String, Object>> board() {
        List<User> users = new ArrayList<>(data.users);
        users.sort(Comparator.comparingDouble((User u) -> walletOf(u).coin).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("phone", i < users.size() ? users.get(i).phone : "");
            entry.put("nickname", i < users.size() ? users.get(i).nickname : "");
            entry.put("coin", i < users.size() ? walletOf(users.get(i)).coin : 0);
            list.add(entry);
        }
        return list;
    }

    private List<Record> records(int uid) {
        user(uid);
        List<Record> list = new ArrayList<>();
        for (Record r : data.records) {
            if (r.userId == uid) {
                list.add(r);
            }
        }
        return list;
    }

    /** 2 answered, 0 the user (none when not logged in) lacks one of its tags, else 1. */
    private int accessible(Questionnaire q, int uid) {
        User u = null;
        for (User each : data.users) {
            if (each.id == uid) {
                u = each;
            }
        }
        if (u == null) {
            return 0;
        }
        for (Record r : data.records) {
            if (r.userId == uid && r.questionnaireId == q.id) {
                return 2;
            }
        }
        List<String> userTags = Arrays.asList(text(u.tags).split(","));
        for (Tag t : tagsOf(q)) {
            if (!userTags.contains(t.title)) {
                return 0;
            }
        }
        return 1;
    }

    /** 2 past the deadline, 0 closed (or full), else 1. */
    private static int available(Questionnaire q) {
        if (q.deadLine < System.currentTimeMillis()) {
            return 2;
        }
        return q.closed || q.progress >= q.total ? 0 : 1;
    }

    private JsonObject questionnaireDetail(int id, int uid) {
        Questionnaire q = questionnaire(id);
        q.readNum++;
        JsonObject o = out.toJsonTree(q).getAsJsonObject();
        o.remove("tagIds");
        o.remove("closed");
        o.add("tags", out.toJsonTree(tagsOf(q)));
        o.addProperty("accessible", accessible(q, uid));
        o.addProperty("available", available(q));
        return o;
    }

    private Object answer(int id, AnswerIndex index) {
        Questionnaire q = questionnaire(id);
        User u = user(index == null ? 0 : index.userId);
        switch (accessible(q, u.id)) {
            case 2: throw new ApiError(400, "您已作答过本问卷");
            case 0: throw new ApiError(400, "您不符合答题条件");
            default: break;
        }
        switch (available(q)) {
            case 2: throw new ApiError(400, "本问卷已过期");
            case 0: throw new ApiError(400, "本问卷不能作答");
            default: break;
        }
        List<Answer> answers = index.answers == null ? new ArrayList<>() : index.answers;
        int matched = 0;
        for (int i = 0; i < q.questions.size(); i++) {
            Question question = q.questions.get(i);
            int count = 0;
            for (Answer a : answers) {
                if (a.questionId != question.id) {
                    continue;
                }
                boolean known = false;
                for (Selection s : question.selections) {
                    known |= s.id == a.selectionId;
                }
                if (!known || (question.type == 2 && text(a.extra).isEmpty())) {
                    throw new ApiError(400, "问题 " + (i + 1) + " 的答案无效");
                }
                count++;
            }
            if (count == 0) {
                throw new ApiError(400, "问题 " + (i + 1) + " 未作答");
            }
            if (count > 1 && question.type != 1) {
                throw new ApiError(400, "问题 " + (i + 1) + " 只能选一项");
            }
            matched += count;
        }
        if (matched != answers.size()) {
            throw new ApiError(400, "答案不属于本问卷");
        }
        Record r = new Record();
        r.id = ++nextId;
        r.userId = u.id;
        r.questionnaireId = q.id;
        r.title = q.title;
        r.createdTime = System.currentTimeMillis();
        r.answers = answers;
        data.records.add(r);
        q.progress++;
        Wallet w = walletOf(u);
        w.coin += q.coin;
        addRecord(w, 1, "完成问卷：" + q.title, q.coin);
        return null;
    }

    // ---- wallet ----

    private Wallet walletOf(User u) {
        for (Wallet w : data.wallets) {
            if (w.userId == u.id) {
                return w;
            }
        }
        throw new ApiError(404, "钱包不存在");
    }

    private Wallet wallet(int id) {
        for (Wallet w : data.wallets) {
            if (w.id == id) {
                return w;
            }
        }
        throw new ApiError(404, "钱包不存在");
    }

    private WalletRecord addRecord(Wallet w, int kind, String title, double amount) {
        WalletRecord r = new WalletRecord();
        r.id = ++nextId;
        r.walletId = w.id;
        r.kind = kind;
        r.title = title;
        r.amount = amount;
        r.createdTime = System.currentTimeMillis();
        data.walletRecords.add(r);
        return r;
    }

    /** A wallet's records, newest first; kind 0 means all. */
    private List<WalletRecord> walletRecords(Wallet w, int kind) {
        List<WalletRecord> list = new ArrayList<>();
        for (WalletRecord r : data.walletRecords) {
            if (r.walletId == w.id && (kind == 0 || r.kind == kind)) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparingLong((WalletRecord r) -> r.createdTime).reversed());
        return list;
    }

    /** account: Alipay or bank account; capital 0 Alipay, 1 bank card (bank named). */
    private Object withdraw(Map<String, String> p) {
        Wallet w = walletOf(user(num(p, "userId")));
        int amount = num(p, "amount");
        int capital = num(p, "capital");
        if (text(p.get("account")).isEmpty() || text(p.get("realName")).isEmpty()) {
            throw new ApiError(400, "请填写账号和姓名");
        }
        if (capital == 1 && text(p.get("bank")).isEmpty()) {
            throw new ApiError(400, "请填写开户银行");
        }
        if (amount < 100) {
            throw new ApiError(400, "提现金额不能少于100米粒");
        }
        if (amount > w.coin) {
            throw new ApiError(400, "余额不足");
        }
        w.coin -= amount;
        WalletRecord r = addRecord(w, 2, capital == 1 ? "提现到银行卡" : "提现到支付宝", -amount);
        r.account = p.get("account").trim();
        r.realName = p.get("realName").trim();
        r.bank = text(p.get("bank"));
        r.capital = capital;
        return null;
    }

    // ---- cards ----

    private List<Card> cards(int uid) {
        user(uid);
        List<Card> list = new ArrayList<>();
        for (Card c : data.cards) {
            if (c.userId == uid) {
                list.add(c);
            }
        }
        return list;
    }

    private Card card(int id) {
        for (Card c : data.cards) {
            if (c.id == id) {
                return c;
            }
        }
        throw new ApiError(404, "证件不存在");
    }

    /** Submits a card of a type for review; a card of the same type is replaced. */
    private Object addCard(int typeId, int uid, String picUrl) {
        user(uid);
        CardType type = null;
        for (CardType t : data.cardTypes) {
            if (t.id == typeId) {
                type = t;
            }
        }
        if (type == null) {
            throw new ApiError(400, "证件类型不存在");
        }
        if (text(picUrl).isEmpty()) {
            throw new ApiError(400, "请上传证件照片");
        }
        data.cards.removeIf(c -> c.userId == uid && c.identificationTypeId == typeId);
        Card c = new Card();
        c.id = ++nextId;
        c.userId = uid;
        c.identificationTypeId = typeId;
        c.title = type.title;
        c.checked = 1;
        c.createdTime = System.currentTimeMillis();
        c.picUrl = picUrl.trim();
        data.cards.add(c);
        return null;
    }

    // ---- uploads ----

    private Map<String, String> qnToken() {
        // The token is a random UUID that stays valid for every later upload, with no deadline or
        // scope, unlike a signed Qiniu upload policy.
        String token = UUID.randomUUID().toString();
        uploadTokens.add(token);
        Map<String, String> map = new LinkedHashMap<>();
        map.put("domain", root + "files");
        map.put("token", token);
        return map;
    }
}
