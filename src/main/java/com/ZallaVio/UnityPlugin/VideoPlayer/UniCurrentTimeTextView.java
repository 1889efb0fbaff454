/*
 * TextView with only the attribute-set constructor, so layout XML can inflate it by class name.
 */
package com.ZallaVio.UnityPlugin.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class UniCurrentTimeTextView extends TextView {

	public UniCurrentTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
