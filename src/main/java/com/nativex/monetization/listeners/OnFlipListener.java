/*
 * Callback with the position and View of a flipped item.
 */
package com.nativex.monetization.listeners;

import android.view.View;

public interface OnFlipListener
{
    public void onFlip(int position, View flippedView);
}
