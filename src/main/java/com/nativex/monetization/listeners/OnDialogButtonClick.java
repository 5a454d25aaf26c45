/*
 * Extends DialogInterface.OnClickListener with button constants whose values match
 * DialogInterface's BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL.
 */
package com.nativex.monetization.listeners;

import android.content.DialogInterface;

public interface OnDialogButtonClick extends DialogInterface.OnClickListener
{
    public static int BUTTON_NEGATIVE = -2;
    public static int BUTTON_POSITIVE = -1;
    public static int BUTTON_NEUTRAL = -3;
}
