package com.nativex.monetization.communication.responses;

import com.nativex.common.Response;

/**
 * Response received on the CTA offer click save call
 *
 * @exclude
 */
public class CTAOfferClickResponse extends Response {

}
