package com.c3733.sdk.core.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.SdkConfigStore;
import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.crash.CrashInfo;
import com.c3733.sdk.core.data.AccountManager;
import com.c3733.sdk.core.util.ApiResponse;
import com.garnorio.tools.app.NativeLoader;
import com.melvoto.speed.SpeedTool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's requests to the server that SdkInfo names: one form-encoded POST per request on
 * a background thread. Each request carries its own AES key and iv ("aes_key", "aes_iv", base64);
 * the reply reaches its callback on the main thread through DecryptCallback.
 */
public final class ApiClient {

    /** Key and iv of code 2 replies, built into SDK and server alike. */
    private static final byte[] DEFAULT_KEY = "c3733-sdk-key-01".getBytes();
    private static final byte[] DEFAULT_IV = "c3733-sdk-iv-001".getBytes();

    private static final Executor executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "api-request");
        thread.setDaemon(true);
        return thread;
    });

    private static final SecureRandom random = new SecureRandom();

    /** Failures of the init request so far; UpdateCheckCallback retries once. */
    static int failureCount;

    /** The init request, kept so that UpdateCheckCallback can send it again. */
    static Request pendingRequest;

    /** True while a request wrapped in ForwardingCallback is out. */
    private static boolean requesting;

    private ApiClient() {
    }

    /** One request: its path under the base URL, its form fields, its callback. */
    static final class Request {
        final String path;
        final Map<String, String> params;
        final HttpCallback callback;

        Request(String path, Map<String, String> params, HttpCallback callback) {
            this.path = path;
            this.params = params;
            this.callback = callback;
        }
    }

    /**
     * The init (update check) request. With a null callback the result goes through CoreApi and
     * SDKUtil.
     */
    public static void init(HttpCallback callback) {
        failureCount = 0;
        pendingRequest = new Request("sdk/init", fields("package", GameSDK.defaultSDK().getContext().getPackageName()),
                new UpdateCheckCallback(callback));
        request(pendingRequest);
    }

    /**
     * Continues the start after an optional or absent update: applies the server's settings,
     * keeps its RSA key, starts the speed tools, asks for the account, sends the data reports, and
     * ends in the caller's (or the game's) init result.
     */
    static void handleUpdateResponse(ApiResponse response, HttpCallback callback) {
        SdkConfigStore.applyConfig(response);
        String rsaKey = response.getString("rsa_key");
        if (!CryptoUtil.isEmpty(rsaKey)) {
            SdkConfigStore.setRsaKey(rsaKey);
        }
        SdkConfigStore store = SdkConfigStore.getInstance();
        if (store.enableSpeedup) {
            Context context = GameSDK.defaultSDK().getContext();
            SpeedTool.getInstance().loadNative(context);
            // The copy task runs on the loader's (main) thread; the libraries load after it.
            NativeLoader loader = NativeLoader.getInstance();
            loader.loadAsync(context);
            new Handler(Looper.getMainLooper()).post(loader::loadLibraries);
        }
        post("user/account", fields(), new ConfigCallback(null));
        post("report/init", fields("game_id", store.gameId), new InitDataCallback());
        post("report/status", fields("game_id", store.gameId, "state", store.state), new StatusDataCallback());
        if (store.accessTrackingIo) {
            post("report/extra", fields("game_id", store.gameId, "first_time", String.valueOf(store.firstTime)), new ExtraDataCallback());
        }
        if (callback != null) {
            callback.onSuccess(response);
        } else {
            CoreApi coreApi = CoreApi.getCoreApi();
            if (coreApi != null) {
                coreApi.initSuccess();
            }
        }
    }

    /** The notice; AnnouncementCallback shows it once per notice id. */
    public static void getNotice(Context context) {
        post("sdk/notice", fields(), new AnnouncementCallback(context));
    }

    public static void uploadCrash(CrashInfo info) {
        post("crash/upload", fields("timestamp", String.valueOf(info.getTimestamp()), "stack_trace", info.getStackTrace(),
                "network_type", String.valueOf(info.getNetworkType()), "rooted", String.valueOf(info.isRooted()),
                "temperature", String.valueOf(info.getTemperature()), "battery_level", String.valueOf(info.getBatteryLevel()),
                "free_storage", String.valueOf(info.getFreeStorage()), "available_memory", String.valueOf(info.getAvailableMemory())),
                new CrashUploadCallback(info));
    }

    public static void getCoupons(int page, HttpCallback callback) {
        post("coupon/list", fields("page", String.valueOf(page)), callback);
    }

    public static void getCouponPage(int type, int page, HttpCallback callback) {
        post("coupon/page", fields("type", String.valueOf(type), "page", String.valueOf(page)), callback);
    }

    public static void receiveCoupon(String id, HttpCallback callback) {
        post("coupon/receive", fields("id", id), callback);
    }

    /** The sum of one option (goods) on one date. */
    public static void queryRebate(String goodsId, String date, HttpCallback callback) {
        post("rebate/query", fields("goods_id", goodsId, "date", date), callback);
    }

    /** The records of one kind, by pages of pageSize. */
    public static void requestList(int page, int pageSize, int kind, HttpCallback callback) {
        post("record/list", fields("page", String.valueOf(page), "page_size", String.valueOf(pageSize), "kind", String.valueOf(kind)), callback);
    }

    /** The rebate applications, by pages. */
    public static void requestOrderList(int page, HttpCallback callback) {
        post("rebate/orders", fields("page", String.valueOf(page)), callback);
    }

    /** The rebates that can be applied for. */
    public static void requestRecordList(HttpCallback callback) {
        post("rebate/list", fields(), callback);
    }

    /** The options (roles) of a rebate form, by pages. */
    public static void getGoodsList(String rebateId, int page, HttpCallback callback) {
        post("rebate/goods", fields("rebate_id", rebateId, "page", String.valueOf(page)), callback);
    }

    public static void requestPay(String id, HttpCallback callback) {
        guarded("pay/request", fields("id", id), callback);
    }

    public static void submitOrder(String rebateId, String gameId, String customerId, String skuId, String phone, String name,
                                   String address, String source, String note, HttpCallback callback) {
        guarded("rebate/submit", fields("rebate_id", rebateId, "game_id", gameId, "customer_id", customerId, "sku_id", skuId,
                "phone", phone, "name", name, "address", address, "source", source, "note", note), callback);
    }

    static void setRequesting(boolean value) {
        requesting = value;
    }

    /** Decrypts the data of a code 2 reply with the built-in key. */
    static String decryptDefault(String data) throws Exception {
        return CryptoUtil.aesDecrypt(data, DEFAULT_KEY, DEFAULT_IV);
    }

    /**
     * Pay and submit: while one of them is out, another is dropped (the first reply ends the
     * shared loading view).
     */
    private static void guarded(String path, Map<String, String> params, HttpCallback callback) {
        if (requesting) {
            return;
        }
        setRequesting(true);
        post(path, params, new ForwardingCallback(callback));
    }

    private static void post(String path, Map<String, String> params, HttpCallback callback) {
        request(new Request(path, params, callback));
    }

    /**
     * Sends the request with a new AES key and iv. The reply, or the failure (-1 for a transport
     * error, the HTTP status for a bad one), is handed over on the main thread.
     */
    static void request(Request request) {
        if (request == null) {
            return;
        }
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        random.nextBytes(key);
        random.nextBytes(iv);
        final HttpCallback callback = new DecryptCallback(key, iv, request.callback);
        Map<String, String> form = new LinkedHashMap<String, String>(request.params);
        form.put("aes_key", Base64.encodeToString(key, Base64.NO_WRAP));
        form.put("aes_iv", Base64.encodeToString(iv, Base64.NO_WRAP));
        String userName = AccountManager.getInstance().userName;
        form.put("username", userName == null ? "" : userName);
        final String body = encode(form);
        final String url = SdkInfo.getInstance().getBaseUrl() + request.path;
        final String userAgent = SdkInfo.getInstance().getUserAgent();
        executor.execute(() -> {
            int status = -1;
            String text = null;
            String message;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(15000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("User-Agent", userAgent);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    status = conn.getResponseCode();
                    message = "HTTP " + status;
                    if (status == HttpURLConnection.HTTP_OK) {
                        text = read(conn.getInputStream());
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                status = -1;
                message = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            final int code = status;
            final String reply = text;
            final String error = message;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (reply != null) {
                    callback.onSuccess(reply);
                } else {
                    callback.onFailure(code, error);
                }
            });
        });
    }

    private static Map<String, String> fields(String... pairs) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return map;
    }

    private static String encode(Map<String, String> form) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

}
