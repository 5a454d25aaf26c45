package com.nativex.monetization.communication.responses;

import com.nativex.common.Response;

/**
 * Response received on the get offer call
 *
 * @exclude
 */
public class GetCTAOffersResponse extends Response {

}
