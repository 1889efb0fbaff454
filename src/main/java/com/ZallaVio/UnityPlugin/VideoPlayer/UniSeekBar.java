/*
 * SeekBar with only the attribute-set constructor, for inflation from layout XML.
 */
package com.ZallaVio.UnityPlugin.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class UniSeekBar extends SeekBar {

	public UniSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
