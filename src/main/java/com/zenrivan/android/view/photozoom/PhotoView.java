/*
 * Shows the image through three matrices. baseMatrix fits the drawable into the view, suppMatrix
 * holds the user's zoom and pan on top of it, and drawMatrix is their product handed to ImageView.
 * The scale and gesture detectors only change suppMatrix and then call checkAndApply, which pulls
 * the image back inside the view and applies the result. A new drawable or a new frame size
 * rebuilds baseMatrix and clears suppMatrix, so any zoom is lost.
 */
package com.zenrivan.android.view.photozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView for full-screen photos: the image is fitted to the view, can be zoomed with two
 * fingers (1x to 3x) or by a double tap, and dragged while zoomed. While the zoomed image can
 * still move sideways, the parent (a pager) does not take the drag. Long presses reach the
 * view's OnLongClickListener.
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix baseMatrix = new Matrix();
	/**
	 * Only ever scaled uniformly and translated, so its X scale is the zoom over the fitted size,
	 * with 1 meaning fitted.
	 */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Scratch array for reading suppMatrix in getScale.
	 */
	private final float[] values = new float[9];
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls the superclass directly because this class's setScaleType ignores every call.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// Clamps the step so the zoom stays between 1 and MAX_SCALE. At 2.5, a factor of
				// 1.5 would give 3.75, so it becomes 3 / 2.5 = 1.2.
				if (scale * factor < 1f) {
					factor = 1f / scale;
				} else if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				}
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				checkAndApply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down makes the detector keep following the gesture, so scrolls
				// and taps are reported.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Skipped during a pinch so the image is not also dragged by the moving fingers.
				if (scaleDetector.isInProgress()) {
					return false;
				}
				// distanceX and distanceY are the last position minus the current one, so they are
				// negated to move the image with the finger.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndApply();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				// Toggles the zoom: below 2 it zooms to 2, otherwise back to 1. From 2.5 the
				// factor is 1 / 2.5 = 0.4, centred on the tap.
				float target = scale < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f;
				suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
				checkAndApply();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Single taps become ordinary clicks on the view.
				return performClick();
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}
		});
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// The matrix is managed here; other scale types are ignored.
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Also called from the ImageView constructor, before the matrices exist.
		if (baseMatrix != null) {
			resetMatrix();
		}
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		if (changed && baseMatrix != null) {
			resetMatrix();
		}
		return changed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		ViewParent parent = getParent();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
			// At the start of a gesture, the parent may intercept only when the image is not
			// zoomed.
			parent.requestDisallowInterceptTouchEvent(getScale() > 1f);
		}
		// Both detectors see every event; the scale detector runs first so onScroll can see a
		// pinch in progress.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (parent != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// During a move, the parent is kept out while the image is zoomed with room to pan
			// sideways, or while two or more fingers are down.
			parent.requestDisallowInterceptTouchEvent(getScale() > 1f && !atHorizontalEdge()
					|| event.getPointerCount() > 1);
		}
		// Returns true to receive the rest of the gesture even when no detector acted.
		return true;
	}

	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void resetMatrix() {
		Drawable d = getDrawable();
		baseMatrix.reset();
		suppMatrix.reset();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// If the view or drawable has no size yet, baseMatrix stays identity until setFrame calls
		// this again with a real size.
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0
				&& d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// CENTER scales the image to fit inside the view, keeping its aspect ratio, and
			// centres it.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		drawMatrix.mapRect(rect);
		return rect;
	}

	private boolean atHorizontalEdge() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return true;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Treats the image as at an edge within one pixel, so a drag that reaches either side lets
		// the parent take over.
		return rect.left >= -1 || rect.right <= width + 1;
	}

	/**
	 * Keeps the image inside the view: centred along an axis where it is smaller than the view,
	 * otherwise with no empty gap at either edge.
	 */
	private void checkAndApply() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float dx = 0;
		float dy = 0;
		// Vertical pass example: with a view 1000 high, an image 600 high with its top at 100 gets
		// dy = 200 - 100 = 100, which centres it. An image 1500 high with its top at 50 gets dy =
		// -50.
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
		}
		// The correction goes into suppMatrix, so later gestures start from the clamped position.
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}
}
