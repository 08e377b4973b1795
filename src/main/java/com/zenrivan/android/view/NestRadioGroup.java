/*
 * Keeps a single choice among RadioButtons found at any depth below this layout. bindButtons walks
 * the tree on inflate, on each added child and when a listener is set; it gives id-less buttons a
 * generated id, records a button that is already checked and attaches one shared check listener.
 * When a button becomes checked, that listener unchecks the previously recorded button through
 * findViewById, then stores and reports the new id.
 */
package com.zenrivan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup whose RadioButtons may sit inside nested layouts. Checking one button unchecks
 * every other button of the group and reports the checked id.
 */
public class NestRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(NestRadioGroup group, int checkedId);
	}

	/**
	 * Id of the checked button, or NO_ID when none is known.
	 */
	private int mCheckedId = View.NO_ID;
	/**
	 * True while this class unchecks a button itself, so the resulting callback is ignored instead
	 * of being treated as a new choice.
	 */
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	private final CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Uncheck events are ignored; the event of the newly checked button does all the work.
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			int id = buttonView.getId();
			if (mCheckedId != View.NO_ID && mCheckedId != id) {
				mProtectFromCheckedChange = true;
				setCheckedStateForView(NestRadioGroup.this, mCheckedId, false);
				mProtectFromCheckedChange = false;
			}
			setCheckedId(id);
		}
	};

	public NestRadioGroup(Context context) {
		super(context);
	}

	public NestRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindButtons(this);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// Called for direct children, so a button added later inside a nested layout is bound only
		// when bindButtons runs again.
		bindButtons(child);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		// Rebinding here picks up buttons added to nested layouts after inflation.
		bindButtons(this);
		mOnCheckedChangeListener = listener;
	}

	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	private void bindButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.getId() == View.NO_ID) {
				// A button with no id could not be found or reported, so one is generated.
				button.setId(View.generateViewId());
			}
			// If several buttons start checked, the last one walked stays checked and the earlier
			// ones are unchecked.
			if (button.isChecked() && mCheckedId != button.getId()) {
				if (mCheckedId != View.NO_ID) {
					mProtectFromCheckedChange = true;
					setCheckedStateForView(this, mCheckedId, false);
					mProtectFromCheckedChange = false;
				}
				mCheckedId = button.getId();
			}
			button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				bindButtons(group.getChildAt(i));
			}
		}
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}

	private static void setCheckedStateForView(View root, int viewId, boolean checked) {
		// Searches the whole subtree, so the button can sit in any nested layout.
		View checkedView = root.findViewById(viewId);
		if (checkedView instanceof RadioButton) {
			((RadioButton) checkedView).setChecked(checked);
		}
	}
}
