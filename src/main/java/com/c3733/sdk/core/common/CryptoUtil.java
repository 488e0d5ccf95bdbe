package com.c3733.sdk.core.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.SdkConfigStore;
import com.c3733.sdk.core.data.AccountManager;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small static helpers: messages, text checks, dates, and the ciphers of replies and stored
 * secrets (AES/CBC, RSA with the server's public key).
 */
public final class CryptoUtil {

    private static final String AES = "AES/CBC/PKCS5Padding";

    private CryptoUtil() {
    }

    /**
     * Shows a short toast; null or empty text shows nothing. Callable from any thread.
     */
    public static void showToast(final String message) {
        final Context context = GameSDK.defaultSDK().getContext();
        if (isEmpty(message) || context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isLogin() {
        return !isEmpty(AccountManager.getInstance().userName);
    }

    /**
     * The broadcast action that refreshes the coupon lists.
     */
    public static String getActionName(Context context) {
        return context.getPackageName() + ".action.COUPON_REFRESH";
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * A file-safe name: the hex MD5 of the text.
     */
    public static String encodeName(String name) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(name.getBytes("UTF-8")));
        } catch (Exception e) {
            return String.valueOf(name.hashCode());
        }
    }

    /**
     * Decrypts base64 data that the server encrypted with its private RSA key.
     */
    public static byte[] rsaDecrypt(String data, String rsaKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
    }

    public static String aesDecrypt(String data, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }

    /**
     * The box is closed to an illegal game (the server's "illegal" setting).
     */
    public static boolean isBoxDisabled() {
        return SdkConfigStore.getInstance().illegal;
    }

    /**
     * Encrypts a secret for the settings file with a key made from the device's UUID setting; a
     * random iv leads the base64 text. Returns "" on failure.
     */
    public static String encrypt(String text) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.ENCRYPT_MODE, storeKey(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes("UTF-8"));
            byte[] all = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, all, 16, body.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reverses encrypt; "" when the text can't be read (another device's key, damaged text).
     */
    public static String decrypt(String text) {
        try {
            byte[] all = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.DECRYPT_MODE, storeKey(), new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKeySpec storeKey() throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(SdkConfigStore.getUuid()).getBytes("UTF-8"));
        return new SecretKeySpec(hash, 0, 16, "AES");
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

}
