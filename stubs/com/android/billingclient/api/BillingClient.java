// Stand-in for Play Billing Library 3 (not served here): a client for a store that is not on this device; purchases are kept in SharedPreferences and the user cancels unless a test lets one through.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class BillingClient {
    private static final String PREFS_NAME = "billing_stand_in";
    private static final String KEY_OWNED = "owned";

    private static volatile boolean nextPurchaseGoesThrough;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * For tests only: the next {@link #launchBillingFlow} completes a purchase instead of being
     * cancelled by the user. The flag is cleared once used.
     */
    public static void letNextPurchaseGoThrough() {
        nextPurchaseGoesThrough = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Ready at once and always reports OK without binding any service; the library first
        // connects to the Play Store service and may fail or disconnect.
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        String currency;
        try {
            currency = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            currency = "USD";
        }
        // Every requested SKU comes back at price 0 in the locale's currency; the library returns
        // only SKUs the store knows, with their real prices.
        final List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skusList) {
            list.add(new SkuDetails(sku, params.skuType, 0L, currency));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), list);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown: unless a test set the flag, the listener gets
        // USER_CANCELED, where the library lets the user decide.
        if (!nextPurchaseGoesThrough) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                }
            });
            return result(BillingResponseCode.OK);
        }
        nextPurchaseGoesThrough = false;

        Random random = new Random();
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                    random.nextInt(10000), random.nextInt(10000), random.nextInt(100000)));
            json.put("productId", params.skuDetails.getSku());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", UUID.randomUUID().toString());
            // Left unsigned, unlike the library, whose purchases carry a store signature.
            json.put("signature", "");
            json.put("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        JSONArray owned = loadOwned();
        owned.put(json);
        saveOwned(owned);

        final List<Purchase> purchases = new ArrayList<>();
        purchases.add(new Purchase(json));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            final AcknowledgePurchaseResponseListener responseListener) {
        JSONArray owned = loadOwned();
        int code = BillingResponseCode.DEVELOPER_ERROR;
        for (int i = 0; i < owned.length(); i++) {
            JSONObject json = owned.optJSONObject(i);
            if (json != null && json.optString("purchaseToken").equals(params.purchaseToken)) {
                try {
                    json.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                code = BillingResponseCode.OK;
            }
        }
        if (code == BillingResponseCode.OK) {
            saveOwned(owned);
        }
        final BillingResult billingResult = result(code);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(billingResult);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        // Only SUBS returns the stored purchases, whatever type they were bought as; INAPP gives
        // an empty list, unlike the library.
        if (SkuType.SUBS.equals(skuType)) {
            JSONArray owned = loadOwned();
            for (int i = 0; i < owned.length(); i++) {
                purchases.add(new Purchase(owned.optJSONObject(i)));
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), purchases);
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener responseListener) {
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase purchase : queryPurchases(skuType).getPurchasesList()) {
            records.add(new PurchaseHistoryRecord(purchase.getSku(), purchase.getPurchaseToken(),
                    purchase.getPurchaseTime()));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), records);
            }
        });
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "Stand-in billing response " + code);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private JSONArray loadOwned() {
        try {
            return new JSONArray(prefs().getString(KEY_OWNED, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void saveOwned(JSONArray owned) {
        prefs().edit().putString(KEY_OWNED, owned.toString()).apply();
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing, and build does not require it; the library's build throws
         * IllegalArgumentException unless pending purchases are enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }
}
