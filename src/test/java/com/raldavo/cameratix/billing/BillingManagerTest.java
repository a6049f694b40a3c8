/*
 * Tests how BillingManager turns billing responses into BuyListener calls. Recorder turns each
 * callback into a short string so that whole sequences can be compared. connected builds a manager
 * and idles the main looper so that connection, product details and purchase queries finish. It
 * then checks that the manager reported "initialized" then "restored" with two product details
 * loaded, and clears the record so each test sees only its own events. Billing.result and
 * Billing.purchase build the results and purchases that are fed straight into the manager's
 * callbacks.
 */
package com.raldavo.cameratix.billing;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.DEVELOPER_ERROR;
import static com.android.billingclient.api.BillingClient.BillingResponseCode.OK;
import static com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.Billing;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /** Writes down what the manager reports. */
    public static class Recorder implements BillingManager.BuyListener {
        /**
         * Holds events in arrival order, for example "error 1" for onBillingError(1, ...); tests
         * compare the whole list.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onProductPurchased(String productId, Purchase transactionDetails) {
            events.add("purchased " + productId);
        }

        @Override
        public void onPurchaseHistoryRestored() {
            events.add("restored");
        }

        @Override
        public void onBillingError(int error, String debugMessage) {
            events.add("error " + error);
        }

        @Override
        public void onBillingInitialized() {
            events.add("initialized");
        }
    }

    private final Recorder recorder = new Recorder();

    private BillingManager connected() {
        BillingManager manager = new BillingManager(RuntimeEnvironment.getApplication(), recorder);
        shadowOf(Looper.getMainLooper()).idle();
        // Order matters here: initialization must be reported before the restore.
        assertEquals(Arrays.asList("initialized", "restored"), recorder.events);
        // The details cache must be filled during connect; the first test relies on this to show
        // that a failed details reply leaves the cache as it was.
        assertEquals(2, manager.mSkuDetailsMap.size());
        recorder.events.clear();
        return manager;
    }

    @Test
    public void responseCodesReachTheListenerOrOnlyTheLog() {
        BillingManager manager = connected();
        manager.onPurchasesUpdated(null, null);
        manager.onPurchasesUpdated(Billing.result(USER_CANCELED), null);
        manager.onPurchasesUpdated(Billing.result(DEVELOPER_ERROR), null);
        manager.onSkuDetailsResponse(Billing.result(DEVELOPER_ERROR), null);
        // Four calls produce three listener errors: a null result maps to 0, USER_CANCELED is 1
        // and DEVELOPER_ERROR is 5, while the failed onSkuDetailsResponse adds no event.
        assertEquals(Arrays.asList("error 0", "error 1", "error 5"), recorder.events);
        // a failed details reply keeps the details already known
        assertEquals(2, manager.mSkuDetailsMap.size());
    }

    @Test
    public void onlyCompletedPurchasesAreCachedAndReported() throws Exception {
        BillingManager manager = connected();
        // One OK update carries two purchases: the PENDING one is neither reported nor cached,
        // while the PURCHASED monthly one is reported as "purchased monthly" and cached.
        manager.onPurchasesUpdated(Billing.result(OK), Arrays.asList(
                Billing.purchase(BillingManager.PRODUCT_SUBSCRIBE, Purchase.PurchaseState.PENDING),
                Billing.purchase(BillingManager.PRODUCT_SUBSCRIBE_MONTHLY, Purchase.PurchaseState.PURCHASED)));
        assertEquals(Arrays.asList("purchased monthly"), recorder.events);
        assertTrue(manager.isSubscribed(BillingManager.PRODUCT_SUBSCRIBE_MONTHLY));
        assertFalse(manager.isSubscribed(BillingManager.PRODUCT_SUBSCRIBE));

        // queryPurchases replaces the cache with what the store owns now: nothing
        manager.queryPurchases();
        assertFalse(manager.isSubscribedSome());
    }
}
