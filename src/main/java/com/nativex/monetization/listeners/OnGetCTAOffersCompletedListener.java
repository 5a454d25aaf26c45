/*
 * Completion callback for fetching CTA offers, with a success flag and the offer list.
 */
package com.nativex.monetization.listeners;

import com.nativex.monetization.business.CTAOffer;

import java.util.List;

public interface OnGetCTAOffersCompletedListener
{
    public void onCompletion(boolean success, List<CTAOffer> ctaOffers);
}
