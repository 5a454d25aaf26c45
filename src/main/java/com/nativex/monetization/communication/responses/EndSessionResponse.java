package com.nativex.monetization.communication.responses;

import com.nativex.common.Response;

/**
 * End session response
 *
 * @exclude
 */
public class EndSessionResponse extends Response {

}
