/*
 * LinearLayout with only the attribute-set constructor, so layouts can inflate it by class name.
 */
package com.ZallaVio.UnityPlugin.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UniBottomPanel extends LinearLayout {

	public UniBottomPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
