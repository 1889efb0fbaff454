/*
 * Schedules and cancels local notifications for Unity through AlarmManager. The first Sender
 * starts the plugin's Service, once per process. Callers set the text and delay with SetText and
 * SetTimer, then Send(id) books a one-shot broadcast to Receiver that carries "Text" and "Id" and
 * fires at now plus the delay. Cancel(id) rebuilds the matching PendingIntent to remove that
 * booking. The id is both an extra and the PendingIntent request code, so a second Send with the
 * same id replaces the earlier PendingIntent.
 */
package com.ZallaVio.UnityPlugin.LocalPushNotification;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.Calendar;

public class Sender 
{
	private String TAG = getClass().getName();

    private String  mText = "undefined";
    private int     mTimerSecond = 0;

    // 첫 실행 후 Sender가 생성 될 때 마다 서비스가 띄워지기 때문에
    // 한번만 실행되도록 분기처리함
	private static boolean mIsInitial = false;

	public Sender()
	{
        if (mIsInitial == false)
        {
            Log.d(TAG, String.format("StartService : PushAction(%s)", Define.PushAction(UnityPlayerActivity())));
            UnityPlayerActivity().startService(new Intent(UnityPlayerActivity(), Service.class));
            mIsInitial = true;
        }
	}

    // text 지정
	public void SetText(String text)
	{
		mText = text;
	}

    // 발송 시간 지정(초단위)
	public void SetTimer(int second)
	{
		mTimerSecond = second;
	}
	
	/**
	 * The delay is read when Send runs, so SetTimer must come first; SetTimer(60) then Send(3)
	 * fires about one minute later under request code 3.
	 */
	public void Send(int id) throws Exception 
	{
        Log.d(TAG, String.format("Send : id(%d), text(%s), second(%d)",id, mText, mTimerSecond));

		// Intent 생성
		Intent intent = new Intent(UnityPlayerActivity(), Receiver.class);

		intent.setAction(Define.PushAction(UnityPlayerActivity()));

        // text 지정
		intent.putExtra("Text", mText);

        // 개체 id
        intent.putExtra("Id", id);
		
		// PendingIntent 생성
		PendingIntent pendingIntent = PendingIntent.getBroadcast(UnityPlayerActivity(), id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
		
		// 예약하기
		Object am = AlarmManager();
		// Called by reflection with the signature set(int, long, PendingIntent). RTC_WAKEUP matches
		// the wall-clock time from FireTimeMilliSecond.
		Method fn = am.getClass().getMethod("set", int.class, long.class, PendingIntent.class);
		fn.invoke(am, new Object[]{android.app.AlarmManager.RTC_WAKEUP, FireTimeMilliSecond(), pendingIntent });		
	}

    public void Cancel(int id) throws Exception
    {
        Log.d(TAG, String.format("Cancel : id(%d), text(%s)",id, mText));

        // Intent 생성, Send 때와 동일한 인텐트여야함
        Intent intent = new Intent(UnityPlayerActivity(), Receiver.class);
        // PendingIntent matching ignores extras, so the action, the Receiver class and the request
        // code id must match those used in Send.
        intent.setAction(Define.PushAction(UnityPlayerActivity()));
        intent.putExtra("Text", mText);
        intent.putExtra("Id", id);

        // PendingIntent 생성
        PendingIntent pendingIntent = PendingIntent.getBroadcast(UnityPlayerActivity(), id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        // 취소함
        Object am = AlarmManager();
        Method fn = am.getClass().getMethod("cancel", PendingIntent.class);
        fn.invoke(am, new Object[]{ pendingIntent });
    }
	
	// Timer 기준 시간 계산
	private long FireTimeMilliSecond()
	{
		// Current wall-clock time plus mTimerSecond; 0 or a negative delay gives a time already
		// reached or passed.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, mTimerSecond);

		return calendar.getTimeInMillis();
	}
	
	private Activity UnityPlayerActivity()
	{
		return UnityPlayer.currentActivity;
	}

	/**
	 * getSystemService is used as a plain Object and the alarm calls go through reflection, so a
	 * failure in set or cancel surfaces as the checked exception of Send or Cancel.
	 */
	private Object AlarmManager() throws Exception 
	{
        Object am = UnityPlayerActivity().getSystemService(Context.ALARM_SERVICE);
        if(am == null)
            throw new Exception("AlarmManager not found");

        return am;
	}
}
