/*
 * Outcome callback with onSuccess or onFailure, carrying no data.
 */
package com.nativex.monetization.listeners;

public interface ProcessCompleteListener
{
    void onSuccess();
    void onFailure();
}
