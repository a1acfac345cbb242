package com.yifants.sdk.purchase;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

/** Test code alone: has the billing stand-in hold a paid purchase, as if the user had paid. */
public final class PaidPurchases {
    private PaidPurchases() { }

    public static Purchase pay(String sku, String token) throws JSONException {
        Purchase purchase = new Purchase(new JSONObject().put("productId", sku).put("purchaseToken", token)
                .put("purchaseState", 0).toString(), "");
        GoogleBillingUtil.paid.add(purchase);
        return purchase;
    }

    public static void clear() {
        GoogleBillingUtil.paid.clear();
        GoogleBillingUtil.consumed.clear();
    }
}
