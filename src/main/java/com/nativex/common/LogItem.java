package com.nativex.common;

/**
 * An entry of a response's "Log" list. No field of it is read, so Gson fills nothing in.
 */
public class LogItem {
}
