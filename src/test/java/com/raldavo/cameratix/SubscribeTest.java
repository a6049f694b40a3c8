/*
 * Follows the onboarding offer through to the billing outcomes. A cancelled purchase, or a restore
 * with nothing owned, keeps the user on onboarding. A successful purchase opens the main screen
 * and persists the subscription, and restore picks up a subscription that is already owned. Unless
 * BillingClient.letNextPurchaseGoThrough is called first, a purchase ends as cancelled, so each
 * test that buys arms it before the buying tap. The subscription flag on MyApplication and its
 * preferences carries state between the steps of a test.
 */
package com.raldavo.cameratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.raldavo.cameratix.billing.BillingManager;
import com.raldavo.cameratix.billing.BillingManagerTest;
import com.raldavo.cameratix.dialogs.DialogBuy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    /**
     * Opens the offer, taps the given button and idles so that billing callbacks land, then
     * returns the next started activity, or null if none started.
     */
    private static Intent tap(InapActivity activity, int button) {
        OnboardingTest.openOffer(activity).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void cancelledPurchaseStaysOnOnboarding() {
        InapActivity activity = OnboardingTest.open();
        assertNull(tap(activity, R.id.btnTrial));
        assertFalse(activity.isFinishing());
        assertFalse(app().isSubscribe);
    }

    @Test
    public void purchaseOpensTheMainScreenAndLaterLaunchesGoStraightThere() {
        InapActivity activity = OnboardingTest.open();
        // Arms BillingClient so that the next purchase flow succeeds instead of ending cancelled.
        BillingClient.letNextPurchaseGoThrough();
        Intent next = tap(activity, R.id.btnTrial);
        assertEquals(MainScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The flag is persisted in the "settings" preferences under "isSubscribe", which is what a
        // later launch reads.
        assertTrue(app().getSharedPreferences("settings", 0).getBoolean("isSubscribe", false));

        // Re-running the application's onCreate reloads the persisted flag, after which the launch
        // path is expected to go straight to the main screen.
        app().onCreate();
        assertEquals(MainScreenActivity.class.getName(), LaunchTest.launch().getComponent().getClassName());
    }

    @Test
    public void inReviewSellsMonthlyElseTheTrialProduct() {
        assertEquals(BillingManager.PRODUCT_SUBSCRIBE_MONTHLY, boughtProduct(true));
        assertEquals(BillingManager.PRODUCT_SUBSCRIBE, boughtProduct(false));
    }

    private static String boughtProduct(boolean inReview) {
        InapActivity activity = OnboardingTest.open();
        // Set before the click so that onClickFreeTrial chooses the product from it: true buys the
        // monthly product and false buys PRODUCT_SUBSCRIBE.
        activity.inReview = inReview;
        BillingClient.letNextPurchaseGoThrough();
        activity.onClickFreeTrial();
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh manager connects and restores owned purchases once the looper idles, so its
        // isSubscribed reflects the purchase just made.
        BillingManager manager = new BillingManager(activity, new BillingManagerTest.Recorder());
        shadowOf(Looper.getMainLooper()).idle();
        // Picks whichever of the two products is owned; the assertion below proves that one is
        // actually owned.
        String product = manager.isSubscribed(BillingManager.PRODUCT_SUBSCRIBE_MONTHLY)
                ? BillingManager.PRODUCT_SUBSCRIBE_MONTHLY : BillingManager.PRODUCT_SUBSCRIBE;
        assertTrue(manager.isSubscribed(product));
        // Clears the "billing_stand_in" preferences so the second call starts with nothing owned;
        // otherwise the monthly purchase from the first call would still be found.
        activity.getSharedPreferences("billing_stand_in", 0).edit().clear().commit();
        return product;
    }

    @Test
    public void restoreWithNothingOwnedStays() {
        InapActivity activity = OnboardingTest.open();
        assertNull(tap(activity, R.id.btnRestore));
        assertFalse(app().isSubscribe);
    }

    @Test
    public void ownedSubscriptionIsRestored() {
        OnboardingTest.open();
        BillingClient.letNextPurchaseGoThrough();
        // A purchase made through a separate activity leaves an owned subscription behind, and the
        // flag is then reset so that only restore can set it again.
        OnboardingTest.open().onClickFreeTrial();
        shadowOf(Looper.getMainLooper()).idle();
        app().isSubscribe = false;

        InapActivity activity = OnboardingTest.open();
        DialogBuy offer = OnboardingTest.openOffer(activity);
        offer.findViewById(R.id.btnRestore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Restore sets the flag from the owned purchase and moves on to the main screen.
        assertTrue(app().isSubscribe);
        assertEquals(MainScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
