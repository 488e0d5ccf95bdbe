/*
 * Unwraps encrypted replies before handing them to the wrapped callback. Code 2 has its data
 * decrypted with ApiClient's default scheme. Code 3 uses AES with this request's key and iv, or
 * with a key and iv sent in the reply and unwrapped with the stored RSA key. Either way the reply
 * is rewritten to code 1 with data parsed as JSON; other codes pass through as they came.
 */
package com.c3733.sdk.core.network;

import android.text.TextUtils;

import com.c3733.sdk.core.SdkConfigStore;
import com.c3733.sdk.core.common.CryptoUtil;
import com.c3733.sdk.core.util.ApiResponse;
import com.c3733.sdk.core.util.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

final class DecryptCallback extends HttpCallback {

    private HttpCallback callback;

    private byte[] key;

    private byte[] iv;

    DecryptCallback(byte[] key, byte[] iv, HttpCallback callback) {
        this.key = key;
        this.iv = iv;
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }

    @Override
    public final void onSuccess(String content) {
        // The reply handed on; the callback gets it after the try, so that its own errors are no
        // failure of this request.
        String result = content;
        try {

            JSONObject json = new JSONObject(content);
            // Missing or null fields fall back to 0 or an empty string.
            int code = json.isNull("code") ? 0 : json.optInt("code");
            String data = json.isNull("data") ? "" : json.optString("data");
            String wrappedKey = json.isNull("key") ? "" : json.optString("key");
            String wrappedIv = json.isNull("iv") ? "" : json.optString("iv");

            if ((code == 2) || (code == 3)) {
                json.remove("code");
                json.put("code", 1);
                json.remove("data");

                String str;
                if (code == 2) {
                    str = ApiClient.decryptDefault(data);
                } else {
                    byte[] aeskey = this.key;
                    byte[] aesiv = this.iv;

                    // Both wrapped values must be present to replace the request's own key and iv.
                    if (!TextUtils.isEmpty(wrappedKey) && !TextUtils.isEmpty(wrappedIv)) {
                        aeskey = CryptoUtil.rsaDecrypt(wrappedKey, SdkConfigStore.getRsaKey());
                        aesiv = CryptoUtil.rsaDecrypt(wrappedIv, SdkConfigStore.getRsaKey());
                    }
                    str = CryptoUtil.aesDecrypt(data, aeskey, aesiv);
                }
                // Decrypted text starting with "{" becomes an object, and anything else must parse
                // as an array, e.g. "[1,2]".
                if (str.startsWith("{")) {
                    json.put("data", new JSONObject(str));
                } else {
                    json.put("data", new JSONArray(str));
                }

                result = json.toString();
                AppLogger.log(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse or decryption errors become failure -1, and the wrapped onSuccess is skipped.
            onFailure(-1, e.getMessage());
            return;
        } catch (Throwable e) {
            e.printStackTrace();
            // Errors that are not Exceptions are only printed, so no callback hears of this reply.
            return;
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

}
