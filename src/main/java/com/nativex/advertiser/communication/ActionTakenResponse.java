/*
 * The response type paired with ActionTakenRequest; it adds nothing to Response.
 */
package com.nativex.advertiser.communication;

import com.nativex.common.Response;

public class ActionTakenResponse extends Response {

    public ActionTakenResponse() {
        super();
    }

}
