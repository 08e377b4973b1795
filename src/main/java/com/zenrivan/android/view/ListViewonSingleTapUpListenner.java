/*
 * Single-method listener interface carrying a parameterless onSingleTapUp notification.
 */
package com.zenrivan.android.view;

public interface  ListViewonSingleTapUpListenner {
    public  void onSingleTapUp();
}
