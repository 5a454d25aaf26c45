/*
 * Callback with a RichMediaEvent and a new URL string.
 */
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.RichMediaEvent;

public interface OnRichMediaEvent
{
    public void onEvent(RichMediaEvent richMediaEvent, String newUrl);
}
