/*
 * Records the account type and activity of the latest addAccount call in static fields, then hands
 * the call on to ShadowAccountManager so the caller still gets its future.
 */
package com.galdador.android.oobe;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/** Stands in for the account service: records what it was asked to add, and for which activity. */
@Implements(AccountManager.class)
public class RecordingAccountManager extends ShadowAccountManager {
    /**
     * These hold the last call's values until the next call, across tests too.
     */
    static String accountType;
    static Activity activity;

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType,
            String[] requiredFeatures, Bundle addAccountOptions, Activity activity,
            AccountManagerCallback<Bundle> callback, Handler handler) {
        RecordingAccountManager.accountType = accountType;
        RecordingAccountManager.activity = activity;
        // Delegating keeps the shadow's own handling of the returned future and callback.
        return super.addAccount(accountType, authTokenType, requiredFeatures, addAccountOptions,
                activity, callback, handler);
    }
}
