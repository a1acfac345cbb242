/*
 * Stand-in for the billing wrapper's purchase verification (its server can't be had): a purchase
 * verifies when the store holds it as paid (GoogleBillingUtil), and the answer comes on the main
 * looper.
 */
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

public class VerifyPurchaseUtil {
    private OnVerifyPurchaseListener listener;

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase purchase);

        void onVerifyError(int responseCode, GooglePurchase purchase);
    }

    public static VerifyPurchaseUtil getInstance() {
        return new VerifyPurchaseUtil();
    }

    public VerifyPurchaseUtil setMaxVerifyTime(int times) {
        // The stand-in answers at once and never retries.
        return this;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        this.listener = listener;
        return this;
    }

    public VerifyPurchaseUtil build(Activity activity) {
        return this;
    }

    public void verifyPurchase(int responseCode, Purchase purchase) {
        verifyPurchase(responseCode, purchase, "");
    }

    public void verifyPurchase(final int responseCode, final Purchase purchase, String payload) {
        final GooglePurchase checked = new GooglePurchase(purchase);
        final boolean paid = GoogleBillingUtil.isPaid(purchase.getPurchaseToken());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) { listener.onVerifyFinish(checked); } else { listener.onVerifyError(responseCode, checked); }
        });
    }
}
