/*
 * Abstract image button that sends raw touches to two hooks: a press calls OnTouchDown and a
 * release calls OnTouchUp, and subclasses implement both. Each instance keeps its context and its
 * own UniLayoutUtility. getImageId finds drawables by name at run time.
 */
package com.ZallaVio.UnityPlugin.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public abstract class UniImageButton extends ImageButton {
	
	protected Context context = null;
	protected UniLayoutUtility utility = null;
	
    public UniImageButton(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }
	
	public UniImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		utility = new UniLayoutUtility(context);
		// Installing the listener here gives every subclass the press and release routing without
		// registering anything itself.
		this.setOnTouchListener(new OnButtonTouchListener());
	}
	
    private class OnButtonTouchListener implements OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	OnTouchDown();
                break;
            case MotionEvent.ACTION_UP:
            	OnTouchUp();
                break;
            }
            // Returning true consumes the gesture, so ACTION_UP still arrives here and the view's
            // own click handling does not run. Other actions, such as ACTION_MOVE or
            // ACTION_CANCEL, call neither hook.
            return true;
        }
    }
	
    protected abstract void OnTouchDown();
    
    protected abstract void OnTouchUp();
    
    /**
     * The name is looked up in the host app's package, and getIdentifier returns 0 when no
     * drawable has that name.
     */
    protected int getImageId(String name) {
		return this.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
    
    /**
     * Callback type that the dialog adds to the buttons' lists of touch-up actions.
     */
    public static interface OnTouchUpRunnable {
    	public void run();
    }
}
