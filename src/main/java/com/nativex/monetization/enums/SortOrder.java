/*
 * Lists offer sort orders, each with an integer value exposed by getSortOrderValue and a display
 * label from its own toString override.
 */
package com.nativex.monetization.enums;

public enum SortOrder
{
    DEFAULT(0) {
        @Override
        public String toString() {
            return "Default";
        }
    },
    DISPLAY_NAME(1) {
        @Override
        public String toString() {
            return "Display Name";
        }
    },
    PURCHASE_PRICE(2) {
        @Override
        public String toString() {
            return "Purchase Price";
        }
    },
    DEVICE_PAYOUT(3) {
        @Override
        public String toString() {
            return "Device Payout";
        }
    };

    /**
     * Set explicitly rather than taken from ordinal(), so reordering the constants leaves each
     * value unchanged.
     */
    private int value;

    private SortOrder(int val)
    {
        this.value = val;
    }

    public int getSortOrderValue()
    {
        return this.value;
    }
}
