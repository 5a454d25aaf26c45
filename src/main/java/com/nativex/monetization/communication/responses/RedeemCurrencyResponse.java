/*
 * Response type for a currency redeem call, adding nothing to Response.
 */
package com.nativex.monetization.communication.responses;

import com.nativex.common.Response;

public class RedeemCurrencyResponse extends Response {

}
