/*
 * Date helpers built on SimpleDateFormat with the default locale. Each call creates its own
 * formatter, so calls from several threads share none.
 */
package com.base.myandroidlibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    public static String getCalendarStr(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * month is 1-based (1 = January).
     */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, so the current day cannot push the set date into another month
        // before getActualMaximum.
        calendar.clear();
        // A leap year gives 29 for month 2 and other years give 28.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getNowDateTimeStr(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * "yyyyMMdd" to "yyyy-MM-dd"; text that does not parse is returned unchanged.
     */
    public static String longDate2Long_Date(String date) {
        try {
            // The parser is lenient by default, so an out-of-range day rolls into the next month
            // instead of failing.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
