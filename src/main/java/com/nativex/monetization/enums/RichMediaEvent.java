package com.nativex.monetization.enums;

/**
 * What a rich-media ad did, after the commands MRAIDHandler knows.
 */
public enum RichMediaEvent {
	OPEN, CLOSE, EXPAND, RESIZE, PLAY_VIDEO
}
