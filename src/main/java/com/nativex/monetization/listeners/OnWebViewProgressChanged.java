/*
 * Relays a WebView and its new loading progress value.
 */
package com.nativex.monetization.listeners;

import android.webkit.WebView;

public interface OnWebViewProgressChanged
{
    public void progressChanged(WebView view, int newProgress);
}
