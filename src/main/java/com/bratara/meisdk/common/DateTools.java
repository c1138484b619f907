/*
 * Static date helpers: they shift a Date by years, days or minutes through a GregorianCalendar,
 * format it with a pattern chosen by a TYPE_ code and the default locale's language, measure the
 * gap between two dates in days or minutes, build the start and end of today, and list time zone
 * ids. Every method reads the JVM default time zone and locale at call time, and no state is kept
 * between calls.
 */
package com.bratara.meisdk.common;

import android.content.res.Resources;

import com.bratara.meisdk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public final class DateTools {
    /**
     * Format codes for date2String; a code with no pattern there, such as 4, makes date2String
     * return an empty string.
     */
    public static final int TYPE_DATE = 0;
    public static final int TYPE_TIME = 1;
    public static final int TYPE_DATETIME = 2;
    public static final int TYPE_DATETIMEWITHOUTSECOND = 3;
    public static final int TYPE_DATE_SIMPLE = -10;
    // day label of a chart axis
    public static final int TYPE_DATE_SHORT = -11;
    // compact day stamp, e.g. a once-a-day key
    public static final int TYPE_DAY_STAMP = 50;

    /**
     * These are the same patterns date2String uses for TYPE_DATE in each language branch.
     */
    public static final String TYPE_DATE_STR_CN = "yyyy-MM-dd";
    public static final String TYPE_DATE_STR_EN = "MMM dd,yyyy";

    public static Date calculateByYear(Date date, int amount) {
        return calculate(date, Calendar.YEAR, amount);
    }

    public static Date calculateByDate(Date date, int amount) {
        return calculate(date, Calendar.DATE, amount);
    }

    public static Date calculateByMinute(Date date, int amount) {
        return calculate(date, Calendar.MINUTE, amount);
    }

    /**
     * Shared by the three calculateBy methods: a null date gives null instead of throwing, and
     * otherwise add carries into larger fields, so adding 1 day to the last day of a month lands
     * on day 1 of the next.
     */
    private static Date calculate(Date date, int field, int amount) {

        if (date == null) {
            return null;
        }

        // A new calendar uses the default time zone, so day and year steps follow local calendar
        // days.
        GregorianCalendar cc = new GregorianCalendar();
        cc.setTime(date);
        cc.add(field, amount);

        return cc.getTime();
    }

    public static String getSimpleDateExpression() {
        // Any language code containing "zh" selects the year-first pattern, and every other
        // language gets the month-name pattern.
        if (Locale.getDefault().getLanguage().toLowerCase().indexOf("zh") >= 0) {
            return TYPE_DATE_STR_CN;
        } else {
            return TYPE_DATE_STR_EN;
        }
    }

    public static String date2String(Date date, int format) {
        String strFormat = "";
        if (Locale.getDefault().getLanguage().toLowerCase().indexOf("zh") >= 0) {
            if (format == TYPE_DATE) {
                strFormat = "yyyy-MM-dd";
            } else if (format == TYPE_DATE_SIMPLE) {
                strFormat = "MM/yyyy";
            } else if (format == TYPE_DATE_SHORT) {
                strFormat = "MM-dd";
            } else if (format == TYPE_TIME) {
                strFormat = "HH:mm:ss";
            } else if (format == TYPE_DATETIME) {
                strFormat = "yyyy-MM-dd HH:mm:ss";
            } else if (format == TYPE_DATETIMEWITHOUTSECOND) {
                strFormat = "HH:mm";
            }
        } else {
            if (format == TYPE_DATE) {
                strFormat = "MMM dd,yyyy";
            } else if (format == TYPE_DATE_SIMPLE) {
                strFormat = "MM/yyyy";
            } else if (format == TYPE_DATE_SHORT) {
                strFormat = "MMM dd";
            } else if (format == TYPE_TIME) {
                strFormat = "HH:mm:ss";
            } else if (format == TYPE_DATETIME) {
                strFormat = "MMM dd,yyyy HH:mm:ss";
            } else if (format == TYPE_DATETIMEWITHOUTSECOND) {
                strFormat = "HH:mm";
            }
        }
        // Checked after both locale branches, so the day stamp is the same eight-digit yyyyMMdd
        // form in every language and keys stay comparable.
        if (format == TYPE_DAY_STAMP) {
            strFormat = "yyyyMMdd";
        }
        // An unknown code or a null date yields an empty string rather than an exception, and the
        // code check runs first.
        if ("".equals(strFormat)) {
            return "";
        }
        if (date == null) {
            return "";
        }
        // A fresh SimpleDateFormat on each call, so no instance is shared across threads; it uses
        // the default locale, so MMM becomes a localized month abbreviation.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strFormat);
        return simpleDateFormat.format(date);
    }

    /**
     * Calendar numbering for today in the default zone: 1 for Sunday through 7 for Saturday.
     */
    public static int dayOfWeek() {
        GregorianCalendar cal = new GregorianCalendar();
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Copies every available id into a Vector, sorts it ignoring case, then writes that order back
     * into the same array, which is returned.
     */
    public static String[] fecthAllTimeZoneIds() {
        Vector<String> temp = new Vector<String>();
        String[] sZone = TimeZone.getAvailableIDs();
        for (int i = 0; i < sZone.length; i++) {
            temp.add(sZone[i]);
        }
        Collections.sort(temp, String.CASE_INSENSITIVE_ORDER);
        temp.copyInto(sZone);

        return sZone;
    }

    /**
     * Raw offsets are milliseconds from UTC and leave out daylight saving.
     */
    private static int getDefaultTimeZoneRawOffset() {
        return TimeZone.getDefault().getRawOffset();
    }

    private static int getTimeZoneRawOffset(String strTimeZone) {
        return TimeZone.getTimeZone(strTimeZone).getRawOffset();
    }

    /**
     * Positive when the default zone is east of the given one: a UTC+8 default against a UTC+0
     * zone gives 28800000. An unknown id makes TimeZone.getTimeZone fall back to GMT, whose offset
     * is 0.
     */
    private static int getDiffTimeZoneRawOffset(String strTimeZone) {
        return TimeZone.getDefault().getRawOffset() - TimeZone.getTimeZone(strTimeZone).getRawOffset();
    }

    /**
     * Subtracts the default zone's raw offset from the instant, so with UTC+8 the result is 8
     * hours earlier; daylight saving is not counted, and a null date throws NullPointerException.
     */
    public static Date ToLocalTime(Date serverDate) {
        long offset = TimeZone.getDefault().getRawOffset();
        long ns = serverDate.getTime() - offset;
        return new Date(ns);
    }

    /**
     * Subtracts the default zone's raw offset, ignoring daylight saving, so under UTC+8 the result
     * is 8 hours earlier.
     */
    public static Date ToGMTTime(Date serverDate) {
        long offset = TimeZone.getDefault().getRawOffset();
        long ns = serverDate.getTime() - offset;
        return new Date(ns);
    }

    /**
     * Whole days, truncated toward zero: 47 hours gives 1 and minus 47 hours gives -1. The int
     * divisor 86400000 does not overflow.
     */
    public static int dateDiff(Date from, Date to) {
        return (int) ((to.getTime() - from.getTime()) / (1000 * 3600 * 24));
    }

    /**
     * Fractional days, e.g. 36 hours gives 1.5.
     */
    public static double dateDiffDouble(Date from, Date to) {
        // The double literal makes the whole division floating point; with an int divisor the
        // result would be truncated.
        return (to.getTime() - from.getTime()) / (1000d * 3600 * 24);
    }

    /**
     * Whole minutes, truncated toward zero.
     */
    public static int dateDiffMin(Date from, Date to) {
        return (int) ((to.getTime() - from.getTime()) / (1000 * 60));
    }

    public static Date getNow() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * This time yesterday.
     */
    public static Date getYesterday() {
        return calculateByDate(getNow(), -1);
    }

    /**
     * Today at 00:00:00 in the default zone. The milliseconds of the current time are kept, so the
     * result can be up to 999 ms past midnight.
     */
    public static Date getNowFrom() {
        Date d = new Date(System.currentTimeMillis());
        d.setHours(0);
        d.setMinutes(0);
        d.setSeconds(0);
        return d;
    }

    /**
     * Today at 23:59:59, again keeping the current milliseconds.
     */
    public static Date getNowTo() {
        Date d = new Date(System.currentTimeMillis());
        d.setHours(23);
        d.setSeconds(59);
        d.setMinutes(59);
        return d;
    }

    /**
     * Moves to day 1, then rolls the day back by one. Roll wraps within the month without changing
     * the month, so this lands on the last day: 31 for a 31-day month, 29 for February in a leap
     * year.
     */
    public static int lastDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        cal.set(Calendar.DATE, 1);
        cal.roll(Calendar.DATE, -1);
        return cal.getTime().getDate();
    }

    /**
     * Drops the time of day, then sets the month to current - 1 + month, so month=1 leaves the
     * month unchanged and month=2 moves one month ahead. Going past December carries into the
     * year, and a day missing from the target month spills over, so day 31 in a 30-day month
     * becomes day 1 of the next month.
     */
    @SuppressWarnings("deprecation")
    public static Date addMonth(Date date, int month) {
        Date d = new Date(date.getYear(), date.getMonth(), date.getDate());
        d.setMonth(d.getMonth() - 1 + month);

        return d;
    }
    /**
     * 计算时间周期
     *
     * @param miniute 分钟数
     */
    public static String formatTimePeriod(int miniute, Resources resources) {
        StringBuffer buf = new StringBuffer();
        // With 125, h is 2 and the text is 2, the hours unit, 5 and the minutes unit. Values under
        // 60, including zero and negatives, show only minutes.
        int h = miniute / 60;

        if (h > 0) {
            buf.append(h + resources.getString(R.string.unit_hours));
            buf.append(miniute % 60 + resources.getString(R.string.unit_minutes));
        } else {
            buf.append(miniute + resources.getString(R.string.unit_minutes));
        }
        return buf.toString();
    }
}
