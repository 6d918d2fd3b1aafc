// Stand-in for CalendarListener of the stacktips "CustomCalendarView" library (com.stacktips.view),
// limited to the members this app uses.
package com.stacktips.view;

import java.util.Date;

/** Told by CustomCalendarView about the picked day and about a change of month. */
public interface CalendarListener {
    /** The picked day, at 00:00 local time. */
    void onDateSelected(Date date);

    /** The first day of the newly shown month, at 00:00 local time. */
    void onMonthChanged(Date date);
}
