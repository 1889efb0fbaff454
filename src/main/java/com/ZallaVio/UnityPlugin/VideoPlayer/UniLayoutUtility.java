/*
 * Finds the plugin's layout, views and animations by resource name in the host package instead of
 * through R constants. Each instance inflates the layout once, on first use, and caches it.
 * getView searches that cached tree, so a view belongs to the shown layout only if it is fetched
 * through the same instance that supplied it.
 */
package com.ZallaVio.UnityPlugin.VideoPlayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class UniLayoutUtility {
	
	private Context context = null;
	private RelativeLayout _layout = null;
	
	public UniLayoutUtility(Context context) {
		this.context = context;
	}

	public RelativeLayout layout() {
		if(_layout == null) {
		    int layoutID = context.getResources().getIdentifier("videoplayer_activity", "layout", context.getPackageName());
		    LayoutInflater m_inflater = LayoutInflater.from(context);
		    // Inflating with a null parent leaves the root unattached, so the caller must add it
		    // to a window or view.
		    _layout = (RelativeLayout) m_inflater.inflate(layoutID, null);
		}
		return _layout;
	}
	
	// Views are looked up by an id named after their class
	public <T extends View> T getView(Class<T> classType) {
		// For example, UniSeekBar.class looks up the id "UniSeekBar". The cast fails with
		// ClassCastException if the found view is of another type.
		final int viewID = context.getResources().getIdentifier(classType.getSimpleName(), "id", context.getPackageName());
	    return classType.cast(layout().findViewById(viewID));
	}
	
	public Animation getAnimation(String Name) {
	    final int ID = context.getResources().getIdentifier(Name, "anim", context.getPackageName());
	    return AnimationUtils.loadAnimation(context, ID);
	}
}
