/*
 * Reply type returned by NonRewardFeaturedOfferRequest.generateResponse; it adds nothing to
 * Response.
 */
package com.nativex.monetization.nonreward;

import com.nativex.common.Response;

public class NonRewardFeaturedOfferResponse extends Response
{
}
