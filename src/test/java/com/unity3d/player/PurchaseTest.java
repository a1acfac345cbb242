/*
 * Tests MyPurchaseUtil's price lookup, purchase flows and delivery of owned purchases.
 * PaidPurchases puts a paid purchase into GoogleBillingUtil's static lists, as if the user had
 * paid. Results are read from what Unity receives and what is logged after the main looper runs.
 * The @After clear keeps payments and consumptions from carrying over into the next test.
 */
package com.unity3d.player;

import static com.unity3d.player.TestGame.idle;
import static com.unity3d.player.TestGame.launch;
import static com.unity3d.player.TestGame.logs;
import static com.unity3d.player.TestGame.unity;
import static org.junit.Assert.assertEquals;

import com.yifants.sdk.purchase.PaidPurchases;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Tests append an item number to this prefix; numbers without product details, like 99, stand
     * for unknown products.
     */
    private static final String SKU = "com.belbeno.kucingdressuptimeprincess.free.item";

    @After
    public void forgetPayments() {
        // paid and consumed are static, so without clearing, a payment made in one test would
        // still be owned in the next.
        PaidPurchases.clear();
    }

    @Test
    public void pricesComeFromTheSkuDetailsQueriedAtStart() {
        launch();
        // Prices come from the details queried during launch; an item with no details gives an
        // empty string.
        assertEquals("$0.99", MyPurchaseUtil.getStoreItemPrice(SKU + 9));
        assertEquals("$99.99", MyPurchaseUtil.getStoreItemPrice(SKU + 16));
        assertEquals("", MyPurchaseUtil.getStoreItemPrice(SKU + 99));
    }

    @Test
    public void unpaidPurchasesFailAsCanceledAndUnknownSkusAsError() {
        launch();
        ShadowLog.clear();
        MyPurchaseUtil.purchaseInApp(SKU + 9);
        idle();
        MyPurchaseUtil.purchaseSubs(SKU + 10);
        idle();
        MyPurchaseUtil.purchaseInApp(SKU + 99);
        idle();
        // Unpaid in-app and subscription purchases must fail as canceled, and an unknown product
        // must fail as error.
        assertEquals(List.of("PurchaseFail(canceled)", "PurchaseFail(canceled)", "PurchaseFail(error)"), unity());
    }

    @Test
    public void aPaidPurchaseReachesUnityAndFirebase() throws Exception {
        launch();
        ShadowLog.clear();
        // Calls the finish listener directly with response code 0 and a paid purchase, skipping
        // the purchase flow.
        MyPurchaseUtil.getInstance().onPurchaseFinishedListener.onPurchaseCompleted(0, PaidPurchases.pay(SKU + 9, "t9"));
        assertEquals(List.of("PurchaseSuccess(" + SKU + "9)"), unity());
        assertEquals(List.of("purchase_item9 Bundle[{}]"), logs("FirebaseAnalytics"));
    }

    @Test
    public void anAlreadyOwnedItemIsConsumedAndDelivered() throws Exception {
        launch();
        PaidPurchases.pay(SKU + 11, "t11");
        ShadowLog.clear();
        MyPurchaseUtil.purchaseInApp(SKU + 11);
        idle();
        assertEquals(List.of("PurchaseSuccess(" + SKU + "11)"), unity());
        // The first buy consumed the payment, so this buy finds nothing paid and is canceled.
        MyPurchaseUtil.purchaseInApp(SKU + 11); // consumed: it can be bought again
        idle();
        assertEquals(List.of("PurchaseSuccess(" + SKU + "11)", "PurchaseFail(canceled)"), unity());
    }

    @Test
    public void unconsumedPurchasesFoundAtStartAreConsumedAndDelivered() throws Exception {
        // Paid before launch: the startup query must find it unconsumed, then consume and deliver
        // it with no further call.
        PaidPurchases.pay(SKU + 12, "t12");
        launch();
        assertEquals(List.of("PurchaseSuccess(" + SKU + "12)"), unity());
    }

    /**
     * A purchase paid outside a buy flow must be delivered only when the consume success for its
     * token arrives; the two history queries alone send nothing.
     */
    @Test
    public void aHistoryEntryWhoseTokenIsAwaitedIsDelivered() throws Exception {
        launch();
        PaidPurchases.pay(SKU + 13, "t13");
        ShadowLog.clear();
        MyPurchaseUtil.getInstance().QueryHistoryInApp();
        MyPurchaseUtil.getInstance().queryHistorySubs();
        idle();
        assertEquals(List.of(), unity()); // no token awaited
        MyPurchaseUtil.getInstance().onConsumeSuccess("t13"); // consumed outside a purchase of this run
        idle();
        assertEquals(List.of("PurchaseSuccess(" + SKU + "13)"), unity());
    }
}
