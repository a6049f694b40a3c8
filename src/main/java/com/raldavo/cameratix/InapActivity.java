/*
 * Shows the paywall and onboarding screen for users who are not yet subscribed. A three-page pager
 * leads to a purchase dialog, and the dialog calls back into this activity to start billing or
 * restore purchases. Remote Config fills three shared fields (price text, trial value and a review
 * flag) asynchronously; the dialog, the product choice and the AppsFlyer event read whatever
 * values are set at that moment. A successful purchase or restore sets and persists the app-wide
 * subscribed flag, reports the event to several analytics services, and moves to the main screen.
 * Leaving the activity schedules or cancels a reminder alarm based on that flag.
 */
package com.raldavo.cameratix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.raldavo.cameratix.billing.BillingManager;
import com.raldavo.cameratix.dialogs.DialogBuy;
import com.raldavo.cameratix.fragments.Fragment1;
import com.raldavo.cameratix.fragments.Fragment2;
import com.raldavo.cameratix.fragments.Fragment3;
import com.raldavo.cameratix.utils.AlarmReceiver;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.yandex.metrica.Revenue;
import com.yandex.metrica.YandexMetrica;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class InapActivity extends AppCompatActivity implements DialogBuy.BuyClickListener {
    /**
     * Set by the first back press and cleared 2000 ms later by a posted runnable, so only a second
     * press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    private MyApplication app;
    private BillingManager billingManager;
    private ViewPager pager;

    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;

    String SubscriptionPrice;
    String trialValue;
    /**
     * Starts as true, so until Remote Config answers, the purchase path launches the "monthly"
     * product.
     */
    boolean inReview = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (MyApplication) getApplicationContext();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        // The order matters: initMain needs the layout set just above, and initAD runs before
        // initBuyNew because billing errors can call showAdFullScreen, which uses mInterstitialAd.
        initFirebaseRemoteConfig();
        initMain();
        initAD();
        initBuyNew();
        // Sends the launching intent through the same deep-link reporting used for intents
        // delivered later.
        onNewIntent(getIntent());

    }


    private void initFirebaseRemoteConfig() {
        FirebaseApp.initializeApp(this);

        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Defaults from the XML resource are what getString and getBoolean return when no fetched
        // value has been activated.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activate();
                        } else {
                            Timber.e("Fetch Failed");
                        }

                        // These values are read whether or not the fetch succeeded, so on failure
                        // the fields take the defaults or the last activated values.
                        trialValue = mFirebaseRemoteConfig.getString("trialValue");
                        SubscriptionPrice = mFirebaseRemoteConfig.getString("SubscriptionPrice");
                        inReview = mFirebaseRemoteConfig.getBoolean("inReview");

                        Timber.d("SubscriptionPrice %s" , SubscriptionPrice);
                        Timber.d("trialValue %s" , trialValue);
                        Timber.d("inReview %s" , inReview);

                    }
                });

    }

    /**
     * Adds two fixed test-device ids to the builder and returns the same builder so the caller can
     * chain build().
     */
    private AdRequest.Builder addTestDevices(AdRequest.Builder adRequest) {
        String deviceId = "B3EEABB8EE11C2BE770B684D95219ECB";

        String deviceId2 = "82844C616C1598F636C31D5EC3E26E94";
        return adRequest
                .addTestDevice(deviceId)
                .addTestDevice(deviceId2)
                ;
    }

    private void initAD() {
        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ADMOB_INTERSTITIALADID));
        adRequest = addTestDevices(new AdRequest.Builder()).build();

        mInterstitialAd.loadAd(adRequest);
        // Reloading after each close means an ad is ready for the next showAdFullScreen call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(adRequest);
            }
        });
    }

    /**
     * When no ad is loaded, it only starts a load and shows nothing now; a later call can then
     * show it.
     */
    private void showAdFullScreen() {
        Timber.d("showAdFullScreen %s", mInterstitialAd.isLoaded());
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void initBuyNew() {
        billingManager = new BillingManager(this, new BillingManager.BuyListener() {
            @Override
            public void onProductPurchased(@NonNull String productId, @NonNull Purchase purchase) {
                // The subscription is stored before any reporting, so a failure in the analytics
                // calls below cannot lose it.
                app.isSubscribe = true;
                app.writePref();

                try {
                    JSONObject params = new JSONObject();
                    params.put("productId", productId);
                    params.put("purchaseToken", purchase.getPurchaseToken());
                    params.put("signature", purchase.getSignature());

                    YandexMetrica.reportEvent("ProductPurchased", params.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each report is isolated in its own try block, so a failure in one still lets the
                // others run and navigation happen.
                try {
                    sendRevenue(purchase);
                } catch (Exception e) {
                }

                try {
                    sendFBEvent(purchase);
                } catch (Exception e) {
                    Timber.e("sendFBEvent %s", e.getMessage());
                }
                // This one-argument overload reports the Remote Config trialValue string as
                // revenue, with a fixed USD currency.
                sendAppsFlyer(productId);
                gotoMainActivity();
            }

            @Override
            public void onPurchaseHistoryRestored() {
                // A restore recomputes the flag from the billing manager, so it can also turn
                // false, and it only navigates when a subscription is found.
                app.isSubscribe = billingManager.isSubscribedSome();
                app.writePref();
                if (app.isSubscribe) {
                    gotoMainActivity();
                }
            }

            @Override
            public void onBillingError(int errorCode, String errorMessage) {
                Timber.d("On Billing Error %s %s", errorCode, errorMessage);

                // Only error code 1 triggers the interstitial; every error, including code 1, is
                // still reported to AppMetrica below.
                if (errorCode == 1) {
                    showAdFullScreen();
                }
                try {
                    JSONObject params = new JSONObject();
                    params.put("errorCode", errorCode);
                    params.put("message", errorMessage);

                    YandexMetrica.reportEvent("BillingError", params.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBillingInitialized() {
            }

        });

    }

    /**
     * Reports the product's actual price in micros and its currency code from the SKU details,
     * instead of the Remote Config value.
     */
    private void sendAppsFlyer(String productId, Purchase purchase) {
        SkuDetails productDetails = billingManager.getProductDetails(purchase.getSku());
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.REVENUE, productDetails.getPriceAmountMicros());
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, "subscribe");
        eventValue.put(AFInAppEventParameterName.CONTENT_ID, productId);
        eventValue.put(AFInAppEventParameterName.CURRENCY, productDetails.getPriceCurrencyCode());

        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), AFInAppEventType.PURCHASE, eventValue);

    }

    private void sendAppsFlyer(String productId) {

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.REVENUE, trialValue);
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, "subscribe");
        eventValue.put(AFInAppEventParameterName.CONTENT_ID, productId);
        eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");

        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), AFInAppEventType.PURCHASE, eventValue);

    }

    private void sendFBEvent(Purchase purchase) {
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        SkuDetails productDetails = billingManager.getProductDetails(purchase.getSku());

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, purchase.getOrderId());
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, productDetails.getPriceCurrencyCode());

        // The event value is in price micros, so a price of 4.99 is logged as 4990000.
        logger.logEvent("StartTrial", productDetails.getPriceAmountMicros(), params);

    }

    private void sendRevenue(Purchase purchase) {
        SkuDetails productDetails = billingManager.getProductDetails(purchase.getSku());

        // The receipt carries the purchase token and signature so AppMetrica can attach them to
        // the revenue record.
        Revenue.Receipt receipt = Revenue.Receipt.newBuilder()
                .withData(purchase.getPurchaseToken())
                .withSignature(purchase.getSignature())
                .build();


        // The amount comes from the SKU details in micros, but the currency is fixed as RUB and
        // does not follow the SKU's currency code.
        Revenue revenue = Revenue.newBuilderWithMicros(productDetails.getPriceAmountMicros(), Currency.getInstance("RUB"))
                .withProductID(productDetails.getSku())
                .withQuantity(1)
                .withReceipt(receipt)
                .withPayload("{\"source\":\"Google Play\"}")
                .build();

        YandexMetrica.reportRevenue(revenue);

    }


    private void initMain() {

        pager = findViewById(R.id.pager);
        // The adapter always supplies exactly three pages; onClickContinue relies on index 2 being
        // the last one.
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Steps through the pages: at page 0 it goes to 1, at page 1 to 2, and at page 2 it opens
     * DialogBuy with the current price text and review flag, passing this activity as the click
     * listener.
     */
    public void onClickContinue(View view) {

        int pos = pager.getCurrentItem();
        switch (pos) {
            case 0:
            case 1:
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                break;
            case 2:
                // Any other page index does nothing.
                new DialogBuy(this, this, SubscriptionPrice, inReview);

                break;
        }

    }

    /**
     * Called by DialogBuy. The product id depends on inReview: "monthly" while true, otherwise
     * "incredible". Any exception is logged and querySkuDetails is called instead of launching.
     */
    @Override
    public void onClickFreeTrial() {
        try {
            if (inReview) {
                billingManager.launchBilling(this, "monthly");
            } else {
                billingManager.launchBilling(this, "incredible");
            }

        } catch (Exception e) {
            Timber.d(e.getMessage());
            billingManager.querySkuDetails();
        }
    }

    @Override
    public void onClickRestore() {
        // The flag is read from isSubscribedSome right after the reload request and saved even
        // when it is false.
        if (billingManager != null) {
            billingManager.loadOwnedPurchasesFromGoogle();
            app.isSubscribe = billingManager.isSubscribedSome();
            app.writePref();
            if (app.isSubscribe) {
                gotoMainActivity();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs every time the activity leaves the foreground, so the alarm follows the subscription
     * state as it is at that moment.
     */
    @Override
    protected void onPause() {
        super.onPause();
        initLocalNotification();
    }


    // Reminds non-subscribers weekly, starting two hours from now
    private void initLocalNotification() {
        // The same request code 0 and the same receiver intent give a matching PendingIntent, so
        // cancel removes the alarm set earlier; FLAG_UPDATE_CURRENT reuses it instead of creating
        // duplicates.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (!app.isSubscribe) {
            // The first trigger is 2 × 60 × 60 × 1000 = 7,200,000 ms after now, and it then
            // repeats every INTERVAL_DAY × 7.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2 * 60 * 60 * 1000, AlarmManager.INTERVAL_DAY * 7, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Supplies three onboarding pages, Fragment1 to Fragment3 at positions 0 to 2; any other
     * position falls back to Fragment1.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {

                case 0:
                    return new Fragment1();
                case 1:
                    return new Fragment2();
                case 2:
                    return new Fragment3();

                default:
                    return new Fragment1();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

    }

    /**
     * Finishing here keeps Back on the main screen from returning to the paywall.
     */
    private void gotoMainActivity() {
        startActivity(new Intent(this, MainScreenActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (this.doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Reports a deep link only when the intent carries a data URI; when it has none, or building
     * the event fails, the exception is dropped and nothing is reported.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            try {
                Uri data = intent.getData();

                String action = data.toString().replace("cameratix://", "");
                JSONObject params = new JSONObject();
                params.put("action", action);
                params.put("host", data.getHost());
                params.put("path", data.getPath());

                YandexMetrica.reportEvent("deep_link", params.toString());
            } catch (Exception e) {
            }

        }
    }
}
