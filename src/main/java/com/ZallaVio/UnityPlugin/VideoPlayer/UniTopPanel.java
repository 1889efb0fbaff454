/*
 * LinearLayout with only the attribute-set constructor, so it can be inflated from layout XML.
 */
package com.ZallaVio.UnityPlugin.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UniTopPanel extends LinearLayout {

	public UniTopPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
