/*
 * Parcelable callback taking a String tag, so it can travel inside a Bundle or Intent.
 */
package com.zenrivan.android.imp;

import android.os.Parcelable;

public interface Back2MainListener extends Parcelable {
	
	public void back2Main(String tag); 
}
