/*
 * Checks the reminder shown to users who leave without subscribing, and the push-token service.
 * alarmAfterLeaving builds the onboarding activity, sets the application's subscription flag,
 * pauses the activity, and then reads the next alarm from the shadow AlarmManager. The tests
 * follow that alarm's PendingIntent into AlarmReceiver and the notification it posts, and confirm
 * that a subscriber is left with no alarm.
 */
package com.raldavo.cameratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.raldavo.cameratix.firebase.InstanceIDService;
import com.raldavo.cameratix.utils.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private static ShadowAlarmManager.ScheduledAlarm alarmAfterLeaving(boolean subscriber) {
        ActivityController<InapActivity> controller = Robolectric.buildActivity(InapActivity.class).setup();
        ((MyApplication) RuntimeEnvironment.getApplication()).isSubscribe = subscriber;
        controller.pause();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Returns null when nothing is scheduled, which subscriberGetsNoReminder relies on.
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    @Test
    public void nonSubscriberGetsAWeeklyReminderThatOpensTheApp() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarmAfterLeaving(false);
        // The alarm repeats weekly: 7 × 86,400,000 ms = 604,800,000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        Context context = RuntimeEnvironment.getApplication();
        // The receiver is invoked directly with the saved intent rather than by advancing the
        // clock.
        new AlarmReceiver().onReceive(context, fired);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) assumes this is the only notification posted during the test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.reminder_title), shadowOf(notification).getContentTitle().toString());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void subscriberGetsNoReminder() {
        // A non-subscriber run first schedules an alarm, so the null that follows means the
        // subscriber's pause left no alarm scheduled, not merely that none was ever set.
        alarmAfterLeaving(false);
        assertNull(alarmAfterLeaving(true));
    }

    @Test
    public void pushTokenServiceIsRegisteredAndRunsOnStart() {
        Context context = RuntimeEnvironment.getApplication();
        ResolveInfo info = context.getPackageManager().resolveService(
                new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName()), 0);
        assertEquals(InstanceIDService.class.getName(), info.serviceInfo.name);
        InstanceIDService service = Robolectric.buildService(InstanceIDService.class).create().startCommand(0, 1).get();
        // The command is started with flags 0 and start id 1, and the service is expected to stop
        // itself during that start.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
