/*
 * Wraps the Play Billing client for two subscription products and reports every outcome through
 * BuyListener. Construction starts the connection. Once setup succeeds, it loads product details
 * into mSkuDetailsMap and reloads the user's completed subscriptions into alreadyPurchased.
 * Purchases from the purchase flow or from that reload are recorded and then acknowledged.
 * launchBilling needs querySkuDetails to have filled the map first, so a purchase can only start
 * after setup and the details response. A dropped service connection is restarted straight away.
 */
package com.raldavo.cameratix.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener,
        PurchaseHistoryResponseListener {
    /**
     * Product ids of the two subscriptions; querySkuDetails asks Play for exactly these, and
     * callers pass them to launchBilling and isSubscribed.
     */
    public static final String PRODUCT_SUBSCRIBE = "incredible";
    public static final String PRODUCT_SUBSCRIBE_MONTHLY = "monthly";
    /**
     * Product details keyed by product id. The map is empty until the first successful details
     * response, then cleared and refilled on each later one.
     */
    public Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();
    public BillingClient billingClient;
    /**
     * Completed purchases known to this session. queryPurchases replaces the whole list, while
     * onPurchasesUpdated appends to it.
     */
    private List<Purchase> alreadyPurchased = new ArrayList<>();
    /**
     * Receives every result; it is called without a null check, so it must not be null.
     */
    private BuyListener listener;

    public BillingManager(Context context, BuyListener listener) {
        this.listener = listener;
        // Play Billing requires enablePendingPurchases before build; the builder refuses to build
        // without it. Setup results arrive later in onBillingSetupFinished.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        if (!billingClient.isReady()) {
            Timber.d("BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    /**
     * Compares getSku of each recorded purchase, e.g. isSubscribed("monthly") is true only once a
     * PURCHASED "monthly" purchase is in alreadyPurchased, and false before queryPurchases has
     * run.
     */
    public boolean isSubscribed(String productId) {
        for (Purchase purchase : alreadyPurchased) {
            if (purchase.getSku().equals(productId)) return true;
        }
        return false;
    }

    /**
     * True if any completed subscription is recorded, whatever its product.
     */
    public  boolean isSubscribedSome() {
        return alreadyPurchased.size() > 0;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Timber.d("onBillingSetupFinished: %s %s", responseCode, debugMessage);
        // A failed setup is only reported; nothing here retries it.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            listener.onBillingError(responseCode, debugMessage);
        } else {
            listener.onBillingInitialized();
            // Details and purchases are requested only after a successful setup, because both
            // queries need a connected client.
            querySkuDetails();
            // Bestaande subs opvragen en direct goedkeuren indien nodig.
            queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Reconnects on every disconnect; a successful reconnect runs onBillingSetupFinished
        // again, which repeats both queries.
        billingClient.startConnection(this);
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
        /*
         * Deze functie wordt aangeroepen na billingClient.queryPurchaseHistoryAsync.
         */
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Timber.d("onPurchaseHistoryResponse: %s %s", responseCode, debugMessage);
        // History records are only logged. A non-null list, even an empty one, triggers
        // queryPurchases to refresh alreadyPurchased; a null list skips that.
        if (list != null) {
            for (PurchaseHistoryRecord purchase : list) {
                Timber.d("PurchaseHistoryRecord: %s ", purchase.toString());
            }
            queryPurchases();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult == null) {
            Timber.wtf("onPurchasesUpdated: null BillingResult");
            // A missing result is reported as error code 0.
            listener.onBillingError(0, "null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Timber.d("onPurchasesUpdated responseCode= %d debugMessage= %s", responseCode, debugMessage);

        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                Timber.d("purchases : %d %s", purchases.size(), purchases.toString());

                // Only PURCHASED entries are recorded and reported; pending ones are skipped here
                // and in acknowledgePurchaseOne, so they wait until a later callback or
                // queryPurchases sees them completed.
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        Timber.d("onPurchasesUpdated: purchase not completed yet %s", purchase.getSku());
                        continue;
                    }
                    // Accept purchases in your app and update your entitlement cache with the new purchase
                    alreadyPurchased.add(purchase);
                    listener.onProductPurchased(purchase.getSku(), purchase);
                }
                // The whole list is passed on; acknowledgePurchaseOne filters it again by state
                // and acknowledgement.
                acknowledgePurchases(purchases);
                break;

            case BillingClient.BillingResponseCode.USER_CANCELED:
                // Handle an error caused by a user cancelling the purchase flow.
                Timber.d("onPurchasesUpdated: User canceled the purchase");
                // A cancel is reported as an error carrying USER_CANCELED. The two codes below are
                // only logged, without a listener call.
                listener.onBillingError(BillingClient.BillingResponseCode.USER_CANCELED, "USER_CANCELED");
                break;

            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Timber.d("onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Timber.d("onPurchasesUpdated: The user already owns this item");
                break;


            // Every other code is ignored.
            default:
                // Handle any other error codes.
        }

    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult == null) {
            Timber.d("onSkuDetailsResponse: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // Clearing before refilling drops products that are missing from the latest
                // response.
                mSkuDetailsMap.clear();

                for (SkuDetails skuDetails : skuDetailsList) {
                    mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);
                }

                Timber.d("onSkuDetailsResponse: count %d", mSkuDetailsMap.size());

                break;
            // These failure codes and USER_CANCELED go to the listener; any other code is only
            // logged.
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                listener.onBillingError(responseCode, debugMessage);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                listener.onBillingError(responseCode, debugMessage);
                break;
            default:
                Timber.e("onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                // Handle all other error codes.
        }

    }

    /**
     * Requests both subscription ids as the SUBS type; the reply arrives in onSkuDetailsResponse.
     */
    public void querySkuDetails() {
        Timber.d("querySkuDetails");
        List<String> skuList = new ArrayList<>();
        skuList.add(PRODUCT_SUBSCRIBE);
        skuList.add(PRODUCT_SUBSCRIBE_MONTHLY);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.SUBS)
                .setSkusList(skuList)
                .build();

        Timber.d("querySkuDetailsAsync");
        billingClient.querySkuDetailsAsync(params, this);
    }

    public void launchBilling(Activity activity, String productId) throws Exception {
        // Uses the details loaded earlier by querySkuDetails. The outcome of the flow arrives in
        // onPurchasesUpdated, not here.
        SkuDetails skuDetails = mSkuDetailsMap.get(productId);
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        // Start the sub flow
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    public SkuDetails getProductDetails(String productId) {
        // Returns null until details for that id have loaded.
        return mSkuDetailsMap.get(productId);
    }

    private void acknowledgePurchases(List<Purchase> purchases) {
        if (purchases == null) return;

        for (Purchase purchase : purchases) {
            acknowledgePurchaseOne(purchase);
        }
    }

    /**
     * Sends only completed, not yet acknowledged purchases. The response is just logged, so a
     * failed acknowledgement is not retried here.
     */
    public void acknowledgePurchaseOne(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;
        if (purchase.isAcknowledged()) return;

        String purchaseToken = purchase.getPurchaseToken();
        Timber.d("acknowledgePurchase %s", purchaseToken);
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Timber.d("acknowledgePurchase: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                    }
                });
    }

    public void queryPurchases() {
        if (!billingClient.isReady()) {
            Timber.e("queryPurchases: BillingClient is not ready");
        }
        Timber.d("queryPurchases: SUBS");
        // This call returns synchronously from the Play Store's local purchase cache, limited to
        // subscriptions.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);

        if (result.getPurchasesList() == null) {
            Timber.d("queryPurchases: null purchase list");
        } else {
            List<Purchase> completed = new ArrayList<>();
            for (Purchase purchase : result.getPurchasesList()) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    completed.add(purchase);
                }
            }
            // This replaces rather than merges, so any purchase that onPurchasesUpdated appended
            // but that is absent from this result is dropped.
            alreadyPurchased = completed;
            Timber.d("queryPurchases %s", alreadyPurchased);
            // The listener is told before acknowledgement starts, and only when the list is
            // non-null.
            listener.onPurchaseHistoryRestored();
            acknowledgePurchases(alreadyPurchased);
        }
    }

    public void loadOwnedPurchasesFromGoogle() {
        // The reply reaches onPurchaseHistoryResponse, which logs it and then calls queryPurchases
        // again.
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, this);
    }


    /**
     * Every call into this interface comes from the billing client callbacks above.
     */
    public interface BuyListener {
        void onProductPurchased(String productId, Purchase transactionDetails);
        void onPurchaseHistoryRestored();
        void onBillingError(int error, String debugMessage);
        void onBillingInitialized();
    }

}
