/*
 * Callbacks from a web offerwall: send feedback or close it.
 */
package com.nativex.monetization.interfaces;

public interface OnWebOfferwallEvent {
    public void sendFeedback();
    public void closeOfferwall();
}
