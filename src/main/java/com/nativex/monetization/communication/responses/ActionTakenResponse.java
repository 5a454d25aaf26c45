/*
 * Empty response type for an action-taken call, adding nothing to Response.
 */
package com.nativex.monetization.communication.responses;

import com.nativex.common.Response;

public class ActionTakenResponse extends Response {

}
