/*
 * Response type for an MRAID click call, adding nothing to Response.
 */
package com.nativex.monetization.communication.responses;

import com.nativex.common.Response;

public class TrackMRAIDClickResponse extends Response {

}
