/*
 * Stand-in for the app's backend, which cannot be had. It answers the requests the app sends to
 * shop.example, shop-api.example, shophost.example and backend.example (all served alike) over
 * http (port 80) and https (port 443): flash-sale slots, goods lists, categories, search, SMS login,
 * users, withdrawal requests, the shopping cart, the update check and static files.
 * The catalogue, categories, users and settings are read from JSON seed files at start
 * (system property backend.data, default stubs/backend/data); every change (users, codes, carts,
 * withdrawal requests) lives in memory only. Static files come from the "public"
 * directory next to the data directory.
 */
package backend;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int PAGE_SIZE = 10;
    /** Goods fields the server uses for its own selection; they are not sent to the app. */
    private static final Set<String> SERVER_FIELDS = Set.of("time_sql", "cat", "header");
    private static final Set<String> ROUTES = Set.of("tab", "shopnow", "cattab", "category", "search", "code",
            "user", "fanxianRequest", "shopcar", "shopcarDelete", "versioncode");
    private static final DateTimeFormatter CREATED_AT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** A user as stored; money in BigDecimal, sent to the app as plain strings. */
    static class User {
        String id, mobile, name, userid, device;
        BigDecimal left_money, frozen, have_given, left_given, total_trade;
    }

    /** A withdrawal request, serialized as the app's TixianRecord.TixianRequest reads it. */
    static class Withdrawal {
        String id, userid, name, mobile, money, state, created_at;
    }

    /** An answer other than 200, raised from inside the API code. */
    @SuppressWarnings("serial")
    private static class HttpError extends RuntimeException {
        final int status;
        HttpError(int status, String msg) { super(msg); this.status = status; }
    }

    private final JsonObject settings;
    private final List<JsonObject> goods;
    private final JsonArray categories;
    private final Path publicDir;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> carts = new HashMap<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;

    private BackendServer(Path dataDir, Path publicDir) throws IOException {
        this.publicDir = publicDir.toAbsolutePath().normalize();
        settings = read(dataDir.resolve("settings.json"), JsonObject.class);
        goods = read(dataDir.resolve("goods.json"), new TypeToken<List<JsonObject>>() {}.getType());
        categories = read(dataDir.resolve("categories.json"), JsonArray.class);
        List<User> seedUsers = read(dataDir.resolve("users.json"), new TypeToken<List<User>>() {}.getType());
        for (User u : seedUsers) {
            u.left_money = orZero(u.left_money); u.frozen = orZero(u.frozen); u.have_given = orZero(u.have_given);
            u.left_given = orZero(u.left_given); u.total_trade = orZero(u.total_trade);
            users.put(u.id, u);
        }
    }

    private static <T> T read(Path file, java.lang.reflect.Type type) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, type);
        }
    }

    private static BigDecimal orZero(BigDecimal d) { return d == null ? BigDecimal.ZERO : d; }

    // ---- lifecycle ----

    /** Reads the seed data and serves http on 127.0.0.1:80 and https on 127.0.0.1:443. */
    public static BackendServer start() {
        Path dataDir = Path.of(System.getProperty("backend.data", "stubs/backend/data"));
        Path publicDir = dataDir.toAbsolutePath().getParent().resolve("public");
        BackendServer server;
        try {
            server = new BackendServer(dataDir, publicDir);
        } catch (IOException | JsonParseException e) {
            throw new IllegalStateException("backend stand-in: cannot read seed data in " + dataDir.toAbsolutePath(), e);
        }
        try {
            server.bind();
        } catch (IOException | GeneralSecurityException e) {
            server.stop();
            throw new IllegalStateException("backend stand-in: cannot start: " + e.getMessage(), e);
        }
        return server;
    }

    private void bind() throws IOException, GeneralSecurityException {
        InetAddress loopback = InetAddress.getByName(System.getProperty("backend.address", "127.0.0.1"));
        executor = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        SSLContext ssl = sslContext();
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : List.of(http, https)) {
            server.createContext("/", this::handle);
            server.setExecutor(executor);
            server.start();
        }
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("backend.keystore.password", "backend").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("backend.keystore", "target/backend.p12")))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    /** The last SMS code "sent" to that mobile, or null if none was. */
    public String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in serving http :80 and https :443 on 127.0.0.1");
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    /** One request as the API code sees it: decoded path, raw query, JSON body, and its own base URL. */
    private static class Req {
        String method, path, base;
        Map<String, String> rawQuery = new LinkedHashMap<>();
        JsonObject body;

        String q(String name) {
            String raw = rawQuery.get(name);
            return raw == null ? "" : URLDecoder.decode(raw, StandardCharsets.UTF_8).trim();
        }

        String s(String name) {
            JsonElement e = body.get(name);
            return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
        }

        /** This URL with page=n and every other query parameter kept. */
        String pageUrl(int n) {
            Map<String, String> query = new LinkedHashMap<>(rawQuery);
            query.put("page", String.valueOf(n));
            return base + path + "?" + query.entrySet().stream()
                    .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/public/")) {
                serveFile(ex, path.substring("/api/public/".length()));
                return;
            }
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = path;
            String host = ex.getRequestHeaders().getFirst("Host");
            req.base = (ex instanceof HttpsExchange ? "https://" : "http://") + (host != null ? host : "127.0.0.1");
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (!pair.isEmpty()) req.rawQuery.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
                }
            }
            int status = 200;
            JsonObject answer;
            try {
                req.body = readBody(ex);
                synchronized (this) {
                    answer = api(req);
                }
            } catch (HttpError e) {
                status = e.status;
                answer = message(1, e.getMessage());
            }
            sendJson(ex, status, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, message(1, "服务器内部错误"));
        } finally {
            ex.close();
        }
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (text.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            throw new HttpError(400, "请求格式错误");
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject answer) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) ex.getResponseBody().write(bytes);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        // "goods1.png_150x150" is the 150x150 variant the app asks for: the same file here.
        Path file = publicDir.resolve(name.replaceFirst("_\\d+x\\d+$", "")).normalize();
        if (!file.startsWith(publicDir) || !Files.isRegularFile(file)) {
            sendJson(ex, 404, message(1, "文件不存在"));
            return;
        }
        String fileName = file.getFileName().toString();
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        String type = switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "html" -> "text/html; charset=utf-8";
            case "js" -> "application/javascript; charset=utf-8";
            case "css" -> "text/css; charset=utf-8";
            default -> "application/octet-stream";
        };
        send(ex, 200, type, Files.readAllBytes(file));
    }

    // ---- the API ----

    private JsonObject api(Req r) {
        String name = null, rawArg = null;
        if (r.path.equals("/api/versioncode")) {
            name = "versioncode";
        } else if (r.path.startsWith("/api/rest/")) {
            String rest = r.path.substring("/api/rest/".length());
            int slash = rest.indexOf('/');
            name = slash < 0 ? rest : rest.substring(0, slash);
            rawArg = slash < 0 || slash == rest.length() - 1 ? null : rest.substring(slash + 1);
        }
        String arg = rawArg;
        boolean withArg = "shopnow".equals(name) || "category".equals(name);
        if (name == null || !ROUTES.contains(name) || withArg != (arg != null)) throw new HttpError(404, "接口不存在");
        switch (r.method + " " + name) {
            case "GET tab": return tabs();
            case "GET shopnow": return arg.equals(settings.get("header_slot").getAsString())
                    ? headerStrip() : page(r, g -> str(g, "time_sql").equals(arg));
            case "GET cattab": return data(categories);
            case "GET category": return page(r, categoryFilter(arg));
            case "GET search": return search(r);
            case "PUT code": return sendCode(r.s("mobile"));
            case "POST code": return login(r.s("mobile"), r.s("code"), r.s("device"));
            case "POST user": return userInfo(r.s("id"));
            case "PUT user": return bindTaobao(r.s("id"), r.s("userid"));
            case "POST fanxianRequest": return withdraw(r);
            case "GET fanxianRequest": return withdrawals(r.q("id"));
            case "POST shopcar": return addToCart(r);
            case "GET shopcar": return cart(r.q("userid"));
            case "POST shopcarDelete": return removeFromCart(r.s("userid"), r.s("goodid"));
            case "POST versioncode": return versionCheck(r.body);
            default: throw new HttpError(405, "不支持的请求方法");
        }
    }

    /** The featured slot, then each timed slot; a slot ends where the next one starts, the last at 24. */
    private JsonObject tabs() {
        JsonArray data = new JsonArray();
        JsonObject featured = settings.getAsJsonObject("featured");
        data.add(slot(featured.get("time_sql").getAsString(), "", featured.get("timedesc").getAsString()));
        JsonArray slots = settings.getAsJsonArray("slots");
        int hour = LocalTime.now().getHour();
        for (int i = 0; i < slots.size(); i++) {
            JsonObject s = slots.get(i).getAsJsonObject();
            int start = s.get("start").getAsInt();
            int end = i + 1 < slots.size() ? slots.get(i + 1).getAsJsonObject().get("start").getAsInt() : 24;
            String desc = hour < start ? "即将开抢" : hour < end ? "抢购中" : "已开抢";
            data.add(slot(s.get("time_sql").getAsString(), String.valueOf(start), desc));
        }
        return data(data);
    }

    private static JsonObject slot(String timeSql, String times, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("time_sql", timeSql);
        o.addProperty("times", times);
        o.addProperty("timedesc", desc);
        return o;
    }

    private JsonObject headerStrip() {
        JsonObject o = data(goodsWhere(g -> g.has("header") && g.get("header").getAsBoolean()));
        o.addProperty("banner", settings.get("banner").getAsString());
        return o;
    }

    /** A category's goods; the 9.9 category holds goods at or under its price and goods flagged with it. */
    private Predicate<JsonObject> categoryFilter(String cat) {
        JsonObject nine = settings.getAsJsonObject("nine");
        if (!cat.equals(nine.get("cat").getAsString())) return g -> str(g, "cat").equals(cat);
        double max = nine.get("max_price").getAsDouble();
        return g -> str(g, "cat").equals(cat) || g.get("price").getAsDouble() <= max;
    }

    private JsonObject search(Req r) {
        String keyword = r.q("keyword").toLowerCase();
        return page(r, g -> !keyword.isEmpty() && str(g, "title").toLowerCase().contains(keyword));
    }

    /** One page (?page=N, default 1) of the goods that match, with the URL of the next page or null. */
    private JsonObject page(Req r, Predicate<JsonObject> filter) {
        JsonArray all = goodsWhere(filter);
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.q("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray data = new JsonArray();
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++) data.add(all.get(i));
        JsonObject o = data(data);
        if (from + PAGE_SIZE < all.size()) o.addProperty("next_page_url", r.pageUrl(page + 1));
        else o.add("next_page_url", JsonNull.INSTANCE);
        return o;
    }

    /** The goods that match, in catalogue order, without the server's own fields. */
    private JsonArray goodsWhere(Predicate<JsonObject> filter) {
        JsonArray out = new JsonArray();
        for (JsonObject g : goods) {
            if (!filter.test(g)) continue;
            JsonObject copy = g.deepCopy();
            SERVER_FIELDS.forEach(copy::remove);
            out.add(copy);
        }
        return out;
    }

    private JsonObject sendCode(String mobile) {
        if (!mobile.matches("\\d{11}")) return message(1, "请输入正确的11位手机号");
        String code = String.format("%04d", random.nextInt(10000));
        pendingCodes.put(mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return message(0, "验证码已发送");
    }

    private JsonObject login(String mobile, String code, String device) {
        if (code.isEmpty() || !code.equals(pendingCodes.get(mobile))) return message(1, "验证码错误");
        pendingCodes.remove(mobile);
        User user = users.values().stream().filter(u -> mobile.equals(u.mobile)).findFirst().orElse(null);
        if (user == null) {
            user = new User();
            user.id = String.valueOf(users.keySet().stream().mapToLong(id -> {
                try { return Long.parseLong(id); } catch (NumberFormatException e) { return 0; }
            }).max().orElse(10000) + 1);
            user.mobile = mobile;
            user.name = "用户" + mobile.substring(mobile.length() - 4);
            user.left_money = user.frozen = user.have_given = user.left_given = user.total_trade = BigDecimal.ZERO;
            users.put(user.id, user);
        }
        user.device = device;
        JsonObject o = message(0, "登录成功");
        o.addProperty("id", user.id);
        return o;
    }

    private JsonObject userInfo(String id) {
        User u = users.get(id);
        if (u == null) return message(1, "用户不存在");
        JsonObject o = new JsonObject();
        String[][] fields = {{"id", u.id}, {"left_money", money(u.left_money)}, {"frozen", money(u.frozen)},
                {"have_given", money(u.have_given)}, {"left_given", money(u.left_given)},
                {"total_trade", money(u.total_trade)}, {"name", u.name}, {"mobile", u.mobile}};
        for (String[] f : fields) o.addProperty(f[0], f[1]);
        return o;
    }

    private JsonObject bindTaobao(String id, String taobaoId) {
        User u = users.get(id);
        if (u == null) return message(1, "用户不存在");
        if (taobaoId.isEmpty()) return message(1, "缺少淘宝授权信息");
        u.userid = taobaoId;
        return message(0, "淘宝账号绑定成功");
    }

    private JsonObject withdraw(Req r) {
        User u = users.get(r.s("id"));
        if (u == null) return message(1, "用户不存在，请重新登录");
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.s("money"));
        } catch (NumberFormatException e) {
            return message(1, "提现金额格式不正确");
        }
        if (amount.signum() <= 0) return message(1, "提现金额必须大于0");
        if (amount.scale() > 2) return message(1, "提现金额最多保留两位小数");
        if (amount.compareTo(u.left_money) > 0) return message(1, "余额不足，您申请的金额太大了");
        if (r.s("name").isEmpty()) return message(1, "请填写您的支付宝姓名");
        u.left_money = u.left_money.subtract(amount);
        u.frozen = u.frozen.add(amount);
        Withdrawal w = new Withdrawal();
        w.id = String.valueOf(withdrawals.size() + 1);
        w.userid = u.id;
        w.name = r.s("name");
        w.mobile = r.s("mobile");
        w.money = money(amount);
        w.state = "审核中";
        w.created_at = LocalDateTime.now().format(CREATED_AT);
        withdrawals.add(w);
        return message(0, "提现申请已提交");
    }

    private JsonObject withdrawals(String userId) {
        List<Withdrawal> mine = withdrawals.stream().filter(w -> w.userid.equals(userId)).collect(Collectors.toList());
        Collections.reverse(mine);
        JsonObject o = message(0, "ok");
        o.add("data", GSON.toJsonTree(mine));
        return o;
    }

    // The app reads the cart answers' code with getString and compares it to "0" / "1".
    private JsonObject addToCart(Req r) {
        String userId = r.s("userid"), goodId = r.s("goodid");
        if (userId.isEmpty() || goodId.isEmpty()) return cartAnswer("2", "缺少用户或商品");
        Map<String, JsonObject> cart = carts.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        if (cart.containsKey(goodId)) return cartAnswer("1", "已经加入到购物车了");
        cart.put(goodId, r.body.deepCopy());
        return cartAnswer("0", "加入购物车成功");
    }

    private JsonObject cart(String userId) {
        JsonObject o = cartAnswer("0", "ok");
        JsonArray data = new JsonArray();
        carts.getOrDefault(userId, Map.of()).values().forEach(data::add);
        o.add("data", data);
        return o;
    }

    private static JsonObject cartAnswer(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private JsonObject removeFromCart(String userId, String goodId) {
        Map<String, JsonObject> cart = carts.get(userId);
        if (cart == null || cart.remove(goodId) == null) return message(1, "购物车中没有该商品");
        return message(0, "删除成功");
    }

    private JsonObject versionCheck(JsonObject body) {
        JsonObject latest = settings.getAsJsonObject("version");
        int current = body.has("versioncode") ? body.get("versioncode").getAsInt() : 0;
        return latest.get("code").getAsInt() > current
                ? message(1, latest.get("msg").getAsString()) : message(0, "已是最新版本");
    }

    /** Publishes the newest app version and its message, as the server's admin does. */
    public void setLatestVersion(int code, String msg) {
        JsonObject latest = new JsonObject();
        latest.addProperty("code", code);
        latest.addProperty("msg", msg);
        settings.add("version", latest);
    }

    // ---- helpers ----

    private static JsonObject data(JsonArray data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private static JsonObject message(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Money as the app shows it: "50.5", "0", "20". */
    private static String money(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }
}
