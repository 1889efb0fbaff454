/*
 * Tests the local push notification Sender under Robolectric. Creating several Senders must start
 * the background Service only once. Send must schedule one wake-up alarm per id, and that alarm's
 * broadcast must post a notification that Cancel can withdraw. Before each test, Sender's static
 * mIsInitial flag is reset by reflection and a UnityPlayerActivity is built. Both tests read
 * started services, alarms and notifications from that activity.
 */
package com.ZallaVio.UnityPlugin.LocalPushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ZallaVio.F4.R;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class SenderTest {
    private Activity activity;

    @Before
    public void startUnity() throws Exception {
        // mIsInitial is static (it is set with a null receiver), so a value left by an earlier
        // Sender would carry into the next test. Setting it back to false makes each test start as
        // if no Sender had been made.
        Field initial = Sender.class.getDeclaredField("mIsInitial");
        initial.setAccessible(true);
        initial.set(null, false);
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void onlyTheFirstSenderStartsTheService() {
        // Two constructions in a row. getNextStartedService removes and returns the oldest started
        // intent, so the first call must find the Service and the second must find nothing, which
        // proves the second Sender started nothing.
        new Sender();
        new Sender();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(Service.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void sendSetsOneAlarmWhoseNotificationShowsAndCancelRemovesIt() throws Exception {
        Sender sender = new Sender();
        sender.SetText("Energy is full");
        sender.SetTimer(90);
        // The time is taken just before Send, so SetTimer(90) should place the trigger near now +
        // 90 000 ms. Two seconds of slack covers the time Send itself takes.
        long now = System.currentTimeMillis();
        sender.Send(7);

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 90000) < 2000);
        // The alarm's PendingIntent holds the broadcast that will later build the notification, so
        // the text and id travel as its extras.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Energy is full", broadcast.getStringExtra("Text"));
        assertEquals(7, broadcast.getIntExtra("Id", 0));

        // Sending the PendingIntent delivers the broadcast, and idling the main looper runs its
        // receiver. The notification is then looked up by the same id 7 that was passed to Send.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("Energy is full", shadowOf(notification).getContentText());
        assertEquals("F4", shadowOf(notification).getContentTitle());
        assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());

        // A second Send(7) replaces the pending alarm instead of adding one. Send(8) then adds a
        // second alarm, and Cancel(7) removes only the alarm for 7, leaving the one whose extra Id
        // is 8.
        sender.Send(7);
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        sender.Send(8);
        sender.Cancel(7);
        alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(8, shadowOf(alarms.get(0).operation).getSavedIntent().getIntExtra("Id", 0));
    }
}
