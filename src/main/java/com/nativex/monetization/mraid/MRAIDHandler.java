/*
 * Handler on the Android message queue that defines MRAID action codes 200 to 208 for
 * Message.what.
 */
package com.nativex.monetization.mraid;

import android.os.Handler;
import android.os.Message;

public class MRAIDHandler extends Handler {
    /**
     * The codes run contiguously from 200, one per action.
     */
    public static final int MSG_OPEN = 200;
    public static final int MSG_CLOSE = 201;
    public static final int MSG_EXPAND = 202;
    public static final int MSG_SET_EXPANDED_PROPERTIES = 203;
    public static final int MSG_SET_ORIENTATION_PROPERTIES = 204;
    public static final int MSG_SET_RESIZE_PROPERTIES = 205;
    public static final int MSG_PLAY_VIDEO = 206;
    public static final int MSG_RESIZE = 207;
    public static final int MSG_LOG = 208;

    public void handleMessage(Message msg) {
        // No case is listed, so every message falls to default and does nothing.
        switch (msg.what) {
        default:
            break;
        }
    }

}
