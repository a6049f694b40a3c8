/*
 * At process start, turns on debug logging and sets up the analytics, social and Firebase SDKs.
 * Also loads the subscription flag from private preferences into a public field, and writePref
 * saves that field back.
 */
package com.raldavo.cameratix;

import android.app.Application;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import timber.log.Timber;

public class MyApplication extends Application {
    private static final String PREFS = "settings";
    private static final String KEY_SUBSCRIBE = "isSubscribe";

    /**
     * Other code reads and changes this field directly; a change outlives the process only once
     * writePref has run.
     */
    public boolean isSubscribe;
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());

        preferences = getSharedPreferences(PREFS, MODE_PRIVATE);
        // False when nothing has been saved yet.
        isSubscribe = preferences.getBoolean(KEY_SUBSCRIBE, false);

        // The SDKs whose calls throw until they are set up; Firebase is set up here because no
        // merged manifest registers its init provider.
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(getString(R.string.appmetrica_api_key)).build());
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(this);
        FirebaseApp.initializeApp(this);
    }

    public void writePref() {
        // apply writes in the background and reports no failure to the caller.
        preferences.edit().putBoolean(KEY_SUBSCRIBE, isSubscribe).apply();
    }
}
