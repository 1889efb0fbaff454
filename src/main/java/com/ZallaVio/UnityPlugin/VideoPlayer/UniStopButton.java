/*
 * Swaps to the pressed image on touch down and back to the normal image on release, then runs each
 * onClick runnable in insertion order; it keeps no state.
 */
package com.ZallaVio.UnityPlugin.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

public class UniStopButton extends UniImageButton {

	public ArrayList<OnTouchUpRunnable> onClick = new ArrayList<OnTouchUpRunnable>();

	public UniStopButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void OnTouchDown() {
		this.setImageResource(getImageId("moviestoppress"));
	}

	@Override
	protected void OnTouchUp() {
		this.setImageResource(getImageId("moviestop"));
		for (OnTouchUpRunnable r : onClick) {
			r.run();
		}
	}
}
