/*
 * Returns false for any touch that misses a ClickableSpan, which leaves that touch to the parent
 * list row. A down on a link selects the link's text, and an up runs its onClick.
 */
package com.zenrivan.android.imp;

import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 只有点在链接(ClickableSpan)上时才处理触摸，其他位置的触摸交给列表项
 */
public class LinkMovementMethodOverride implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TextView widget = (TextView) v;
		CharSequence text = widget.getText();
		if (!(text instanceof Spanned)) {
			return false;
		}
		int action = event.getAction();
		// Moves and cancels are not consumed, so scrolling still reaches the list.
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
			return false;
		}
		Layout layout = widget.getLayout();
		if (layout == null) {
			return false;
		}
		// Maps the touch into text layout coordinates. For example, x 50 with 10 px of left
		// padding and no scroll gives 40.
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);
		// A zero-width range at off finds the spans that cover that character. The first span
		// found is used.
		ClickableSpan[] links = ((Spanned) text).getSpans(off, off, ClickableSpan.class);
		if (links.length == 0) {
			return false;
		}
		if (action == MotionEvent.ACTION_UP) {
			links[0].onClick(widget);
		} else if (text instanceof Spannable) {
			android.text.Selection.setSelection((Spannable) text, ((Spanned) text).getSpanStart(links[0]),
					((Spanned) text).getSpanEnd(links[0]));
		}
		return true;
	}
}
