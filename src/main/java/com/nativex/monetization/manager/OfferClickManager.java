/*
 * Keeps one process-wide flag that briefly blocks offer clicks: disableClick sets it and posts a
 * delayed enable message to the shared Handler, which clears it after 1000 ms, while enableClick
 * clears it at once and drops pending messages.
 */
package com.nativex.monetization.manager;

import android.os.Handler;
import android.os.Message;

public class OfferClickManager {

	private final static long DISABLE_CLICK_DURATION = 1000;
	private static boolean clickDisabled = false;
	private static final int MSG_CLICK_DISABLE = 342423;
	private static final int MSG_CLICK_ENABLE = 42433;

	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CLICK_DISABLE:
				clickDisabled = true;
				break;
			case MSG_CLICK_ENABLE:
				clickDisabled = false;
				break;
			}
		}
	};

	public static boolean isClickEnabled() {
		return !clickDisabled;
	}

	public static boolean isClickDisabled() {
		return clickDisabled;
	}

	public static void disableClick() {
		clickDisabled = true;
		handler.sendEmptyMessageDelayed(MSG_CLICK_ENABLE, DISABLE_CLICK_DURATION);
	}
	
	public static void enableClick() {
		clickDisabled = false;
		handler.removeMessages(MSG_CLICK_DISABLE);
		// Dropping the pending enable message stops an old timer from ending a later disableClick
		// before its full second.
		handler.removeMessages(MSG_CLICK_ENABLE);
	}

}
