/*
 * Full-screen dialog that plays a list of video URLs for a Unity app and reports which ones were
 * played. play(SongListSetup) stores the setup and starts at the index of its chosen video. Each
 * URL load shows a spinner until onPrepared fills in the times, starts playback and shows the
 * panels. The completion listener picks the next step from setup.mode. While the dialog is
 * started, two scheduled tasks move the seek bar and auto-hide the panels each second, and onStop
 * cancels them and sends the joined URL list to a Unity object.
 */
package com.ZallaVio.UnityPlugin.VideoPlayer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.SeekBar;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class UniVideoViewDialog extends Dialog {

	private UniLayoutUtility utility = null;
	private UniVideoView videoView = null;
	private UniPlayButton playButton = null;
	private UniHomeButton homeButton = null;
	private UniStopButton stopButton = null;
	private UniBottomPanel bottomPanel = null;
	private UniTopPanel topPanel = null;
	private UniTotalTimeTextView totalTimeTextView = null;
	private UniCurrentTimeTextView currentTimeTextView = null;
	private UniSeekBar seekBar = null;
	private ProgressDialog spinner;
	private Animation bottomInAnim = null;
	private Animation bottomOutAnim = null;
	private Animation topInAnim = null;
	private Animation topOutAnim = null;

	private boolean isUIMenuShow = true;
	/**
	 * Counts AutoHideUI ticks, about one per second, since the panels were last shown or hidden.
	 */
	private int uIMenuShowDuration = 0;
	/**
	 * Static, so every dialog shares this pool of two threads, and its tasks run off the UI
	 * thread.
	 */
	private static ScheduledExecutorService service = Executors.newScheduledThreadPool(2);
	/**
	 * As a set it holds each URL once, however often it is replayed, and its iteration order is
	 * not the play order.
	 */
	private HashSet<String> playedList = new HashSet<String>();
	private SongListSetup setup = null;
	private int songIndex = 0;
	private ScheduledFuture<?> autoHideUiTask = null;
	private ScheduledFuture<?> updateSeekBarProgressTask = null;
	
	public UniVideoViewDialog(Context context) {
		super(context, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
		utility = new UniLayoutUtility(context);
		Window window = this.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		// Touches outside the dialog's window pass through to the windows behind it.
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		this.setContentView(utility.layout(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after onCreate runs, so play(SongListSetup) must be called after
        // the dialog has been shown.
        initial();
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		autoHideUiTask = service.scheduleWithFixedDelay(new AutoHideUI(), 0, 1, TimeUnit.SECONDS);
		updateSeekBarProgressTask = service.scheduleWithFixedDelay(new UpdateSeekBarProgress(), 0, 1, TimeUnit.SECONDS);
	}
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// The target object and method come from the setup stored by play(SongListSetup).
		UnityPlayer.UnitySendMessage(setup.gameObjectName,
				setup.functionName, playedList());
		
		autoHideUiTask.cancel(true);
		updateSeekBarProgressTask.cancel(true);
	}

	// Comma-separated list of the played URLs; clears the list
	private String playedList() {
		// For example, a set holding a and b gives "a,b" or "b,a". An empty set gives "". Clearing
		// the set means each report lists only the URLs loaded since the previous stop.
		if (playedList.isEmpty() == false) {
			ArrayList<String> tmp = new ArrayList<String>(playedList);
			StringBuilder builder = new StringBuilder();
			// The first URL is written without a separator, and each later one gets a leading
			// comma.
			builder.append(tmp.remove(0));
			for (String s : tmp) {
				builder.append(",");
				builder.append(s);
			}
			playedList.clear();
			return builder.toString();
		}
		return "";
	}

	private void initial() {
		videoView = utility.getView(UniVideoView.class);
		playButton = utility.getView(UniPlayButton.class);
		homeButton = utility.getView(UniHomeButton.class);
		stopButton = utility.getView(UniStopButton.class);
		bottomPanel = utility.getView(UniBottomPanel.class);
		topPanel = utility.getView(UniTopPanel.class);
		totalTimeTextView = utility.getView(UniTotalTimeTextView.class);
		currentTimeTextView = utility.getView(UniCurrentTimeTextView.class);
		seekBar = utility.getView(UniSeekBar.class);
		bottomInAnim = utility.getAnimation("bottomin");
		bottomOutAnim = utility.getAnimation("bottomout");
		topInAnim = utility.getAnimation("upin");
		topOutAnim = utility.getAnimation("upout");

		playButton.onPlay.add(new UniImageButton.OnTouchUpRunnable() {
			public void run() {
				videoView.start();
			}
		});
		playButton.onPause.add(new UniImageButton.OnTouchUpRunnable() {
			public void run() {
				videoView.pause();
			}
		});

		// dismiss leads to onStop, so closing from here also sends the report to Unity.
		homeButton.onClick.add(new UniImageButton.OnTouchUpRunnable() {
			public void run() {
				songIndex = 0;
				playButton.pause();
				dismiss();
			}
		});

		stopButton.onClick.add(new UniImageButton.OnTouchUpRunnable() {
			public void run() {
				stop();
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// UpdateSeekBarProgress also fires this listener, with fromUser false, and that
				// path only refreshes the clock label.
				if (fromUser) {
					videoView.seekTo(progress);
				}

				// For example, 125000 ms gives 125 s, then 2 min and 5 s, shown as "02:05". Hours
				// are dropped, so 3725000 ms also shows "02:05".
				int minNow = videoView.getCurrentPosition() / 1000 % 3600 / 60;
				int secNow = videoView.getCurrentPosition() / 1000 % 60;

				String timeNow = "";
				if (minNow < 10) {
					timeNow = "0" + minNow + ":";
				} else {
					timeNow = minNow + ":";
				}
				if (secNow < 10) {
					timeNow = timeNow + "0" + secNow;
				} else {
					timeNow = timeNow + secNow;
				}

				currentTimeTextView.setText(timeNow);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onStopTrackingTouch(SeekBar seekBar) {}

		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {

				long duration = videoView.getDuration();
				// The division is done in integers before conversion to float, so 90500 ms becomes
				// 90.0 and shows "01:30".
				float durationinsec = duration / 1000;

				int min = (int) (durationinsec % 3600 / 60);
				int sec = (int) (durationinsec % 60);
				totalTimeTextView.setText((min < 10 ? "0" : "") + min + ":" + (sec < 10 ? "0" : "") + sec);

				// Progress is in milliseconds, matching getCurrentPosition, so positions run from
				// 0 to duration-1.
				seekBar.setMax((int) duration - 1);
				currentTimeTextView.setText("00:00");
				playButton.play();
				spinner.hide();
				showUIMenu();
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// Example for ALL with 3 videos at index 2: 2+1 >= 3, so playback stops.
				// REPEAT_ALL wraps through playNext's modulo, and REPEAT_SINGLE reloads the same
				// index.
				switch (setup.mode) {
				case ALL:
					if (songIndex + 1 >= setup.videoList.size()) {
						stop();
					} else {
						playNext();
					}
					break;
				case REPEAT_ALL:
					playNext();
					break;
				case REPEAT_SINGLE:
					play();
					break;
				case SINGLE:
					stop();
					break;
				default:
					stop();
					break;
				}
			}
		});

		videoView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (isUIMenuShow == false) {
						showUIMenu();
					} else {
						hideUIMenu();
					}
					break;
				}
				return true;
			}
		});
		
        spinner = new ProgressDialog(getContext());
        spinner.setCanceledOnTouchOutside(true);
        spinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinner.setMessage("Loading");
	}

	/**
	 * Rewinds without unloading the video, so play can resume from 0 without preparing it again.
	 */
	private void stop() {
		playButton.pause();
		videoView.seekTo(0);
		currentTimeTextView.setText("00:00");
		seekBar.setProgress(0);
		showUIMenu();
	}
	
	private void playNext() {
		// With 3 videos, index 2 wraps to 0.
		songIndex = (songIndex + 1) % setup.videoList.size();
		play(setup.videoList.get(songIndex));
	}

	private void playPrev() {
		// Adding the size keeps the value non-negative: index 0 with size 3 gives (0-1+3)%3 = 2.
		songIndex = (songIndex - 1 + setup.videoList.size()) % setup.videoList.size();
		play(setup.videoList.get(songIndex));
	}
	
    private class UpdateSeekBarProgress implements Runnable {
		public void run() {
	        seekBar.setProgress(videoView.getCurrentPosition());
		}
    }

	// Hides the menu after it has been shown for a few seconds during playback
	private class AutoHideUI implements Runnable {
		public void run() {
			// The counter advances only while the panels are visible and the video is playing.
			// Starting from 0 after showUIMenu, it reaches 6 on the sixth tick, and the seventh
			// tick hides the panels through the UI thread, because views must be changed there.
			if (isUIMenuShow && videoView.isPlaying()) {
				if (uIMenuShowDuration >= 6) {
					UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
						public void run() {
							hideUIMenu();
						}
					});
				} else {
					uIMenuShowDuration++;
				}
			}
		}
	}

	private void showUIMenu() {
		bottomPanel.startAnimation(bottomInAnim);
		bottomPanel.setVisibility(View.VISIBLE);
		topPanel.startAnimation(topInAnim);
		topPanel.setVisibility(View.VISIBLE);

		// Resetting the counter restarts the roughly seven-second auto-hide wait.
		isUIMenuShow = true;
		uIMenuShowDuration = 0;
	}

	private void hideUIMenu() {
		bottomPanel.startAnimation(bottomOutAnim);
		bottomPanel.setVisibility(View.INVISIBLE);
		topPanel.startAnimation(topOutAnim);
		topPanel.setVisibility(View.INVISIBLE);

		isUIMenuShow = false;
		uIMenuShowDuration = 0;
	}

	public void play(SongListSetup setup) {
		this.setup = setup;

		// If setup.video is not in videoList, indexOf returns -1, and the get in play() then
		// throws IndexOutOfBoundsException.
		songIndex = setup.videoList.indexOf(setup.video);
		play();
	}
	
	private void play() {
		play(setup.videoList.get(songIndex));
	}

	private void play(String url) {
		// The URL is recorded before loading, so it is reported even if it never prepares. The
		// spinner stays up until onPrepared hides it.
		videoView.stopPlayback();
		playedList.add(url);
		Uri uri = Uri.parse(url);
		videoView.setVideoURI(uri);
		videoView.requestFocus();
		spinner.show();
	}
}
