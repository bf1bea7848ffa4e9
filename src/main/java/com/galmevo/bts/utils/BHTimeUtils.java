/*
 * Formats timestamps and durations into display strings. Methods taking a long treat it as epoch
 * milliseconds, read in the device's default time zone and locale through Calendar and
 * SimpleDateFormat. The relative formatters compare it with the current time through isSameDay,
 * isYesterday, isTomorrow and isWithinYear to pick a branch. Methods taking an int treat it either
 * as a count of seconds, split by getHour, getMinute and getSecond, or as an epoch-second target
 * from which the remaining time is derived. Calendars and formatters are created locally per call,
 * and the only static state is the fixed name arrays.
 */
package com.galmevo.bts.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Description:时间工具
 */

public class BHTimeUtils {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0; weekDays uses the
     * same order.
     */
    static String[] weekDaysDot = new String[] {"Sun.", "Mon.", "Tues.", "Wed.", "Thur.", "Fri.","Sat."};
    static String[] weekDays = new String[] {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday","Saturday"};
    /**
     * Indexed directly by the zero-based Calendar.MONTH, with January at 0.
     */
    public static String[] monthsDot = new String[] {"Jan.", "Feb.", "Mar.", "Apr.", "May.", "Jun.","Jul.","Aug.","Sep.","Oct.","Nov.","Dec."};
    public static String[] months = new String[] {"January", "February", "March", "April", "May", "June","July","August","September","October","November","December"};

    /**
     * Relative label for a past time. Within today it gives Now, minutes or hours elapsed: 90
     * minutes ago is 5400000 ms, and 5400000/1000/60/60 = 1, so it prints 1h. Yesterday gives
     * Yesterday at HH:mm, earlier in the same calendar year gives MM-dd HH:mm, and anything else
     * gives yyyy.MM.dd.
     */
    public static String getTimeFormat(long mills) {
        long curTime = System.currentTimeMillis();

        Calendar currCalender = Calendar.getInstance();
        currCalender.setTimeInMillis(curTime);
        Calendar targetCalender = Calendar.getInstance();
        targetCalender.setTimeInMillis(mills);
        boolean isSameDay = isSameDay(currCalender, targetCalender);
        boolean isYesterday = isYesterday(currCalender, targetCalender);
        boolean isWithinYear = isWithinYear(currCalender, targetCalender);
        StringBuilder stringBuilder = new StringBuilder("");
        if (isSameDay) {
            // A same-day time in the future gives a negative difference, which is below 60000, so
            // it also prints Now.
            if (curTime - mills < 1000L * 60) {
                stringBuilder.append("Now");
            }  else if (curTime - mills < 1000L * 60 * 60) {
                int minutes = (int) ((curTime - mills) / 1000/60);
                stringBuilder.append(minutes + "m");
            } else {
                int hours = (int) ((curTime - mills) / 1000/60/60);
                stringBuilder.append(hours + "h");
            }
        } else if(isYesterday){
            Date date = new Date();
            date.setTime(mills);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            stringBuilder.append("Yesterday at " + sdf.format(date));
        }else if (isWithinYear) {
            Date date = new Date();
            date.setTime(mills);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            stringBuilder.append(sdf.format(date));
        } else {
            Date date = new Date();
            date.setTime(mills);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            stringBuilder.append(sdf.format(date) );
        }

        return stringBuilder.toString();
    }

    /**
     * Same branch order as getTimeFormat; only the same-day minute and hour labels differ, gaining
     * an ago suffix, as in 5m ago.
     */
    public static String getPVTPTimeFormat(long mills) {
        long curTime = System.currentTimeMillis();

        Calendar currCalender = Calendar.getInstance();
        currCalender.setTimeInMillis(curTime);
        Calendar targetCalender = Calendar.getInstance();
        targetCalender.setTimeInMillis(mills);
        boolean isSameDay = isSameDay(currCalender, targetCalender);
        boolean isYesterday = isYesterday(currCalender, targetCalender);
        boolean isWithinYear = isWithinYear(currCalender, targetCalender);
        StringBuilder stringBuilder = new StringBuilder("");
        if (isSameDay) {
            if (curTime - mills < 1000L * 60) {
                stringBuilder.append("Now");
            }  else if (curTime - mills < 1000L * 60 * 60) {
                int minutes = (int) ((curTime - mills) / 1000/60);
                stringBuilder.append(minutes + "m ago");
            } else {
                int hours = (int) ((curTime - mills) / 1000/60/60);
                stringBuilder.append(hours + "h ago");
            }
        } else if(isYesterday){
            Date date = new Date();
            date.setTime(mills);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            stringBuilder.append("Yesterday at " + sdf.format(date));
        }else if (isWithinYear) {
            Date date = new Date();
            date.setTime(mills);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            stringBuilder.append(sdf.format(date));
        } else {
            Date date = new Date();
            date.setTime(mills);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            stringBuilder.append(sdf.format(date) );
        }

        return stringBuilder.toString();
    }


    /**
     * Formats with any SimpleDateFormat pattern the caller passes; an invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String getTimeFormat(long mills, String format) {
        Date date = new Date();
        date.setTime(mills);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Day label for a time in either direction: Today, Tomorrow or Yesterday first, otherwise
     * weekday, day of month and month, as in Tues. 3 Mar.; the day is not zero-padded and no year
     * is shown.
     */
    public static String getFixtureTimeFormat(long mills) {
        long curTime = System.currentTimeMillis();

        Calendar currCalender = Calendar.getInstance();
        currCalender.setTimeInMillis(curTime);
        Calendar targetCalender = Calendar.getInstance();
        targetCalender.setTimeInMillis(mills);
        boolean isSameDay = isSameDay(currCalender, targetCalender);
        boolean isTomorrow = isTomorrow(currCalender, targetCalender);
        boolean isYesterday = isYesterday(currCalender, targetCalender);

        StringBuilder stringBuilder = new StringBuilder("");
        if (isSameDay) {
            stringBuilder.append("Today");
        }else if(isTomorrow){
            stringBuilder.append("Tomorrow");
        }else if(isYesterday){
            stringBuilder.append("Yesterday");
        }  else {
            // The long argument selects getDay(long), which returns the day of month, not
            // getDay(int), which counts days remaining.
            stringBuilder.append( getWeek(mills) + " " + getDay(mills) +" "+getMonthString(mills));
        }

        return stringBuilder.toString();
    }

    /**
     * Absolute label such as 3 Mar. 19:30, built from the same day and month helpers plus a
     * 24-hour clock time.
     */
    public static String getFixtureTimeFormat2(long mills) {

        Date date = new Date();
        date.setTime(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String timeString = getDay(mills) +" "+getMonthString(mills) +" "+sdf.format(date);
        return "" + timeString;
    }

    /**
     * Day comes before month, so 3 December prints as 03/12.
     */
    public static String getMMDDTimeFormat(long mills) {

        Date date = new Date();
        date.setTime(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM");
        return sdf.format(date);
    }

    public static String getHHMMTimeFormat(long mills) {

        Date date = new Date();
        date.setTime(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    public static String getHHMMSpaceTimeFormat(long mills) {

        Date date = new Date();
        date.setTime(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("HH : mm");
        return sdf.format(date);
    }

    public static String getRewardTimeFormat(long mills) {

        Date date = new Date();
        date.setTime(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    public static String getWithdrawDetailTimeFormat(long mills) {

        Date date = new Date();
        date.setTime(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String getWithdrawHistoryTimeFormat(long mills) {

        Date date = new Date();
        date.setTime(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }

    public static String getMarketTimeFormat(long mills){
        Date date = new Date();
        date.setTime(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
        return sdf.format(date);
    }

    public static String getFlashMarketTimeFormat(long mills){
        Date date = new Date();
        date.setTime(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(date);
    }

    /**
     * Midnight at the start of the given day in the default time zone. month is zero-based like
     * Calendar.MONTH, so 0 means January. The calendar is lenient by default, so out-of-range
     * values roll over: day 32 of month 0 becomes the first of February.
     */
    public static long getZeroTimeMillsByYearMonthDay(int year,int month,int day){

        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.YEAR, year);
        ca.set(Calendar.MONTH, month);
        ca.set(Calendar.DAY_OF_MONTH, day);
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MILLISECOND, 0);
        return ca.getTimeInMillis();

    }

    public static int getYear(long time){
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        return ca.get(Calendar.YEAR);
    }
    /**
     * Zero-based month: 0 for January through 11 for December.
     */
    public static int getMonth(long time){
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        return ca.get(Calendar.MONTH);
    }
    /**
     * Day of month, 1 to 31, for a millisecond timestamp.
     */
    public static int getDay(long time){
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        return ca.get(Calendar.DATE);
    }

    /**
     * Short clock label. Within today, ages under a minute print Ns or Now and ages under 360000
     * ms print Nm. Every other case, including any other day in any year, prints only HH:mm with
     * no date.
     */
    public static String getInDayTimeFormat(long mills) {
        long curTime = System.currentTimeMillis();

        Calendar currCalender = Calendar.getInstance();
        currCalender.setTimeInMillis(curTime);
        Calendar targetCalender = Calendar.getInstance();
        targetCalender.setTimeInMillis(mills);
        boolean isSameDay = isSameDay(currCalender, targetCalender);
        boolean isYesterday = isYesterday(currCalender, targetCalender);
        boolean isWithinYear = isWithinYear(currCalender, targetCalender);
        StringBuilder stringBuilder = new StringBuilder("");
        String targetString = "";
        if (isSameDay) {
            if (curTime - mills < 1000L * 60) {
                int seconds = (int) ((curTime - mills) / 1000);
                // A time slightly in the future gives negative seconds; clamping them to zero
                // prints Now instead of a negative count.
                if (seconds < 0) {
                    seconds = 0;
                }
                if (seconds == 0) {
                    stringBuilder.append("Now");
                } else {
                    stringBuilder.append(seconds + "s");
                }

                targetString = stringBuilder.toString();
            }  else if (curTime - mills < 360000L) {
                int minutes = (int) ((curTime - mills) / 1000/60);
                if (minutes < 0) {
                    minutes = 0;
                }
                stringBuilder.append(minutes + "m");
                targetString = stringBuilder.toString();
            }else {
                Date date = new Date();
                date.setTime(mills);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                targetString = sdf.format(date);
            }
        } else{
            Date date = new Date();
            date.setTime(mills);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            targetString = sdf.format(date);
        }

        return targetString;
    }

    /**
     * Label for an upcoming time. Today gives HH:mm, and tomorrow gives the Chinese word for
     * tomorrow followed by HH:mm. Every other day, past ones included, gives month and day with
     * Chinese markers, followed by HH:mm.
     */
    public static String getAirdropTimeFormat(long mills) {
        long curTime = System.currentTimeMillis();

        Calendar currCalender = Calendar.getInstance();
        currCalender.setTimeInMillis(curTime);
        Calendar targetCalender = Calendar.getInstance();
        targetCalender.setTimeInMillis(mills);
        boolean isSameDay = isSameDay(currCalender, targetCalender);
        boolean isTomorrow = isTomorrow(currCalender, targetCalender);
        StringBuilder stringBuilder = new StringBuilder("");
        String targetString = "";
        if (isSameDay) {
            Date date = new Date();
            date.setTime(mills);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            targetString = sdf.format(date);
        }else if(isTomorrow){
            Date date = new Date();
            date.setTime(mills);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            targetString = "明天" + sdf.format(date);
        }
        else{
            Date date = new Date();
            date.setTime(mills);
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH:mm");
            targetString = sdf.format(date);
        }

        return targetString;
    }
    /**
     * Returns the same string as getInDayTimeFormat for every input, with the same six-minute
     * cut-off.
     */
    public static String getMarketRefreshFormat(long mills) {
        long curTime = System.currentTimeMillis();

        Calendar currCalender = Calendar.getInstance();
        currCalender.setTimeInMillis(curTime);
        Calendar targetCalender = Calendar.getInstance();
        targetCalender.setTimeInMillis(mills);
        boolean isSameDay = isSameDay(currCalender, targetCalender);
        boolean isYesterday = isYesterday(currCalender, targetCalender);
        boolean isWithinYear = isWithinYear(currCalender, targetCalender);
        StringBuilder stringBuilder = new StringBuilder("");
        String targetString = "";
        if (isSameDay) {
            if (curTime - mills < 1000L * 60) {
                int seconds = (int) ((curTime - mills) / 1000);
                if (seconds < 0) {
                    seconds = 0;
                }
                Date date = new Date();
                date.setTime(mills);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                if (seconds == 0) {
                    stringBuilder.append("Now");
                } else {
                    stringBuilder.append(seconds + "s");
                }

                targetString = stringBuilder.toString();
            }  else if (curTime - mills < 360000L) {
                int minutes = (int) ((curTime - mills) / 1000/60);
                if (minutes < 0) {
                    minutes = 0;
                }
                Date date = new Date();
                date.setTime(mills);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                stringBuilder.append(minutes + "m");
                targetString = stringBuilder.toString();
            }else{
                Date date = new Date();
                date.setTime(mills);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                targetString = sdf.format(date);
            }
        } else{
            Date date = new Date();
            date.setTime(mills);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            targetString = sdf.format(date);
        }

        return targetString;
    }


    /**
     * Hour of day, 0 to 23, in the default time zone, got by formatting with HH and parsing the
     * two digits back to an int.
     */
    public static int getHourFormat(long mills){
        Date date = new Date();
        date.setTime(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        return Integer.parseInt(sdf.format(date));

    }

    /**
     * Minute of the hour, 0 to 59, got by the same format-and-parse route.
     */
    public static int getMinuteFormat(long mills){
        Date date = new Date();
        date.setTime(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("mm");
        return Integer.parseInt(sdf.format(date));
    }


    public static String getTodayFormat(long mills){
        Date date = new Date();
        date.setTime(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return  sdf.format(date);
    }

    public static String getDayFormat(long mills){
        Date date = new Date();
        date.setTime(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return  sdf.format(date);
    }

    public static String getYearFormat(long mills){
        Date date = new Date();
        date.setTime(mills);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return  sdf.format(date);
    }

    /**
     * <p>Checks if two calendars represent the same day ignoring time.</p>
     *
     * @param cal1  the first calendar, not altered, not null
     * @param cal2  the second calendar, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Each calendar's fields are read in its own time zone, so two calendars for the same
        // instant in different zones can compare as different days.
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * <p>Checks if two timestamp represent the same day
     */
    public static boolean isSameDay(long time1, long time2) {

        // Both instants are placed in the default time zone, so two instants an hour apart that
        // straddle local midnight count as different days.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);

        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives indexes 0 to 6
     * into weekDaysDot.
     */
    public static String getWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;


        return weekDaysDot[w];
    }

    /**
     * Short month name indexed by the zero-based Calendar.MONTH, so 5 gives Jun.
     */
    public static String getMonthString(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int w = calendar.get(Calendar.MONTH);
        if (w < 0)
            w = 0;

        return monthsDot[w];
    }

    /**
     * Seconds shown as HH:MM:SS, each part zero-padded to two digits. Hours do not wrap at 24, so
     * 90061 gives 25:01:01. A negative count gives 00:00:00 because each part clamps to zero.
     */
    public static String getMiningTime(int time) {

        String strHour = null;
        if (getHour(time) < 10) {
            strHour = "0" + getHour(time);
        } else {
            strHour = "" + getHour(time);
        }
        String strMinute;
        if (getMinute(time) < 10) {
            strMinute = "0" + getMinute(time);
        } else {
            strMinute = "" + getMinute(time);
        }
        String strSecond;
        if (getSecond(time) < 10) {
            strSecond = "0" + getSecond(time);
        } else {
            strSecond = "" + getSecond(time);
        }

        return strHour + ":" + strMinute + ":" + strSecond;
    }

    /**
     * Seconds shown as MM:SS with minutes taken within the hour, so whole hours are dropped and
     * 3725 gives 02:05.
     */
    public static String getMissionTime(int time) {

        String strMinute;
        if (getMinute(time) < 10) {
            strMinute = "0" + getMinute(time);
        } else {
            strMinute = "" + getMinute(time);
        }
        String strSecond;
        if (getSecond(time) < 10) {
            strSecond = "0" + getSecond(time);
        } else {
            strSecond = "" + getSecond(time);
        }

        return strMinute + ":" + strSecond;
    }

    public static boolean isYesterday(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }

        // Compares against the day before cal1, so a year boundary is handled too.
        Calendar dayBefore = (Calendar) cal1.clone();
        dayBefore.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(dayBefore, cal2);
    }

    /**
     * True when cal2 falls on the day after cal1, checked by moving a copy of cal1 forward one
     * day, so month and year ends roll over.
     */
    public static boolean isTomorrow(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }

        // Cloned so that adding a day leaves the caller's calendar unchanged.
        Calendar dayAfter = (Calendar) cal1.clone();
        dayAfter.add(Calendar.DAY_OF_YEAR, 1);
        return isSameDay(dayAfter, cal2);
    }

    /**
     * Tests the same era and calendar year, not a rolling twelve months, so a time on the last day
     * of one year, seen two days into the next, is not within the year.
     */
    private static boolean isWithinYear(Calendar currentCalendar, Calendar cal2) {
        if (currentCalendar == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return (currentCalendar.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                currentCalendar.get(Calendar.YEAR) == cal2.get(Calendar.YEAR));
    }


    /**
     * timeStamp is in epoch seconds; the long literal widens the product to long, so the int
     * cannot overflow. The result is the whole hours remaining, truncated, so a time 2 h 59 min
     * ahead gives 2, and a past time gives 0.
     */
    public static int getHourDiff(int timeStamp) {
        int hour = (int) ((timeStamp * 1000l - System.currentTimeMillis()) / 1000l / 60l / 60l);
        if (hour <= 0) {
            hour = 0;
        }
        return hour;
    }

    /**
     * Minutes left over after the whole hours until timeStamp, so 2 h 30 min 15 s ahead gives 30.
     * For a past time, truncation toward zero leaves a negative remainder, which clamps to 0.
     */
    public static int getMinuteDiff(int timeStamp) {
        long l = timeStamp * 1000l - System.currentTimeMillis();
        int hour = (int) (l / 60l / 1000l / 60l);

        int minute = (int) ((l - hour * 60l * 60l * 1000l) / 60l / 1000l);
        if (minute <= 0) {
            minute = 0;
        }
        return minute;
    }
    /**
     * Seconds left over after the whole hours and minutes, so 15 in the 2 h 30 min 15 s example;
     * past times clamp to 0 the same way.
     */
    public static int getSecondDiff(int timeStamp) {
        long l = timeStamp * 1000l - System.currentTimeMillis();
        int hour = (int) (l / 60l / 1000l / 60l);

        int minute = (int) ((l - hour * 60l * 60l * 1000l) / 60l / 1000l);

        int second = (int) ((l - hour * 60L * 60L * 1000L - minute * 60L * 1000L) / 1000L);
        if (second <= 0) {
            second = 0;
        }
        return second;
    }

    /**
     * time is an epoch-second target. The seconds until it go through getHour, which already turns
     * past times into 0, and are then divided by 24, so 50 hours ahead gives 2.
     */
    public static int getDay(int time) {
        int hour = getHour(time - (int) (System.currentTimeMillis() / 1000l));
        int day = hour / 24;
        if (day <= 0) {
            day = 0;
        }
        return day;
    }

    /**
     * Whole hours in a count of seconds, truncated, so 7199 gives 1; negative counts give 0.
     */
    public static int getHour(int time) {
        int hour = (int) (time / 60 / 60);
        if (hour <= 0) {
            hour = 0;
        }
        return hour;
    }


    /**
     * Minutes within the hour, 0 to 59: the remainder after whole hours divided by 60, so 3725
     * gives 125 / 60 = 2. Negative counts give 0, because Java's remainder keeps the sign.
     */
    public static int getMinute(int time) {
        int minute = (int) (time % (60 * 60) / 60);
        if (minute <= 0) {
            minute = 0;
        }
        return minute;
    }

    /**
     * Seconds within the minute, 0 to 59, so 3725 gives 5; negative counts give 0, as in
     * getMinute.
     */
    public static int getSecond(int time) {
        int second = (int) (time % 60);
        if (second <= 0) {
            second = 0;
        }
        return second;
    }

    /**
     * Duration in seconds shown as MM:SS; gives the same text as getMissionTime, so hours are
     * dropped and 3725 gives 02:05.
     */
    public static String getVideoTime(int duration) {
        int mMinute = getMinute(duration);
        String strMinute;
        if (mMinute < 10) {
            strMinute = "0" + mMinute;
        } else {
            strMinute = String.valueOf(mMinute);
        }
        int mSecond = getSecond(duration);
        String strSecond;
        if (mSecond < 10) {
            strSecond = "0" + mSecond;
        } else {
            strSecond = String.valueOf(mSecond);
        }

        return strMinute + ":" + strSecond;
    }



}
