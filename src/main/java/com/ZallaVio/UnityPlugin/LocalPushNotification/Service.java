/*
 * A service that only logs when started and keeps no state.
 */
package com.ZallaVio.UnityPlugin.LocalPushNotification;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Started once by the first Sender. It binds to nothing; the alarms reach Receiver on their own.
 */
public class Service extends android.app.Service
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.d(getClass().getName(), "onStartCommand");
		// START_STICKY asks the system to recreate the service after killing it, possibly with a
		// null intent, which this method never reads.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
