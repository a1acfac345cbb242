/*
 * Stand-in for the billing wrapper library com.yifants.sdk.purchase (billing services are not
 * rebuilt), over the real Purchase and SkuDetails of Google Play Billing 4.0.0. Setup succeeds, the
 * SKU details come from catalog.json beside this file, and the purchases still unconsumed are
 * reported. A purchase of an item the catalog lacks fails with an error, one of an item held
 * unconsumed fails with code 7 (already owned), and any other is cancelled by the user: nothing is
 * ever paid here. What the store holds as paid for this user, `paid`, stays empty; consumed
 * purchases stay in the history. Every answer comes on the main looper, as the real library's.
 */
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/**
 * Keeps one store state in the static paid list and consumed token set, shared by every instance,
 * while each instance (a new one from every getInstance) keeps its own catalog, SKU lists and
 * listeners. Set the listeners before build and before each request, because the answers posted to
 * the main looper call them directly. Only build fills the catalog, so a purchase made before
 * build finds no SKU details and reports an error.
 */
public class GoogleBillingUtil {
    private static final int OK = 0;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    /** The purchases this user has paid for. */
    static final List<Purchase> paid = new ArrayList<>();
    /** Tokens of the paid purchases that have been consumed. */
    static final Set<String> consumed = new HashSet<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, SkuDetails> catalog = new HashMap<>();
    private String[] inAppSKUS = {};
    private String[] subsSKUS = {};
    private OnStartSetupFinishedListener setupListener;
    private OnQueryFinishedListener queryListener;
    private OnQueryUnConsumeOrderListener unConsumeListener;
    private OnPurchaseFinishedListener purchaseListener;
    private OnConsumeFinishedListener consumeListener;
    private OnQueryHistoryQurchaseListener historyListener;
    private OnQueryPurchasesAsyncListener purchasesAsyncListener;

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList);

        void onQueryFail(int responseCode, String skuType, List<SkuDetails> skuDetailsList);

        void onQueryError();
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode, String purchaseToken);

        void onRepeatConsume(String purchaseToken);
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> unConsumePurchases);

        void onQueryUnConsumeFail(int responseCode, String info);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchasesList);
    }

    public interface OnQuerySubValidListener {
        void onQuerySubValidFinish(GooglePurchase purchase);

        void onQuerySubValidFail(String orderId, int responseCode, String message);
    }

    public interface OnQueryPurchasesAsyncListener {
        void onQueryPurchasesAsyncCallback(String code, List<Purchase> list);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int responseCode, Purchase purchase);

        void onPurchasePending(int responseCode, Purchase purchase);

        void onPurchaseCanceled();

        void onPurchaseFailed(int responseCode);

        void onPurchaseError(String msg);
    }

    public static GoogleBillingUtil getInstance() {
        return new GoogleBillingUtil();
    }

    static boolean isPaid(String purchaseToken) {
        for (Purchase purchase : paid) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) { return true; }
        }
        return false;
    }

    public GoogleBillingUtil setDebugAble(boolean debugAble) {
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean autoConsume) {
        // No purchase completes here, so none is left to consume by itself.
        return this;
    }

    public GoogleBillingUtil setAutoVerifyPurchase(VerifyPurchaseUtil verifyPurchaseUtil) {
        // No purchase completes here, so none is left to verify by itself.
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] skus) {
        inAppSKUS = skus;
        return this;
    }

    public GoogleBillingUtil setSubsSKUS(String[] skus) {
        subsSKUS = skus;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        setupListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        queryListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener listener) {
        unConsumeListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        purchaseListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        consumeListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener listener) {
        historyListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryPurchasesAsyncListener(OnQueryPurchasesAsyncListener listener) {
        purchasesAsyncListener = listener;
        return this;
    }

    /** Connects: setup, then the SKU details of the wanted items, then the unconsumed purchases. */
    public GoogleBillingUtil build(Activity activity) {
        try (InputStream in = GoogleBillingUtil.class.getResourceAsStream("catalog.json")) {
            JSONArray items = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < items.length(); i++) {
                SkuDetails details = new SkuDetails(items.getJSONObject(i).toString());
                catalog.put(details.getSku(), details);
            }
        } catch (Exception e) {
            main.post(() -> setupListener.onSetupError());
            return this;
        }
        main.post(() -> {
            setupListener.onSetupSuccess();
            queryListener.onQuerySuccess("inapp", details(inAppSKUS));
            if (subsSKUS.length > 0) { queryListener.onQuerySuccess("subs", details(subsSKUS)); }
            List<GooglePurchase> unConsumed = new ArrayList<>();
            for (Purchase purchase : unconsumed()) { unConsumed.add(new GooglePurchase(purchase)); }
            unConsumeListener.onQueryUnConsumeSuccess(OK, unConsumed);
        });
        return this;
    }

    private List<SkuDetails> details(String[] skus) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : skus) {
            if (catalog.containsKey(sku)) { list.add(catalog.get(sku)); }
        }
        return list;
    }

    private List<Purchase> unconsumed() {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : paid) {
            if (!consumed.contains(purchase.getPurchaseToken())) { list.add(purchase); }
        }
        return list;
    }

    public void purchaseInApp(Activity activity, String sku) {
        purchase(sku);
    }

    public void purchaseSubs(Activity activity, String sku) {
        purchase(sku);
    }

    private void purchase(final String sku) {
        main.post(() -> {
            if (!catalog.containsKey(sku)) {
                purchaseListener.onPurchaseError("no SKU details for " + sku);
                return;
            }
            for (Purchase purchase : unconsumed()) {
                if (purchase.getSkus().contains(sku)) {
                    purchaseListener.onPurchaseFailed(ITEM_ALREADY_OWNED);
                    return;
                }
            }
            purchaseListener.onPurchaseCanceled();
        });
    }

    public void queryPurchasesInApp() {
        main.post(() -> purchasesAsyncListener.onQueryPurchasesAsyncCallback(String.valueOf(OK), unconsumed()));
    }

    public void consumeAsync(final String purchaseToken) {
        main.post(() -> {
            if (isPaid(purchaseToken) && consumed.add(purchaseToken)) {
                consumeListener.onConsumeSuccess(purchaseToken);
            } else {
                consumeListener.onConsumeFail(ITEM_NOT_OWNED, purchaseToken);
            }
        });
    }

    public void queryHistoryInApp() {
        queryHistory("inapp");
    }

    public void queryHistorySubs() {
        queryHistory("subs");
    }

    private void queryHistory(final String skuType) {
        main.post(() -> {
            List<Purchase> history = new ArrayList<>();
            for (Purchase purchase : paid) {
                SkuDetails details = catalog.get(purchase.getSkus().get(0));
                if (details != null && details.getType().equals(skuType)) { history.add(purchase); }
            }
            historyListener.onPurchaseHistoryResponse(skuType, OK, history);
        });
    }
}
