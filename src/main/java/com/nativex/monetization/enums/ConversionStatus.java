/*
 * Maps integer conversion status codes to named states, each also carrying a separate priority
 * number, and turns a code back into its constant with UNKNOWN as the fallback.
 */
package com.nativex.monetization.enums;

public enum ConversionStatus
{
    EXPIRED(3, 2),
    VERIFIED(1, 1),
    PENDING(2, 0),
    UNKNOWN(0, 3);

    private int statusCode = 0;
    private int priority = 0;


    private ConversionStatus(int statusCode, int priority)
    {
        this.statusCode = statusCode;
        this.priority = priority;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    /**
     * Searches values() for the matching code; a null code, or one no constant holds such as 5,
     * yields UNKNOWN rather than null.
     */
    public static ConversionStatus getStatus(Integer code)
    {
        if (code != null)
        {
            for (ConversionStatus status : ConversionStatus.values())
            {
                if (status.getStatusCode() == code)
                {
                    return status;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * Priority is independent of the code: PENDING has code 2 but priority 0, while UNKNOWN has
     * code 0 but priority 3.
     */
    public int getPriority()
    {
        return priority;
    }

    public static int getStatusCount()
    {
        /*
         * Must match the number of values declared above
         */
        return 4;
    }
}
