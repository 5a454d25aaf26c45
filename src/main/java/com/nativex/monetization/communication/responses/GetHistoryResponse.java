package com.nativex.monetization.communication.responses;

import com.nativex.common.Response;

/**
 * GetHistory response
 *
 * @exclude
 */
public class GetHistoryResponse extends Response {

}
