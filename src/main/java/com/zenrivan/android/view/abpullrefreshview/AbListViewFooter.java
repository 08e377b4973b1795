/*
 * Builds a centred horizontal row with a small spinner and a grey label, used as the footer of
 * AbPullToRefreshView. setState stores one of the four STATE_ constants and updates both children.
 * The spinner is visible only while loading, and the label shows the hint for the state. The
 * constructor ends in STATE_NORMAL, so a new footer shows the pull-up hint with no spinner.
 */
package com.zenrivan.android.view.abpullrefreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer of AbPullToRefreshView, shown while the content is pulled up: a hint or, while loading,
 * a spinner.
 */
public class AbListViewFooter extends LinearLayout {

	/** 上拉加载更多 */
	public static final int STATE_NORMAL = 0;
	/** 松开加载更多 */
	public static final int STATE_READY = 1;
	/** 正在加载 */
	public static final int STATE_LOADING = 2;
	/** 没有更多数据 */
	public static final int STATE_NO_MORE = 3;

	private final ProgressBar progressBar;
	private final TextView textView;
	/**
	 * -1 matches no state; it holds only until the constructor's setState call.
	 */
	private int state = -1;

	public AbListViewFooter(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);
		textView = new TextView(context);
		textView.setTextColor(0xFF999999);
		textView.setTextSize(14);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// An 8 dp gap between spinner and label, converted to pixels.
		params.leftMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
		addView(textView, params);
		setState(STATE_NORMAL);
	}

	public int getState() {
		return state;
	}

	/**
	 * A value outside the four constants is still stored as given, but it shows the STATE_NORMAL
	 * text with no spinner.
	 */
	public void setState(int state) {
		this.state = state;
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
		case STATE_READY:
			textView.setText("松开加载更多");
			break;
		case STATE_LOADING:
			textView.setText("正在加载...");
			break;
		case STATE_NO_MORE:
			textView.setText("没有更多数据了");
			break;
		default:
			textView.setText("上拉加载更多");
			break;
		}
	}
}
