/*
 * Empty class with no members and no superclass besides Object.
 */
package com.nativex.monetization.communication.responses;

public class AppWasRunV2Response {
}
