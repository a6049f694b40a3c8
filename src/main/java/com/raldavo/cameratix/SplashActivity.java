/*
 * Decides where the app starts. It cancels all of the app's shown notifications, such as the
 * paywall reminder, and reports any deferred Facebook app link to AppMetrica. After one second it
 * opens MainScreenActivity for subscribers or InapActivity otherwise, and then finishes itself so
 * Back does not return to it.
 */
package com.raldavo.cameratix;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.applinks.AppLinkData;
import com.yandex.metrica.YandexMetrica;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplicationContext();

        initSocial();

        // The subscription flag is read when the delay ends, not when the activity is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (app.isSubscribe) {
                    startActivity(new Intent(SplashActivity.this, MainScreenActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, InapActivity.class));
                }
                finish();
            }
        }, 1000);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private void initSocial() {
        // The callback may arrive after the splash has finished; a null link means there is no
        // deferred link, and nothing is reported.
        AppLinkData.fetchDeferredAppLinkData(this,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        if (appLinkData != null) {
                            try {
                                Uri data = appLinkData.getTargetUri();

                                // Unlike the direct deep-link path in InapActivity, the full URI
                                // is kept here, including its scheme.
                                String action = data.toString();
                                JSONObject params = new JSONObject();
                                params.put("action", action);
                                params.put("host", data.getHost());
                                params.put("path", data.getPath());

                                YandexMetrica.reportEvent("deep_link_deferred", params.toString());
                            } catch (Exception e) {
                            }

                        }
                    }
                }
        );
    }
}
