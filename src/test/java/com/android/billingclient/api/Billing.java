package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Test data: billing results and purchases as Play would hand them over. */
public class Billing {

    public static BillingResult result(int code) {
        return new BillingResult(code, "code " + code);
    }

    public static Purchase purchase(String sku, int state) throws JSONException {
        return new Purchase(new JSONObject().put("productId", sku).put("purchaseState", state)
                .put("purchaseToken", sku + "-token").put("acknowledged", false));
    }
}
