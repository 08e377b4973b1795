/*
 * Draws one day of the month grid itself; the cell's date, whether it is in the shown month, its
 * record text and its selected flag decide the colours and where the text goes. CalendarView
 * creates the cell, sets the selection and reads back the date and record, and setHasRecord and
 * setCellSelected both trigger a redraw.
 */
package com.zenrivan.android.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Calendar;

/**
 * One day of CalendarView: the day number and, below it, the record text set for that day
 * (e.g. a special price). Days outside the shown month are greyed.
 */
public class CalendarCell extends View {

	private final Calendar date;
	private final boolean inMonth;
	private String record = "";
	private boolean selected = false;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarCell(Context context, Calendar date, boolean inMonth) {
		super(context);
		this.date = date;
		this.inMonth = inMonth;
	}

	public void setHasRecord(String record) {
		// Null becomes an empty string, so onDraw can test the length without a null check.
		this.record = record == null ? "" : record;
		invalidate();
	}

	String getRecord() {
		return record;
	}

	Calendar getDate() {
		return date;
	}

	void setCellSelected(boolean selected) {
		this.selected = selected;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float scaled = getResources().getDisplayMetrics().scaledDensity;
		float density = getResources().getDisplayMetrics().density;
		if (selected) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFFFE0B2);
			// A selected cell gets a fill inset by one dp on each side, leaving a thin gap between
			// neighbouring cells.
			canvas.drawRect(density, density, getWidth() - density, getHeight() - density, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		String day = String.valueOf(date.get(Calendar.DAY_OF_MONTH));
		paint.setTextSize(15 * scaled);
		paint.setColor(inMonth ? 0xFF333333 : 0xFFBBBBBB);
		boolean hasRecord = record.length() > 0;
		// With a record, the day baseline sits at 45% of the height to leave room below; without
		// one, the text is centred vertically. For example, a 144 px cell puts the day baseline at
		// 64.8 px and the record baseline at 115.2 px.
		float dayY = hasRecord ? getHeight() * 0.45f : getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(day, (getWidth() - paint.measureText(day)) / 2f, dayY, paint);
		if (hasRecord) {
			paint.setTextSize(10 * scaled);
			paint.setColor(inMonth ? 0xFFE84D3D : 0xFFBBBBBB);
			// Both strings are centred horizontally by subtracting their measured width from the
			// cell width and halving the rest.
			canvas.drawText(record, (getWidth() - paint.measureText(record)) / 2f, getHeight() * 0.8f, paint);
		}
	}
}
