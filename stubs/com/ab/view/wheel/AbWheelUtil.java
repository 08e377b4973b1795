// Stand-in for the andbase library's AbWheelUtil (not served by any registry): written from this app's calls.
package com.ab.view.wheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

/**
 * Fills wheel pickers that sit in the view of dialog 1 (shown with showDialog(1, view)). OK writes
 * the choice into the text view, closes the dialog and then calls the caller's listener; cancel
 * only closes the dialog. The boolean each picker takes is accepted and not used.
 */
public class AbWheelUtil {

	/** The dialog id every caller shows its picker under. */
	static final int DIALOG_ID = 1;

	/** Starts on the item equal to the text view's text, or the first. OK writes the item. */
	public static void initWheelStringPicker(final Activity activity, final TextView textView, final AbWheelView wheelView,
			Button okBtn, Button cancelBtn, final List<String> items, boolean unused, final OnClickListener okListener) {
		wheelView.setItems(items);
		int index = items.indexOf(textView.getText().toString());
		wheelView.setCurrentItem(index < 0 ? 0 : index);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textView.setText(wheelView.getCurrentText());
				close(activity);
				okListener.onClick(v);
			}
		});
		setCancel(activity, cancelBtn);
	}

	/**
	 * Numbers min to max with label drawn after them; starts on item startIndex (counted from min).
	 * OK writes the bare number.
	 */
	public static void initWheelNumberPicker(final Activity activity, final TextView textView, final AbWheelView wheelView,
			Button okBtn, Button cancelBtn, int startIndex, int min, int max, String label, boolean unused,
			final OnClickListener okListener) {
		wheelView.setItems(numbers(min, max, "%d"));
		wheelView.setLabel(label);
		wheelView.setCurrentItem(startIndex);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textView.setText(wheelView.getCurrentText());
				close(activity);
				okListener.onClick(v);
			}
		});
		setCancel(activity, cancelBtn);
	}

	/**
	 * Year, month and day wheels. Years run from startYear to startYear + yearCount; the day wheel
	 * follows the chosen month. OK writes "yyyy-MM-dd".
	 */
	public static void initWheelDatePicker(final Context context, final TextView textView, final AbWheelView yearView,
			final AbWheelView monthView, final AbWheelView dayView, Button okBtn, Button cancelBtn, int year, int month,
			int day, final int startYear, int yearCount, boolean unused, final OnClickListener okListener) {
		yearView.setItems(numbers(startYear, startYear + yearCount, "%d"));
		yearView.setLabel("年");
		yearView.setCurrentItem(year - startYear);
		monthView.setItems(numbers(1, 12, "%02d"));
		monthView.setLabel("月");
		monthView.setCurrentItem(month - 1);
		dayView.setLabel("日");
		dayView.setItems(numbers(1, daysOf(year, month), "%02d"));
		dayView.setCurrentItem(day - 1);
		AbWheelView.OnItemChangedListener fitDays = new AbWheelView.OnItemChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel, int oldItem, int newItem) {
				int days = daysOf(startYear + yearView.getCurrentItem(), monthView.getCurrentItem() + 1);
				if (days != dayView.getItems().size()) {
					dayView.setItems(numbers(1, days, "%02d"));
				}
			}
		};
		yearView.setOnItemChangedListener(fitDays);
		monthView.setOnItemChangedListener(fitDays);
		final Activity activity = (Activity) context;
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textView.setText(yearView.getCurrentText() + "-" + monthView.getCurrentText() + "-" + dayView.getCurrentText());
				close(activity);
				okListener.onClick(v);
			}
		});
		setCancel(activity, cancelBtn);
	}

	/** Hour (00-23) and minute (00-59) wheels starting on hour:minute. OK writes "HH:mm". */
	public static void initWheelTimePicker2(final Activity activity, final TextView textView, final AbWheelView hourView,
			final AbWheelView minuteView, Button okBtn, Button cancelBtn, int hour, int minute, boolean unused,
			final OnClickListener okListener) {
		hourView.setItems(numbers(0, 23, "%02d"));
		hourView.setCurrentItem(hour);
		minuteView.setItems(numbers(0, 59, "%02d"));
		minuteView.setCurrentItem(minute);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textView.setText(hourView.getCurrentText() + ":" + minuteView.getCurrentText());
				close(activity);
				okListener.onClick(v);
			}
		});
		setCancel(activity, cancelBtn);
	}

	static void setCancel(final Activity activity, Button cancelBtn) {
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close(activity);
			}
		});
	}

	static void close(Activity activity) {
		activity.removeDialog(DIALOG_ID);
	}

	private static List<String> numbers(int from, int to, String format) {
		List<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			list.add(String.format(Locale.US, format, i));
		}
		return list;
	}

	private static int daysOf(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
