package com.c3733.sdk.core.data;

import com.c3733.sdk.core.SdkConfigStore;

import org.json.JSONObject;

/**
 * The logged-in account, as the account request returned it.
 */
public final class AccountManager {

    private static final AccountManager instance = new AccountManager();

    public String userName;
    public String token;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * Keeps the account from the reply's data and stores it in the settings.
     */
    public static void saveAccount(JSONObject data) {
        instance.userName = data.optString("userName");
        instance.token = data.optString("token");
        SdkConfigStore.setUsername(instance.userName);
        SdkConfigStore.setAuthToken(instance.token);
    }
}
