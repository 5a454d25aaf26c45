package com.nativex.monetization.business;

/**
 * Response of appWasRun v2 request
 * Currently has an empty body
 *
 */
@SuppressWarnings("unused")
public class AppWasRunV2ResponseData {
}
