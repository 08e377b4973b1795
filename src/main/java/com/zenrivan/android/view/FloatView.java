/*
 * ImageButton subclass with only the single-argument constructor, so it is built in code rather
 * than inflated from XML.
 */
package com.zenrivan.android.view;

import android.content.Context;
import android.widget.ImageButton;

public class  FloatView extends ImageButton {

    public FloatView(Context context) {
        super(context);
    }
}
