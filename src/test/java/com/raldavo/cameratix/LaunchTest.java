/*
 * Checks where SplashActivity sends a user. launch builds the splash, idles the main looper one
 * second, requires the splash to be finishing and returns the intent it started. A fresh user goes
 * to InapActivity, and a reminder posted beforehand is gone afterwards. With the application's
 * isSubscribe flag set to true, the user goes to MainScreenActivity.
 */
package com.raldavo.cameratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.raldavo.cameratix.utils.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    static Intent launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The splash must finish within the idled second rather than stay on screen.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newUserIsSentToOnboardingAndTheReminderIsCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // Posts the reminder directly, as if the alarm had fired, so the launch can be shown to
        // clear it.
        new AlarmReceiver().onReceive(context, new Intent());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());

        assertEquals(InapActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void subscriberIsSentToTheMainScreen() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Set on the shared application object before the splash starts, so this field, not saved
        // preferences, drives the choice.
        app.isSubscribe = true;
        assertEquals(MainScreenActivity.class.getName(), launch().getComponent().getClassName());
    }
}
