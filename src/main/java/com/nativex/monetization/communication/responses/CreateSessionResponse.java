package com.nativex.monetization.communication.responses;

import com.nativex.common.Response;

/**
 * Create session response
 *
 * @exclude
 */
public class CreateSessionResponse extends Response {

}
