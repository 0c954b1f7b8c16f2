package com.lanvavia.card.util;

import org.joda.time.LocalDate;

/**
 * Times given in seconds, told relative to now: 刚刚, N分钟前, N小时前, then the date.
 */
public class DateUtils {

    public static String getTimeBySeconds(long seconds) {
        long diff = System.currentTimeMillis() / 1000L - seconds;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        }
        LocalDate date = new LocalDate(seconds * 1000L);
        return date.toString(date.getYear() == LocalDate.now().getYear() ? "M月d日" : "yyyy年M月d日");
    }
}
