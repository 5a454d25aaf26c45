/*
 * Response type for a device balance call, adding nothing to Response.
 */
package com.nativex.monetization.communication.responses;

import com.nativex.common.Response;

public class GetDeviceBalanceResponse extends Response {

}
