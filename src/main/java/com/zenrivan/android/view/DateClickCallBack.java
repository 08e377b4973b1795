/*
 * Listener that MCalendar calls: DateClick with a yyyy-MM-dd date, and returnTime with that date
 * and the chosen hour.
 */
package com.zenrivan.android.view;

public interface DateClickCallBack {
    void DateClick(String dateStr);
    void returnTime(String dateStr,String timeStr);
}
