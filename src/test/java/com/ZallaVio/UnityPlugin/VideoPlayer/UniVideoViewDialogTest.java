/*
 * Tests UniVideoViewDialog against Robolectric's ShadowVideoView, which plays no media. The
 * prepared and completion events are fired by hand through the listeners the dialog registered on
 * the shadow. Touches and key presses are dispatched straight to the dialog's views. play creates
 * one dialog lazily and reuses it for the rest of a test, with the shadow reporting a fixed 125
 * 000 ms duration. The assertions cover the time labels, panel visibility, the URL each mode picks
 * on completion, and the message sent to Unity when Home is tapped.
 */
package com.ZallaVio.UnityPlugin.VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ZallaVio.F4.R;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

// Drives the dialog as a Unity script would: show it, play a setup, then the user's touches.
@RunWith(RobolectricTestRunner.class)
public class UniVideoViewDialogTest {

	/**
	 * Every setup lists these three entries in this order, and each check looks at which entry the
	 * dialog loads after the current one completes.
	 */
	private static final String A = "http://127.0.0.1/a.mp4", B = "http://127.0.0.1/b.mp4", C = "http://127.0.0.1/c.mp4";

	private UniVideoViewDialog dialog;
	private UniVideoView videoView;
	/**
	 * The shadow of videoView, used to read the loaded URI and the play state and to reach the
	 * listeners the dialog registered.
	 */
	private ShadowVideoView video;

	@After
	public void dismiss() {
		// A test that fails before play leaves dialog null, and a Home tap has already dismissed
		// it, so both cases are skipped here.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Test
	public void playsPausesStopsSeeksHidesTheMenuAndReportsOnHome() throws Exception {
		play(SongListSetup.Mode.ALL, B);
		assertEquals(B, video.getVideoURIString());
		// Firing onPrepared starts playback and fills in the total time: 125 000 ms is 2 min 5 s,
		// shown as "02:05".
		prepared();
		assertEquals("02:05", text(R.id.UniTotalTimeTextView));
		assertTrue(videoView.isPlaying());
		assertEquals(View.VISIBLE, view(R.id.UniBottomPanel).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.UniTopPanel).getVisibility());

		// The play button toggles: the first tap pauses (the shadow's state becomes PAUSE) and the
		// second tap resumes.
		tap(view(R.id.UniPlayButton));
		assertFalse(videoView.isPlaying());
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		tap(view(R.id.UniPlayButton));
		assertTrue(videoView.isPlaying());

		// The arrow key is a user's move, so it seeks (a twentieth of 125 s).
		view(R.id.UniSeekBar).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(6250, videoView.getCurrentPosition());
		// 6 250 ms shows as "00:06", so the label shows whole minutes and seconds only.
		assertEquals("00:06", text(R.id.UniCurrentTimeTextView));

		// Stop both pauses and rewinds to 0, and the current-time label follows.
		tap(view(R.id.UniStopButton));
		assertFalse(videoView.isPlaying());
		assertEquals(0, videoView.getCurrentPosition());
		assertEquals("00:00", text(R.id.UniCurrentTimeTextView));

		// The scheduler is real and ticks each second: the menu should hide about 7 s into playback.
		tap(view(R.id.UniPlayButton));
		// Polls every 100 ms for at most 10 s, idling the main looper on each pass so that work
		// handed over from the scheduler's thread runs. The 5.5 to 9 s window allows for the
		// one-second tick.
		long start = System.currentTimeMillis();
		while (view(R.id.UniBottomPanel).getVisibility() == View.VISIBLE
				&& System.currentTimeMillis() - start < 10000) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		long hiddenAfter = System.currentTimeMillis() - start;
		assertTrue("hid after " + hiddenAfter + " ms", hiddenAfter > 5500 && hiddenAfter < 9000);
		assertEquals(View.INVISIBLE, view(R.id.UniTopPanel).getVisibility());
		// A touch down on the video view brings the hidden menu back.
		videoView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		assertEquals(View.VISIBLE, view(R.id.UniBottomPanel).getVisibility());

		// In ALL mode, completing B moves on to the next entry, C.
		complete();
		assertEquals(C, video.getVideoURIString());

		// Unity's side is seen only as a printed UnitySendMessage line, so stdout is swapped for a
		// buffer while Home is tapped. The finally block restores stdout even if the tap throws.
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			tap(view(R.id.UniHomeButton));
		} finally {
			System.setOut(out);
		}
		assertFalse(dialog.isShowing());
		String line = captured.toString().trim();
		assertTrue(line, line.startsWith("UnitySendMessage(Player, OnPlayed, ") && line.endsWith(")"));
		// Takes the text between the last ", " and the closing parenthesis, which is a
		// comma-joined list of the URLs that were played. The lists are compared as sets, so only
		// B and C count, in any order, and A, which never played, must be absent.
		String[] urls = line.substring(line.lastIndexOf(", ") + 2, line.length() - 1).split(",");
		assertEquals(2, urls.length);
		assertEquals(new HashSet<String>(Arrays.asList(B, C)), new HashSet<String>(Arrays.asList(urls)));
	}

	@Test
	public void completionFollowsTheMode() {
		// ALL with a next URL is in the test above.
		completes(SongListSetup.Mode.ALL, C, C, true);
		completes(SongListSetup.Mode.REPEAT_ALL, C, A, false);
		completes(SongListSetup.Mode.REPEAT_SINGLE, B, B, false);
		completes(SongListSetup.Mode.SINGLE, B, B, true);
	}

	// Either it stops (paused, rewound) on the URL, or the player is released to load it.
	private void completes(SongListSetup.Mode mode, String first, String then, boolean stops) {
		play(mode, first);
		prepared();
		// Moving to the 125 000 ms end before completing makes the final position tell the two
		// outcomes apart: 0 after a rewind, 125 000 when the player was left at the end.
		videoView.seekTo(125000);
		complete();
		// The mode's name is the assertion message, so a failure names the mode that broke.
		assertEquals(mode.name(), then, video.getVideoURIString());
		assertEquals(mode.name(), stops ? ShadowVideoView.PAUSE : ShadowVideoView.STOP, video.getCurrentVideoState());
		assertEquals(mode.name(), stops ? 0 : 125000, videoView.getCurrentPosition());
	}

	private void play(SongListSetup.Mode mode, String first) {
		// JUnit makes a new test instance for each test method, so each test gets its own dialog,
		// created on its first play.
		if (dialog == null) {
			Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
			dialog = new UniVideoViewDialog(activity);
			dialog.show();
			videoView = dialog.findViewById(R.id.UniVideoView);
			video = shadowOf(videoView);
			// The duration is set before any play, so the labels and the seek step always have a
			// length to work from.
			video.setDuration(125000);
		}
		SongListSetup setup = new SongListSetup();
		setup.gameObjectName = "Player";
		setup.functionName = "OnPlayed";
		setup.videoList.addAll(Arrays.asList(A, B, C));
		setup.video = first;
		setup.mode = mode;
		// Each call passes a fresh setup holding A, B and C, with only the starting URL and the
		// mode changing.
		dialog.play(setup);
	}

	private void prepared() {
		// Calls the listener the dialog registered, as a player would once it is ready. The
		// MediaPlayer argument is null.
		video.getOnPreparedListener().onPrepared(null);
	}

	private void complete() {
		video.getOnCompletionListener().onCompletion(null);
	}

	private <T extends View> T view(int id) {
		return dialog.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private static MotionEvent touch(int action) {
		return MotionEvent.obtain(0, 0, action, 0, 0, 0);
	}

	/**
	 * A down followed by an up at the same point, the pair a view needs before it treats the touch
	 * as a click.
	 */
	private static void tap(View v) {
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
	}
}
