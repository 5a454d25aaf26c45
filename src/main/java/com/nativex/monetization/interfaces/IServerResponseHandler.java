/*
 * Contract for processing server responses, one handler per call type, each taking the Response
 * plus whatever context, listener or offer data that call needs to finish. handleGetDeviceBalance
 * alone returns a boolean; the other handlers return nothing. The currency handlers also receive a
 * CurrencyListenerBase and a showMessages flag, the CTA handlers receive their own completion
 * listeners, and the click handlers receive the offer with its position or rank.
 */
package com.nativex.monetization.interfaces;

import android.content.Context;

import com.nativex.common.OnTaskCompletedListener;
import com.nativex.common.Response;
import com.nativex.monetization.business.GetDeviceBalanceResponseData;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.listeners.CurrencyListenerBase;
import com.nativex.monetization.listeners.OnGetCTAOffersCompletedListener;

public interface IServerResponseHandler
{
    void handleCreateSession(final Response response);
    void handleEndSession(final Response response);
    void handleActionTaken(final Response response, final Context context);

    boolean handleGetDeviceBalance(final Response response, final Context context, final CurrencyListenerBase callback, boolean showMessages);
    /**
     * Besides the listener and flag, redeem handling receives a GetDeviceBalanceResponseData
     * object.
     */
    void handleRedeemCurrency(final Response response, final Context context, final CurrencyListenerBase callback, final GetDeviceBalanceResponseData balanceData, boolean showMessages);
    void handleGetHistory(final Response response);

    void handleGetQualifiedOffers(final Response response, final Context context);
    void handleGetFeaturedOffer(final Response response, final Context context);
    void handleGetFeaturedOfferBanner(final Response response);
    /**
     * Context comes first here, unlike the earlier handlers, which take the Response first.
     */
    void handleSaveOfferClick(Context context, final Response response, final OfferBasic offer, Integer offerPosition);
    /**
     * Non-reward clicks pass a rank before the offer, whereas handleSaveOfferClick passes the
     * offer before its position.
     */
    void handleNonRewardSaveOfferClick(Context context, final Response response, final Integer rank, final OfferBasic offer);

    /**
     * CTA offers are handed on through OnGetCTAOffersCompletedListener as a success flag plus a
     * list.
     */
    void handleGetCTAOffers(final Response response, final OnGetCTAOffersCompletedListener callback);
    void handleCTAOfferClick(final Response response, final OnTaskCompletedListener callback);

    void handleNonRewardFeaturedOfferResponse(Context context, Response response);
}
