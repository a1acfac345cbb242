/*
 * Stand-in for the billing wrapper's purchase record (billing services are not rebuilt): a view of
 * a real billing Purchase.
 */
package com.yifants.sdk.purchase;

import com.android.billingclient.api.Purchase;

public class GooglePurchase {
    private final Purchase purchase;

    GooglePurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    public String getProductId() {
        return purchase.getSkus().get(0);
    }

    public int getPurchaseState() {
        return purchase.getPurchaseState();
    }
}
