/*
 * Connects Unity to the Google Play billing helper library through a singleton that initPurchase
 * creates and registers as the listener for setup, SKU-detail, purchase, consume, history and
 * verification callbacks. The static purchaseInApp and purchaseSubs start a purchase flow and
 * record the SKU in a shared static field. Successful purchases are reported to Unity through
 * MySdkManager.androidToUnity, together with a Firebase event. An "already owned" failure triggers
 * a query of owned purchases, and those purchases are consumed again; mapUnConsume ties each
 * consume token to its SKU so the consume callback can report it. Every static entry point
 * dereferences instance, so initPurchase must run first.
 */
package com.unity3d.player;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A single object receives every helper callback except the purchase callbacks, which go to the
 * anonymous onPurchaseFinishedListener field.
 */
public class MyPurchaseUtil implements GoogleBillingUtil.OnStartSetupFinishedListener,
        GoogleBillingUtil.OnQueryFinishedListener, GoogleBillingUtil.OnConsumeFinishedListener,
        GoogleBillingUtil.OnQueryUnConsumeOrderListener, VerifyPurchaseUtil.OnVerifyPurchaseListener,
        GoogleBillingUtil.OnQueryHistoryQurchaseListener
        , GoogleBillingUtil.OnQuerySubValidListener, GoogleBillingUtil.OnQueryPurchasesAsyncListener {

    /**
     * Stays null until initPurchase runs, so getInstance and the static methods throw a
     * NullPointerException if they are called before that.
     */
    private static MyPurchaseUtil instance = null;
    private UnityPlayerActivity unityActivity = null;

    //商品sku
    private String[] inAppSKUS = new String[]{
            "com.belbeno.kucingdressuptimeprincess.free.item9",
            "com.belbeno.kucingdressuptimeprincess.free.item10",
            "com.belbeno.kucingdressuptimeprincess.free.item11",
            "com.belbeno.kucingdressuptimeprincess.free.item12",
            "com.belbeno.kucingdressuptimeprincess.free.item13",
            "com.belbeno.kucingdressuptimeprincess.free.item14",
            "com.belbeno.kucingdressuptimeprincess.free.item15",
            "com.belbeno.kucingdressuptimeprincess.free.item16",
    };
    private String[] subsSKUS = new String[]{

    };

    /**
     * Static and shared by all callbacks. purchaseInApp and purchaseSubs set it before launching a
     * flow, and only initSDK resets it to "". onPurchaseFailed and onConsumeSuccess read it to
     * tell a consume tied to a purchase from one that is not.
     */
    private static String currentPaurchseSKU = "";

    private GoogleBillingUtil googleBillingUtil = null;
    private VerifyPurchaseUtil verifyPurchaseUtil = null;

    /**
     * Created lazily on the first code-7 failure and only ever appended to. It holds the SKUs that
     * onQueryPurchasesAsyncCallback looks for among the owned purchases.
     */
    private List<String> UnConsumeSkuList;
    /**
     * Maps a purchase token to its SKU for consumes started in this class, so onConsumeSuccess can
     * report the right item to Unity.
     */
    private HashMap<String, String> mapUnConsume = new HashMap<String, String>();
    /**
     * Filled by onQuerySuccess, keyed by SKU, and read by getStoreItemPrice.
     */
    private HashMap<String, SkuDetails> mapDetail = new HashMap<String, SkuDetails>();

    public static MyPurchaseUtil getInstance() {
        return instance;
    }

    /**
     * Each call replaces any earlier instance and rebuilds both helpers.
     */
    public static void initPurchase(UnityPlayerActivity unityActivity) {
        instance = new MyPurchaseUtil();
        instance.initSDK(unityActivity);
    }

    /**
     * Both flags are read while initSDK builds the helpers. With autoVerifyAble true, the helper
     * receives verifyPurchaseUtil and onPurchaseCompleted reports at once; with it false, the
     * purchase callbacks call verifyPurchase themselves.
     */
    boolean mAutoConsumeEnabled = true;
    boolean autoVerifyAble = true;


    private void initSDK(UnityPlayerActivity unityActivity) {
        this.unityActivity = unityActivity;
        this.currentPaurchseSKU = "";

        if (verifyPurchaseUtil == null) {
            // Built before googleBillingUtil because it is passed into setAutoVerifyPurchase.
            verifyPurchaseUtil = VerifyPurchaseUtil.getInstance().setMaxVerifyTime(10)
                    .setOnVerifyPurchaseListener(MyPurchaseUtil.this).build(unityActivity);
        }

        googleBillingUtil = GoogleBillingUtil.getInstance().setDebugAble(false)
                .setAutoConsumeAsync(mAutoConsumeEnabled)
                .setAutoVerifyPurchase(autoVerifyAble ? verifyPurchaseUtil : null)
                .setInAppSKUS(inAppSKUS).setSubsSKUS(subsSKUS).setOnStartSetupFinishedListener(this)
                .setOnQueryFinishedListener(this).setOnQueryUnConsumeOrderListener(this)
                .setOnPurchaseFinishedListener(onPurchaseFinishedListener)
                .setOnConsumeFinishedListener(MyPurchaseUtil.this)
                .setOnQueryHistoryQurchaseListener(MyPurchaseUtil.this)
                .setOnQueryPurchasesAsyncListener(MyPurchaseUtil.this)
                .build(unityActivity);
    }

    @Override
    public void onSetupSuccess() {
        Log.i("hchz", "内购初始化成功==> ");
    }

    @Override
    public void onSetupFail(int responseCode) {
        Log.e("hchz", "内购初始化失败==> code=" + responseCode);
    }

    @Override
    public void onSetupError() {
        Log.e("hchz", "初始化中出现异常情况==> ");
    }

    /**
     * 内购完成
     */
    GoogleBillingUtil.OnPurchaseFinishedListener onPurchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {

        @Override
        public void onPurchaseCompleted(int responseCode, Purchase purchase) {
            String skus = "";
            // In the manual-verify branch, nothing is sent to Unity here, so skus stays "" in the
            // log.
            if (!autoVerifyAble) {
                verifyPurchaseUtil.verifyPurchase(responseCode, purchase, "test----");
            } else {
                // Only the first SKU is reported; a purchase with no SKUs is just logged.
                if (purchase.getSkus().size() > 0) {
                    skus = purchase.getSkus().get(0);
                    purchaseItemToUnity(skus);
                }
            }
            Log.i("hchz", "内购成功===>  sku=" + skus + ",PurchaseToken=" + purchase.getPurchaseToken());
        }

        @Override
        public void onPurchasePending(int responseCode, Purchase purchase) {
            if (!autoVerifyAble) {
                verifyPurchaseUtil.verifyPurchase(responseCode, purchase);
            }
            Log.i("hchz", "内购未完成，需等到用户完成付费等操作====> ");
        }

        @Override
        public void onPurchaseCanceled() {
            Log.i("hchz", "用户放弃购买====> ");
            purchaseFailToUnity("canceled");
        }

        @Override
        public void onPurchaseFailed(int responseCode) {
            Log.e("hchz", "内购失败====> code=" + responseCode);
            // Code 7 is the billing library's ITEM_ALREADY_OWNED. Unity gets no failure message
            // for this or any other code in this method. Instead, the SKU is remembered, and the
            // owned purchases are queried so that onQueryPurchasesAsyncCallback can consume them
            // and onConsumeSuccess can report them as successes.
            if (responseCode == 7) {
                //用户已经购买，但是尚未消耗掉的商品
                if (UnConsumeSkuList == null) {
                    UnConsumeSkuList = new ArrayList<String>();
                }
                if (!UnConsumeSkuList.contains(currentPaurchseSKU)) {
                    UnConsumeSkuList.add(currentPaurchseSKU);
                }
                //查询未消耗品重新消耗
                googleBillingUtil.queryPurchasesInApp();
            }
        }

        @Override
        public void onPurchaseError(String msg) {
            Log.e("hchz", "购买时发生异常====> msg=" + msg);
            purchaseFailToUnity("error");
        }
    };

    public void purchaseItemToUnity(String sku) {
        try {
            Log.i("hchz", "内购成功返回Unity==> Sku=" + sku);
            // Unity is told first, then analytics. Any exception from either call is swallowed so
            // that it cannot escape into the billing callback.
            MySdkManager.androidToUnity("PurchaseSuccess", sku);

            // last non-empty dot-separated segment of the sku
            String[] str = sku.split("\\.");
            // For example, "com.belbeno.kucingdressuptimeprincess.free.item9" gives the title
            // "item9" and the event "purchase_item9". A SKU whose segments are all empty gives no
            // event.
            String title = null;
            if (str != null && str.length > 0) {
                for (int i = str.length - 1; i >= 0; i--) {
                    String temp = str[i];
                    if (temp != null && temp.length() > 0) {
                        title = temp;
                        break;
                    }
                }
            }
            if (title != null && title.length() > 0) {
                MySdkManager.fireBaseEvent("purchase_" + title);
            }
        } catch (Exception e) {

        }
    }

    public void purchaseFailToUnity(String code) {
        try {
            Log.e("hchz", "内购失败==> code=" + code);
            MySdkManager.androidToUnity("PurchaseFail", code);
        } catch (Exception e) {

        }
    }

    static public String getStoreItemPrice(String sku) {
        // Returns "" when no details have arrived yet or the SKU was not among them, so callers
        // must handle an empty price.
        if (instance.mapDetail.size() > 0) {
            SkuDetails skuDetails = instance.mapDetail.get(sku);
            if (skuDetails != null) {
                return skuDetails.getPrice();
            }
        }
        return "";
    }

    static public void purchaseInApp(String sku) {
        // Stored before the flow launches so that a later code-7 failure or consume can refer to
        // it. It is not cleared after the purchase ends.
        currentPaurchseSKU = sku;
        MyPurchaseUtil.getInstance().googleBillingUtil.purchaseInApp(instance.unityActivity, sku);
    }

    static public void purchaseSubs(String sku) {
        currentPaurchseSKU = sku;
        MyPurchaseUtil.getInstance().googleBillingUtil.purchaseSubs(instance.unityActivity, sku);
    }

    public void queryHistorySubs(){
        googleBillingUtil.queryHistorySubs();
    }
    public void QueryHistoryInApp(){
        googleBillingUtil.queryHistoryInApp();
    }

    @Override
    public void onQueryPurchasesAsyncCallback(String code, List<Purchase> list) {
        Log.i("hchz", "查询未消耗的商品返回===> code=" + code);
        // Every remembered SKU is checked against every returned purchase. A matching purchase has
        // its token mapped to that SKU before it is consumed again.
        if (UnConsumeSkuList != null && UnConsumeSkuList.size() > 0) {
            for (String checkSku : UnConsumeSkuList) {
                if (list != null && list.size() > 0) {
                    for (Purchase tmp : list) {
                        if (tmp.getSkus().contains(checkSku)) {
                            //查询到存在于未消耗列表中的商品,进行重新消耗
                            Log.i("hchz", "查询到未消耗的商品==> sku=" + checkSku);

                            // If a token is already mapped, it keeps its first SKU.
                            if (!mapUnConsume.containsKey(tmp.getPurchaseToken())) {
                                mapUnConsume.put(tmp.getPurchaseToken(), checkSku);
                            }
                            googleBillingUtil.consumeAsync(tmp.getPurchaseToken());
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList) {
        if (skuDetailsList == null) {
            Log.e("hchz", "查询商品详情成功  商品列表为空==>");
        } else {
            // A later result for the same SKU overwrites the earlier one, and in-app and
            // subscription details share this map.
            for (SkuDetails skuDetails : skuDetailsList) {
                mapDetail.put(skuDetails.getSku(), skuDetails);
            }
        }
    }

    @Override
    public void onQueryFail(int responseCode, String skuType, List<SkuDetails> skuDetailsList) {
        Log.e("hchz", "查询商品详情失败====> code=" + responseCode + ", skutype=" + skuType);
    }

    @Override
    public void onQueryError() {
        Log.e("hchz", "查询商品详情异常");
    }

    @Override
    public void onConsumeSuccess(String purchaseToken) {
        Log.i("hchz", "消耗成功==>  purchaseToken=" + purchaseToken);
        // A token from a re-consume is reported under its mapped SKU. Otherwise, if no purchase is
        // in progress (the SKU field is empty), the token is kept and in-app history is queried,
        // and onPurchaseHistoryResponse reports the purchase that matches it. Ordinary purchases
        // are not reported here, because onPurchaseCompleted already did.
        if (mapUnConsume.size() > 0 && mapUnConsume.containsKey(purchaseToken)) {
            String sku = mapUnConsume.get(purchaseToken);
            if (sku != null) {
                purchaseItemToUnity(sku);
                return;
            }
        }
        if (currentPaurchseSKU == null || currentPaurchseSKU.length() == 0) {
            // waitPurchaseToken is never reset, so only the first such token triggers a history
            // lookup.
            if (waitPurchaseToken == null) {
                waitPurchaseToken = purchaseToken;
                googleBillingUtil.queryHistoryInApp();
            }
        }
    }

    @Override
    public void onConsumeFail(int responseCode, String purchaseToken) {
        Log.e("hchz", "消耗失败==>   code=" + responseCode + ",purchaseToken=" + purchaseToken);
    }

    @Override
    public void onRepeatConsume(String purchaseToken) {
        Log.e("hchz", "重复消耗==>   purchaseToken=" + purchaseToken);
    }

    @Override
    public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> unConsumePurchases) {
        Log.i("hchz", "查询未消耗的商品成功==>   responseCode=" + responseCode);
        if (unConsumePurchases != null && !unConsumePurchases.isEmpty()) {
            // Each owned, unconsumed purchase is consumed, and its product ID is recorded under
            // its token for onConsumeSuccess to report.
            for (GooglePurchase googlePurchase : unConsumePurchases) {
                //消耗未消耗的已经购买商品
                googleBillingUtil.consumeAsync(googlePurchase.getPurchaseToken());
                mapUnConsume.put(googlePurchase.getPurchaseToken(), googlePurchase.getProductId());
            }
        } else {
            Log.i("hchz", "没有已购买未消耗的商品==>");
        }
    }

    @Override
    public void onQueryUnConsumeFail(int responseCode, String info) {
        Log.e("hchz", "查询未消耗的商品失败==>   responseCode=" + responseCode + ",msg=" + info);
    }

    /**
     * Set by onConsumeSuccess and matched against the history results in
     * onPurchaseHistoryResponse.
     */
    private String waitPurchaseToken = null;

    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchasesList) {
        if (purchasesList == null || purchasesList.isEmpty()) {
            Log.i("hchz", "玩家没有购买记录==> code=" + responseCode + ",skutype=" + skuType);
        } else {
            Log.i("hchz", "查询历史购买记录成功==> code=" + responseCode + ",skutype=" + skuType);
            for (Purchase purchase : purchasesList) {
                Log.d("purchase", purchase.toString());
                // Reports at most one purchase, the first whose token equals waitPurchaseToken and
                // that has a SKU.
                if (waitPurchaseToken != null && waitPurchaseToken.equals(purchase.getPurchaseToken())) {
                    if (purchase.getSkus().size() > 0) {
                        String sku = purchase.getSkus().get(0);
                        purchaseItemToUnity(sku);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onVerifyFinish(GooglePurchase purchase) {
        // Verification results are only logged; Unity hears of a purchase through the purchase and
        // consume callbacks instead.
        Log.i("hchz", "购买验证成功==>  PurchaseState=" + purchase.getPurchaseState());
    }

    @Override
    public void onVerifyError(int responseCode, GooglePurchase purchase) {
        Log.e("hchz", "验证中出现异常情况==>   code=" + responseCode + ", PurchaseState=" + purchase.getPurchaseState() + ",sku=" + purchase.getProductId());
    }

    @Override
    public void onQuerySubValidFinish(GooglePurchase group) {

    }

    @Override
    public void onQuerySubValidFail(String orderId, int responseCode, String message) {

    }
}
