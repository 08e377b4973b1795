// Stand-in for the andbase library's CityWheelView (not served by any registry): written from this app's calls.
package com.ab.view.wheel.citywheel;

import android.content.Context;
import android.util.AttributeSet;

import com.ab.view.wheel.AbWheelView;

/** A wheel of place names for the province, city and district pickers. */
public class CityWheelView extends AbWheelView {

	public CityWheelView(Context context) {
		super(context);
	}

	public CityWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
