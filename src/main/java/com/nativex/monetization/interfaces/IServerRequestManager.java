/*
 * Contract for issuing the SDK's server calls: session start and end, device balance and currency
 * redemption, offer history, featured and qualified offers, offer clicks and action-taken URLs.
 * Most calls come in pairs, one taking an OnTaskCompletedListener and one without it. Currency
 * calls also report through a CurrencyListenerBase, and getQualifiedOffers reports through a
 * ProcessCompleteListener's onSuccess or onFailure.
 */
package com.nativex.monetization.interfaces;

import android.content.Context;

import com.nativex.common.OnTaskCompletedListener;
import com.nativex.monetization.business.GetDeviceBalanceResponseData;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.listeners.CurrencyListenerBase;
import com.nativex.monetization.listeners.ProcessCompleteListener;
import com.nativex.monetization.manager.OfferDownloadParams;

public interface IServerRequestManager
{
    void createSession();
    /**
     * Session creation can carry an SDKResult and a boxed offers count, with or without a
     * completion callback; the no-argument form takes neither.
     */
    void createSession(OnTaskCompletedListener callback, final SDKResult sdkResult, Integer offers);
    void createSession(final SDKResult sdkResult, Integer offers);
    
    /**
     * The isFinal flag exists only on the callback form of endSession.
     */
    void endSession(final OnTaskCompletedListener callback, boolean isFinal);
    void endSession();

    void getHistory(Context context, OnTaskCompletedListener callback);

    /**
     * The balance and redeem calls each have an overload without an OnTaskCompletedListener.
     * showMessages is required in both forms.
     */
    void getDeviceBalance(Context context, CurrencyListenerBase callback, OnTaskCompletedListener customListener, boolean showMessages);
    void getDeviceBalance(Context context, CurrencyListenerBase callback, boolean showMessages);

    void redeemCurrency(GetDeviceBalanceResponseData balanceData, CurrencyListenerBase callback, Context context, OnTaskCompletedListener customListener, boolean showMessages);
    void redeemCurrency(GetDeviceBalanceResponseData balanceData, CurrencyListenerBase callback, Context context, boolean showMessages);

    /**
     * Reports a URL visit; the second overload adds a custom completion callback.
     */
    void actionTaken(String url, Context context);
    void actionTaken(String url, Context context, OnTaskCompletedListener customCallback);

    void getFeaturedOffer(Context context, OnTaskCompletedListener callback);
    void getFeaturedOffer(Context context);

    /**
     * offerPosition is a boxed Integer, so null can be passed; how it is handled rests with the
     * implementation.
     */
    void saveOfferClick(Context context, final OfferBasic offerBasic, Integer offerPosition, OnTaskCompletedListener customListener);
    void saveOfferClick(Context context, final OfferBasic offerBasic, Integer offerPosition);

    /**
     * Only this call takes OfferDownloadParams and a ProcessCompleteListener, with no
     * OnTaskCompletedListener overload.
     */
    void getQualifiedOffers(Context context, OfferDownloadParams downloadParams, ProcessCompleteListener onComplete);

    void executePendingRequests();

    void release();
}
