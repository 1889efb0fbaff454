/*
 * Image button that keeps its own play/pause state: a release flips the state, swaps the image and
 * runs the matching listener list. play and pause are public, so code can set the state without a
 * touch.
 */
package com.ZallaVio.UnityPlugin.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Toggles between playing and paused on each release. While playing it shows the pause image,
 * while paused the play image.
 */
public class UniPlayButton extends UniImageButton {

	public ArrayList<OnTouchUpRunnable> onPlay = new ArrayList<OnTouchUpRunnable>();
	public ArrayList<OnTouchUpRunnable> onPause = new ArrayList<OnTouchUpRunnable>();
	/**
	 * Starts false, so the first release calls play.
	 */
	private boolean isPlaying = false;

	public UniPlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void OnTouchDown() {
		// The pressed image follows the current state, not the state the release will switch to.
		this.setImageResource(getImageId(isPlaying ? "moviepausepress" : "movieplaypress"));
	}

	@Override
	protected void OnTouchUp() {
		if (isPlaying) {
			pause();
		} else {
			play();
		}
	}

	/**
	 * Nothing stops a repeat: calling play while already playing runs every onPlay listener again.
	 */
	public void play() {
		isPlaying = true;
		this.setImageResource(getImageId("moviepause"));
		for (OnTouchUpRunnable r : onPlay) {
			r.run();
		}
	}

	public void pause() {
		isPlaying = false;
		this.setImageResource(getImageId("movieplay"));
		for (OnTouchUpRunnable r : onPause) {
			r.run();
		}
	}
}
