/*
 * Result callback carrying an SDKResult plus a boxed offerwall type code.
 */
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.SDKResult;

public interface OnSDKResult
{
    public void onResult(SDKResult sdkResult, Integer offerwallType);
}
