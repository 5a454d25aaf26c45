/*
 * Contract for holding the current Activity and opening the SDK's screens: offerwall, offer
 * description, reward history, video offer, and the market page for a given store ID.
 */
package com.nativex.monetization.interfaces;

import android.app.Activity;
import android.content.Context;

public interface IActivityManager
{
    public void setActivity(Activity activity);
    public Activity getActivity();
    public void releaseActivity();
    public void startComplexVideoOfferActivity(String url, String offerId);
    public void startOfferDescriptionActivity();
    public void startOfferwallActivity(Activity activity);
    public void startRewardHistoryActivity();
    public void moveToMarket(Context context, String googlePlayID);
}
