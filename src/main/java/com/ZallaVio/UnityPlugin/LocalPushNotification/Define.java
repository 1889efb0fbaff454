/*
 * Appends a fixed suffix to the package name, so each app's push action differs.
 */
package com.ZallaVio.UnityPlugin.LocalPushNotification;

import android.content.Context;

public class Define
{
	// 푸시 브로드캐스트의 액션, 패키지마다 하나
	public static String PushAction(Context context)
	{
		return context.getPackageName() + ".LOCAL_PUSH";
	}
}
