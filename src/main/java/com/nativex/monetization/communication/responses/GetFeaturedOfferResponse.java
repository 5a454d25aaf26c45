package com.nativex.monetization.communication.responses;

import com.nativex.common.Response;

/**
 * Response received on the featured get offer call
 *  
 * @exclude
 */
public class GetFeaturedOfferResponse extends Response {

}
