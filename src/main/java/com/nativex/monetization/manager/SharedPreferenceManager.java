/*
 * Persists session, balance, selected-currency and interstitial data in the app's private
 * SharedPreferences file named by sharedPrefsIdentifier. The SharedPreferences handle is static,
 * so all instances share it: the first constructor opens it and later ones reuse it. Each store
 * method commits synchronously and ignores the result of commit; load methods return null, or an
 * empty string for the currency name, when a key is absent. release drops the handle and the
 * advertiser-side manager, so a new instance must be constructed before further use.
 */
package com.nativex.monetization.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.nativex.common.Log;

/**
 * This class saves data to the SharedPreferences object so it is available even after
 * the host Activity is killed.
 *
 */
public class SharedPreferenceManager {

    /**
     * Name of the preferences file; changing it or any key below leaves values saved under the old
     * name unread.
     */
    public static final String sharedPrefsIdentifier = "com.nativex.monetization";

    public static final String AVAILABLE_BALANCE_RESPONSE = "AvailableBalanceResponse";
    public static final String PREVIOUS_SESSION_END_TIME = "PreviousSessionEndTime";
    public static final String PREVIOUS_SESSION_ID = "PreviousSessionId";
    public static final String SELECTED_CURRENCY_NAME = "SelectedCurrencyName";
    public static final String CACHED_REDEEM_BALANCE = "CahcedRedeemBalance";
    public static final String CACHED_GET_BALANCES = "CachedGetBalances";
    public static final String PREF_INTERSTITIAL_URL = "InterstitialUrl";
    public static final String PREF_INTERSTITIAL_BODY = "InterstitialBody";

    /**
     * Shared by all instances; null until an instance is constructed and again after release.
     */
    private static SharedPreferences sharedPreferences;

    public SharedPreferenceManager() {
        this(null);
    }

    /**
     * A null context falls back to the MonetizationSharedDataManager context. Once the handle
     * exists, a different context here has no effect on it, but the advertiser manager is
     * initialized again on every construction.
     */
    public SharedPreferenceManager(Context context) {
        if (context == null) {
            context = MonetizationSharedDataManager.getContext();
        }

        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(
                    sharedPrefsIdentifier, Context.MODE_PRIVATE);
        }

        com.nativex.advertiser.SharedPreferenceManager.initialize(context);

    }

    public void storePreviousSessionId(long previousSessionId) {
        sharedPreferences.edit().putLong(PREVIOUS_SESSION_ID, previousSessionId).commit();
    }

    public long getPreviousSessionId() {
        return sharedPreferences.getLong(PREVIOUS_SESSION_ID, -1);
    }

    public void storeAvailableBalanceResponse(String availableBalanceResponse) {
        sharedPreferences.edit().putString(AVAILABLE_BALANCE_RESPONSE, availableBalanceResponse).commit();
    }

    public String getAvailableBalanceResponse() {
        return sharedPreferences.getString(AVAILABLE_BALANCE_RESPONSE, null);
    }

    /**
     * The value is stored bare; getPreviousSessionEndTime adds the wrapper when reading.
     */
    public void storePreviousSessionEndTime(String utcDateTime) {
        sharedPreferences.edit().putString(PREVIOUS_SESSION_END_TIME, utcDateTime).commit();
    }

    /**
     * Wraps the stored value, so "123" becomes "/Date(123)/"; returns null when nothing was
     * stored.
     */
    public String getPreviousSessionEndTime() {
        String utcAsString = sharedPreferences.getString(PREVIOUS_SESSION_END_TIME, null);
        if (utcAsString!=null) {
            utcAsString = "/Date(" + utcAsString + ")/";
        }
        return utcAsString;
    }

    /**
     * True exactly when an end time has been stored.
     */
    public boolean hasPreviousSessionEndTime() {
        if (getPreviousSessionEndTime() != null) {
            return true;
        } else {
            return false;
        }
    }

    public void clearStoredDeviceBalance() {
        sharedPreferences.edit().remove(AVAILABLE_BALANCE_RESPONSE).commit();
    }

    /**
     * Returns an empty string when nothing is stored; hasSelectedCurrencyName tells absence apart
     * from a stored value.
     */
    public String getSelectedCurrencyName() {
        return sharedPreferences.getString(SELECTED_CURRENCY_NAME, "");
    }

    public void storeSelectedCurrencyName(String currencyName) {
        sharedPreferences.edit().putString(SELECTED_CURRENCY_NAME, currencyName).commit();
    }

    public void clearSelectedCurrencyName() {
        sharedPreferences.edit().remove(SELECTED_CURRENCY_NAME).commit();
    }

    public boolean hasSelectedCurrencyName() {
        String currency = sharedPreferences.getString(SELECTED_CURRENCY_NAME, null);

        if (currency != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null response removes the cached value instead of storing null.
     */
    public void storeRedeemBalance(String redeemBalanceResponse) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (redeemBalanceResponse == null) {
            editor.remove(CACHED_REDEEM_BALANCE);
        } else {
            editor.putString(CACHED_REDEEM_BALANCE, redeemBalanceResponse);
        }

        editor.commit();
    }

    public String loadRedeemBalance() {
        return sharedPreferences.getString(CACHED_REDEEM_BALANCE, null);
    }

    /**
     * A null value removes the cached balances, as in storeRedeemBalance.
     */
    public void storeBalances(String balances) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (balances == null) {
            editor.remove(CACHED_GET_BALANCES);
        } else {
            editor.putString(CACHED_GET_BALANCES, balances);
        }

        editor.commit();
    }

    public String loadBalances() {
        return sharedPreferences.getString(CACHED_GET_BALANCES, null);
    }


    /**
     * True once an instance has been constructed and release has not been called since.
     */
    public static boolean isInitialized() {
        return sharedPreferences != null;
    }

    /**
     * Both values go into one commit, so the pair is saved together; any exception, such as an
     * unset handle, is logged and swallowed.
     */
    public void storeInterstitial(String url, String body) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(PREF_INTERSTITIAL_BODY, body);
            editor.putString(PREF_INTERSTITIAL_URL, url);
            editor.commit();
        } catch (Exception e) {
            Log.e("SharedPreferenceManager: Exception caught while storing interstitial data.");
        }
    }

    /**
     * Returns null both for a missing key and on any exception.
     */
    public String loadInterstitialBody() {
        try {
            return sharedPreferences.getString(PREF_INTERSTITIAL_BODY, null);
        } catch (Exception e) {
            Log.e("SharedPreferenceManager: Exception caught while loading interstitial body", e);
        }
        return null;
    }

    public String loadInterstitialUrl() {
        try {
            return sharedPreferences.getString(PREF_INTERSTITIAL_URL, null);
        } catch (Exception e) {
            Log.e("SharedPreferenceManager: Exception caught while loading interstitial url", e);
        }
        return null;
    }

    public void clearInterstitialData() {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(PREF_INTERSTITIAL_BODY);
            editor.remove(PREF_INTERSTITIAL_URL);
            editor.commit();
        } catch (Exception e) {
            Log.e("SharedPreferenceManager: Exception caught while clearing interstitial data", e);
        }
    }

    /**
     * Static, so it drops the handle for every instance; methods without a try block throw if
     * called before a new instance is constructed.
     */
    public static void release() {
        sharedPreferences = null;
        com.nativex.advertiser.SharedPreferenceManager.release();
    }

}
