/*
 * Shows a popover over a ViewGroup: this view covers the whole group, places a content frame and
 * an arrow image beside a given screen rectangle, and closes on a touch outside the frame.
 * showPopoverFromRectInViewGroup converts the rectangle to group coordinates, picks a direction
 * with chooseDirection, computes frame and arrow positions as margins in this RelativeLayout, then
 * adds itself to the group. Drawables, content size and content view are read when it shows, and
 * the content size is the frame's exact size. Dismissal removes this view from its parent, after a
 * 200 ms fade when animated, and a new show first completes any pending removal.
 */
package com.zenrivan.android.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Popover shown over a ViewGroup and pointing with an arrow at a rectangle (usually the frame of
 * the view that was tapped). A tap outside the popover closes it.
 * <p>
 * Arrow directions are bit flags: 1 arrow up (popover below the rect), 2 arrow down (above),
 * 4 arrow left (right of the rect), 8 arrow right (left of it). The first allowed direction in
 * that order that fits in the group is used; if none fits, the first allowed one is used.
 */
public class PopOverView extends RelativeLayout implements View.OnTouchListener {

	public static final int PopOverArrowDirectionUp = 1;
	public static final int PopOverArrowDirectionDown = 2;
	public static final int PopOverArrowDirectionLeft = 4;
	public static final int PopOverArrowDirectionRight = 8;

	private Drawable backgroundDrawable;
	private Drawable arrowUpDrawable;
	private Drawable arrowDownDrawable;
	private Drawable arrowLeftDrawable;
	private Drawable arrowRightDrawable;

	/**
	 * Width and height of the content frame; at 0 by 0 the frame has no size.
	 */
	private Point contentSizeForViewInPopover = new Point(0, 0);
	private View popoverContentView;
	private FrameLayout popoverView;
	private ImageView arrowView;
	/**
	 * True from a show until a dismiss begins; it gates dismissal and outside-touch handling.
	 */
	private boolean isShowing = false;
	/**
	 * Delayed removal from an animated dismiss, kept so a new show can run it at once.
	 */
	private Runnable pendingRemove;

	public PopOverView(Context context) {
		super(context);
		// Touches on this full-group overlay come to onTouch, which closes the popover on a tap
		// outside the frame.
		setOnTouchListener(this);
	}

	public static Rect getFrameForView(View v) {
		int[] location = new int[2];
		// Screen coordinates, the form showPopoverFromRectInViewGroup expects for originRect.
		v.getLocationOnScreen(location);
		return new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
	}

	public void setBackgroundDrawable(Drawable drawable) {
		backgroundDrawable = drawable;
	}

	public void setArrowUpDrawable(Drawable drawable) {
		arrowUpDrawable = drawable;
	}

	public void setArrowDownDrawable(Drawable drawable) {
		arrowDownDrawable = drawable;
	}

	public void setArrowLeftDrawable(Drawable drawable) {
		arrowLeftDrawable = drawable;
	}

	public void setArrowRightDrawable(Drawable drawable) {
		arrowRightDrawable = drawable;
	}

	public void setContentSizeForViewInPopover(Point size) {
		contentSizeForViewInPopover = size;
	}

	public void setPopoverContentView(View view) {
		popoverContentView = view;
		// While the popover is shown, the new content replaces the old at once; otherwise it is
		// attached at the next show.
		if (popoverView != null) {
			popoverView.removeAllViews();
			attachContent();
		}
	}

	private void attachContent() {
		// A view can have only one parent, so the content is detached from any previous frame
		// before it is added.
		ViewGroup oldParent = (ViewGroup) popoverContentView.getParent();
		if (oldParent != null) {
			oldParent.removeView(popoverContentView);
		}
		popoverView.addView(popoverContentView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void showPopoverFromRectInViewGroup(ViewGroup group, Rect originRect, int arrowDirections,
			boolean animated) {
		// Runs a pending animated removal now, instead of letting it fire later and remove the
		// popover being shown.
		if (pendingRemove != null) {
			removeCallbacks(pendingRemove);
			pendingRemove.run();
			pendingRemove = null;
		}
		if (isShowing) {
			dissmissPopover(false);
		}
		// Drops the frame and arrow of the previous show; both are rebuilt below.
		removeAllViews();

		int[] groupLocation = new int[2];
		group.getLocationOnScreen(groupLocation);
		Rect rect = new Rect(originRect);
		// Screen to group coordinates; e.g. a rect at screen (300, 500) in a group at screen (0,
		// 100) becomes (300, 400).
		rect.offset(-groupLocation[0], -groupLocation[1]);
		int groupWidth = group.getWidth();
		int groupHeight = group.getHeight();

		int w = contentSizeForViewInPopover.x;
		int h = contentSizeForViewInPopover.y;

		int direction = chooseDirection(arrowDirections, rect, w, h, groupWidth, groupHeight);
		Drawable arrow = arrowFor(direction);
		int aw = arrow == null ? 0 : arrow.getIntrinsicWidth();
		int ah = arrow == null ? 0 : arrow.getIntrinsicHeight();

		int popLeft;
		int popTop;
		int arrowLeft;
		int arrowTop;
		switch (direction) {
		case PopOverArrowDirectionDown:
			// Arrow centred on the rect just above its top edge, frame above the arrow; the
			// frame's left edge is kept inside the group.
			arrowLeft = rect.centerX() - aw / 2;
			arrowTop = rect.top - ah;
			// e.g. centerX 50, w 200 and group width 480: 50 - 100 = -50 is clamped to 0.
			popLeft = clamp(rect.centerX() - w / 2, 0, groupWidth - w);
			popTop = arrowTop - h;
			break;
		case PopOverArrowDirectionLeft:
			// The direction names where the arrow points, so an arrow pointing left sits at the
			// rect's right edge with the frame further right.
			arrowLeft = rect.right;
			arrowTop = rect.centerY() - ah / 2;
			popLeft = arrowLeft + aw;
			popTop = clamp(rect.centerY() - h / 2, 0, groupHeight - h);
			break;
		case PopOverArrowDirectionRight:
			arrowLeft = rect.left - aw;
			arrowTop = rect.centerY() - ah / 2;
			popLeft = arrowLeft - w;
			popTop = clamp(rect.centerY() - h / 2, 0, groupHeight - h);
			break;
		default:
			// Up and any other value: arrow below the rect, frame below the arrow.
			arrowLeft = rect.centerX() - aw / 2;
			arrowTop = rect.bottom;
			popLeft = clamp(rect.centerX() - w / 2, 0, groupWidth - w);
			popTop = arrowTop + ah;
			break;
		}

		popoverView = new FrameLayout(getContext());
		if (backgroundDrawable != null) {
			popoverView.setBackgroundDrawable(backgroundDrawable);
		}
		if (popoverContentView != null) {
			attachContent();
		}
		// Exact size from contentSizeForViewInPopover, placed by margins from this layout's
		// top-left, which is the group's top-left once this view is added with MATCH_PARENT.
		RelativeLayout.LayoutParams popParams = new RelativeLayout.LayoutParams(w, h);
		popParams.leftMargin = popLeft;
		popParams.topMargin = popTop;
		addView(popoverView, popParams);

		arrowView = new ImageView(getContext());
		if (arrow != null) {
			arrowView.setImageDrawable(arrow);
		}
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(aw, ah);
		arrowParams.leftMargin = arrowLeft;
		arrowParams.topMargin = arrowTop;
		addView(arrowView, arrowParams);

		// This view fills the group, so it can catch an outside tap anywhere in it.
		group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		isShowing = true;
		if (animated) {
			AlphaAnimation animation = new AlphaAnimation(0f, 1f);
			animation.setDuration(200);
			startAnimation(animation);
		}
	}

	public void dissmissPopover(boolean animated) {
		if (!isShowing) {
			return;
		}
		// Cleared before the fade, so a second dismiss or an outside tap during the animation does
		// nothing.
		isShowing = false;
		final ViewGroup parent = (ViewGroup) getParent();
		if (parent == null) {
			return;
		}
		if (animated) {
			AlphaAnimation animation = new AlphaAnimation(1f, 0f);
			animation.setDuration(200);
			startAnimation(animation);
			pendingRemove = new Runnable() {
				@Override
				public void run() {
					// Cleared first so the field no longer points at a removal that has already
					// run.
					pendingRemove = null;
					parent.removeView(PopOverView.this);
				}
			};
			postDelayed(pendingRemove, 200);
		} else {
			parent.removeView(this);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the first touch of a gesture is tested; always returning true keeps touches on the
		// overlay from reaching the group's other views.
		if (isShowing && event.getAction() == MotionEvent.ACTION_DOWN) {
			Rect popRect = new Rect();
			if (popoverView != null) {
				popoverView.getHitRect(popRect);
			}
			// With no frame the rect stays empty, so every tap counts as outside.
			if (!popRect.contains((int) event.getX(), (int) event.getY())) {
				dissmissPopover(true);
			}
		}
		return true;
	}

	private int chooseDirection(int directions, Rect rect, int w, int h, int groupWidth, int groupHeight) {
		int[] order = { PopOverArrowDirectionUp, PopOverArrowDirectionDown, PopOverArrowDirectionLeft,
				PopOverArrowDirectionRight };
		int first = 0;
		// The priority is always Up, Down, Left, Right, whatever order the caller combined the
		// bits in.
		for (int d : order) {
			if ((directions & d) == 0) {
				continue;
			}
			if (first == 0) {
				first = d;
			}
			Drawable arrow = arrowFor(d);
			int aw = arrow == null ? 0 : arrow.getIntrinsicWidth();
			int ah = arrow == null ? 0 : arrow.getIntrinsicHeight();
			boolean fits;
			switch (d) {
			case PopOverArrowDirectionUp:
				// Fits when the frame below the arrow ends within the group; e.g. bottom 600 +
				// arrow 20 + h 150 = 770 fits a group 800 high.
				fits = rect.bottom + ah + h <= groupHeight;
				break;
			case PopOverArrowDirectionDown:
				fits = rect.top - ah - h >= 0;
				break;
			case PopOverArrowDirectionLeft:
				fits = rect.right + aw + w <= groupWidth;
				break;
			default:
				fits = rect.left - aw - w >= 0;
				break;
			}
			if (fits) {
				return d;
			}
		}
		// If no allowed direction fits, the first allowed one is used, or Up when directions has
		// none of the four bits.
		return first == 0 ? PopOverArrowDirectionUp : first;
	}

	private Drawable arrowFor(int direction) {
		switch (direction) {
		case PopOverArrowDirectionDown:
			return arrowDownDrawable;
		case PopOverArrowDirectionLeft:
			return arrowLeftDrawable;
		case PopOverArrowDirectionRight:
			return arrowRightDrawable;
		default:
			// Up and any unknown value use the up arrow.
			return arrowUpDrawable;
		}
	}

	private static int clamp(int value, int min, int max) {
		// Max is applied before min, so when the frame is larger than the group (negative max) the
		// result is min; e.g. clamp(-50, 0, -20) gives 0.
		if (value > max) {
			value = max;
		}
		if (value < min) {
			value = min;
		}
		return value;
	}
}
