/*
 * A RelativeLayout that takes every touch event for itself, so its child views never get touches.
 */
package fensaro.xqsmanager.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelative extends RelativeLayout{

	public MyRelative(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelative(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true on each event sends the whole gesture to this layout's own onTouchEvent
		// instead of to children.
		return true;
	}

}
