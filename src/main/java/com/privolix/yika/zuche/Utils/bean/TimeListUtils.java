/*
 * Builds the lists that drive date and hour pickers, and converts between timestamps and formatted
 * dates. Business hours come from the open_time and end_time strings, which getOpenTime and
 * getEndTime turn into seconds since midnight, and getDayTimeList steps from one to the other
 * hourly. getActiveDayList returns 61 local-midnight timestamps in seconds starting today.
 * getReturnDayList returns 61 such timestamps starting the day after a given time. The static
 * helpers format and parse with SimpleDateFormat in the default time zone and do not use the
 * instance fields.
 */
package com.privolix.yika.zuche.Utils.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeListUtils {


    private String open_time = "01:00";
    private String end_time = "24:00";

    public TimeListUtils() {

    }


    /**
     * Parses HH:mm into seconds since midnight, so 01:00 gives 3600. It returns -1 for a null or
     * empty string or one without exactly one colon, and a non-numeric part throws
     * NumberFormatException.
     */
    public int getOpenTime() {
        int s = -1;
        if (open_time != null && !open_time.equals("")) {
            String[] arr = open_time.split(":");
            if (arr != null && arr.length == 2) {
                int h = Integer.parseInt(arr[0]);
                int m = Integer.parseInt(arr[1]);
                s = h * 3600 + m * 60;
            }
        }
        return s;
    }

    /**
     * Applies the same parsing to end_time, so 24:00 gives 86400, one full day.
     */
    public int getEndTime() {
        int s = -1;
        if (end_time != null && !end_time.equals("")) {
            String[] arr = end_time.split(":");
            if (arr != null && arr.length == 2) {
                int h = Integer.parseInt(arr[0]);
                int m = Integer.parseInt(arr[1]);
                s = h * 3600 + m * 60;
            }
        }
        return s;
    }

    public ArrayList<Long> getActiveDayList() {
        ArrayList<Long> list = new ArrayList<Long>();
        long longTime = System.currentTimeMillis();
        // If the midnight parse below fails, this falls back to the current second.
        long dayStart = longTime / 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        String times = format.format(new Date(longTime));
        try {
            // Formatting to yyyy/MM/dd and parsing back drops the time of day, giving today's
            // local midnight.
            Date midnight = format.parse(times);
            dayStart = midnight.getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String timeText = timeFormat.format(new Date(longTime));
        String[] timeParts = timeText.split(":");
        // This moves dayStart to tomorrow's midnight. The loop's i of -1 steps back to today, so
        // the list runs from today to 60 days ahead, 61 entries.
        dayStart += 86400;

        // i * 3600 * 24 is int arithmetic; the largest value, 59 * 86400 = 5097600, fits easily.
        for (int i = -1; i < 60; i++) {
            list.add(dayStart + (i * 3600 * 24));
        }
        return list;
    }

    /**
     * Builds hour slots in seconds since midnight, from opening to closing inclusive. The default
     * times give 3600, 7200 and so on up to 86400, 24 entries. It returns null, not an empty list,
     * when either time failed to parse.
     */
    public ArrayList<Integer> getDayTimeList() {

        int openTime = getOpenTime();
        int endTime = getEndTime();

        ArrayList<Integer> list = null;

        if (openTime != -1 && endTime != -1) {
            list = new ArrayList<Integer>();

            int s = openTime;

            while (endTime >= s) {

                list.add(s);
                s += 3600;
            }

        }
        return list;
    }

    public ArrayList<Long> getReturnDayList(long time) {
        ArrayList<Long> list = new ArrayList<Long>();
        // time is in seconds. One day in milliseconds is added so that the list begins the day
        // after time.
        long longTime = 1000 * time;
        longTime += 86400000;
        long dayStart = longTime / 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        String times = format.format(new Date(longTime));
        try {
            Date midnight = format.parse(times);
            dayStart = midnight.getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }


        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        times = timeFormat.format(new Date(longTime));
        String[] timeParts = times.split(":");
        String[] endTimeParts = end_time.split(":");

        int endHour = Integer.parseInt(endTimeParts[0]);
        int hour = Integer.parseInt(timeParts[0]);
        // HH runs from 0 to 23, so with end_time at 24:00 this never adds the extra day; only an
        // earlier end hour can trigger it.
        if (hour > endHour) {
            // 今天从时间结束后一天开始算
            dayStart += 86400;
        }

        // The inclusive bound gives 61 midnights. For example, a time on day D at 15:00 gives D+1
        // through D+61.
        for (int i = 0; i <= 60; i++) {
            list.add(dayStart + (i * 3600 * 24));
        }

        return list;
    }


    /**
     * s is in milliseconds, not seconds.
     */
    public static String stampToDate(long s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date(s);
        return simpleDateFormat.format(date);
    }

    ///把时间转换成毫秒
    public static String dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        return String.valueOf(date.getTime());
    }

    ////获取当前时间前若干小时的时间
    public static String getLongTime(int hoursAgo) {

        Calendar c = Calendar.getInstance();
        int h = c.get(Calendar.HOUR_OF_DAY);
        h -= hoursAgo;// 得出当前时间前几个小时，负数表示后几个小时
        c.set(Calendar.HOUR_OF_DAY, h);
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return df.format(c.getTime());
    }

    ///根据时间格式转换成毫秒
    public static long getStringToDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date();
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    ///根据时间戳换成时间
    public static String times(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        long lcc = Long.valueOf(time);
        int seconds = Integer.parseInt(time);
        return sdr.format(new Date(seconds * 1000L));
    }

    ////获取时间差, starTime and endTime in milliseconds, counted in whole minutes
    public static String getTimeDifferenceHour(Long starTime, Long endTime) {
        String resultTime = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date beginDate = dateFormat.parse(dateFormat.format(new Date(starTime)));
            Date endDate = dateFormat.parse(dateFormat.format(new Date(endTime)));
            long resultMillis = endDate.getTime() - beginDate.getTime();
            float hour = (float) resultMillis / (60 * 60 * 1000);
            resultTime = Float.toString(hour);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultTime;
    }
}
