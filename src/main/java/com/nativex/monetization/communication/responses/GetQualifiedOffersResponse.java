/*
 * Response type for a qualified offers call, adding nothing to Response.
 */
package com.nativex.monetization.communication.responses;

import com.nativex.common.Response;

public class GetQualifiedOffersResponse extends Response {

}
