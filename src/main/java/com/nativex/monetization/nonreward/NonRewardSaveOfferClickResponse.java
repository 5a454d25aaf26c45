package com.nativex.monetization.nonreward;

import com.nativex.common.Response;

/**
 * The purpose of this class is to represent server response to saving an offer click.
 * 
 */
public class NonRewardSaveOfferClickResponse extends Response{
	
	
}
