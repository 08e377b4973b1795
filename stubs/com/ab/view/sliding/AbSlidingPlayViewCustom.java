// Stand-in for the andbase library's AbSlidingPlayViewCustom (not served by any registry): written from this app's calls.
package com.ab.view.sliding;

import android.content.Context;
import android.util.AttributeSet;

/** The same banner as AbSlidingPlayView; the caller sizes it through its layout params. */
public class AbSlidingPlayViewCustom extends AbSlidingPlayView {

	public AbSlidingPlayViewCustom(Context context) {
		super(context);
	}

	public AbSlidingPlayViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
