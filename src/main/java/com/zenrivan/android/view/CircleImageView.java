/*
 * Circular image view. onDraw clips the canvas to a circle inside the padding, then lets ImageView
 * draw the CENTER_CROP-scaled image through that clip.
 */
package com.zenrivan.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image clipped to the largest circle that fits the view (head
 * portraits). The image is scaled to fill the view before clipping.
 */
public class CircleImageView extends ImageView {

	/**
	 * Reused across draws and reset before each one.
	 */
	private final Path mClipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// An unmeasured view, or one that is all padding, draws nothing.
		if (w <= 0 || h <= 0) {
			return;
		}
		mClipPath.reset();
		// The radius is half the shorter side, so a 200×120 content area gets a 60 px circle
		// centred in it.
		mClipPath.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f,
				Path.Direction.CW);
		// save and restoreToCount undo the clip, so it does not carry over into later drawing on
		// the same canvas.
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
