/*
 * Formats the current time to the minute and compares two date strings written at minute or day
 * precision.
 */
package com.GarlaRo.cateringplusbusinessv2.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间："yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"
 */
public class TimeUtils {
    public static String currentDatetime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** a 晚于 b 返回 1，早于返回 -1，相同返回 0；无法解析时返回 0 */
    public static int compareDate(String a, String b) {
        try {
            long difference = parse(a).getTime() - parse(b).getTime();
            return difference > 0 ? 1 : difference < 0 ? -1 : 0;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static Date parse(String text) throws ParseException {
        text = text.trim();
        // Trimmed text longer than 10 characters needs hours and minutes. A bare 10-character day
        // string uses the date-only pattern.
        return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(text);
    }
}
