// Stand-in for Play Billing Library 3 (not served here): one entry of the purchase history.
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
    private final String sku;
    private final String purchaseToken;
    private final long purchaseTime;

    PurchaseHistoryRecord(String sku, String purchaseToken, long purchaseTime) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * Prints the three fields, unlike the Play Billing class, whose toString prints the original
     * purchase JSON.
     */
    @Override
    public String toString() {
        return "PurchaseHistoryRecord: sku=" + sku + ", purchaseToken=" + purchaseToken
                + ", purchaseTime=" + purchaseTime;
    }
}
