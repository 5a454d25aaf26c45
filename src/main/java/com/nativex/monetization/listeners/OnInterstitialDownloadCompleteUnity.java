/*
 * Adds a callback receiving the Interstitial itself, beside the inherited success-only one.
 */
package com.nativex.monetization.listeners;

import com.nativex.monetization.nonreward.Interstitial;

public interface OnInterstitialDownloadCompleteUnity extends OnInterstitialDownloadComplete
{
    public void downloadCompleteUnity(Interstitial interstitial);    
}
