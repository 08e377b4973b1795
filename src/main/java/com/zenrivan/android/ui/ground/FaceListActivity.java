/*
 * Declares FaceListActivity as an empty class with no members or superclass.
 */
package com.zenrivan.android.ui.ground;

public class FaceListActivity {
}
