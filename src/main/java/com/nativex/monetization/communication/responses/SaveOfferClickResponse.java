package com.nativex.monetization.communication.responses;

import com.nativex.common.Response;

/**
 * Save offer response
 *
 * @exclude
 */
public class SaveOfferClickResponse extends Response {

}
