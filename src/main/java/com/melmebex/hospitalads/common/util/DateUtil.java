/*
 * Formats, parses and compares dates, building a new SimpleDateFormat or Calendar on every call in
 * the default locale and time zone. The parsing helpers report bad input in different ways:
 * parseDate returns null, parseToMillis and todayTimeToMillis return 0, the month helpers return
 * an empty string, and dateTimeToMillis throws ParseException. formatRelativeDay builds on
 * parseDate and formatDate to show times from this week or last week as a weekday and clock time.
 */
package com.melmebex.hospitalads.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /** 日期时间格式 */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

    /** 年月格式 */
    public static final String YEAR_MONTH_FORMAT = "yyyy年MM月";

    /** 年月日格式 */
    public static final String YEAR_MONTH_DAY_FORMAT = "yyyy年MM月dd日";

    public static final String MONTH_DAY_FORMAT = "MM月dd日";

    /** 日期格式 */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /** 星期时间格式 */
    public static final String WEEK_TIME_FORMAT = "#(E) HH:mm";
    /** 时间格式 */
    public static final String TIME_FORMAT = "HH:mm";

    /**
     * Placeholder that formatRelativeDay replaces in the output of the "#(E) HH:mm" pattern.
     */
    public static final String HASH_MARK = "#";

    public static final String AM_MARK = "上";

    /** 空字符串 */
    public static final String EMPTY_STRING = "";

    /** 1分钟的毫秒数 */
    private static final int MILLIS_PER_MINUTE = 60000;

    public static String formatDate(Date date, String formatStr) {
        // A new formatter is built on each call, because a SimpleDateFormat keeps working state
        // and must not be shared between threads without locking.
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.format(date);
    }

    public static String formatMillis(long millis, String formatStr) {
        return formatDate(new Date(millis), formatStr);
    }

    /**
     * Any failure, including a null string, yields null instead of an exception.
     */
    public static Date parseDate(String dateStr, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.parse(dateStr);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取当前年
     *
     * @return
     */
    public static int currentYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    /**
     * 获取当前月
     *
     * @return
     */
    public static int currentMonth() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January gives 0 and December gives 11.
        return c.get(Calendar.MONTH);
    }

    /***
     * 获取当前号
     *
     * @return
     */
    public static int currentDay() {
        Calendar c = Calendar.getInstance();
        // Calendar.DATE is the day of the month, from 1 to 31.
        return c.get(Calendar.DATE);
    }

    public static int getMonth(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        // Zero-based, the same as currentMonth.
        return c.get(Calendar.MONTH);
    }

    public static int getDayOfMonth(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        return c.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * The YEAR and DAY_OF_YEAR fields of now and of the given time are compared, both in the
     * default time zone.
     */
    public static boolean isSameDay(long date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int currentYear = c.get(Calendar.YEAR);
        int currentDay = c.get(Calendar.DAY_OF_YEAR);
        c.setTimeInMillis(date);
        return currentYear == c.get(Calendar.YEAR) && currentDay == c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 日期时间转毫秒数
     *
     * @param dateString 时间字符串
     * @return 毫秒数字符串
     * @throws ParseException
     */
    public static String dateTimeToMillis(String dateString) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT);
        // The full date and time must be present, and a ParseException reaches the caller. The
        // result is the epoch milliseconds written as decimal text.
        Date d = format.parse(dateString);
        String str = String.valueOf(d.getTime());
        return str;
    }

    /**
     * 将时间字符串转为毫秒数.
     *
     * @param timeString 时间字段.
     * @param format     字符串格式
     * @return 毫秒数, 0 when the text does not parse
     */
    public static long parseToMillis(String timeString, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = simpleDateFormat.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? 0 : date.getTime();
    }


    /**
     * 将当天的时间的字符串转为毫秒数.
     *
     * @param timeString 时间字段.
     * @return 毫秒数, 0 when the text does not parse
     */
    public static long todayTimeToMillis(String timeString) {
        String dateString = formatDate(new Date(System.currentTimeMillis()), DATE_FORMAT);
        // timeString becomes the clock part after today's date and a space, so it must be in
        // HH:mm:ss form, such as "08:30:00".
        String resultString = dateString + " " + timeString;

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
        Date date = null;
        try {
            date = sdf.parse(resultString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? 0 : date.getTime();
    }

    /**
     * 毫秒数转为日期时间.
     *
     * @param millisString 毫秒字符串.
     * @return 日期时间.
     */
    public static String millisStringToDateTime(String millisString) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
        // A string that is not a decimal long throws NumberFormatException here.
        long lt = new Long(millisString);
        Date date = new Date(lt);
        String res = sdf.format(date);
        return res;
    }

    /**
     * 毫秒数按日期时间格式输出
     */
    public static String formatDateTime(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT);
        String dateStr = format.format(new Date(timeMillis));
        return dateStr;
    }

    /**
     * 毫秒数按指定格式输出
     */
    public static String formatMillisWith(long timeMillis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String dateStr = sdf.format(new Date(timeMillis));
        return dateStr;
    }

    public static String firstDayOfMonth(String yearMonth) {
        Date d = null;
        // 设置日期对象
        String day = "";
        try {
            d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(YEAR_MONTH_FORMAT);
            // The text must match YEAR_MONTH_FORMAT, including its 年 and 月 characters. A parse
            // failure leaves day as an empty string.
            d = sdf.parse(yearMonth);
            // 创建日历
            Calendar cd = Calendar.getInstance();
            cd.setTime(d);
            // The pattern has no day field, so the parsed date already falls on the 1st, and this
            // set leaves it there.
            cd.set(Calendar.DAY_OF_MONTH, 1);
            // 时间格式转换
            SimpleDateFormat time = new SimpleDateFormat(DATE_FORMAT);
            day = time.format(cd.getTime());
        } catch (ParseException e) {
        }
        return day;
    }

    public static String lastDayOfMonth(String yearMonth) {
        Date d = null;
        // 设置日期对象
        String day = "";
        try {
            d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(YEAR_MONTH_FORMAT);
            d = sdf.parse(yearMonth);
            // 创建日历
            Calendar cd = Calendar.getInstance();
            cd.setTime(d);
            // Stepping to the 1st of the next month and back one day lands on the last day of the
            // input month: 31 for a 31-day month, and 28 or 29 for February.
            cd.add(Calendar.MONTH, 1);
            cd.set(Calendar.DAY_OF_MONTH, 1);
            cd.add(Calendar.DAY_OF_MONTH, -1);
            // 时间格式转换
            SimpleDateFormat time = new SimpleDateFormat(DATE_FORMAT);
            day = time.format(cd.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * 返回日期是星期几
     *
     * @param time 时间
     * @return 返回日期是星期几
     */
    public static String weekdayName(long time) {
        String res = null;
        Date date = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int val = calendar .get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and all seven values have a case.
        switch (val) {
            case Calendar.MONDAY:
                res = "周一";
                break;
            case Calendar.TUESDAY:
                res = "周二";
                break;
            case Calendar.WEDNESDAY:
                res = "周三";
                break;
            case Calendar.THURSDAY:
                res = "周四";
                break;
            case Calendar.FRIDAY:
                res = "周五";
                break;
            case Calendar.SATURDAY:
                res = "周六";
                break;
            case Calendar.SUNDAY:
                res = "周日";
                break;
        }
        return res;
    }

    public static String formatRelativeDay(String timeString) {
        Date date = parseDate(timeString, DATE_TIME_FORMAT);
        if (date == null) {
            // Text that does not parse is returned unchanged.
            return timeString;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // WEEK_OF_YEAR is compared together with its week year, so the same week number of
        // another year is neither this week nor the previous one.
        int day = calendar.get(Calendar.WEEK_OF_YEAR);

        Calendar cal = Calendar.getInstance();
        // Week numbers follow the default locale's first day of the week.
        int currentDay = cal.get(Calendar.WEEK_OF_YEAR);
        Calendar lastWeek = Calendar.getInstance();
        // One week back from now. Its week number together with its week year identifies the
        // previous week, also across the turn of a year.
        lastWeek.add(Calendar.WEEK_OF_YEAR, -1);
        // The leading # marks where a prefix goes. In the current week it is dropped, leaving the
        // weekday in brackets and the time; in the previous week 上 takes its place.
        String result = formatDate(date, "#(E) HH:mm");
        if (day == currentDay && calendar.getWeekYear() == cal.getWeekYear()) {
            // replaceAll takes a regex, but # has no special meaning in one, so it is replaced
            // literally.
            return result.replaceAll(HASH_MARK, EMPTY_STRING);
        } else if (day == lastWeek.get(Calendar.WEEK_OF_YEAR) && calendar.getWeekYear() == lastWeek.getWeekYear()) {
            return result.replaceAll(HASH_MARK, "上");
        } else {
            return timeString;
        }
    }

    public static Date addDays(Date date, int addDays) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The lenient calendar rolls an out-of-range day into the neighbouring month. For example,
        // day 30 plus 5 in a 31-day month becomes the 4th of the next month, and a negative
        // addDays moves backwards the same way.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + addDays);// 加上指定天数
        date = calendar.getTime();
        return date;
    }
}
