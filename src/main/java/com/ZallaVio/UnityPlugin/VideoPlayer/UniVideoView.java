/*
 * VideoView that keeps its own play flag: start sets it, pause clears it, and isPlaying returns
 * that flag instead of asking the player, so the flag changes only through those two calls.
 */
package com.ZallaVio.UnityPlugin.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniVideoView extends VideoView {

	private boolean isPlaying = false;

	public UniVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public UniVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void pause() {
		isPlaying = false;
		super.pause();
	}
	
	@Override
	public void start() {
		isPlaying = true;
		super.start();
	}
	@Override
	public boolean isPlaying() {
		return isPlaying;
	}
}
