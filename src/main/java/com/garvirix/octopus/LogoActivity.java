/*
 * Shows a splash layout, then after two seconds starts the activity registered for "<package
 * name>.intent.action.MAIN". The layout is looked up by its name at run time. The handler is
 * created with no arguments, so it binds to the looper of the thread that runs onCreate. The
 * HandlerThread is quit when the delayed message arrives.
 */
package com.garvirix.octopus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Window;

import com.garvirix.octopus.common.Utils;

import java.util.TimerTask;

public class LogoActivity extends Activity {

	protected Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Utils.getIdByName(this.getApplication(), "layout", "sc_logo"));
		final String name = this.getApplication().getPackageName();
		final HandlerThread myThread = new HandlerThread("myHandlerThread");
		myThread.start();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LOGO_OVER: {
					// For a package "com.example.game" the action becomes
					// "com.example.game.intent.action.MAIN".
					Intent intent = new Intent(name + ".intent.action.MAIN");
					startActivity(intent);
					myThread.quit();
					break;
				}
				}
			}

		};
		
		// The task is run directly and is not scheduled on a Timer; the two-second wait comes only
		// from sendMessageDelayed.
		logoOverTask.run();
	}

	TimerTask logoOverTask = new TimerTask() {

		@Override
		public void run() {
			handler.sendMessageDelayed(handler.obtainMessage(LOGO_OVER), 2000);
		}
	};

	protected static final int LOGO_OVER = 0;
}
