/*
 * Holds the body of a balance redemption request that Gson writes out, with the session under the
 * key Session and the balance time under BalanceDateTime.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

public class RedeemDeviceBalanceRequestData
{
    @SerializedName("Session")
    private Session session;

    /**
     * Kept as a string, so Gson sends whatever format the caller set, unchanged.
     */
    @SerializedName("BalanceDateTime")
    private String balanceDateTime;

    public RedeemDeviceBalanceRequestData()
    {

    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public String getBalanceDateTime() {
        return balanceDateTime;
    }

    public void setBalanceDateTime(String balanceDateTime) {
        this.balanceDateTime = balanceDateTime;
    }
}
