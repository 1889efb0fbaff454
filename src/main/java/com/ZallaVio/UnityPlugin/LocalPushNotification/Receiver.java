/*
 * Turns one broadcast into a status-bar notification that disappears when touched and reopens the
 * app through its launch intent.
 */
package com.ZallaVio.UnityPlugin.LocalPushNotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Shows the notification of an alarm that Sender set: its "Text" under its "Id", with the app's
 * icon and name. Touching it opens the app.
 */
public class Receiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String text = intent.getStringExtra("Text");
		// A missing Id gives 0, so such alarms share one notification slot and replace each other.
		int id = intent.getIntExtra("Id", 0);
		Log.d(getClass().getName(), String.format("onReceive : id(%d), text(%s)", id, text));

		ApplicationInfo app = context.getApplicationInfo();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(app.icon)
				.setContentTitle(context.getPackageManager().getApplicationLabel(app))
				.setContentText(text)
				.setTicker(text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, launch, 0))
				.build();

		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifying under an id already shown replaces that notification rather than adding a
		// second one.
		manager.notify(id, notification);
	}
}
