/*
 * Callback receiving a banner's View once it is created.
 */
package com.nativex.monetization.listeners;

import android.view.View;

public interface BannerCreated
{
    public void bannerCreated(View view);
}
