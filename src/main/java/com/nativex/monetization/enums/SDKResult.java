/*
 * Defines the three outcomes reported after an SDK action, plus integer action-type codes that
 * getActionName turns into readable labels. valueOf(int) looks a result up by its ordinal.
 */
package com.nativex.monetization.enums;

public enum SDKResult
{
    ACTION_COMPLETE,
    LEAVING_APPLICATION,
    ACTION_FAILED;

    /**
     * Action-type codes read by getActionName; 0 and any value not listed here map to "Invalid
     * action".
     */
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_NATIVE_OFFERWALL = 1;
    public static final int TYPE_WEB_OFFERWALL = 2;
    public static final int TYPE_FEATURED_ALERT = 3;
    public static final int TYPE_FEATURED_BANNER = 4;
    public static final int TYPE_NON_REWARD_WEB_OFFERWALL = 5;
    public static final int TYPE_INTERSTITIAL = 6;
    public static final int TYPE_NON_REWARD_BANNER = 7;
    public static final int TYPE_NON_REWARD_FEATURED_ALERT = 8;
    public static final int TYPE_CURRENCY_DIALOG = 9;
    public static final int TYPE_RATE_APP = 10;
    public static final int TYPE_UPGRADE_APP = 11;
    public static final int TYPE_FEATURED_INTERSTITIAL = 12;

    /**
     * The switch unboxes actionType, so a null argument throws NullPointerException instead of
     * reaching the default branch.
     */
    public static String getActionName(Integer actionType)
    {
        switch (actionType) {
            case TYPE_NATIVE_OFFERWALL:
                return "Native offerwall";
            case TYPE_WEB_OFFERWALL:
                return "Web Offerwall";
            case TYPE_FEATURED_ALERT:
                return "Featured Alert";
            case TYPE_FEATURED_BANNER:
                return "Banner";
            case TYPE_NON_REWARD_WEB_OFFERWALL:
                return "Non-Reward Web Offerwall";
            case TYPE_INTERSTITIAL:
                return "Interstitial";
            case TYPE_NON_REWARD_BANNER:
                return "Non-Reward Banner";
            case TYPE_NON_REWARD_FEATURED_ALERT:
                return "Non-Reward Featured Alert";
            case TYPE_CURRENCY_DIALOG:
                return "Currency Redemption";
            case TYPE_RATE_APP:
                return "Rate app";
            case TYPE_UPGRADE_APP:
                return "Upgrade app";
            case TYPE_FEATURED_INTERSTITIAL:
                return "Featured Interstitial"; 
            default:
                return "Invalid action";
        }
    }

    /**
     * Overloads the built-in valueOf(String) with an ordinal lookup: 0 gives ACTION_COMPLETE and 2
     * gives ACTION_FAILED, while an out-of-range index such as 3 or -1 finds no constant and
     * returns null.
     */
    public static SDKResult valueOf(int index)
    {
        for (int i = 0; i < SDKResult.values().length; i++)
        {
            if (SDKResult.values()[i].ordinal() == index)
            {
                return SDKResult.values()[i];
            }
        }

        return null;
    }
}
