/*
 * Swaps to the pressed image on touch down and back to the normal image on release, then runs
 * every onClick runnable in the order it was added.
 */
package com.ZallaVio.UnityPlugin.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

public class UniHomeButton extends UniImageButton {

	public ArrayList<OnTouchUpRunnable> onClick = new ArrayList<OnTouchUpRunnable>();

	public UniHomeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void OnTouchDown() {
		this.setImageResource(getImageId("moviehomepress"));
	}

	@Override
	protected void OnTouchUp() {
		this.setImageResource(getImageId("moviehome"));
		for (OnTouchUpRunnable r : onClick) {
			r.run();
		}
	}
}
