/*
 * Response type for an MRAID video call, adding nothing to Response.
 */
package com.nativex.monetization.communication.responses;

import com.nativex.common.Response;

public class TrackMRAIDVideoResponse extends Response {

}
