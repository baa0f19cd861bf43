/*
 * Formats timestamps for display. One method renders a millisecond time with a given pattern in
 * the default locale. The other turns the gap between two times into a localized "ago" label taken
 * from string resources, and falls back to a formatted year and month when the event is a year or
 * more in the past.
 */
package com.selrirex.android.util;

import android.content.Context;

import com.selrirex.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * The pattern uses SimpleDateFormat syntax, and a new formatter is built on each call, so no
     * formatter instance is shared between callers.
     */
    public static String formatDate(String template, long timeStamp) {
        DateFormat format = new SimpleDateFormat(template, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return format.format(calendar.getTime());
    }

    /**
     * Buckets the time from eventTime to now in whole seconds: under 60 gives "just", then minutes,
     * hours, and days under 30. For example, 90,000,000 ms gives 90,000 s, then 1,500 min, then
     * 25 h, then 1 day.
     */
    public static String formatRelativeTime(Context context, long now, long eventTime) {
        // Integer division truncates toward zero, so 59,999 ms gives 59 s and still reads as
        // "just"; an eventTime later than now gives a negative offset, which also lands in this
        // first branch.
        long offset = (now - eventTime) / 1000;
        String label = null;
        if (offset < 60) {
            label = context.getString(R.string.just);
        } else {

            offset = offset / 60;
            if (offset < 60) {
                label = context.getString(R.string.time_minutes_ago, offset <= 0 ? 1 : offset);
            } else {
                offset = offset / 60;
                if (offset < 24) {
                    label = context.getString(R.string.time_hours_ago, offset == 0 ? 1 : offset);
                } else {
                    offset = offset / 24;
                    if (offset < 30) {//为防止一个月中的天数的不确定性，换算干脆忽略，取数值大概30
                        label = context.getString(R.string.time_day_ago, offset == 0 ? 1 : offset);
                    } else {
                        // Keeps the whole-day count because offset is about to be reused for
                        // months; years come from days / 365, not from months / 12.
                        long days = offset;
                        offset = offset / 30;
                        // Months are 30 days each: 350 days gives 11 months and a month label,
                        // while 400 days gives 13 months, so the year branch runs and 400 / 365
                        // gives "1 year".
                        if (offset < 12) {
                            label = context.getString(R.string.time_month_ago, offset == 0 ? 1 : offset);
                        } else {
                            offset = days / 365;
                            if (offset >= 1) {
                                label = context.getString(R.string.time_year_ago, offset);
                            } else {
                                // Reached only for 360 to 364 days, that is 12 thirty-day months
                                // but under 365 days. The first four characters of both formatted
                                // texts are parsed as years, so the resource pattern must begin
                                // with a four-digit year.
                                DateFormat format = new SimpleDateFormat(
                                        context.getString(R.string.time_yyyy_MM_dd_HH_mm_ss), Locale.getDefault());
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(now);
                                String nowText = format.format(calendar.getTime());
                                calendar.setTimeInMillis(eventTime);
                                String eventTimeText = format.format(calendar.getTime());
                                int nowYear = Integer.parseInt(nowText.substring(0, 4));
                                int eventYear = Integer.parseInt(eventTimeText.substring(0, 4));
                                // If the calendar year has changed, the label reads one year ago;
                                // otherwise it shows the event's year and month using the
                                // time_yyyy_MM pattern.
                                if (nowYear > eventYear) {
                                    label = context.getString(R.string.time_year_ago, 1);
                                } else {
                                    format = new SimpleDateFormat(context.getString(R.string.time_yyyy_MM),
                                            Locale.getDefault());
                                    label = format.format(new Date(eventTime));
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every branch above assigns label before this return.
        return label;
    }
}
