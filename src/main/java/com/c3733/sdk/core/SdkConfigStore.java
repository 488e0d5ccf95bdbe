/*
 * Persists SDK-wide settings and login state in one preference file through PreferenceHelper, and
 * holds server-supplied configuration in a single in-memory instance. Static getter and setter
 * pairs each read or write one key, with a default applied on read. The password and auth token
 * pass through CryptoUtil when written and read. applyConfig copies an ApiResponse into the
 * singleton's public fields, which other code reads through getInstance. The static context is
 * captured when the class first loads, so GameSDK must already hold a context by then.
 */
package com.c3733.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.util.ApiResponse;
import com.c3733.sdk.core.util.AppLogger;
import com.c3733.sdk.core.util.DeviceInfo;
import com.c3733.sdk.core.util.DimenUtils;
import com.c3733.sdk.entity.Version;
import com.c3733.sdk.utils.PreferenceHelper;
import com.c3733.sdk.utils.SDKUtil;

import org.json.JSONObject;

/**
 * Mixes two kinds of state: instance fields filled by applyConfig that last only for the process,
 * and static methods that go straight to the preference file on every call.
 */
public final class SdkConfigStore {
    private static final String FILE_SDK_CONFIG = "sdk_config";

    /**
     * Initialized once during class loading, before instance is built. Methods that use this field
     * never see a later context, while markActivityShown, markTouTiaoShown, getMacAddress, getUuid
     * and getRsaKey fetch a fresh one on each call.
     */
    private static Context context = GameSDK.defaultSDK().getContext();

    public String feedbackUrl;
    public String ptbUrl;
    public String cwkUrl;
    public String kefuUrl;
    public String recycleUrl;
    public String svipUrl;
    private String goldUrl;
    public String moreUrl;
    /**
     * Filled lazily by getUpdateLibVersion and never set by applyConfig.
     */
    private Version updateLibVersion;

    public String gameId;
    public String state;
    public boolean illegal;
    public boolean accessTrackingIo;
    public boolean quickReg;

    public long recordTime;
    public boolean reserved;
    public boolean enableSpeedup = false;
    public long firstTime;

    /**
     * Starts at 2, the same fallback applyConfig uses when the server config has no require_bind
     * entry.
     */
    public int requireBind = 2;

    /**
     * Parses gameId as a decimal integer and compares it with a fixed threshold. A null or
     * non-numeric gameId, for example before applyConfig has run, is logged and treated as not
     * legacy.
     */
    public boolean isLegacyVersion() {
        try {
            return Integer.parseInt(this.gameId) <= 20005000;
        } catch (Exception e) {
            AppLogger.logException(e);
            return false;
        }
    }

    /**
     * Returns true unless the stored date string equals today's date. Once markActivityShown has
     * run, it stays false until DeviceInfo.currentDate returns a different value.
     */
    public static boolean needsActivityShow() {
        String lastDate = PreferenceHelper.readString(context, FILE_SDK_CONFIG, "activity_shown_date");
        return !DeviceInfo.currentDate().equals(lastDate);
    }

    /**
     * Same once-per-date check as needsActivityShow, but with its own key, so the two prompts are
     * tracked independently.
     */
    public static boolean needsTouTiaoShow() {
        String lastDate = PreferenceHelper.readString(context, FILE_SDK_CONFIG, "tou_tiao_shown_date");
        return !DeviceInfo.currentDate().equals(lastDate);
    }

    public static void markActivityShown() {
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), FILE_SDK_CONFIG, "activity_shown_date", DeviceInfo.currentDate());
    }

    public static void markTouTiaoShown() {
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), FILE_SDK_CONFIG, "tou_tiao_shown_date", DeviceInfo.currentDate());
    }

    private static final SdkConfigStore instance = new SdkConfigStore();

    private SdkConfigStore() {
    }

    public static SdkConfigStore getInstance() {
        return instance;
    }

    public static void setShowedActivityIds(String showedActivityIds) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "showed_activity_ids", showedActivityIds);
    }

    public static String getShowedActivityIds() {
        return PreferenceHelper.readString(context, FILE_SDK_CONFIG, "showed_activity_ids", "");
    }

    public static void setShowedNoticeIds(String showedNoticeIds) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "showed_notice_ids", showedNoticeIds);
    }

    public static String getShowedNoticeIds() {
        return PreferenceHelper.readString(context, FILE_SDK_CONFIG, "showed_notice_ids", "");
    }

    /**
     * Portrait and landscape positions use separate key pairs, so a position saved in one
     * orientation never overwrites the other. The key strings must match the ones in
     * getToolPosition.
     */
    public static void saveToolPosition(int x, int y, boolean vertical) {
        String keyX = vertical ? "tool_position_x" : "tool_position_x_horizontal";
        String keyY = vertical ? "tool_position_y" : "tool_position_y_horizontal";
        PreferenceHelper.write(context, FILE_SDK_CONFIG, keyX, x);
        PreferenceHelper.write(context, FILE_SDK_CONFIG, keyY, y);
    }

    /**
     * Builds per-orientation defaults from the screen size. On a 1080x1920 screen, landscape falls
     * back to x 216 (1080/5) and y 0, and portrait falls back to y 640 (1920/3). Portrait x is
     * read with no explicit default, so its fallback is whatever PreferenceHelper.readInt returns.
     */
    public static int[] getToolPosition(boolean vertical) {
        String keyX = vertical ? "tool_position_x" : "tool_position_x_horizontal";
        String keyY = vertical ? "tool_position_y" : "tool_position_y_horizontal";
        int x = vertical ? 0 : DimenUtils.getScreenWidth() / 5;
        int y = vertical ? DimenUtils.getScreenHeight() / 3 : 0;
        return new int[]{
                vertical ? PreferenceHelper.readInt(context, FILE_SDK_CONFIG, keyX)
                        : PreferenceHelper.readInt(context, FILE_SDK_CONFIG, keyX, x),
                PreferenceHelper.readInt(context, FILE_SDK_CONFIG, keyY, y)
        };
    }

    /**
     * Writes under the same key strings getPosition reads, including "position__y". Changing
     * either string here without changing it there would lose saved positions.
     */
    public static void savePosition(int x, int y, boolean vertical) {
        String keyX = vertical ? "position_x" : "position_x_horizontal";
        String keyY = vertical ? "position__y" : "position_y_horizontal";
        PreferenceHelper.write(context, FILE_SDK_CONFIG, keyX, x);
        PreferenceHelper.write(context, FILE_SDK_CONFIG, keyY, y);
    }

    public static int[] getPosition(boolean vertical) {
        String keyX = vertical ? "position_x" : "position_x_horizontal";
        String keyY = vertical ? "position__y" : "position_y_horizontal";
        int x = vertical ? 0 : DimenUtils.getScreenWidth() / 4;
        // The portrait default sits 90 dp above the vertical center. On a 1920-pixel-high screen
        // where 90 dp is 270 px, y is 960 - 270 = 690.
        int y = vertical ? (DimenUtils.getScreenHeight() / 2 - DimenUtils.dpToPx(90)) : 0;
        return new int[]{
                vertical ? PreferenceHelper.readInt(context, FILE_SDK_CONFIG, keyX)
                        : PreferenceHelper.readInt(context, FILE_SDK_CONFIG, keyX, x),
                PreferenceHelper.readInt(context, FILE_SDK_CONFIG, keyY, y)
        };
    }

    public static void setDebugShowLog(boolean show) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "debug_show_log", show);
    }

    public static boolean isDebugShowLog() {
        return PreferenceHelper.readBoolean(context, FILE_SDK_CONFIG, "debug_show_log", false);
    }

    public static void setAgreedAgreement(boolean agreed) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "is_agree_agreement", agreed);
    }

    public static boolean isAgreementAgreed() {
        return PreferenceHelper.readBoolean(context, FILE_SDK_CONFIG, "is_agree_agreement", false);
    }

    public static void setUserCount(int userCount) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "user_count", userCount);
    }

    public static int getUserCount() {
        return PreferenceHelper.readInt(context, FILE_SDK_CONFIG, "user_count", 10);
    }

    public static void setCanNotGoToBox(int canNotGoToBox) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "can_not_go_to_box", canNotGoToBox);
    }

    /**
     * Blocked if the stored flag is any non-zero value or if CryptoUtil reports the box disabled.
     * Either source alone is enough.
     */
    public static boolean isBoxBlocked() {
        return PreferenceHelper.readInt(context, FILE_SDK_CONFIG, "can_not_go_to_box", 0) != 0
                || CryptoUtil.isBoxDisabled();
    }

    public static void setHeartbeat(long seconds) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "heartbeat", seconds);
    }

    /**
     * Enforces a floor of 30 seconds. A stored 10 becomes 30, a stored 60 stays 60, and a missing
     * value defaults to 30.
     */
    public static long getHeartbeat() {
        long heartbeat = PreferenceHelper.readLong(context, FILE_SDK_CONFIG, "heartbeat", 30);
        return heartbeat >= 30 ? heartbeat : 30;
    }

    public static void setNoticeId(int noticeId) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "notice_id", noticeId);
    }

    public static int getNoticeId() {
        return PreferenceHelper.readInt(context, FILE_SDK_CONFIG, "notice_id");
    }

    public static void setCountryCode(String countryCode) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "country_code", countryCode);
    }

    public static String getCountryCode() {
        return PreferenceHelper.readString(context, FILE_SDK_CONFIG, "country_code", "86");
    }

    public static void setPhoneCode(String phoneCode) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "phone_code", phoneCode);
    }

    public static String getPhoneCode() {
        return PreferenceHelper.readString(context, FILE_SDK_CONFIG, "phone_code");
    }

    public static void setUsername(String username) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "username", username);
    }

    public static String getUsername() {
        return PreferenceHelper.readString(context, FILE_SDK_CONFIG, "username");
    }

    /**
     * Null or empty input is ignored rather than cleared, so any earlier stored password stays in
     * place. Only the CryptoUtil-encrypted form is written.
     */
    public static void setPassword(String password) {
        if (!TextUtils.isEmpty(password)) {
            password = CryptoUtil.encrypt(password);
            PreferenceHelper.write(context, FILE_SDK_CONFIG, "pwd", password);
        }
    }

    /**
     * Returns an empty string when nothing is stored. If decryption yields an empty result, the
     * stored entry is removed so later calls skip decryption and go straight to the empty branch.
     */
    public static String getPassword() {
        String password = PreferenceHelper.readString(context, FILE_SDK_CONFIG, "pwd");
        if (!TextUtils.isEmpty(password)) {
            password = CryptoUtil.decrypt(password);
            if (TextUtils.isEmpty(password)) {
                PreferenceHelper.remove(context, FILE_SDK_CONFIG, "pwd");
            }
        } else {
            password = "";
        }
        return password;
    }

    /**
     * Like setPassword, an empty token leaves the previous one in place.
     */
    public static void setAuthToken(String authToken) {
        if (!TextUtils.isEmpty(authToken)) {
            authToken = CryptoUtil.encrypt(authToken);
            PreferenceHelper.write(context, FILE_SDK_CONFIG, "auth_token", authToken);
        }
    }

    /**
     * Mirrors getPassword: decrypts the stored value and drops the key when decryption produces
     * nothing.
     */
    public static String getAuthToken() {
        String authToken = PreferenceHelper.readString(context, FILE_SDK_CONFIG, "auth_token", "");
        if (!TextUtils.isEmpty(authToken)) {
            authToken = CryptoUtil.decrypt(authToken);
            if (TextUtils.isEmpty(authToken)) {
                PreferenceHelper.remove(context, FILE_SDK_CONFIG, "auth_token");
            }
        } else {
            authToken = "";
        }
        return authToken;
    }

    public static void setLoginType(int loginType) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "login_type", loginType);
    }

    public static int getLoginType() {
        return PreferenceHelper.readInt(context, FILE_SDK_CONFIG, "login_type", -1);
    }

    public static void setLoginPhone(String loginPhone) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "login_phone", loginPhone);
    }

    public static String getLoginPhone() {
        return PreferenceHelper.readString(context, FILE_SDK_CONFIG, "login_phone");
    }

    /**
     * The S1 and S2 phone entries are separate keys with no link to login_phone or to each other.
     */
    public static void setLoginPhoneS1(String loginPhone) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "login_phone_s1", loginPhone);
    }

    public static String getLoginPhoneS1() {
        return PreferenceHelper.readString(context, FILE_SDK_CONFIG, "login_phone_s1");
    }

    public static void setLoginPhoneS2(String loginPhone) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "login_phone_s2", loginPhone);
    }

    public static String getLoginPhoneS2() {
        return PreferenceHelper.readString(context, FILE_SDK_CONFIG, "login_phone_s2");
    }

    /**
     * Stores the inverse of the argument, so the preference holds "show" rather than "disabled".
     * The matching should-show reader defaults to true when no value was ever written. The three
     * methods that follow use the same inverted scheme.
     */
    public static void disableSmat(boolean disable) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "s_m_a_t", !disable);
    }

    public static boolean shouldShowSmat() {
        return PreferenceHelper.readBoolean(context, FILE_SDK_CONFIG, "s_m_a_t", true);
    }

    public static void disableFloatTip(boolean disable) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "show_hide_float_tip", !disable);
    }

    public static boolean shouldShowFloatTip() {
        return PreferenceHelper.readBoolean(context, FILE_SDK_CONFIG, "show_hide_float_tip", true);
    }

    public static void disableCouponTip(boolean disable) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "show_coupon_tip", !disable);
    }

    public static boolean shouldShowCouponTip() {
        return PreferenceHelper.readBoolean(context, FILE_SDK_CONFIG, "show_coupon_tip", true);
    }

    public static void disableFullscreenOpen(boolean disable) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "show_to_open_fullscreen", !disable);
    }

    public static boolean shouldOpenFullscreen() {
        return PreferenceHelper.readBoolean(context, FILE_SDK_CONFIG, "show_to_open_fullscreen", true);
    }

    public static void setAutoLogin(boolean autoLogin) {
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "auto_login", autoLogin);
    }

    public static boolean isAutoLogin() {
        return PreferenceHelper.readBoolean(context, FILE_SDK_CONFIG, "auto_login", false);
    }

    /**
     * Reads the cached address first and only asks DeviceInfo when the cache is empty, then
     * persists the result. If DeviceInfo returns an empty value, the lookup is retried on the next
     * call.
     */
    public static String getMacAddress() {
        Context application = GameSDK.defaultSDK().getContext();
        String macAdress = PreferenceHelper.readString(application, FILE_SDK_CONFIG, "mac_address", null);
        if (TextUtils.isEmpty(macAdress)) {
            macAdress = DeviceInfo.getMacAddress(application);
            PreferenceHelper.write(application, FILE_SDK_CONFIG, "mac_address", macAdress);
        }
        return macAdress;
    }

    /**
     * Generates a UUID once and persists it, so later calls return the same value until the
     * preference is cleared. An empty result from createUuid is regenerated on the next call.
     */
    public static String getUuid() {
        Context application = GameSDK.defaultSDK().getContext();
        String uuid = PreferenceHelper.readString(application, FILE_SDK_CONFIG, "uuid", null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = DeviceInfo.createUuid(application);
            PreferenceHelper.write(application, FILE_SDK_CONFIG, "uuid", uuid);
        }
        return uuid;
    }

    public static void setRsaKey(String key) {
        AppLogger.debug("save publish key", key);
        PreferenceHelper.write(context, FILE_SDK_CONFIG, "rsa", key);
    }

    /**
     * Returns null when no key has been saved, because null is the explicit default.
     */
    public static String getRsaKey() {
        String key = PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), FILE_SDK_CONFIG, "rsa", null);
        AppLogger.debug("get publish key", key);

        return key;
    }

    // Returns true on the first of every three logins
    public static boolean countLogin() {
        // The stored counter cycles 0, 1, 2, 0. Trace from an empty store: the first call reads 0
        // and writes 1 (true), the second reads 1 and writes 2 (false), the third reads 2,
        // computes 3 and writes 0 (false), and the fourth reads 0 again (true).
        String key = "login_count";
        int count = PreferenceHelper.readInt(context, FILE_SDK_CONFIG, key, 0);
        boolean isFirst = count == 0;
        count = count + 1;
        PreferenceHelper.write(context, FILE_SDK_CONFIG, key, (count < 3 ? count : 0));
        return isFirst;
    }

    /**
     * Caches the first non-null result on the instance. If SDKUtil returns null, every later call
     * asks again.
     */
    public Version getUpdateLibVersion() {
        if (updateLibVersion == null) {
            updateLibVersion = SDKUtil.getUpdateLibVersion(context);
        }
        return updateLibVersion;
    }

    /**
     * A null response does nothing. Fields are assigned in the order written, so if any lookup
     * throws, the exception is only logged. Fields assigned before the failure keep their new
     * values, and all later ones, recordTime included, keep their old ones.
     */
    public static void applyConfig(ApiResponse data) {
        try {
            if (data != null) {
                JSONObject config = data.getJSONObject("config");

                // Values from the nested config object use org.json opt methods, which fall back
                // to false, an empty string, 0, or the given default 2 instead of throwing when a
                // key is absent.
                instance.enableSpeedup = config.optBoolean("enable_speedup");
                instance.state = config.optString("state");
                instance.firstTime = config.optLong("first_time");
                instance.requireBind = config.optInt("require_bind", 2);

                instance.gameId = data.getString("game_id");
                // illegal and quickReg are true only for the exact integer 1; any other value
                // gives false.
                instance.illegal = data.getInt("illegal") == 1;
                instance.quickReg = data.getInt("quick_reg") == 1;
                instance.accessTrackingIo = data.getBoolean("access_tracking_io", false);

                instance.ptbUrl = data.getString("ptb_url");
                // goldUrl is private with no getter here, so this assignment is its only use in
                // this class.
                instance.goldUrl = data.getString("gold_url");
                instance.svipUrl = data.getString("svip_url");
                instance.cwkUrl = data.getString("cwk_url");
                instance.moreUrl = data.getString("more_url");
                instance.recycleUrl = data.getString("recycle_url");
                instance.kefuUrl = data.getString("kefu_url");
                instance.feedbackUrl = data.getString("feedback_url");
                // recordTime comes from the nested config object even though it is assigned after
                // the top-level URL fields. A failure in any URL lookup therefore also leaves
                // recordTime unchanged.
                instance.recordTime = config.optLong("record_time");
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
