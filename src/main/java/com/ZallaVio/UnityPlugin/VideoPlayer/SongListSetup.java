/*
 * Public-field holder with no checks; mode is ALL unless the script sets another value.
 */
package com.ZallaVio.UnityPlugin.VideoPlayer;

import java.util.ArrayList;

/**
 * What UniVideoViewDialog.play(SongListSetup) plays, filled in field by field by a Unity script.
 */
public class SongListSetup {

	public enum Mode {
		ALL, REPEAT_ALL, REPEAT_SINGLE, SINGLE
	}

	// The Unity object and method that get the played URLs when the dialog stops
	public String gameObjectName;
	public String functionName;
	// The URL to start with; it must be in videoList
	public String video;
	/**
	 * Starts as an empty list, so callers can add URLs without creating it first.
	 */
	public ArrayList<String> videoList = new ArrayList<String>();
	public Mode mode = Mode.ALL;
}
