// Stand-in for CustomCalendarView of the stacktips "CustomCalendarView" library (com.stacktips.view),
// limited to the members this app uses; built on the platform's android.widget.CalendarView.
package com.stacktips.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * Shows one month and reports the day the user picks. A pick in another month than the one shown
 * before is reported as a month change first.
 */
public class CustomCalendarView extends FrameLayout {
    private final CalendarView calendarView;
    private final Calendar shownMonth = Calendar.getInstance();
    private CalendarListener listener;

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar day = Calendar.getInstance();
                day.clear();
                day.set(year, month, dayOfMonth);
                boolean monthChanged = year != shownMonth.get(Calendar.YEAR) || month != shownMonth.get(Calendar.MONTH);
                shownMonth.setTimeInMillis(day.getTimeInMillis());
                if (listener == null) {
                    return;
                }
                if (monthChanged) {
                    Calendar first = (Calendar) day.clone();
                    first.set(Calendar.DAY_OF_MONTH, 1);
                    listener.onMonthChanged(first.getTime());
                }
                listener.onDateSelected(day.getTime());
            }
        });
    }

    /** Calendar.SUNDAY to Calendar.SATURDAY. */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        calendarView.setFirstDayOfWeek(firstDayOfWeek);
    }

    /**
     * Nothing to do: the platform month view draws only the days of the month itself, which is
     * what false asks for, and it cannot show the neighbouring months' days.
     */
    public void setShowOverflowDate(boolean showOverflowDate) {
    }

    /** Shows the month of the given date, with that day selected. */
    public void refreshCalendar(Calendar calendar) {
        shownMonth.setTimeInMillis(calendar.getTimeInMillis());
        calendarView.setDate(calendar.getTimeInMillis(), false, true);
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        listener = calendarListener;
    }
}
