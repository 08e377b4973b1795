/*
 * A one-week date picker with hourly slots. init inflates R.layout.mcalendar, wires seven day
 * cells and sixteen hour cells (hours 7 to 22), then draws the week that starts on the current
 * Sunday. Days are compared by an integer key, DAY_OF_YEAR plus YEAR times 365, against todayDate,
 * and earlier days are greyed. Changing the day (arrows or a tap) updates dateStr, then either
 * reports it through DateClickCallBack or, with no callback, calls invalidateTime(null), which
 * greys every hour. invalidateTime(list) enables only listed hours that are not already past
 * today, and tapping an hour reports date and hour through returnTime.
 */
package com.zenrivan.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MCalendar extends LinearLayout implements View.OnClickListener {
    LinearLayout btnLeft, btnRight;
    TextView txtMonth;
    /**
     * Day cells for the shown week; index i shows firstDay plus i days and carries that Calendar
     * as its tag.
     */
    TextView days[] = new TextView[7];
    /**
     * Hour cells; index i is the slot for hour i + 7 and carries that hour as an Integer tag.
     */
    TextView times[] = new TextView[16];
    Calendar showDays[] = new Calendar[7];
    /**
     * firstDay is the first shown day; seletDay is the chosen day and can be the very same object
     * as firstDay after paging.
     */
    Calendar firstDay, seletDay;

    /**
     * Currently highlighted day and hour cells; the reset helpers accept null, so these may be
     * unset.
     */
    TextView seletCalendarView;
    TextView seletTimeView;
    /**
     * Chosen hour, 0 when none; real tags run 7 to 22, so 0 never matches a slot.
     */
    int seletTime;
    DateClickCallBack callback=null;
    /**
     * Chosen day as yyyy-MM-dd, the string passed to both callback methods.
     */
    String dateStr="";
    /**
     * Day key for today, computed once when the view is created; day 40 of year Y gives Y*365+40.
     */
    int todayDate=Calendar.getInstance().get(Calendar.DAY_OF_YEAR)+Calendar.getInstance().get(Calendar.YEAR)*365;

    public MCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MCalendar(Context context) {
        super(context);
        init(context);
    }
    /**
     * The callback is stored before init, but init itself draws hours with invalidateTime(null)
     * and never calls it.
     */
    public MCalendar(Context context,DateClickCallBack callback) {
        super(context);
        this.callback=callback;
        init(context);
    }
    public void setCallback(DateClickCallBack callback)
    {
        this.callback=callback;
    }
    /**
     * Every view lookup finishes before invalidateCalendar runs, because it writes to txtMonth and
     * btnLeft.
     */
    void init(Context context) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.mcalendar, null);
        btnLeft = (LinearLayout) v.findViewById(R.id.left);
        btnRight = (LinearLayout) v.findViewById(R.id.right);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        txtMonth = (TextView) v.findViewById(R.id.month);
        days[0] = (TextView) v.findViewById(R.id.day1);
        days[1] = (TextView) v.findViewById(R.id.day2);
        days[2] = (TextView) v.findViewById(R.id.day3);
        days[3] = (TextView) v.findViewById(R.id.day4);
        days[4] = (TextView) v.findViewById(R.id.day5);
        days[5] = (TextView) v.findViewById(R.id.day6);
        days[6] = (TextView) v.findViewById(R.id.day7);
        // Hour cells are looked up by the names time7 through time22; a missing id yields null and
        // setTag then throws.
        for (int i = 0; i < 16; i++) {
            times[i] = (TextView) v.findViewById(
                    context.getResources().getIdentifier("time" + (i + 7), "id", context.getPackageName()));
            times[i].setTag(i + 7);
            times[i].setOnClickListener(timeViewClick);
        }
        seletDay = Calendar.getInstance();
        dateStr= DateFormat.format("yyyy-MM-dd", seletDay).toString();
        firstDay = Calendar.getInstance();
        // Goes back DAY_OF_WEEK minus 1 days, landing on Sunday since Sunday is 1; on a Wednesday
        // (4) it subtracts 3.
        firstDay.add(Calendar.DATE,
                -Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 1);
        invalidateCalendar();
        invalidateTime(null);
        addView(v);
    }
    /**
     * Re-reports the current dateStr so the owner can reload hours, or greys all hours when there
     * is no callback.
     */
    public void setTodayView()
    {
        if(callback!=null)
            callback.DateClick(dateStr);
        else
            invalidateTime(null);
    }
    void leftWeek() {
        // Pages back a week; the new first day is chosen only if it is later than now, so
        // returning to the current week selects today.
        firstDay.add(Calendar.DATE, -7);
        if(firstDay.compareTo(Calendar.getInstance())>0)
            seletDay=firstDay;
        else
            seletDay=Calendar.getInstance();
        invalidateCalendar();
        dateStr= DateFormat.format("yyyy-MM-dd", seletDay).toString();
        if(callback!=null)
            callback.DateClick(dateStr);
        else
            invalidateTime(null);
    }

    void rightWeek() {
        // Pages forward and chooses the new first day; seletDay and firstDay then share one
        // Calendar object until a day is tapped.
        firstDay.add(Calendar.DATE, 7);
        seletDay=firstDay;
        invalidateCalendar();
        dateStr= DateFormat.format("yyyy-MM-dd", seletDay).toString();
        if(callback!=null)
            callback.DateClick(dateStr);
        else
            invalidateTime(null);
    }

    void resetDaysView(TextView textView) {
        if (textView != null) {
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundDrawable(null);
        }
    }

    void selectDaysView(TextView textView) {
        if (textView != null) {
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.color.course_calendar_bg);
        }
    }

    void resetTimesView(TextView textView) {
        if (textView != null) {
            textView.setBackgroundDrawable(null);
            textView.setTextColor(Color.BLACK);
        }
    }

    void selectTimesView(TextView textView) {
        if (textView != null) {
            textView.setBackgroundResource(R.color.course_calendar_bg);
            textView.setTextColor(Color.WHITE);
        }
    }
    /**
     * Each list entry must start with two digits giving the hour, e.g. "09:30" enables the 9
     * o'clock slot; a shorter or non-numeric entry throws.
     */
    public void invalidateTime(List<String> list) {
        int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int seletDate=seletDay.get(Calendar.DAY_OF_YEAR)+seletDay.get(Calendar.YEAR)*365;
        for (int i = 0; i < 16; i++) {
            resetTimesView(times[i]);
            times[i].setClickable(true);
            // Re-applies the chosen slot's highlight on every pass, since resetTimesView above
            // clears it when i reaches that slot.
            if(seletTime!=0&&seletTimeView!=null)
                selectTimesView(seletTimeView);
            // 今天已过去的时段不可选
            if(seletDate==todayDate&&((i+7)<=nowHour)){
                times[i].setClickable(false);
                times[i].setTextColor(Color.GRAY);
                times[i].setBackgroundDrawable(null);
                if(times[i]==seletTimeView)
                {
                    seletTime=0;
                    seletTimeView=null;
                }
            }
            // A null or empty list disables every slot and drops the selection if it was one of
            // them.
            if(list==null||list.size()==0)
            {
                times[i].setClickable(false);
                times[i].setTextColor(Color.GRAY);
                times[i].setBackgroundDrawable(null);
                if(times[i]==seletTimeView)
                {
                    seletTime=0;
                    seletTimeView=null;
                }
            }else
            {
                // A slot stays enabled only if its hour appears among the parsed entries.
                List<Integer> ll=new ArrayList<>();
                for(int j=0;j<list.size();j++)
                    ll.add(new Integer(list.get(j).substring(0,2)));
                if(!ll.contains(new Integer((i+7))))
                {
                    times[i].setClickable(false);
                    times[i].setTextColor(Color.GRAY);
                    times[i].setBackgroundDrawable(null);
                    if(times[i]==seletTimeView)
                    {
                        seletTime=0;
                        seletTimeView=null;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds showDays from firstDay, restyles each day cell, then refreshes the header and the
     * left arrow.
     */
    void invalidateCalendar() {
        for (int i = 0; i < 7; i++) {
            showDays[i] = (Calendar) firstDay.clone();
            showDays[i].add(Calendar.DATE, i);
            int thisDate=showDays[i].get(Calendar.DAY_OF_YEAR)+showDays[i].get(Calendar.YEAR)*365;
            resetDaysView(days[i]);
            // Highlights the cell matching seletDay; if none of the seven matches,
            // seletCalendarView keeps its previous value.
            if(seletDay!=null){
                int selectDate= seletDay.get(Calendar.DAY_OF_YEAR)+ seletDay.get(Calendar.YEAR)*365;
                if(thisDate==selectDate){
                    selectDaysView(days[i]);
                    seletCalendarView=days[i];
                }
            }
            // Today's cell shows a fixed label, later days their day of month, and earlier days a
            // grey day of month.
            if(todayDate==thisDate)
            {
                days[i].setText("今天");
                days[i].setClickable(true);
            }
            else if(thisDate>todayDate)
            {
                days[i].setText(showDays[i].get(Calendar.DAY_OF_MONTH) + "");
                days[i].setClickable(true);
            }else if(thisDate<todayDate)
            {
                days[i].setText(showDays[i].get(Calendar.DAY_OF_MONTH) + "");
                days[i].setClickable(false);
                days[i].setTextColor(Color.GRAY);
            }


            days[i].setTag(showDays[i]);
            days[i].setOnClickListener(dayViewClick);
        }
        // Header shows the chosen day; Calendar.MONTH is zero-based, hence the + 1.
        int showYear = seletDay.get(Calendar.YEAR);
        int showMonth = seletDay.get(Calendar.MONTH) + 1;
        int showDay = seletDay.get(Calendar.DAY_OF_MONTH);
        txtMonth.setText(String.format("%s年%s月%s日", showYear, showMonth,
                showDay));
        int firstDate= firstDay.get(Calendar.DAY_OF_YEAR)+ firstDay.get(Calendar.YEAR)*365;
        // The left arrow responds only when the shown week starts after today, so paging never
        // goes back before the current week.
        btnLeft.setClickable(firstDate>todayDate);
    }

    /**
     * Routes taps on the two arrow containers; day and hour cells have their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                leftWeek();
                break;
            case R.id.right:
                rightWeek();
                break;
            default:
        }
    }
    OnClickListener timeViewClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the hour set in init, so returnTime receives e.g. "15" for the 15 o'clock
            // cell.
            seletTime = (int) v.getTag();
            resetTimesView(seletTimeView);
            seletTimeView = (TextView) v;
            selectTimesView(seletTimeView);
            if(callback!=null)
                callback.returnTime(dateStr,seletTime+"");

        }
    };

    OnClickListener dayViewClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int oldSeletDayDate= seletDay.get(Calendar.DAY_OF_YEAR)+ seletDay.get(Calendar.YEAR)*365;
            Calendar tappedDay = (Calendar) v.getTag();
            int newSelectDatDate= tappedDay.get(Calendar.DAY_OF_YEAR)+ tappedDay.get(Calendar.YEAR)*365;
            // setOnClickListener in invalidateCalendar makes past day cells clickable again, so
            // this check is what keeps them from being chosen.
            if(newSelectDatDate<todayDate)
                return;
            seletDay = tappedDay;
            TextView t = ((TextView) v);
            // Re-tapping the chosen day skips the highlight swap and the callback, so the same
            // date is not reported twice.
            if (oldSeletDayDate != newSelectDatDate) {
                resetDaysView(seletCalendarView);
                selectDaysView(t);
                seletCalendarView = t;
                dateStr= DateFormat.format("yyyy-MM-dd", seletDay).toString();
                if(callback!=null)
                    callback.DateClick(dateStr);
                else
                    invalidateTime(null);
            }

            // The header is refreshed even on a repeat tap.
            int showYear = seletDay.get(Calendar.YEAR);
            int showMonth = seletDay.get(Calendar.MONTH) + 1;
            int showDay = seletDay.get(Calendar.DAY_OF_MONTH);
            txtMonth.setText(String.format("%s年%s月%s日", showYear, showMonth,
                    showDay));
        }
    };
}
