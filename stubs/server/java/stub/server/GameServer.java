package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * A plain stand-in for the game's server (the real server is not rebuilt), for tests and the start
 * runner on this machine. {@code GameServer.start()} listens on 127.0.0.1 (a free port) and sets the
 * settings "c3733.server" and "c3733.upload" to it. Each POST path answers from the in-memory state
 * below and the request's form fields; GET serves "float.php/..." as small HTML pages and "img/..."
 * as a tiny PNG; POST "upload" takes UploadTask's multipart body.
 *
 * Public state for tests (read it, or seed it before a request):
 * initCode (1 ok, -100 upgrade with forceUpgrade, else a failure reply), updateRule, initFailures
 * (next init requests answered with HTTP 500), initRequests (count), enableSpeedup;
 * mode: reply encryption, 0 = each path's own (sdk/init code 2, user/account code 3 with an
 * RSA-wrapped key and iv, coupon/* code 3 with the request's key and iv, others plain), or forced:
 * 1 plain, 2 default key, 3 request key, 4 RSA-wrapped; replies: path to the raw text of its last reply;
 * paid: pay requests answer unpaid until a test sets it;
 * coupons, rebates, goods, applications, records: the models' JSON; crashes, reports, payments,
 * uploads: the form fields received; files: uploaded file name to bytes; userName, token: the
 * account; notice*; keyPair: its public key is the init reply's "rsa_key".
 */
public final class GameServer {

    private static final byte[] DEFAULT_KEY = "c3733-sdk-key-01".getBytes(StandardCharsets.UTF_8);
    private static final byte[] DEFAULT_IV = "c3733-sdk-iv-001".getBytes(StandardCharsets.UTF_8);

    public volatile int initCode = 1;
    public volatile boolean forceUpgrade = true;
    public volatile int updateRule = 0;
    public volatile int initFailures = 0;
    public final AtomicInteger initRequests = new AtomicInteger();
    public volatile boolean enableSpeedup = false;
    public volatile int mode = 0;
    public final Map<String, String> replies = Collections.synchronizedMap(new HashMap<>());

    public final List<JSONObject> coupons = new ArrayList<>();
    public final List<JSONObject> rebates = new ArrayList<>();
    public final List<JSONObject> goods = new ArrayList<>();
    public final List<JSONObject> applications = new ArrayList<>();
    public final List<JSONObject> records = new ArrayList<>();
    public final List<Map<String, String>> crashes = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean paid = false;
    public final List<Map<String, String>> payments = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> uploads = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<>());

    public volatile String userName = "player01";
    public volatile String token = "token-player01";
    public volatile int noticeId = 3;
    public volatile String noticeTitle = "维护公告";
    public volatile String noticeContent = "今晚 23:00 至 24:00 停服维护。";
    public final KeyPair keyPair;
    public final String baseUrl;

    private final String gameId = "20006001";
    /** Per option (role) id: the player's top-up of one day, from which a queried sum follows. */
    private final Map<Long, Integer> dailyTopUp = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "game-server");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private int replyMode;
    private Map<String, String> request;
    private byte[] png;

    public static GameServer start() throws Exception {
        return new GameServer();
    }

    private GameServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        System.setProperty("c3733.server", baseUrl);
        System.setProperty("c3733.upload", baseUrl + "upload");
        seed();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void seed() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        String[] couponTitles = {"通用代金券", "SVIP 专享券", "限时特惠券"};
        for (int i = 1; i <= 14; i++) {
            coupons.add(obj("id", "c" + i, "price", String.valueOf(i * 5), "unit", "元", "validity", "满" + (i * 50) + "元可用",
                    "title", couponTitles[i % 3], "type", i % 3, "used", i % 5 == 0, "spent", i % 5 == 0, "remark", "仅限本游戏内使用",
                    "expireTime", now + i * 86400L));
        }
        String[] rebateNames = {"首充返利", "累计充值返利", "单日充值返利"};
        for (int i = 1; i <= 3; i++) {
            rebates.add(obj("id", "r" + i, "gameId", gameId, "name", rebateNames[i - 1], "iconUrl", baseUrl + "img/rebate" + i + ".png"));
        }
        for (int i = 1; i <= 12; i++) {
            goods.add(obj("id", 1000L + i, "title", "角色" + i, "iconUrl", baseUrl + "img/role" + i + ".png", "description", "区服 S" + i,
                    "tag", obj("text", i == 1 ? "主号" : "小号", "color", i == 1 ? "#fe6600" : "#47a83a"), "phone", "1380000" + (1000 + i)));
            dailyTopUp.put(1000L + i, 30 * i);
        }
        for (int i = 1; i <= 3; i++) {
            applications.add(application(rebates.get(i - 1), goods.get(i - 1), "2026-01-" + i, "", "", "", ""));
        }
        for (int i = 1; i <= 8; i++) {
            records.add(obj("id", "o" + i, "type", i % 3 + 1, "kind", i <= 6 ? 1 : 2, "title", "充值 " + (6 * i) + " 元",
                    "subtitle", "2026-01-" + i, "completed", i % 2 == 0, "extra", applications.get(i % 3)));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] body = readAll(exchange.getRequestBody());
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.startsWith("img/")) {
                    send(exchange, 200, "image/png", png());
                } else if (path.startsWith("float.php/")) {
                    send(exchange, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + path
                            + "</title></head><body><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.equals("upload")) {
                multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                send(exchange, 200, "application/json", obj("code", 1, "msg", "ok", "data", obj("count", files.size())).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String reply;
            synchronized (this) {
                if (path.equals("sdk/init")) {
                    initRequests.incrementAndGet();
                    if (initFailures > 0) {
                        initFailures--;
                        send(exchange, 500, "text/plain", "busy".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                request = form(new String(body, StandardCharsets.UTF_8));
                replyMode = mode != 0 ? mode : path.equals("sdk/init") ? 2 : path.equals("user/account") ? 4 : path.startsWith("coupon/") ? 3 : 1;
                reply = answer(path, request);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                replies.put(path, reply);
                send(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String answer(String path, Map<String, String> f) throws Exception {
        switch (path) {
            case "sdk/init":
                return init();
            case "sdk/notice":
                return ok(obj("a", noticeId, "b", noticeTitle, "c", noticeContent));
            case "user/account":
                return ok(obj("userName", userName, "token", token));
            case "report/init":
            case "report/status":
            case "report/extra":
                f.put("type", path.substring(7));
                reports.add(f);
                return ok(obj("type", f.get("type")));
            case "crash/upload":
                crashes.add(f);
                return ok(obj("count", crashes.size()));
            case "coupon/list":
                return page(coupons, num(f, "page"), 10);
            case "coupon/page": {
                // The player's received coupons by state, the list's type: 0 unused, 1 expired, 2 spent.
                long now = System.currentTimeMillis() / 1000;
                List<JSONObject> typed = new ArrayList<>();
                for (JSONObject c : coupons) {
                    int state = c.optBoolean("spent") ? 2 : c.getLong("expireTime") < now ? 1 : 0;
                    if (c.getBoolean("used") && state == num(f, "type")) {
                        typed.add(c);
                    }
                }
                return page(typed, num(f, "page"), 10);
            }
            case "coupon/receive": {
                JSONObject coupon = find(coupons, f.get("id"));
                if (coupon == null) {
                    return reply(0, "优惠券不存在", obj());
                }
                if (coupon.getBoolean("used")) {
                    return reply(0, "已领取过该优惠券", obj());
                }
                coupon.put("used", true);
                return reply(1, "领取成功", coupon);
            }
            case "rebate/list":
                return ok(obj("list", new JSONArray(rebates)));
            case "rebate/goods":
                return page(goods, num(f, "page"), 10);
            case "rebate/query": {
                JSONObject option = find(goods, f.get("goods_id"));
                int sum = option == null ? -1 : sum(option, f.get("date"));
                if (sum < 0) {
                    return reply(0, option == null ? "请选择角色" : "日期格式错误", obj());
                }
                return ok(obj("sum", String.valueOf(sum), "rebate_content", "可获返利：<font color=#fe6600>" + sum / 10 + "</font> 元代金券"));
            }
            case "rebate/submit": {
                JSONObject rebate = find(rebates, f.get("rebate_id"));
                JSONObject option = find(goods, f.get("customer_id"));
                if (rebate == null || option == null || sum(option, f.get("sku_id")) < 0) {
                    return reply(0, "申请信息有误", obj());
                }
                if (f.get("name").isEmpty() || f.get("phone").isEmpty()) {
                    return reply(0, "请填写联系人和电话", obj());
                }
                JSONObject application = application(rebate, option, f.get("sku_id"), f.get("note"), f.get("name"), f.get("phone"), f.get("source"));
                applications.add(0, application);
                return reply(1, "提交成功", obj("id", application.getString("id")));
            }
            case "rebate/orders":
                return page(applications, num(f, "page"), 10);
            case "record/list": {
                List<JSONObject> kind = new ArrayList<>();
                for (JSONObject r : records) {
                    if (r.getInt("kind") == num(f, "kind")) {
                        kind.add(r);
                    }
                }
                return page(kind, num(f, "page"), num(f, "page_size"));
            }
            case "pay/request":
                if (f.get("username").isEmpty() || !f.get("username").equals(userName)) {
                    return reply(-2, "请先登录", obj());
                }
                // A billing stand-in: unpaid unless a test sets paid.
                if (!paid) {
                    return reply(0, "订单未支付", obj("id", f.get("id")));
                }
                payments.add(f);
                return reply(1, "支付成功", obj("id", f.get("id")));
            default:
                return null;
        }
    }

    private String init() throws Exception {
        if (initCode == -100) {
            return reply(-100, "发现新版本，请升级后进入游戏", obj("force", forceUpgrade, "game_id", gameId));
        }
        if (initCode != 1) {
            return reply(initCode, "初始化失败", obj());
        }
        JSONObject config = obj("enable_speedup", enableSpeedup, "state", "normal", "first_time", System.currentTimeMillis() / 1000,
                "require_bind", 2, "record_time", 30);
        JSONObject data = obj("update_rule", updateRule, "game_id", gameId, "config", config, "illegal", 0, "quick_reg", 1,
                "access_tracking_io", true, "rsa_key", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
        for (String name : new String[]{"ptb", "gold", "svip", "cwk", "more", "recycle", "kefu", "feedback"}) {
            data.put(name + "_url", baseUrl + "float.php/float/box/" + name + ".html");
        }
        return ok(data);
    }

    /** The option's daily top-up times a factor of the day: -1 for a date that can't be read. */
    private int sum(JSONObject option, String date) throws Exception {
        String[] parts = date == null ? new String[0] : date.split("-");
        if (parts.length != 3 || !parts[2].matches("\\d{1,2}")) {
            return -1;
        }
        return dailyTopUp.get(option.getLong("id")) * (Integer.parseInt(parts[2]) % 5 + 1);
    }

    private JSONObject application(JSONObject rebate, JSONObject option, String date, String note, String contact, String phone,
                                   String source) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        String sum = String.valueOf(sum(option, date));
        return obj("id", "a" + (applications.size() + 1), "iconUrl", rebate.getString("iconUrl"), "name", rebate.getString("name"),
                "subtitle", "充值日期 " + date, "statusColor", "#ff9900", "statusText", "审核中", "gameName", "示例游戏",
                "roleName", option.getString("title"), "amount", sum, "orderNo", "NO" + now + applications.size(),
                "serverName", option.getString("description"), "remark", note, "time", now, "notice", "客服将在 1-3 个工作日内处理",
                "state", 0, "highlightColor", "#fe6600", "highlightValue", sum, "contact", contact, "phone", phone, "source", source);
    }

    private String page(List<JSONObject> all, int page, int size) throws Exception {
        int from = Math.max(page - 1, 0) * size;
        List<JSONObject> list = all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
        return ok(obj("list", new JSONArray(list), "page", page, "has_more", from + size < all.size()));
    }

    private String ok(JSONObject data) throws Exception {
        return reply(1, "ok", data);
    }

    /** A success reply is encrypted as replyMode says; other replies are plain. */
    private String reply(int code, String msg, JSONObject data) throws Exception {
        JSONObject json = obj("code", code, "msg", msg);
        if (code != 1 || replyMode == 1) {
            return json.put("data", data).toString();
        }
        byte[] key = DEFAULT_KEY;
        byte[] iv = DEFAULT_IV;
        if (replyMode == 3) {
            key = Base64.getDecoder().decode(request.get("aes_key"));
            iv = Base64.getDecoder().decode(request.get("aes_iv"));
        } else if (replyMode == 4) {
            key = new byte[16];
            iv = new byte[16];
            random.nextBytes(key);
            random.nextBytes(iv);
            json.put("key", rsa(key)).put("iv", rsa(iv));
        }
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        String cipherText = Base64.getEncoder().encodeToString(aes.doFinal(data.toString().getBytes(StandardCharsets.UTF_8)));
        return json.put("code", replyMode == 2 ? 2 : 3).put("data", cipherText).toString();
    }

    /** Wraps with the private key, so that the SDK unwraps with the public key it was given. */
    private String rsa(byte[] value) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPrivate());
        return Base64.getEncoder().encodeToString(cipher.doFinal(value));
    }

    /** Keeps the text parts in uploads (one map per upload) and the file parts in files. */
    private void multipart(String contentType, byte[] body) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> params = new LinkedHashMap<>();
        for (String part : text.split("\r\n--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (!part.startsWith("\r\n") || split < 0) {
                continue;
            }
            String headers = part.substring(2, split);
            byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = headers.replaceAll("(?s).*? name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                files.put(headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
        uploads.add(params);
    }

    private synchronized byte[] png() throws IOException {
        if (png == null) {
            BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 16; i++) {
                image.setRGB(i % 4, i / 4, 0x3388cc);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    private static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject item : list) {
            if (item.optString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static int num(Map<String, String> f, String key) {
        try {
            return Integer.parseInt(f.get(key));
        } catch (Exception e) {
            return 0;
        }
    }

    private static JSONObject obj(Object... pairs) throws org.json.JSONException {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return json;
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
