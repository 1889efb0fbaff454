/*
 * TextView with only the attribute-set constructor, for inflation from layout XML.
 */
package com.ZallaVio.UnityPlugin.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class UniTotalTimeTextView extends TextView {

	public UniTotalTimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
